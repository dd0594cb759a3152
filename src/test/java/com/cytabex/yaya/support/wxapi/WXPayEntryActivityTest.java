package com.cytabex.yaya.support.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.module.pay.activity.PayResultActivity;
import com.cytabex.yaya.support.app.module.pay.activity.PaySureActivity;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseResp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.page.PageFactory;
import host.Tasks;
import host.Ui;

import static host.Rows.closeAll;
import static host.Rows.next;
import static host.Rows.open;
import static host.Rows.withText;
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

	/** The screens this test opened are closed, so that they leave the app's listeners. */
	@After
	public void close() {
		closeAll();
	}

	/**
	 * WeChat Pay: without WeChat the pay button says so; WeChat's answer (it starts the app's
	 * wxapi.WXPayEntryActivity with the response in the intent, here a user cancel) reaches the pay
	 * screen, which opens the result page as not paid and stays open for a retry.
	 */
	@Test
	public void weChatsAnswerReachesThePayScreen() {
		PageFactory.newPayDetailPage().from(RuntimeEnvironment.getApplication()).setSupportId(101).setPayAmount(5f)
				.setTitle("林夏生日应援·地铁大屏").start();
		PaySureActivity pay = open(PaySureActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		ShadowToast.reset();
		Ui.click(pay, R.id.btn_sure);
		Tasks.waitFor(() -> "WeChat is not installed".equals(ShadowToast.getTextOfLatestToast()));

		Intent answer = new Intent().setClassName(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class.getName())
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
				.putExtra("_wxapi_command_type", ConstantsAPI.COMMAND_PAY_BY_WX)
				.putExtra("_wxapi_baseresp_errcode", BaseResp.ErrCode.ERR_USER_CANCEL)
				.putExtra("_wxapi_baseresp_transaction", "wx1");
		WXPayEntryActivity entry = open(WXPayEntryActivity.class, answer);
		assertTrue(entry.isFinishing());
		PayResultActivity result = next(pay, PayResultActivity.class);
		Ui.shown(withText(result.findViewById(R.id.title_bar), result.getString(R.string.pay_failed)));
		Ui.shown(result, R.id.btn_done);
		assertEquals(View.GONE, result.findViewById(R.id.btn_retry).getVisibility());
		assertFalse(pay.isFinishing());
	}
}
