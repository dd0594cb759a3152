/*
 * Resets the password of a phone account in two steps through CaptchaResetPresenter, which reports
 * back to this activity as its CaptchaListener. sendIdentifyCode asks for an SMS code. onCaptcha
 * then either starts the wait countdown on the code button or re-enables it. submitReset checks
 * the fields and sends the mobile number, code and new password; onPasswordReset closes the screen
 * on success or shows the error. The form is built in code, the presenter is created at the end of
 * onCreate before any button can be tapped, and onDestroy stops the countdown.
 */
package com.cytabex.yaya.support.app.module.mine;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.cytabex.util.ToastUtil;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.Model;
import com.cytabex.yaya.support.app.module.common.activity.CommonDialogActivity;

import app.binding.ForgotPasswordBinding;
import listener.CaptchaListener;
import presenter.CaptchaResetPresenter;

/**
 * Password reset by phone: the user asks for an SMS code, then sets a new password with it.
 * Opened from the login screen; it closes once the reset succeeds.
 */
public class ForgotPasswordActivity extends CommonDialogActivity implements CaptchaListener {

    /**
     * Countdown start, in seconds, before another code can be asked for; the same wait as on the
     * register screen.
     */
    private static final int IDENTIFY_WAIT_SECONDS = RegisterActivity.IDENTIFY_WAIT_SECONDS;

    public static void start(Context context) {
        Intent intent = new Intent(context, ForgotPasswordActivity.class);
        context.startActivity(intent);
    }

    private ForgotPasswordBinding binding;
    private EditText mobileEt;
    private EditText identifyCodeEt;
    private Button identifyCodeBtn;
    private EditText passwordEt;
    private EditText passwordAgainEt;
    private Button submitBtn;

    /**
     * Created with the activity on the main thread, so the countdown ticks change the button from
     * the UI thread.
     */
    private Handler handler = new Handler();
    /**
     * Seconds still shown on the code button. onCaptcha sets the starting value and countdown
     * lowers it.
     */
    private int secondsLeft;
    private CaptchaResetPresenter presenter;

    /**
     * Each tick shows the seconds left, lowers them by one and runs again a second later; at zero
     * the button is enabled with its first label. Starting at 3, for example, it shows 3, 2 and 1
     * a second apart, and the button is enabled about three seconds after the code was sent.
     */
    private Runnable countdown = new Runnable() {
        @Override
        public void run() {
            if (secondsLeft <= 0) {
                identifyCodeBtn.setEnabled(true);
                identifyCodeBtn.setText(R.string.get_identify_code);
            } else {
                identifyCodeBtn.setText(getString(R.string.get_identify_code_again, String.valueOf(secondsLeft)));
                secondsLeft--;
                handler.postDelayed(this, 1000L);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_forgot_password);
        binding.titleBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The layout holds only the title bar, so the form rows are added below it here.
        LinearLayout root = (LinearLayout) binding.getRoot();
        mobileEt = new EditText(this);
        mobileEt.setInputType(InputType.TYPE_CLASS_PHONE);
        mobileEt.setHint(R.string.mobile_empty);
        root.addView(mobileEt);
        identifyCodeEt = new EditText(this);
        identifyCodeEt.setInputType(InputType.TYPE_CLASS_NUMBER);
        identifyCodeEt.setHint(R.string.identify_code_empty);
        root.addView(identifyCodeEt);
        identifyCodeBtn = new Button(this);
        identifyCodeBtn.setText(R.string.get_identify_code);
        identifyCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendIdentifyCode();
            }
        });
        root.addView(identifyCodeBtn);
        passwordEt = new EditText(this);
        passwordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordEt.setHint(R.string.password_new_hint);
        root.addView(passwordEt);
        passwordAgainEt = new EditText(this);
        passwordAgainEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordAgainEt.setHint(R.string.password_new_again_hint);
        root.addView(passwordAgainEt);
        submitBtn = new Button(this);
        submitBtn.setText(R.string.submit);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitReset();
            }
        });
        root.addView(submitBtn);

        presenter = new CaptchaResetPresenter(this);
    }

    private void sendIdentifyCode() {
        String mobile = mobileEt.getText().toString().trim();
        // An empty phone number returns without a message, and the button stays enabled.
        if (TextUtils.isEmpty(mobile)) {
            return;
        }
        // Disabled until onCaptcha runs: a failure enables it at once, while a success leaves it
        // disabled through the countdown.
        identifyCodeBtn.setEnabled(false);
        presenter.sendCaptcha(mobile);
    }

    private void submitReset() {
        String mobile = mobileEt.getText().toString().trim();
        String captcha = identifyCodeEt.getText().toString().trim();
        // The password is trimmed before it is compared and sent, so leading and trailing spaces
        // are not part of it.
        String password = passwordEt.getText().toString().trim();
        if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(captcha) || TextUtils.isEmpty(password)) {
            return;
        }
        // Both sides are trimmed before comparing, so "abc " and "abc" count as equal.
        if (!password.equals(passwordAgainEt.getText().toString().trim())) {
            ToastUtil.showShortToastRes(this, R.string.tip_password_twice_format);
            return;
        }
        // Kept disabled until onPasswordReset, which enables it again whatever the result.
        submitBtn.setEnabled(false);
        presenter.resetPassword(mobile, captcha, password);
    }

    @Override
    public void onCaptcha(int errCode, String errMsg, Model model) {
        // errCode 0 means the code was sent. Any other value is a failure, shown with the server's
        // message or, if that is empty, the generic get-code failure text.
        if (errCode == 0) {
            ToastUtil.showShortToastRes(this, R.string.identify_send_phone);
            secondsLeft = IDENTIFY_WAIT_SECONDS;
            handler.post(countdown);
        } else {
            identifyCodeBtn.setEnabled(true);
            ToastUtil.showShortToast(this, !TextUtils.isEmpty(errMsg) ? errMsg : getString(R.string.get_identify_failed));
        }
    }

    @Override
    public void onPasswordReset(int errCode, String errMsg, Model model) {
        submitBtn.setEnabled(true);
        // On success the screen closes with no message. On failure the form stays filled, so the
        // user can try again.
        if (errCode == 0) {
            finish();
        } else {
            ToastUtil.showShortToast(this, !TextUtils.isEmpty(errMsg) ? errMsg : getString(R.string.server_err));
        }
    }

    @Override
    protected void onDestroy() {
        // Removes a pending tick so the countdown does not touch the button after the activity is
        // destroyed.
        handler.removeCallbacks(countdown);
        super.onDestroy();
    }
}
