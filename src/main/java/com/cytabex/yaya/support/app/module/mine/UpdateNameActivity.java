/*
 * Edits the current user's nickname. The field is pre-filled with the existing name. A text
 * watcher strips special characters as they are typed and truncates the text to 20 as measured by
 * StringUtils.getLength. On save the trimmed name is checked for being empty, then for length,
 * then for valid characters. It is sent through the account API with the user's other profile
 * fields passed from the current User. The HTTP callbacks hide the progress, toast the outcome and
 * close the screen on success.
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

import com.framework.common.utils.StringUtils;
import com.cytabex.util.InputUtil;
import com.cytabex.util.StringUtil;
import com.cytabex.util.ToastUtil;
import com.cytabex.yaya.http.okhttp.HttpTask;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.User;
import com.cytabex.yaya.support.app.module.common.activity.CommonDialogActivity;

import app.binding.UpdateNameBinding;

import app.notify.ServiceHolder;
import app.notify.SessionManager;

import app.common.CountFormatter;

/**
 * 编辑名称界面
 *
 */
public class UpdateNameActivity extends CommonDialogActivity implements View.OnClickListener, HttpTask.HttpTaskCallback {

	/** 布局容器 */
	private UpdateNameBinding binding;
	
	/**
	 * 启动界面
	 * 
	 * @param context
	 */
	public static void launch(Context context) {
		Intent intent = new Intent(context, UpdateNameActivity.class);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 绑定布局
        binding = DataBindingUtil.setContentView(this, R.layout.activity_update_name);
        binding.titleBar.setLeftOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        binding.titleBar.setRightOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ignores a repeated tap on the save button, so one press cannot start two update
				// requests.
				if (!InputUtil.isRepeatClick(v.getId())) {
					save();
				}
			}
		});

        // 文本监听
        binding.nicknameEt.addTextChangedListener(nameWatcher);
        
        // 默认显示已存在的名字
        binding.nicknameEt.setText(StringUtil.nullToEmpty(SessionManager.getInstance().getCurrentUser().getNickName()));
        // Puts the cursor after the pre-filled name instead of at the start.
        binding.nicknameEt.setSelection(binding.nicknameEt.getText().length());
	}
	
	/** 过滤特殊字符 */
	private TextWatcher nameWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Filters only when characters were inserted, since deletions cannot add special
			// characters. The setText call below re-enters this watcher, but the filtered text
			// then equals itself, so there is no further change.
			if (count > 0) {
				try {
					String nickname = binding.nicknameEt.getText().toString();
					String nickName = CountFormatter.filterSpecialChars(nickname); // 过滤特殊字符
					if (!nickname.equals(nickName)) {
						binding.nicknameEt.setText(nickName);
						binding.nicknameEt.setSelection(nickName.length());
					}
				} catch (Exception e) {
				}
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			String nickname = binding.nicknameEt.getText().toString();
			if (nickname.length() > 0) {
				binding.clearImage.setVisibility(View.VISIBLE);
			} else {
				binding.clearImage.setVisibility(View.GONE);
			}
			
			// Truncates to 20 as counted by StringUtils.getLength, which may differ from
			// String.length, so the cursor position below uses the truncated string's own length.
			if (StringUtils.getLength(nickname) > 20) {
				String nickName = StringUtils.truncate(nickname, 20); // 截断到最大长度
				binding.nicknameEt.setText(nickName);
				try {
					binding.nicknameEt.setSelection(nickName.length());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
			
	};
	
	@Override
	public void onClick(View v) {
		if (InputUtil.isRepeatClick(v.getId())) {
			return;
		}
		
		switch (v.getId()) {
		case R.id.clear_img:
			binding.nicknameEt.setText("");
			break;
		}
	}

	/** 保存用户昵称 */
	private void save() {
		// Checks run in order on the trimmed name: empty, over 20, under 2, then invalid
		// characters. Each failure shows its own toast and sends nothing.
		String nickname = binding.nicknameEt.getText().toString().trim();
		if (StringUtils.isEmpty(nickname)) {
			ToastUtil.showShortToastRes(this, R.string.nickname_empty);
			return;
		}
		
		if (StringUtils.getLength(nickname) > 20) {
			ToastUtil.showShortToastRes(this, R.string.nickname_max_tips);
			return;
		}
		
		if (StringUtils.getLength(nickname) < 2) {
			ToastUtil.showShortToastRes(this, R.string.nickname_min_tips);
			return;
		}
		
		if (!CountFormatter.isNicknameValid(nickname)) {
			ToastUtil.showShortToastRes(this, R.string.nickname_char_tips);
			return;
		}
		
		setMessageRes(R.string.saving);
		User user = SessionManager.getInstance().getCurrentUser();
		// Sends the new nickname together with the current user's head URL (null becomes empty),
		// sex, age, signature, constellation and birthday.
		ServiceHolder.getInstance().getAccountApi().registerAccount(nickname, StringUtil.nullToEmpty(user.getHeadUrl()),
        		user.getSex(), user.getAge(), user.getSignature(), user.getConstellation(), 
        		user.getBirthday(), this);
	}

	@Override
	public void onStart(HttpTask task) {
	}

	@Override
	public void onSuccess(HttpTask task, Object result) {
		// Skipped once the activity is finishing, so a late response does not toast or call finish
		// again.
		if (!isFinishing()) {
			onHide();
			ToastUtil.showShortToastRes(UpdateNameActivity.this, R.string.edit_success);
	        finish();
		}
	}

	@Override
	public void onFailure(HttpTask task, int errorCode, String errorMsg) {
		if (!isFinishing()) {
			onHide();
			// Error code 9000 gets the no-network message. Other failures show the server message,
			// or a generic edit-failed text when it is empty.
			if (errorCode == 9000) { // 无网络
				ToastUtil.showShortToastRes(this, R.string.no_network_to_remind);
			} else {
				ToastUtil.showShortToast(this, (TextUtils.isEmpty(errorMsg) ? getString(R.string.edit_failue) : errorMsg));
			}
		}
	}
	
}
