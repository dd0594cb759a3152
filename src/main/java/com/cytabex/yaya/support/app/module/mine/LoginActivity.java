/*
 * Runs the login screen, which offers a mobile-and-password form plus QQ, WeChat and Weibo sign-in
 * through ThirdLoginHelper. Text watchers and focus listeners keep each field's clear icon and the
 * login button in step with the input. A password login goes straight to LoginPresenter. A
 * third-party login first collects an identity from the helper and then calls openLogin and
 * submitUser on the presenter. The loginType and loginState fields tie the steps together, and the
 * activity finishes on a successful password login or on any user change from UserChangeNotifier,
 * which it joins in onCreate and leaves in onDestroy.
 */
package com.cytabex.yaya.support.app.module.mine;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import app.notify.SessionManager;
import app.notify.UserChangeNotifier;

import app.binding.LoginBinding;

import app.common.CountFormatter;

import app.share.callback.OtherLoginCallback;

import com.cytabex.util.InputUtil;
import com.cytabex.util.InputUtil;
import com.cytabex.util.MainThreadHandler;
import com.cytabex.util.ToastUtil;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.User;
import com.cytabex.yaya.support.app.module.common.activity.CommonDialogActivity;
import com.caltetia.share.OtherLogin;
import com.caltetia.share.ThirdLoginHelper;
import com.jaltato.log.AppLog;
import com.wbtech.ums.UmsAgent;

import listener.LoginListener;

import presenter.LoginPresenter;

/**
 * 登录页面
 */
public class LoginActivity extends CommonDialogActivity implements View.OnClickListener,
        UserChangeNotifier.UserChangeListener, LoginListener, OtherLoginCallback {

    private static final String TAG = LoginActivity.class.getSimpleName();
    private LoginPresenter loginPresenter;
    private LoginBinding binding;
    private ThirdLoginHelper thirdLogin;
    /**
     * Written by submitLogin and loginWithThirdParty just before each attempt; onLoginSuccess
     * copies it onto the returned OtherLogin, and onResume reads it to decide whether to arm the
     * WeChat timeout.
     */
    public int loginType = 0;// 0:普通登录、1:qq、2:wechat、3:新浪微博

    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets callers holding a non-Activity context, such as an
        // application context, start this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Shows the mobile clear icon while the field has text and re-checks the login button after
     * every edit, including programmatic setText calls.
     */
    private TextWatcher mobileWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (binding.mobileEt.getText().length() > 0) {
                binding.mobileClearImg.setVisibility(View.VISIBLE);
            } else {
                binding.mobileClearImg.setVisibility(View.GONE);
            }
            updateLoginButton();
        }
    };
    /**
     * Gaining focus shows the icon only if there is text, and losing focus always hides it, so at
     * most the focused field shows its clear icon.
     */
    private View.OnFocusChangeListener mobileFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                if (binding.mobileEt.getText().length() > 0) {
                    binding.mobileClearImg.setVisibility(View.VISIBLE);
                }
            } else {
                binding.mobileClearImg.setVisibility(View.GONE);
            }
        }
    };

    private TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (binding.passwordEt.getText().length() > 0) {
                binding.passwordClearImg.setVisibility(View.VISIBLE);
            } else {
                binding.passwordClearImg.setVisibility(View.GONE);
            }
            updateLoginButton();
        }
    };
    private View.OnFocusChangeListener passwordFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                if (binding.passwordEt.getText().length() > 0) {
                    binding.passwordClearImg.setVisibility(View.VISIBLE);
                }
            } else {
                binding.passwordClearImg.setVisibility(View.GONE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created before the views because its callbacks land on this activity as
        // LoginListener.
        loginPresenter = new LoginPresenter(this);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_login);
        binding.mobileEt.addTextChangedListener(mobileWatcher);
        binding.mobileEt.setOnFocusChangeListener(mobileFocusListener);
        binding.passwordEt.addTextChangedListener(passwordWatcher);
        binding.passwordEt.setOnFocusChangeListener(passwordFocusListener);
        binding.forgotPasswordTxt.setOnClickListener(this);
        binding.immediatelyRegisterTxt.setOnClickListener(this);
        // Registration is paired with removeItem in onDestroy, so the notifier stops calling back
        // into this activity once it is destroyed.
        UserChangeNotifier.getInstance().addItem(this);
        fillSavedMobile();
    }

    private void fillSavedMobile() {
        User user = SessionManager.getInstance().getLastUser();
        if (user != null && !TextUtils.isEmpty(user.getMobile())) {
            // setText fires mobileWatcher, which makes the clear icon visible; the next line must
            // come after it to hide the icon again, since focus then moves to the password field.
            binding.mobileEt.setText(user.getMobile());
            binding.mobileClearImg.setVisibility(View.GONE);
            binding.passwordEt.requestFocus();
        } else {
            binding.mobileEt.requestFocus();
        }
    }

    private void updateLoginButton() {
        // Checks raw lengths, so a field holding only spaces still enables the button; submitLogin
        // trims and validates before sending.
        if (binding.mobileEt.getText().length() > 0 && binding.passwordEt.getText().length() > 0) {
            binding.loginBtn.setEnabled(true);
        } else {
            binding.loginBtn.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        // Returns early when InputUtil flags a repeated click on the same view id, so a double tap
        // does not start two logins or open two pages.
        if (InputUtil.isRepeatClick(v.getId())) {
            return;
        }
        switch (v.getId()) {
            case R.id.mobile_clear_img:
                binding.mobileEt.setText("");
                break;
            case R.id.password_clear_img:
                binding.passwordEt.setText("");
                break;
            case R.id.close_img:
                finish();
                break;
            case R.id.login_btn:
                submitLogin();
                UmsAgent.onEvent(getApplicationContext(), "u_login");
                break;
            case R.id.forgot_password_txt:
                ForgotPasswordActivity.start(this);
                UmsAgent.onEvent(getApplicationContext(), "u_forget");
                break;
            case R.id.immediately_register_txt:
                RegisterActivity.launch(this);
                UmsAgent.onEvent(getApplicationContext(), "u_register");
                break;
            case R.id.wechat_img:
            case R.id.qq_img:
            case R.id.sina_img:
                loginWithThirdParty(v);
                break;
        }
    }

    private void submitLogin() {
        // Resetting to 0 stops a later onResume from arming the WeChat timeout left over from an
        // earlier third-party attempt.
        this.loginType = 0;
        String mobile = binding.mobileEt.getText().toString().trim();
        // Each CountFormatter check receives this activity as context and stops the submit when it
        // returns false, so the presenter is only called with a mobile and password that passed
        // both checks.
        if (!CountFormatter.checkMobile(mobile, this)) {
            return;
        }
        String password = binding.passwordEt.getText().toString().trim();
        if (!CountFormatter.checkPassword(password, this)) {
            return;
        }
        InputUtil.hideKeyboard(this);
        setMessageRes(R.string.logining);
        loginPresenter.login(mobile, password);
    }

    private void loginWithThirdParty(View view) {
        // The helper is built once and reused, and onActivityResult forwards results only after it
        // exists.
        if (null == thirdLogin) {
            thirdLogin = ThirdLoginHelper.getInstance().init(this, this);
        }
        switch (view.getId()) {
            case R.id.qq_img:
                this.loginType = 1;
                thirdLogin.loginQq();
                UmsAgent.onEvent(getApplicationContext(), "u_qq");
                break;
            case R.id.wechat_img:
                this.loginType = 2;
                thirdLogin.loginWechat();
                UmsAgent.onEvent(getApplicationContext(), "u_weixin");
                break;
            case R.id.sina_img:
                this.loginType = 3;
                thirdLogin.loginWeibo();
                UmsAgent.onEvent(getApplicationContext(), "u_weibo");
                break;
        }
    }

    @Override
    public void onLogin(int result, String message, User user) {
        onHide();
        // Result 0 closes the screen; -2 is dropped without a toast here, while
        // PersonalCenterActivity shows a no-network message for the same code; any other code
        // shows the server message or the generic failure text.
        if (result == 0) {
            AppLog.i("http", "login success!");
            finish();
        } else if (result != -2) {
            message = TextUtils.isEmpty(message) ? getString(R.string.login_failed) : message;
            ToastUtil.showShortToast(this, message);
        }
    }

    @Override
    public void onOpenLogin(int result, String message, User user) {
        if (result == 0) {
            // The loading dialog is left up on success while submitUser runs; only the failure
            // branch hides it.
            loginState = "end";
            loginPresenter.submitUser(user);
        } else {
            onHide();
            if (result != -2) {
                message = TextUtils.isEmpty(message) ? getString(R.string.login_failed) : message;
                ToastUtil.showShortToast(this, message);
            }
        }
    }

    @Override
    public void onLoginSuccess(OtherLogin otherLogin) {
        AppLog.d(TAG, "onThirdSuccess...");
        InputUtil.hideKeyboard(this);
        // The helper's result carries no type of its own here, so it is stamped with the button
        // that started the attempt, for example 3 after tapping the Weibo icon.
        otherLogin.setType(loginType);
        // 新浪微博以 uid 作为标识，其余使用 openId
        String openId;
        if (otherLogin.getType() == 3) {
            openId = otherLogin.getUid();
        } else {
            openId = otherLogin.getOpenId();
        }
        // An empty identifier ends the attempt through onLoginEnd, which hides the dialog, rather
        // than sending an empty id to the server.
        if (!TextUtils.isEmpty(openId)) {
            showLoading(getString(R.string.logining));
            // Marking "start" before openLogin keeps timeoutRunnable from hiding the dialog while
            // the server call is pending, and onOpenLogin sets it back to "end".
            loginState = "start";
            loginPresenter.openLogin(openId, otherLogin.getUnionid(), otherLogin.getType(), otherLogin.getNickName(),
                    otherLogin.getHeadUrl());
        } else {
            onLoginEnd();
        }
    }

    @Override
    public void onLoginEnd() {
        AppLog.d(TAG, "onThirdFailure...");
        onHide();
    }

    @Override
    public void onLoginStart() {
        AppLog.d(TAG, "onThirdStart...");
        setMessageRes(R.string.authing);
    }

    /**
     * Holds "start" only between onLoginSuccess and onOpenLogin, and "end" otherwise.
     */
    private String loginState = "end";
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // Example: the user leaves for WeChat and comes back without authorizing, so
            // loginState is still "end" and the dialog is hidden 2000 ms after onResume; if
            // onLoginSuccess has already set "start", the dialog stays up.
            if (loginState.equals("end")) {
                onHide();// 超时则隐藏加载框
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        if (loginType == 2) {
            // Removing before posting keeps a single pending check, even when the screen resumes
            // several times.
            MainThreadHandler.getInstance().removeCallbacks(timeoutRunnable);
            MainThreadHandler.getInstance().postDelayed(timeoutRunnable, 2000L);// 2秒后超时
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (thirdLogin != null) {
            // Passes activity results to the third-party helper, but only once a third-party login
            // has created it.
            thirdLogin.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onUserChanged(User user) {
        // Any user change closes the screen, including a login completed on another page.
        finish();
    }

    @Override
    public void onUserLogout() {

    }

    @Override
    protected void onDestroy() {
        // Cancels a timeout still pending from onResume so it cannot run onHide after the activity
        // is gone.
        MainThreadHandler.getInstance().removeCallbacks(timeoutRunnable);
        UserChangeNotifier.getInstance().removeItem(this);
        super.onDestroy();
    }
}
