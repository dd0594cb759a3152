/*
 * Lets a user change the password using three input fields: the old password, the new one and its
 * confirmation. Each field has a text watcher and a focus listener that show or hide its clear
 * icon, and each watcher also recomputes whether the confirm button is enabled. Tapping confirm
 * validates the inputs and sends the old and new values through the account API, with this
 * activity as the HttpTaskCallback. onSuccess and onFailure then call onHide() and report the
 * result by toast.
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

import app.notify.ServiceHolder;

import com.cytabex.util.InputUtil;
import com.cytabex.util.InputUtil;
import com.cytabex.util.ToastUtil;
import com.cytabex.yaya.http.okhttp.HttpTask;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.module.common.activity.CommonDialogActivity;
import com.wbtech.ums.UmsAgent;

import app.binding.UpdatePasswordBinding;

import app.common.CountFormatter;

public class UpdatePasswordActivity extends CommonDialogActivity
        implements View.OnClickListener, HttpTask.HttpTaskCallback {

    /**
     * No FLAG_ACTIVITY_NEW_TASK is added, so callers pass an Activity, because Android needs that
     * flag to start an activity from any other kind of context.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, UpdatePasswordActivity.class);
        context.startActivity(intent);
    }

    /**
     * Assigned in onCreate; the listeners below read it only when they fire, which is after that
     * assignment.
     */
    private UpdatePasswordBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_update_password);

        // The title bar's left action closes the screen without submitting anything.
        binding.titleBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The watcher and listener fields are built by field initializers before onCreate runs, so
        // they are already non-null when registered here.
        binding.oldPasswordEt.addTextChangedListener(oldPasswordWatcher);
        binding.oldPasswordEt.setOnFocusChangeListener(oldPasswordFocusListener);
        binding.passwordEt.addTextChangedListener(newPasswordWatcher);
        binding.passwordEt.setOnFocusChangeListener(newPasswordFocusListener);
        binding.surePasswordEt.addTextChangedListener(confirmPasswordWatcher);
        binding.surePasswordEt.setOnFocusChangeListener(confirmPasswordFocusListener);
    }

    /**
     * Uses the raw length, not the trimmed text, so a field holding only spaces counts as filled:
     * "  " has length 2 and enables the button, while submitPassword later trims it to empty.
     */
    private void refreshSubmitState() {
        if (binding.oldPasswordEt.getText().length() == 0
                || binding.passwordEt.getText().length() == 0
                || binding.surePasswordEt.getText().length() == 0) {
            binding.confirmBtn.setEnabled(false);
        } else {
            binding.confirmBtn.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        // A tap that InputUtil judges a repeat on the same view id is ignored, so it does not
        // reach the clear or submit actions again.
        if (InputUtil.isRepeatClick(v.getId())) {
            return;
        }
        switch (v.getId()) {
            // Clearing a field fires its TextWatcher, which hides the clear icon and disables the
            // confirm button.
            case R.id.old_password_clear_img:
                binding.oldPasswordEt.setText("");
                break;
            case R.id.password_clear_img:
                binding.passwordEt.setText("");
                break;
            case R.id.sure_password_clear_img:
                binding.surePasswordEt.setText("");
                break;
            case R.id.confirm_btn:
                submitPassword();
                break;
        }
    }

    private void submitPassword() {
        // Checks run in the order old, new, then match, and the first failure stops the submit;
        // each value is trimmed first, so "abc " and "abc" count as equal in the match check.
        String oldPwd = binding.oldPasswordEt.getText().toString().trim();
        if (!CountFormatter.checkPassword(oldPwd, this)) {
            return;
        }
        String newPwd = binding.passwordEt.getText().toString().trim();
        if (!CountFormatter.checkPassword(newPwd, this)) {
            return;
        }
        String conformPwd = binding.surePasswordEt.getText().toString().trim();
        // Only the new password and its confirmation are compared; the old one is validated on its
        // own by checkPassword.
        if (!newPwd.equals(conformPwd)) {
            ToastUtil.showShortToastRes(this, R.string.tip_password_twice_format);
            return;
        }

        UmsAgent.b(getApplicationContext(), "my_seting", "5", 0L);
        // The keyboard is hidden and the submitting message is set before the request goes out, so
        // both happen while the request is pending.
        InputUtil.hideKeyboard(UpdatePasswordActivity.this);
        setMessageRes(R.string.submitting);
        // The old and new passwords are passed as the two arguments, and this activity receives
        // onStart, onSuccess and onFailure.
        ServiceHolder.getInstance().getAccountApi().loginByCode(oldPwd, newPwd, this);
    }

    @Override
    public void onStart(HttpTask task) {
    }

    @Override
    public void onSuccess(HttpTask task, Object data) {
        // The response can arrive after the user has already left through the title bar; in that
        // case no UI work is done.
        if (isFinishing()) {
            return;
        }
        onHide();
        ToastUtil.showShortToastRes(this, R.string.edit_success);
        // On success the screen closes right after the toast.
        finish();
    }

    @Override
    public void onFailure(HttpTask task, int errorCode, String errorMessage) {
        if (isFinishing()) {
            return;
        }
        onHide();
        // 9000 is reported when there is no network connection
        if (errorCode == 9000) {
            ToastUtil.showShortToastRes(this, R.string.no_network_to_remind);
        } else {
            // An empty or null server message falls back to the edit_failue string; a non-empty
            // one is shown as received.
            ToastUtil.showShortToast(this, TextUtils.isEmpty(errorMessage) ? getString(
                    R.string.edit_failue) : errorMessage);
        }
    }

    private TextWatcher oldPasswordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The icon follows the text whatever the focus: visible while there is any text, gone
            // once the field is empty.
            if (binding.oldPasswordEt.getText().length() > 0) {
                binding.oldPasswordClearImg.setVisibility(View.VISIBLE);
            } else {
                binding.oldPasswordClearImg.setVisibility(View.GONE);
            }
            refreshSubmitState();
        }
    };

    private View.OnFocusChangeListener oldPasswordFocusListener =
            new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // On gaining focus the icon appears only if there is text; on losing focus it
                    // is always hidden, even when text remains.
                    if (hasFocus) {
                        if (binding.oldPasswordEt.getText().length() > 0) {
                            binding.oldPasswordClearImg.setVisibility(View.VISIBLE);
                        }
                    } else {
                        binding.oldPasswordClearImg.setVisibility(View.GONE);
                    }
                }
            };

    /**
     * Same pattern as oldPasswordWatcher, applied to the new password field and its clear icon.
     */
    private TextWatcher newPasswordWatcher = new TextWatcher() {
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
            refreshSubmitState();
        }
    };

    private View.OnFocusChangeListener newPasswordFocusListener =
            new View.OnFocusChangeListener() {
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

    /**
     * Same pattern, applied to the confirmation field and its clear icon.
     */
    private TextWatcher confirmPasswordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (binding.surePasswordEt.getText().length() > 0) {
                binding.surePasswordClearImg.setVisibility(View.VISIBLE);
            } else {
                binding.surePasswordClearImg.setVisibility(View.GONE);
            }
            refreshSubmitState();
        }
    };

    /**
     * Same focus rule as the old password field, applied to the confirmation field's clear icon.
     */
    private View.OnFocusChangeListener confirmPasswordFocusListener =
            new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        if (binding.surePasswordEt.getText().length() > 0) {
                            binding.surePasswordClearImg.setVisibility(View.VISIBLE);
                        }
                    } else {
                        binding.surePasswordClearImg.setVisibility(View.GONE);
                    }
                }
            };
}
