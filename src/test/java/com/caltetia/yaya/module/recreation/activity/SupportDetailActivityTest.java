package com.caltetia.yaya.module.recreation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.caltetia.yaya.common.bean.SupportVote;
import com.caltetia.yaya.common.bean.parser.SupportReinforceParse;
import com.caltetia.yaya.common.listener.ServiceListener;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.module.fangroup.activity.FanGroupHomeActivity;
import com.cytabex.yaya.support.app.module.main.activity.MainActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.AppManager;
import app.sign.SignDialog;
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

	/** What the listener of a legacy service call is handed: the extra of a success, or the code of a failure. */
	static class Reply implements ServiceListener {
		volatile Object extra;
		volatile int code = Integer.MIN_VALUE;

		@Override
		public void onAction(ActionTypes type, Object params) {
		}

		@Override
		public void onAction(ActionTypes type, Object params, Object extra) {
			this.extra = extra;
			code = 0;
		}

		@Override
		public void onAction(ActionTypes type, int code, String msg, Object response) {
			this.code = code;
		}

		Reply await() {
			Tasks.waitFor(() -> code != Integer.MIN_VALUE);
			return this;
		}
	}

	private static int votes(long support, long option) {
		Reply reply = new Reply();
		AppManager.getInstance().getSettingManager().getStorage().requestSupportDetail(support, reply);
		for (SupportVote vote : ((SupportReinforceParse) reply.await().extra).reinforceVotes) {
			if (vote.id == option) {
				return vote.voteCount;
			}
		}
		throw new AssertionError("no option " + option);
	}

	/**
	 * From the Support tab a vote support opens the old detail; a vote for an option is sent with the session and
	 * stored; the row of the fan group that started it opens the group's home.
	 */
	@Test
	public void voteForAnOptionIsStored() throws Exception {
		Tasks.login();
		int before = votes(102, 1022);
		MainActivity main = open(MainActivity.class, null);
		RecyclerView list = main.getSupportFragmentManager().findFragmentByTag(R.id.tab_support + "").getView()
				.findViewById(R.id.recycler_view);
		// the ads' and banners' replies, sent with the list, bind it again: the row is read once all have landed
		Tasks.settle();
		Ui.click(rowWith(list, "周屿新剧开播打call"));
		SupportDetailActivity detail = open(SupportDetailActivity.class, shadowOf(main).getNextStartedActivity());
		View decor = detail.getWindow().getDecorView();
		Tasks.waitFor(() -> texts(decor).contains("剧情最好看"));
		Ui.layout(decor);
		View option = (View) withText(decor, "剧情最好看").getParent().getParent();
		Ui.click(option.findViewById(R.id.goto_vote));
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(confirm.isShowing());
		ShadowToast.reset();
		Ui.click(confirm.findViewById(R.id.sure_btn));
		Tasks.waitFor(() -> "投票成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(before + 1, votes(102, 1022));

		// the fan group that started the support opens from its row
		Ui.layout(decor);
		Ui.click(detail.findViewById(R.id.user_layout));
		FanGroupHomeActivity group = next(detail, FanGroupHomeActivity.class);
		rowWith(group.findViewById(R.id.rcv), "周屿官方粉丝团");

		// a new page of the support knows that the user voted: the results, and no vote buttons
		Ui.click(rowWith(list, "周屿新剧开播打call"));
		View again = open(SupportDetailActivity.class, shadowOf(main).getNextStartedActivity()).getWindow().getDecorView();
		Tasks.waitFor(() -> texts(again).contains("剧情最好看"));
		Ui.layout(again);
		View voted = (View) withText(again, "剧情最好看").getParent().getParent();
		Ui.shown(voted.findViewById(R.id.result_vote_num));
		assertFalse(voted.findViewById(R.id.goto_vote).isShown());
	}

	/**
	 * A praise support shows its top three contributors and its supporters; points given in its dialog are checked against
	 * its range, taken from the user's points, stored, and put the giver among the supporters.
	 */
	@Test
	public void pointsGivenToAPraiseSupportAreStored() throws Exception {
		Tasks.login();
		// the home screen offers today's sign-in, whose reward gives the new account its first points
		open(MainActivity.class, null);
		Tasks.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SignDialog);
		Ui.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
		Tasks.settle();
		String me = SessionManager.getInstance().getCurrentUser().getNickName();
		SupportDetailActivity.start(RuntimeEnvironment.getApplication(), 104);
		SupportDetailActivity detail = open(SupportDetailActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		Tasks.waitFor(() -> "夏夏的小太阳".contentEquals(detail.<TextView>findViewById(R.id.user1_name).getText()));
		Ui.shown(detail, R.id.user1_name);
		assertEquals("屿你同行", detail.<TextView>findViewById(R.id.user2_name).getText().toString());
		View decor = detail.getWindow().getDecorView();
		// the supporters the users request returns
		Tasks.waitFor(() -> texts(decor).contains("屿你同行|支持|80积分|"));
		Ui.shown(detail, R.id.vertical_viewpager);
		int collected = collected(104);
		// the page has loaded the user's points
		Tasks.waitFor(() -> SessionManager.getInstance().getCurrentUser().getIntegralNum() >= 5);

		Ui.click(detail, R.id.want_support);
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView score = dialog.findViewById(R.id.edit_input);
		Ui.shown(score);
		score.setText("500");
		ShadowToast.reset();
		Ui.click(dialog.findViewById(R.id.sure_btn));
		Tasks.waitFor(() -> "The score is out of range".equals(ShadowToast.getTextOfLatestToast()));
		score.setText("5");
		// the dialog ignores a second tap within half a second of the first
		Thread.sleep(600);
		Ui.click(dialog.findViewById(R.id.sure_btn));
		// the dialog sends the points 200 ms after it closes
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
		Tasks.waitFor(() -> collected(104) == collected + 5 && texts(decor).contains(me));
		assertTrue(texts(decor).contains(me + "|支持|5积分|"));
	}

	private static int collected(long support) {
		Reply reply = new Reply();
		AppManager.getInstance().getSettingManager().getStorage().requestSupportDetail(support, reply);
		return ((SupportReinforceParse) reply.await().extra).reinforceDetail.currentCount;
	}
}
