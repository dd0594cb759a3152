/*
 * Shows how a payment turned out and offers done, back and share actions. Its annotated fields are
 * filled from the launching intent's extras in onCreate. They are then copied into a
 * PayResultState that the layout binds to, and the click listeners read them again. The done
 * button returns RESULT_FIRST_USER to the caller, while the close button and the title-bar exit
 * finish without setting a result.
 */
package com.cytabex.yaya.support.app.module.pay.activity;

import android.app.Activity;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import app.annotation.FieldBinding;
import app.binding.PayResultBinding;
import app.datetime.ResourceUtils;
import app.notify.TimestampNotifier;
import app.page.PageFactory;
import app.reinforce.view.ReinforceTask;

import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.module.common.view.TitleBar;
import com.cytabex.yaya.support.core.base.BaseActivity;
import com.wbtech.ums.UmsAgent;

public class PayResultActivity extends BaseActivity implements TitleBar.TitleBarListener {
    @FieldBinding
    long mSupportId;
    @FieldBinding
    float mPayAmount;
    @FieldBinding
    String mPayTitle;
    @FieldBinding
    String mShareUrl;
    @FieldBinding
    String mShareImage;
    @FieldBinding
    String mLastOrderNo;
    @FieldBinding
    boolean mIsSuccess;
    @FieldBinding
    String mShareContent;

    /**
     * View state bound to the layout through setData; it holds copies of mIsSuccess, mPayAmount
     * and mPayTitle made once in onCreate, so later changes to those fields do not reach the view.
     */
    private PayResultState mState = new PayResultState();

    private PayResultBinding mBinding;
    private ReinforceTask mPresenter;

    private View.OnClickListener mCloseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            PayResultActivity.this.finish();
        }
    };
    private View.OnClickListener mDoneClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UmsAgent.b(getApplicationContext(), "s_supporting", "6", mSupportId);
            // RESULT_FIRST_USER equals PaySureActivity.REQUEST_PAY, which that screen treats as
            // the signal to stay open; any other exit returns the default result and closes it.
            setResult(Activity.RESULT_FIRST_USER);
            finish();
        }
    };
    private View.OnClickListener mShareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The format string receives the amount first and the title second, so its
            // placeholders must keep that order.
            String shareTitle = String.format(ResourceUtils.getString(R.string.pay_share_title_format),
                    mPayAmount, mPayTitle);
            // 分享
            uploadFileInBackground(shareTitle, mShareContent, mShareUrl, mShareImage, 4, mSupportId, null);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restoring the extras has to come before the state setters below, because they copy the
        // annotated fields; with no intent, null extras are passed.
        PageFactory.newPayPage().restoreFromBundle(this, null != getIntent() ? getIntent().getExtras() : null);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_pay_result);
        mBinding.titleBar.setListener(this);
        mState.setSuccess(mIsSuccess);
        mState.setPayAmount(mPayAmount);
        mState.setPayTitle(mPayTitle);
        mBinding.setData(mState);
        mBinding.btnDone.setOnClickListener(mDoneClickListener);
        mBinding.btnBack.setOnClickListener(mCloseClickListener);
        // The button with id btnRetry is wired to the share action.
        mBinding.btnRetry.setOnClickListener(mShareClickListener);
        // 通知
        TimestampNotifier.getInstance().notifyTimestamp(mSupportId, mIsSuccess);
        mPresenter = new ReinforceTask(null);
        mPresenter.checkSensitiveWord(mIsSuccess, mLastOrderNo);
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onRightClick() {

    }

    /**
     * Observable holder for the three values the layout shows; each setter stores the value and
     * then calls notifyPropertyChanged so bound views refresh.
     */
    public static class PayResultState extends BaseObservable {
        private boolean success;
        private String payTitle = "";
        private float payAmount;

        @Bindable
        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
            notifyPropertyChanged(80);
        }

        @Bindable
        public String getPayTitle() {
            return payTitle;
        }

        public void setPayTitle(String payTitle) {
            this.payTitle = payTitle;
            notifyPropertyChanged(53);
        }

        @Bindable
        public float getPayAmount() {
            return payAmount;
        }

        public void setPayAmount(float payAmount) {
            this.payAmount = payAmount;
            notifyPropertyChanged(49);
        }
    }
}
