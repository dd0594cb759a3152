package com.cytabex.yaya.support.app.module.support.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.MyRank;
import com.cytabex.yaya.support.app.module.fangroup.activity.FanGroupHomeActivity;
import com.cytabex.yaya.support.app.module.main.activity.MainActivity;
import com.cytabex.yaya.support.app.module.pay.activity.PayResultActivity;
import com.cytabex.yaya.support.app.module.pay.activity.PaySureActivity;
import com.cytabex.yaya.support.app.module.support.dialog.CrowdfundingMoneyDialog;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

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
import static host.Rows.withText;

@RunWith(RobolectricTestRunner.class)
public class SupportDetailActivityTest {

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

	private static String toastAfter(View control) {
		ShadowToast.reset();
		Ui.click(control);
		Tasks.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * From the Support tab a crowdfunding row opens its detail; the support button opens the amount
	 * dialog, which refuses an empty amount and a note with a sensitive word; the amount typed goes to
	 * the pay page, Alipay creates the order, the pay stand-in leaves it unpaid and the result page
	 * says so.
	 */
	@Test
	public void supportRowAmountAndAlipayLeaveAnUnpaidOrder() throws Exception {
		Tasks.login();
		MainActivity main = open(MainActivity.class, null);
		RecyclerView list = main.getSupportFragmentManager().findFragmentByTag(R.id.tab_support + "").getView()
				.findViewById(R.id.recycler_view);
		// the ads' and banners' replies, sent with the list, bind it again: the row is read once all have landed
		Tasks.settle();
		Ui.click(rowWith(list, "林夏生日应援·地铁大屏"));
		SupportDetailActivity detail = next(main, SupportDetailActivity.class);
		rowWith(detail.findViewById(R.id.recycler_view), "为林夏生日点亮城市地铁大屏");

		Ui.click(detail, R.id.status_text);
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof CrowdfundingMoneyDialog && dialog.isShowing());
		EditText money = dialog.findViewById(R.id.et_money);
		// the field shows the support's least amount
		assertEquals("1", money.getText().toString());
		EditText note = dialog.findViewById(R.id.et_pay_note);
		View sure = dialog.findViewById(R.id.btn_sure);
		Ui.shown(money);
		Ui.shown(note);
		money.setText("");
		assertEquals("At least 1 yuan", toastAfter(sure));
		money.setText("37");
		note.setText("spam spam");
		assertEquals("留言包含敏感词：spam", toastAfter(sure));
		assertTrue(dialog.isShowing());
		note.setText("生日快乐");
		Ui.click(sure);

		PaySureActivity pay = next(detail, PaySureActivity.class);
		assertEquals("¥37.00", pay.<TextView>findViewById(R.id.txt_money).getText().toString());
		Ui.click(pay, R.id.ll_ali);
		assertTrue(pay.<RadioButton>findViewById(R.id.rb_alipay).isChecked());
		Ui.click(pay, R.id.btn_sure);

		PayResultActivity result = next(pay, PayResultActivity.class);
		Ui.shown(result, R.id.btn_done);
		assertEquals(View.GONE, result.findViewById(R.id.btn_retry).getVisibility());
		// the stand-in keeps the order unpaid: nothing is counted for this user on this support
		Tasks.Probe probe = new Tasks.Probe();
		ServiceHolder.getInstance().getAccountApi().followUser(101, probe);
		assertEquals(0, ((MyRank) probe.await().result).getPayAmount(), 0);
		Ui.click(result, R.id.btn_done);
		assertEquals(Activity.RESULT_FIRST_USER, shadowOf(result).getResultCode());
		assertTrue(result.isFinishing());
	}

	/**
	 * The detail's "all contributors" entry opens the ranking, which lists the payers by amount; the creator's
	 * portrait opens its fan group.
	 */
	@Test
	public void contributorsEntryOpensTheRanking() throws Exception {
		PageFactory.newSupportDetailPage().with(org.robolectric.RuntimeEnvironment.getApplication()).id(101).start();
		SupportDetailActivity detail = open(SupportDetailActivity.class, shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity());
		// the entry opens the ranking once the support's detail has landed
		Tasks.settle();
		View top = rowWith(detail.findViewById(R.id.recycler_view), "All contributors");
		Ui.click(top.findViewById(R.id.txt_more));
		UserRankActivity rank = next(detail, UserRankActivity.class);
		RecyclerView rows = rank.findViewById(R.id.rcv);
		View first = rowWith(rows, "夏夏的小太阳");
		View second = rowWith(rows, "屿你同行");
		Ui.shown(first);
		assertTrue(first.getTop() < second.getTop());
		assertTrue(texts(first).contains("520.00"));

		// the portrait of the fan group that started the support opens the group's home
		View info = rowWith(detail.findViewById(R.id.recycler_view), "林夏全球后援会");
		Ui.click(((ViewGroup) withText(info, "林夏全球后援会").getParent()).getChildAt(0));
		FanGroupHomeActivity group = next(detail, FanGroupHomeActivity.class);
		rowWith(group.findViewById(R.id.rcv), "林夏全球后援会");
	}

	/** An ended support with results offers my result, which lists the results the stand-in holds. */
	@Test
	public void resultEntryOfAnEndedSupportListsItsResults() throws Exception {
		PageFactory.newSupportDetailPage().with(org.robolectric.RuntimeEnvironment.getApplication()).id(103).start();
		SupportDetailActivity detail = open(SupportDetailActivity.class, shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity());
		// the detail's, users' and result's replies bind the list again: the row is read once all have landed
		Tasks.settle();
		View result = rowWith(detail.findViewById(R.id.recycler_view), "My result and rank");
		Tasks.waitFor(() -> "This support has ended".equals(detail.<TextView>findViewById(R.id.status_text).getText().toString()));
		Ui.click(withText(result, "My result and rank"));
		SupportPayResultActivity mine = next(detail, SupportPayResultActivity.class);
		Ui.shown(rowWith(mine.findViewById(R.id.recycler_view), "应援花篮已送达现场"));
		rowWith(mine.findViewById(R.id.recycler_view), "周年纪念册已寄出");
	}
}
