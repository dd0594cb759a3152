/*
 * Runs the settings screen: image cache size and clearing, update checking, password change, the
 * push notification switch and logout. Some of these are only visible depending on login state and
 * build flavor. Confirm dialogs are built lazily on first use and then reused. Actions that finish
 * asynchronously show a progress message and clear it with onHide, either in the update-check
 * callbacks or after a fixed one-second delay on the main thread. Leaving through back or the
 * title bar's left button returns RESULT_OK to callers that used launchForResult.
 */
package com.cytabex.yaya.support.app.module.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import cn.jpush.android.api.JPushInterface;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.cytabex.util.AppUtils;
import com.cytabex.util.InputUtil;
import com.cytabex.util.MainThreadHandler;
import com.cytabex.util.ToastUtil;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.AppConfig;
import com.cytabex.yaya.support.app.module.common.activity.CommonDialogActivity;
import com.cytabex.yaya.support.app.module.common.view.TitleBar;
import com.cytabex.yaya.support.core.jpush.PushManager;
import com.jaltato.preference.ComponentFactory;
import com.wbtech.ums.UmsAgent;

import app.binding.SettingActivityBinding;

import app.dialog.CommonSureDialog;

import app.notify.SessionManager;

import app.page.PageFactory;

import presenter.MessagePresenter;

import pushdialog.PushReminderDialog;

/**
 * 设置界面
 *
 */
public class SettingActivity extends CommonDialogActivity implements View.OnClickListener, TitleBar.TitleBarListener {

	/**
	 * Request code for launchForResult. Callers match it in onActivityResult, where they receive
	 * RESULT_OK from onBackPressed.
	 */
	public static final int REQUEST_SETTING = 20003;
	
	/** 设置的布局容器 */
	private SettingActivityBinding binding;
	
	/** 消息接口 */
	private MessagePresenter presenter;
	
	/** 退出确认 */
	private CommonSureDialog logoutDialog;

	/** 清除缓存确认提示框 */
    private CommonSureDialog clearCacheDialog;
	
	/**
	 * 启动界面
	 * 
	 * @param context
	 */
	public static void launch(Context context) {
		Intent intent = new Intent(context, SettingActivity.class);
		context.startActivity(intent);
	}
	
	/**
	 * 启动界面
	 * 
	 * @param activity
	 */
	public static void launchForResult(Activity activity) {
		Intent intent = new Intent(activity, SettingActivity.class);
		activity.startActivityForResult(intent, REQUEST_SETTING);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 绑定界面
        binding = DataBindingUtil.setContentView(this, R.layout.activity_setting);
        binding.titleBar.setListener(this);

        // 设置清理缓存选项
        binding.clearCacheView.getBinding().tipsTxt.setText(getCacheSizeText());
        binding.clearCacheView.setOnClickListener(this);
        
        // 版本升级
        binding.versionUpdateView.setOnClickListener(this);

        // 更新密码
        binding.updatePwdView.setOnClickListener(this);
        // The switch starts from the current push state without firing an event. The listener is
        // attached only afterwards, so setting up the screen never starts or stops push.
        binding.pushMsgView.getBinding().switchBtn.setCheckedImmediatelyNoEvent(!JPushInterface.isPushStopped(getApplicationContext()));
        binding.pushMsgView.getBinding().switchBtn.setOnCheckedChangeListener(pushSwitchListener);

        // 退出
        if (SessionManager.getInstance().isLogin()) {
        	binding.exitBtn.setVisibility(View.VISIBLE);
        	
        	if (TextUtils.isEmpty(SessionManager.getInstance().getCurrentUser().getMobile())) {
        		binding.updatePwdView.setVisibility(View.GONE);
        	} else {
        		binding.updatePwdView.setVisibility(View.VISIBLE);
        	}
        } else {
        	binding.updatePwdView.setVisibility(View.GONE);
        	binding.exitBtn.setVisibility(View.GONE);
        }
        
    	// The two extra test buttons appear only in the test flavor. In other builds they stay
    	// hidden and get no listeners.
    	if (AppConfig.isTestFlavor()) { // 测试版可以打开的入口
    		binding.switchEnvBtn.setVisibility(View.VISIBLE);
    		binding.switchEnvBtn.setOnClickListener(feedbackClickListener);
    		binding.clearPreferenceBtn.setVisibility(View.VISIBLE);
    		binding.clearPreferenceBtn.setOnClickListener(clearPrefsClickListener);
    	} else {
    		binding.switchEnvBtn.setVisibility(View.GONE);
    		binding.clearPreferenceBtn.setVisibility(View.GONE);
    	}
    	
    	// 版本号显示
    	showVersion();

    	// 消息控制代理
    	presenter = new MessagePresenter(this);
	}
	
	/**
	 * 显示版本号
	 */
	private void showVersion() {
		String versionName = AppUtils.getVersionName(this);
		binding.versionUpdateView.setTipsTxt(String.format(getString(R.string.version_code), versionName));
	}
	
	@Override
	public void onClick(View v) {
		if (InputUtil.isRepeatClick(v.getId())) {
			return;
		}
		
		switch (v.getId()) {
		case R.id.clear_cache_view:
			showClearCacheDialog();
			UmsAgent.b(getApplication(), "my_seting", "1", 0);
			break;

        case R.id.version_update_view:
        	setMessageRes(R.string.check_updaing);
        	// The update-check callbacks are wrapped in runOnUiThread, so onHide and the toasts
        	// run on the main thread whichever thread the callback arrives on.
        	UmsAgent.a(this, new UmsAgent.UpdateCallback() {

				@Override
				public void onNoUpdate() {
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							onHide();
							ToastUtil.showShortToast(SettingActivity.this, 
									getString(R.string.is_new_version));
						}
					});
				}

				@Override
				public void onUpdateFound() {
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							// When an update is found, only the progress is hidden here. No toast
							// is shown.
							onHide();
						}
					});
				}

				@Override
				public void onNetworkUnavailable() {
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							onHide();
							ToastUtil.showShortToast(SettingActivity.this, 
									getString(R.string.no_network_to_remind));
						}
					});
				}

        	});
        	UmsAgent.b(getApplication(), "my_seting", "4", 0);
        	break;

        case R.id.update_pwd_view:
        	//更新密码
        	UpdatePasswordActivity.start(this);
        	UmsAgent.b(getApplicationContext(), "my_seting", "5", 0);
        	break;
        	
        case R.id.exit_btn:
        	// 退出登陆
        	showLogoutDialog();
			UmsAgent.b(getApplication(), "my_seting", "2", 0);
            break;
		}
	}
	
	/**
	 * 获取图片缓存大小的显示文本
	 */
	private String getCacheSizeText() {
		// Measures only Fresco's main disk cache. Sizes above 1 MiB are shown in M and the rest in
		// K, both with one decimal place.
		long size = Fresco.getImagePipelineFactory().getMainFileCache().getSize();
		// A size of zero or less shows "0.0M". As examples, 1572864 bytes shows "1.5M", 512000
		// shows "500.0K", and exactly 1048576 falls to the K branch and shows "1024.0K".
		if (size <= 0) {
			return "0.0M";
		} else if (size > 1024 * 1024) {
			return String.format("%.1fM", size / 1048576.0);
		} else {
			return String.format("%.1fK", size / 1024.0);
		}
	}
	
	/**
	 * 清理缓存
	 */
	private void clearCache() {
		setMessageRes(R.string.clearing);
		
		// Clears Fresco's caches. The label is then set to "0.0M" after a fixed one-second delay,
		// without measuring the cache again.
		Fresco.getImagePipeline().clearCaches();
		MainThreadHandler.getInstance().postDelayed(new Runnable() {
			@Override
			public void run() {
				onHide();
				binding.clearCacheView.setTipsTxt("0.0M");
				ToastUtil.showShortToastRes(SettingActivity.this, R.string.clear_cache_sucess);
			}
		}, 1000L);
	}

	/**
	 * 显示清理缓存对话框
	 */
	private void showClearCacheDialog() {
		// The dialog and its listener are created once and reused. The isShowing check stops a
		// second show while it is already open.
		if (clearCacheDialog == null) {
			clearCacheDialog = new CommonSureDialog(this, R.style.BaseDialog);
			clearCacheDialog.setTitle(R.string.sure_clear_cache);
			clearCacheDialog.setPositiveTextRes(R.string.ok);
			clearCacheDialog.setNegativeTextRes(R.string.cancel);
			clearCacheDialog.setListener(new CommonSureDialog.CommonSureListener() {
				@Override
				public void onNeutralClick() {
				}
				
				@Override
				public void onPositiveClick() {
					clearCacheDialog.dismiss();
					clearCache();
				}
				
				@Override
				public void onNegativeClick() {
					clearCacheDialog.dismiss();
				}
			});
		}
		
		if (!clearCacheDialog.isShowing()) {
			clearCacheDialog.show();
		}
	}
	
	/**
	 * 登出提醒
	 */
	private void showLogoutDialog() {
		if (logoutDialog == null) {
			logoutDialog = new CommonSureDialog(this, R.style.BaseDialog);
			logoutDialog.setTitle(R.string.sure_exit_login);
			logoutDialog.setPositiveTextRes(R.string.ok);
			logoutDialog.setNegativeTextRes(R.string.cancel);
			logoutDialog.setListener(new CommonSureDialog.CommonSureListener() {
				@Override
				public void onNeutralClick() {
				}
				
				@Override
				public void onPositiveClick() {
					logoutDialog.dismiss();
					setMessageRes(R.string.exit_logining);
					// Logs out at once, then finishAfterLogout keeps the progress message up for
					// one second before closing the screen.
					SessionManager.getInstance().logout();
					finishAfterLogout();
				}
				
				@Override
				public void onNegativeClick() {
					logoutDialog.dismiss();
				}
			});
		}
		
		if (!logoutDialog.isShowing()) {
			logoutDialog.show();
		}
	}
	
	/**
	 * 退出登陆后，关闭界面
	 */
	private void finishAfterLogout() {
		MainThreadHandler.getInstance().postDelayed(new Runnable() {
			@Override
			public void run() {
				onHide();
				finish();
			}
		}, 1000L);
	}
	
	@Override
	public void onBackPressed() {
		// Every exit through back, including the title bar's left button, reports RESULT_OK,
		// whatever was changed.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onLeftClick() {
		onBackPressed();
	}

	@Override
	public void onRightClick() {
		
	}
	
	private CompoundButton.OnCheckedChangeListener pushSwitchListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton spButton, boolean b) {
            if(b) {
                ToastUtil.showShortToastRes(SettingActivity.this, R.string.push_message_on);

                // 通知后台开启接收信息
                if (SessionManager.getInstance().isLogin() && !SessionManager.getInstance().getDataCache().containsCurrentUser()) {
                    presenter.enableMessage();
                }

                // 重新启动极光推送
                PushManager.resume();
                UmsAgent.b(SettingActivity.this.getApplicationContext(), "my_seting", "6", 1L);
            } else {
                ToastUtil.showShortToastRes(SettingActivity.this, R.string.push_message_off);

                // 停止极光推送
                PushManager.stop();
                // Records in PushReminderDialog's state that push was turned off after being on.
                PushReminderDialog.getState().setOffAfterOn(true);
                UmsAgent.b(SettingActivity.this.getApplicationContext(), "my_seting", "6", 2L);
            }
            
        }
    };
	
    /** 测试入口点击事件 */
    private View.OnClickListener feedbackClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			PageFactory.newMinePage().from(SettingActivity.this).start();
		}
	};
	
	/** 清空偏好设置事件 */
	private View.OnClickListener clearPrefsClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Clears the stored preferences through ComponentFactory. This is only reachable from
			// the test-flavor button.
			ComponentFactory.clear();
		}
	};
}
