/*
 * Follow button for a fan group. A tap checks login first and otherwise opens the login screen. It
 * then disables the button and sends a follow or unfollow request through a FanFocusListener that
 * is created on first use. The result comes back in onFocusResult, which updates the fan group's
 * state and follower count and enables the button again. setFanGroup must be called before taps do
 * anything. The button's look is set only through setCheck.
 */
package com.cytabex.yaya.support.app.module.common.view;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.cytabex.util.ToastUtil;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.SupportApplication;
import com.cytabex.yaya.support.app.model.FanGroup;
import com.cytabex.yaya.support.app.model.ResultModel;
import com.cytabex.yaya.support.app.module.mine.LoginActivity;
import com.wbtech.ums.UmsAgent;

import app.binding.ViewFocusBinding;
import app.reinforce.callback.FanFocusCallback;
import app.reinforce.FanFocusListener;
import app.notify.SessionManager;

/**
 * 关注按钮组件
 */
public class FocusButton extends LinearLayout implements View.OnClickListener, FanFocusCallback {
	private FanFocusListener presenter;
    private ViewFocusBinding binding;
	private FanGroup fanGroup;
	private String umsLabel;

	public FocusButton(@NonNull Context context) {
		super(context);
		initView(null);
	}

	public FocusButton(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initView(attrs);
	}

	public FocusButton(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(attrs);
	}

	private void initView(AttributeSet attrs) {
		// The layout is inflated straight into this view, and its root takes the clicks.
		binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.view_focus, this, true);
		binding.root.setOnClickListener(this);
    }
    
    /**
     * Changes only the look, never the fan group's state, so callers keep the two in step.
     */
    public void setCheck(boolean isCheck) {
        binding.iconImg.setSelected(isCheck);
        if (isCheck) {
            binding.root.setBackgroundResource(R.drawable.common_gray_btn_selector);
            binding.titleTxt.setText(R.string.has_attention);
            binding.titleTxt.setTextColor(getResources().getColor(R.color.color_BBBBBB));
        } else {
            binding.root.setBackgroundResource(R.drawable.common_btn_selector);
            binding.titleTxt.setText(R.string.attention);
            binding.titleTxt.setTextColor(getResources().getColor(R.color.white));
        }
    }

	public void setFanGroup(FanGroup fanGroup) {
		this.fanGroup = fanGroup;
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.root_layout:
				if (SessionManager.getInstance().isLogin()) {
					// Built on the first logged-in tap and then reused for later taps.
					if (null == presenter) {
						presenter = new FanFocusListener(this);
					}
					// A null fan group or a disabled button ignores the tap. Disabling here blocks
					// repeat taps until onFocusResult runs.
					if (null != fanGroup && isEnabled()) {
						setEnabled(false);
						if (fanGroup.isFocus()) {
							presenter.unfollow(fanGroup.getId());
						} else {
							presenter.follow(fanGroup.getId());
							// The stats event is sent only for a follow, not for an unfollow.
							UmsAgent.b(getContext(), "f_attention", getUmsLabel(), fanGroup.getId());
						}
					}
				} else {
    				LoginActivity.start(getContext());
    			}
                break;
			default:
				break;
		}
    }

	@Override
	public void onFocusResult(boolean followed, int code, String msg, ResultModel model) {
		// A nonzero code shows the server message as a toast and leaves the fan group unchanged.
		if (code != 0) {
			ToastUtil.showShortToast(SupportApplication.getInstance(), msg);
		} else {
			// The count moves by one when the state changes; a list that heard of the change
			// first has moved it already. The button's look is not changed here.
			if (model.isSuccess() && null != fanGroup && fanGroup.isFocus() != followed) {
				fanGroup.setFocus(followed);
				fanGroup.setFocusViewCount(fanGroup.getFocusViewCount() + (followed ? 1 : -1));
			}
		}
		// Runs on both success and failure, so the button is always enabled again after a reply.
		setEnabled(true);
	}

	public String getUmsLabel() {
		// Never returns null; a null or empty label becomes "".
		return TextUtils.isEmpty(umsLabel) ? "" : umsLabel;
	}

	public void setUmsLabel(String umsLabel) {
		this.umsLabel = umsLabel;
	}
}
