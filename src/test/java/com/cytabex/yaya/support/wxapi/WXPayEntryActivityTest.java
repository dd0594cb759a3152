package com.cytabex.yaya.support.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.module.pay.activity.PayResultActivity;
import com.cytabex.yaya.support.app.module.pay.activity.PaySureActivity;
import com.tencent.mm.sdk.modelpay.PayReq;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.page.PageFactory;
import host.Tasks;
import host.Ui;
import pay.PayManager;

import static host.Rows.closeAll;
import static host.Rows.open;
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

	/** The screens this test opened are closed, so that they leave the app's listeners. */
	@After
	public void close() {
		closeAll();
	}

	/**
	 * WeChat Pay: without WeChat the pay button says so; WeChat's answer to a pay request (the stand-in
	 * cancels it) reaches the pay screen, which shows the result as not paid.
	 */
	@Test
	public void weChatsAnswerReachesThePayScreen() {
		PageFactory.newPayDetailPage().from(RuntimeEnvironment.getApplication()).setSupportId(101).setPayAmount(5f)
				.setTitle("林夏生日应援·地铁大屏").start();
		PaySureActivity pay = open(PaySureActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		ShadowToast.reset();
		Ui.click(pay, R.id.btn_sure);
		Tasks.waitFor(() -> "WeChat is not installed".equals(ShadowToast.getTextOfLatestToast()));

		PayReq req = new PayReq();
		req.appId = "stub-wx-app";
		req.partnerId = "stub-partner";
		req.prepayId = "wx1";
		req.nonceStr = "n";
		req.timeStamp = "1";
		req.packageValue = "Sign=WXPay";
		req.sign = "s";
		assertTrue(PayManager.payWithWechat(req));
		Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		WXPayEntryActivity entry = open(WXPayEntryActivity.class, answer);
		assertTrue(entry.isFinishing());
		Intent result = shadowOf(pay).getNextStartedActivity();
		assertEquals(PayResultActivity.class.getName(), result.getComponent().getClassName());
		assertFalse(pay.isFinishing());
	}
}
