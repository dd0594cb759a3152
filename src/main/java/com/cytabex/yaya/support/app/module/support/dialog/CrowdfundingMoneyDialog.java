/*
 * Dialog where the user enters an amount and an optional note for a crowdfunding support, checks
 * the amount against the support's limits, and then opens the pay detail page. The two inputs are
 * held in InnerModel, which is bound to the layout and read by the submit listener. With a note
 * present, the note is first sent to ReinforceTask, and payment continues only when
 * onSensitiveWordChecked reports it as legal. Each dismiss resets the amount field to the
 * support's minimum and clears the note.
 */
package com.cytabex.yaya.support.app.module.support.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.databinding.Bindable;
import android.text.TextUtils;
import android.view.View;

import app.binding.CrowdfundingMoneyDialogBinding;
import app.datetime.ResourceUtils;
import app.page.PageFactory;
import app.reinforce.view.ReinforceTask;

import com.cytabex.util.ToastUtil;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.Model;
import com.cytabex.yaya.support.app.model.SupportDetail;
import com.cytabex.yaya.support.core.base.BaseDialog;
import com.wbtech.ums.UmsAgent;

public class CrowdfundingMoneyDialog extends BaseDialog<CrowdfundingMoneyDialogBinding> implements ReinforceTask.SensitiveWordCallback {

	/**
	 * May be null; every use outside initViews checks it before reading the support.
	 */
	private SupportDetail.Response supportResponse;
	
	private InnerModel inputModel = new InnerModel();
	private ReinforceTask payPresenter;

	public CrowdfundingMoneyDialog(Context context, SupportDetail.Response support) {
		super(context);
		
		supportResponse = support;
		// The dialog passes itself, so the check result comes back through onSensitiveWordChecked.
		payPresenter = new ReinforceTask(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.dialog_support_crowdfunding_money;
	}

	@Override
	protected void initViews() {
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		
		binding.setSupportDetail(supportResponse.getReinforce());
		binding.setInnerModel(inputModel);
		
		binding.sdvClose.setOnClickListener(dismissListener);
		binding.btnSure.setOnClickListener(submitListener);
		
		
		// Runs on every dismiss, including the one in submitPayment, so the dialog reopens with
		// the minimum amount and an empty note.
		setOnDismissListener(new OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				SupportDetail support = null == supportResponse ? null : supportResponse.getReinforce();
				if (null != support) {
					// Concatenating with an empty string turns the numeric minimum into text.
					binding.etMoney.setText("" + support.getMinValue());
					binding.etPayNote.setText("");
				}
			}
		});
	}
	
	
	@Override
	protected int getAnimationStyle() {
		return R.style.DialogPopupAnimation;
	}
	
	public InnerModel getInputModel() {
		return inputModel;
	}
	
	private View.OnClickListener dismissListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			dismiss();
		}
	};
	
	
	private View.OnClickListener submitListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			SupportDetail support = null == supportResponse ? null : supportResponse.getReinforce();
			if (null == support) {
				return;
			}
			
			// An empty amount gets the same minimum tip as an amount that is too low.
			if (TextUtils.isEmpty(inputModel.getMoney())) {
				ToastUtil.showShortToast(mContext, String.format(ResourceUtils.getString(R.string.support_money_min_tip_format), support.getMinValue()));
				return;
			}
			
			// Example with a minimum of 10 and a maximum of 500: "5" shows the minimum tip, "600"
			// shows the maximum tip, and "50" passes, because both bounds are inclusive.
			int value = Integer.parseInt(inputModel.getMoney());
			
			if (value < support.getMinValue()) {
				ToastUtil.showShortToast(mContext, String.format(ResourceUtils.getString(R.string.support_money_min_tip_format), support.getMinValue()));
				return;
			}
			
			if (value > support.getMaxValue()) {
				ToastUtil.showShortToastRes(mContext, R.string.support_money_max_tip);
				return ;
			}
			
			
			UmsAgent.b(mContext, "s_supporting", "4", support.getId());
			
			// Without a note, payment starts at once. With a note, payment waits for the
			// asynchronous sensitive-word callback.
			if (TextUtils.isEmpty(inputModel.getPayNote())) {
				submitPayment();
			} else {
				payPresenter.reinforce(support.getId(), inputModel.getPayNote());
			}
		}
	};
	
	@Override
	public void onSensitiveWordChecked(boolean legal, String word) {
		if (legal) {
			submitPayment();
		} else {
			// On an illegal note the dialog stays open and shows the returned text, so the user
			// can edit the note.
			ToastUtil.showShortToast(mContext, word);
		}
	}
	
	
	private void submitPayment() {
		// The dialog closes before navigation, and the amount and note are still read from
		// inputModel below.
		dismiss();
		SupportDetail support = null == supportResponse ? null : supportResponse.getReinforce();
		if (null != support) {
			PageFactory.newPayDetailPage()
				.from(mContext)
				.setSupportId(support.getId())
				.setPayContent(inputModel.getPayNote())
				.setPayAmount((float) Integer.valueOf(inputModel.getMoney()).intValue())
				.setTitle(support.getTitle())
				.setShareContent(supportResponse.getReinforceShareTitle())
				.setShareUrl(supportResponse.getReinforceShareUrl())
				.setShareImage(support.getShareImageUrl())
				.start();
		}
	}
	
	/**
	 * Holds the raw text of the amount and note inputs; each setter fires its own property id so
	 * the views bound to that property refresh.
	 */
	public static class InnerModel extends Model {

		/**
		 * Starts as an empty string rather than null, so the isEmpty check catches an unset
		 * amount.
		 */
		private String mMoney = "";
		
		@Bindable
		public String getMoney() {
			return mMoney;
		}
		
		public void setMoney(String money) {
			mMoney = money;
			notifyPropertyChanged(42);
		}
		
		private String mPayNote = "";
		
		@Bindable
		public String getPayNote() {
			return mPayNote;
		}
		
		public void setPayNote(String payNote) {
			mPayNote = payNote;
			notifyPropertyChanged(51);
		}
		
	}
}
