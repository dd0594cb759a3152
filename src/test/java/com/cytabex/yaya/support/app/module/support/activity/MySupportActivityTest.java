package com.cytabex.yaya.support.app.module.support.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.MyRank;
import com.cytabex.yaya.support.app.model.PayBody;
import com.cytabex.yaya.support.app.module.main.activity.MainActivity;
import com.cytabex.yaya.support.app.module.mine.Screens;
import com.cytabex.yaya.support.app.module.pay.activity.PayResultActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.notify.ServiceHolder;
import app.page.PageFactory;
import app.notify.SessionManager;
import host.ServerRule;
import host.Tasks;
import host.Ui;

import static host.Rows.closeAll;
import static host.Rows.next;
import static host.Rows.open;
import static host.Rows.rowWith;
import static host.Rows.texts;

@RunWith(RobolectricTestRunner.class)
public class MySupportActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	/** The account this test signed in with leaves, as a user logs out before another signs in. */
	@After
	public void logout() {
		closeAll();
		if (SessionManager.getInstance().isLogin()) {
			SessionManager.getInstance().logout();
		}
	}

	/**
	 * My supports, from the Mine tab: empty for a new account; after an order for a support whose payment went
	 * through, that support is listed. The pay stand-in never pays, so this test plays the payment that went
	 * through: it opens the result page with success, as the pay SDK's answer would.
	 */
	@Test
	public void aPaidOrderIsListedUnderMySupports() throws Exception {
		Tasks.login();
		MainActivity main = open(MainActivity.class, null);
		Ui.click(main, R.id.tab_mine);
		shadowOf(Looper.getMainLooper()).idle();
		Fragment mine = main.getSupportFragmentManager().findFragmentByTag(R.id.tab_mine + "");
		Ui.click(mine.getView().findViewById(R.id.support_view));
		MySupportActivity empty = next(main, MySupportActivity.class);
		rowWith(empty.findViewById(R.id.recyclerview), "You have joined no support yet");

		Tasks.Probe order = new Tasks.Probe();
		ServiceHolder.getInstance().getSupportSubmitApi().submitSupportAmount(101, "加油", 20f, "ALIPAY", order);
		String orderNo = ((PayBody) order.await().result).getOrderNo();
		PageFactory.newPayPage().from(main).success(true).supportId(101).lastOrderNo(orderNo).start();
		next(main, PayResultActivity.class);
		Tasks.waitFor(() -> {
			Tasks.Probe mineOn101 = new Tasks.Probe();
			ServiceHolder.getInstance().getAccountApi().followUser(101, mineOn101);
			return ((MyRank) mineOn101.await().result).getPayAmount() == 20f;
		});

		Screens.pause();
		Ui.click(mine.getView().findViewById(R.id.support_view));
		MySupportActivity mySupports = next(main, MySupportActivity.class);
		RecyclerView list = mySupports.findViewById(R.id.recyclerview);
		Ui.shown(rowWith(list, "林夏生日应援·地铁大屏"));
		assertEquals(1, list.getAdapter().getItemCount() - (texts(list).contains("No more") ? 1 : 0));
		assertTrue(!texts(list).contains("You have joined no support yet"));
	}
}
