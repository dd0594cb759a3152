/*
 * Runs the phone sign-up screen: mobile number, verification code and password fields, a
 * code-request button with a resend countdown, and a register button. Text and focus listeners
 * keep the clear icons and the register button's enabled state in step with the fields. Clicks on
 * the buttons are validated and passed to a RegisterPresenter that holds this activity as its
 * RegisterListener. The results come back through onCaptchaSent, onRegister and onLogin. A
 * successful registration chains straight into a login with the same credentials, and the screen
 * closes only when that login succeeds.
 */
package com.cytabex.yaya.support.app.module.mine;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.cytabex.util.InputUtil;
import com.cytabex.util.InputUtil;
import com.cytabex.util.ToastUtil;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.AppConfig;
import com.cytabex.yaya.support.app.model.Model;
import com.cytabex.yaya.support.app.model.User;
import com.cytabex.yaya.support.app.module.common.activity.CommonDialogActivity;
import com.caltetia.yaya.module.common.webview.WebViewActivity;
import com.jaltato.log.AppLog;
import com.wbtech.ums.UmsAgent;

import app.binding.RegisterActivityBinding;

import listener.RegisterListener;

import presenter.RegisterPresenter;

import app.common.CountFormatter;

public class RegisterActivity extends CommonDialogActivity implements View.OnClickListener, RegisterListener {

	private static final String TAG = RegisterActivity.class.getSimpleName();
	
	/**
	 * Length of the resend countdown. CountdownTask shows every value from this number down to 0
	 * before the button is restored.
	 */
	public static final int IDENTIFY_WAIT_SECONDS = 60;
	
	/**
	 * 界面绑定类
	 */
	private RegisterActivityBinding binding;
	
	/**
	 * 主线程Handler
	 */
	private Handler handler = new Handler();
	
	/**
	 * 重新发送倒计时任务
	 */
	private CountdownTask countdown = new CountdownTask();
	
	/**
	 * 注册接口
	 */
	private RegisterPresenter presenter;
	
	/**
	 * 启动界面
	 * 
	 * @param context
	 */
	public static void launch(Context context) {
		Intent intent = new Intent(context, RegisterActivity.class);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 绑定界面
        binding = DataBindingUtil.setContentView(this, R.layout.activity_register);
        binding.titleBar.setLeftOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        
        // 初始化输入框提示信息修改动作
        binding.identifyCodeEt.addTextChangedListener(refreshWatcher);
        
        binding.mobileEt.addTextChangedListener(mobileWatcher);
        binding.mobileEt.setOnFocusChangeListener(mobileFocusListener);
        
        binding.passwordEt.addTextChangedListener(passwordWatcher);
        binding.passwordEt.setOnFocusChangeListener(passwordFocusListener);
        
        // 用户协议
        binding.userProtocol.setOnClickListener(this);
        
        // 注册代理
        presenter = new RegisterPresenter(this);
	}
	
	@Override
	protected void onDestroy() {
		// Stops a pending countdown tick, so that nothing posted to the handler touches the
		// binding after the screen is gone.
		handler.removeCallbacks(countdown);
		super.onDestroy();
	}
	
	private TextWatcher mobileWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {
			// The clear icon tracks the live text length, while mobileFocusListener hides it
			// whenever the field loses focus.
			if (binding.mobileEt.getText().length() > 0) {
        		binding.mobileClearImg.setVisibility(View.VISIBLE);
        	} else {
        		binding.mobileClearImg.setVisibility(View.GONE);
        	}
			
			refreshSubmitButton();
		}		
	};
	
	private View.OnFocusChangeListener mobileFocusListener = new View.OnFocusChangeListener() {
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// On focus gain the icon comes back only if there is text. On focus loss it is always
			// hidden, even when text remains.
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
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (binding.passwordEt.getText().length() > 0) {
        		binding.passwordClearImg.setVisibility(View.VISIBLE);
        	} else {
        		binding.passwordClearImg.setVisibility(View.GONE);
        	}
			
			refreshSubmitButton();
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
	
	private TextWatcher refreshWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {
			refreshSubmitButton();
		}		
	};
	
	/**
	 * 刷新注册按钮
	 */
	private void refreshSubmitButton() {

		// Compares raw lengths without trimming, so a field of spaces still enables the button.
		// submitRegister then trims the values and validates them.
		if (binding.mobileEt.getText().length() == 0
				|| binding.identifyCodeEt.getText().length() == 0
				|| binding.passwordEt.getText().length() == 0) {
			binding.registerBtn.setEnabled(false);
		} else {
			binding.registerBtn.setEnabled(true);
		}
	}
	
	@Override
	public void onClick(View v) {
		// Returns early on a repeated tap of the same view, so a double tap cannot send two code
		// requests or two registrations.
		if (InputUtil.isRepeatClick(v.getId())) {
			return;
		}
		
		switch (v.getId()) {
		case R.id.mobile_clear_img:
			binding.mobileEt.setText("");
			break;
		case R.id.identify_code_btn:
			sendIdentifyCode();
			break;
		case R.id.password_clear_img:
			binding.passwordEt.setText("");
			break;
		case R.id.register_btn:
			submitRegister();
			UmsAgent.w(getApplicationContext(), "u_registering");
			break;
		case R.id.user_protocol:
			// Opens the protocol page in a web view, using the title from string resources and the
			// URL from AppConfig.
			WebViewActivity.start(this, getString(R.string.register_protocol), AppConfig.agreementUrl);
			break;
		}
	}

	@Override
	public void onCaptchaSent(int code, String msg, Model model) {
		onHide();
		
		// Code 0 means the code was sent. The code button is disabled and the first countdown tick
		// runs at once through the handler.
		if (code == 0) {
			ToastUtil.showShortToastRes(this, R.string.identify_send_phone);
			binding.identifyCodeBtn.setEnabled(false);
			handler.post(countdown);
		} else if (code != -2) {
			if (!TextUtils.isEmpty(msg)) {
				ToastUtil.showShortToast(this, msg);
			} else {
				ToastUtil.showShortToast(this, getString(R.string.get_identify_failed));
			}
		} else {
			ToastUtil.showShortToastRes(this, R.string.no_network_to_remind);
		}
		
		// For failures other than -2, the code button is re-enabled and its label restored. After
		// a -2 the button keeps its current state.
		if (code != 0 && code != -2) {
			binding.identifyCodeBtn.setEnabled(true);
			binding.identifyCodeBtn.setText(R.string.get_identify_code);
		}
	}

	@Override
	public void onRegister(int code, String msg, Model model) {
		if (code == 0) {
			// onHide is not called here, so the progress state stays up through the automatic
			// login until onLogin hides it.
			loginAfterRegister();
		} else {
			onHide();
			// A -2 failure shows no toast at all here, unlike onCaptchaSent, which shows the
			// no-network message for it.
			if (code != -2) {
				if (!TextUtils.isEmpty(msg)) {
					ToastUtil.showShortToast(this, msg);
				} else {
					ToastUtil.showShortToast(this, getString(R.string.register_failed));
				}
			}
		}
	}
	
	/**
	 * 注册成功后自动登陆
	 */
	private void loginAfterRegister() {
		// Re-reads the fields at callback time, so the login uses whatever the fields hold when
		// the registration result arrives.
		String mobile = binding.mobileEt.getText().toString().trim();
		String password = binding.passwordEt.getText().toString().trim();
		
		presenter.login(mobile, password);
	}

	@Override
	public void onLogin(int code, String msg, User user) {
		onHide();
		
		if (code == 0) {
			AppLog.i("http", "login success!");
			finish();
		} else if (code != -2) {
			if (!TextUtils.isEmpty(msg)) {
				ToastUtil.showShortToast(this, msg);
			} else {
				ToastUtil.showShortToast(this, getString(R.string.login_failed));
			}
		}
	}

	@Override
	public void onOpenLogin(int code, String msg, User user) {
	}
	
	/**
	 * 发送验证码
	 */
	private void sendIdentifyCode() {
		String mobile = binding.mobileEt.getText().toString().trim();
		
		// 1. 校验手机号
		if (!CountFormatter.checkMobile(mobile, this)) {
			return;
		}
		
		InputUtil.hideKeyboard(this);
		// Turns on the loading state before the request. onCaptchaSent calls onHide on every
		// outcome.
		setLoading(true);
		// 2. 发送验证码
		presenter.sendRegisterCaptcha(mobile);
	}
	
	/**
	 * 提交注册
	 */
	private void submitRegister() {
		String mobile = binding.mobileEt.getText().toString().trim();
		
		// 1. 校验手机号
		if (!CountFormatter.checkMobile(mobile, this)) {
			return;
		}
		
		// 2. 校验验证码
		String captcha = binding.identifyCodeEt.getText().toString().trim();
		if (!CountFormatter.checkIdentifyCode(captcha, this)) {
			return;
		}
		
		// 3. 校验密码
		String password = binding.passwordEt.getText().toString().trim();
		if (!CountFormatter.checkPassword(password, this)) {
			return;
		}
		
		// 4. 提交注册
		InputUtil.hideKeyboard(this);
		// Shows the registering message. It is cleared in onRegister on failure, or later in
		// onLogin after a success.
		setMessageRes(R.string.registering);
		presenter.register(mobile, password, captcha);
	}
	
	/**
	 * 重新发送倒计时任务
	 *
	 */
	private class CountdownTask implements Runnable {

		/**
		 * Seconds left to display. The value is decremented after each display and reset only once
		 * the countdown has run out.
		 */
		private int count = IDENTIFY_WAIT_SECONDS;
		
		@Override
		public void run() {
			// With the default of 60, the button shows 60, 59 … 0 at one-second steps. The next
			// tick sees -1, restores the button and resets count for the next request.
			if (count < 0) {
				resetCount();
				binding.identifyCodeBtn.setEnabled(true);
				binding.identifyCodeBtn.setText(R.string.get_identify_code);
				binding.identifyCodeBtn.setTextColor(getResources().getColor(R.color.main_color));
			} else {
				binding.identifyCodeBtn.setText(String.format(getString(R.string.get_identify_code_again), count--));
				binding.identifyCodeBtn.setTextColor(getResources().getColor(R.color.text_hint_color));
				// Reposts itself every second until count drops below zero. Each pending post is
				// what onDestroy removes.
				handler.postDelayed(this, 1000);
			}
		}
		
		/**
		 * 重设定时任务
		 */
		public void resetCount() {
			count = IDENTIFY_WAIT_SECONDS;
		}
	}
}
