/*
 * Confirms a pending payment: it shows the title and amount, lets the user pick WeChat or Alipay,
 * asks ReinforceTask for an order, and hands the returned prepay data to PayManager. The outcome,
 * from the WeChat callback or from a visibility change, opens the result page for a result. A
 * success also sends a tick notification and closes this screen, while a failure leaves it open
 * until the result page returns. The confirm button's enabled state doubles as the in-progress
 * flag that blocks back presses.
 */
package com.cytabex.yaya.support.app.module.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import app.annotation.FieldBinding;
import app.binding.PaySureBinding;
import app.datetime.ResourceUtils;
import app.notify.TickNotifier;
import app.notify.VisibilityNotifier;
import app.page.PageFactory;
import app.reinforce.view.ReinforceTask;

import pay.PayManager;
import pay.WechatPayListener;

import com.cytabex.util.InputUtil;
import com.cytabex.util.ToastUtil;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.PayBody;
import com.cytabex.yaya.support.app.module.common.view.TitleBar;
import com.cytabex.yaya.support.core.base.BaseActivity;
import com.wbtech.ums.UmsAgent;

public class PaySureActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, WechatPayListener, VisibilityNotifier.VisibilityListener,
        TitleBar.TitleBarListener, ReinforceTask.PayCallback {

    /**
     * Used both as the request code for the result page and as the result code that page returns
     * from its done button.
     */
    public static final int REQUEST_PAY = Activity.RESULT_FIRST_USER;

    public static class PayChannel {
        public static final String WEIXIN_PAY_WAY = "WEIXIN";
        public static final String ALIPAY_PAY_WAY = "ALIPAY";
    }

    private PaySureBinding mBinding;
    private ReinforceTask mPresenter;

    @FieldBinding
    long mSupportId;
    @FieldBinding
    float mPayAmount;
    @FieldBinding
    String mShareUrl;
    @FieldBinding
    String mShareImage;
    /**
     * Not restored from extras; filled from the order response in onPay and forwarded to the
     * result page.
     */
    String mOrderNo;
    @FieldBinding
    String mSubject;
    @FieldBinding
    String mPayTitle;
    @FieldBinding
    String mShareContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The annotated fields are filled from the extras before the views below read mPayTitle
        // and mPayAmount.
        PageFactory.newPayDetailPage().extractAll(this, null != getIntent() ? getIntent().getExtras() : null);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_pay_sure);
        mBinding.txtTitle.setText(mPayTitle);
        mBinding.txtMoney.setText(String.format(ResourceUtils.getString(R.string.rmb_format), mPayAmount));
        mBinding.titleBar.setListener(this);
        mBinding.rbWechat.setOnCheckedChangeListener(this);
        mBinding.rbAlipay.setOnCheckedChangeListener(this);
        // Checked after both listeners are set, so onCheckedChanged runs and clears the Alipay
        // button, making WeChat the default channel.
        mBinding.rbWechat.setChecked(true);
        mBinding.llWechat.setOnClickListener(this);
        mBinding.llAli.setOnClickListener(this);
        mBinding.btnSure.setOnClickListener(mPayClickListener);
        mPresenter = new ReinforceTask(this);
        // Registered here and removed in onDestroy, so the registration lasts only for this
        // activity's lifetime.
        VisibilityNotifier.getInstance().addItem(this);
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onRightClick() {
    }

    @Override
    protected void onDestroy() {
        VisibilityNotifier.getInstance().removeItem(this);
        super.onDestroy();
    }

    @Override
    public void onPay(int code, String prompt, PayBody body) {
        // Code 0 means the order request went through; the body then says whether an order was
        // made, and the WeChat path is taken only when the way code equals WEIXIN, with any other
        // code going to Alipay.
        if (0 == code) {
            if (body.isSuccess()) {
                mOrderNo = body.getOrderNo();
                if (PayChannel.WEIXIN_PAY_WAY.equals(body.getWeixinBody().getPayWayCode())) {
                    PayManager.payWithWechat(body.getWeixinBody().getPrePay().toPayReq());
                } else {
                    PayManager.payWithAlipay(this, body.getAliBody().getAliPrePay(), this);
                }
            } else {
                ToastUtil.showShortToast(getApplicationContext(), body.getPrompt());
            }
        } else {
            ToastUtil.showShortToastRes(getApplicationContext(), R.string.tip_get_order_failed);
        }
        // Re-enabled on every path, which lets back presses and new taps through again once the
        // order reply has arrived.
        mBinding.btnSure.setEnabled(true);
    }

    @Override
    public void onWechatPayFinished(boolean isSuccess) {
        onPayResult(isSuccess);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // The visibility flag is passed on unchanged as the success value.
        onPayResult(visible);
    }

    private void onPayResult(boolean isSuccess) {
        PageFactory.newPayPage()
                .from(this)
                .success(isSuccess)
                .payAmount(mPayAmount)
                .payTitle(mPayTitle)
                .shareContent(mShareContent)
                .shareUrl(mShareUrl)
                .shareImage(mShareImage)
                .lastOrderNo(mOrderNo)
                .supportId(mSupportId)
                .startForResult(REQUEST_PAY);

        // Only success finishes here; on failure this screen stays beneath the result page and
        // onActivityResult decides whether to close it.
        if (isSuccess) {
            // 通知
            TickNotifier.getInstance().notifyTick(mSupportId);
            finish();
        }
    }

    private final int mPayRequestCode = REQUEST_PAY;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mPayRequestCode == requestCode) {
            // The result page's done button returns RESULT_FIRST_USER, equal to REQUEST_PAY, so
            // that path keeps this screen for another try; any other result, such as a plain back,
            // finishes it.
            if (resultCode != REQUEST_PAY) {
                finish();
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only a newly checked button acts, clearing the other so the two radio buttons stay
        // exclusive; the resulting uncheck fires this again with false and is ignored.
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.rb_wechat:
                    mBinding.rbAlipay.setChecked(false);
                    break;
                case R.id.rb_alipay:
                    mBinding.rbWechat.setChecked(false);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_wechat:
                mBinding.rbWechat.setChecked(true);
                break;
            case R.id.ll_ali:
                mBinding.rbAlipay.setChecked(true);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // 支付过程中不响应返回事件
        if (mBinding.btnSure.isEnabled()) {
            super.onBackPressed();
        }
    }

    private View.OnClickListener mPayClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (InputUtil.isRepeatClick(v.getId())) {
                return;
            }
            // WeChat is refused up front when the app is missing, before any order is requested.
            if (mBinding.rbWechat.isChecked() && !PayManager.isWechatInstalled()) {
                ToastUtil.showShortToastRes(getApplicationContext(), R.string.wx_not_installed);
                return;
            }
            UmsAgent.b(getApplicationContext(), "s_supporting", "5", mSupportId);
            // Disabled before the request so repeat taps and back presses are ignored until onPay
            // re-enables it.
            mBinding.btnSure.setEnabled(false);
            mPresenter.reinforceWithAmount(mSupportId, mSubject, mPayAmount,
                    mBinding.rbWechat.isChecked() ? PayChannel.WEIXIN_PAY_WAY : PayChannel.ALIPAY_PAY_WAY);
        }
    };
}
