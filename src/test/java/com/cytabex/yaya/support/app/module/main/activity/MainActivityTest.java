package com.cytabex.yaya.support.app.module.main.activity;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.SupportApplication;
import com.cytabex.yaya.support.app.module.fangroup.activity.StarListActivity;
import com.cytabex.yaya.support.app.module.message.activity.MessageActivity;
import com.cytabex.yaya.support.app.module.mine.LoginActivity;
import com.cytabex.yaya.support.app.module.mine.Screens;
import com.cytabex.yaya.support.app.module.mine.SettingActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.notify.SessionManager;
import app.notify.TabNotifier;
import app.sign.SignDialog;
import cn.jpush.android.api.JPushInterface;
import host.Tasks;
import host.ServerRule;
import host.Ui;
import pushdialog.PushReminderDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	/** The screens a test opened stop listening to the app's notices before the next test. */
	@After
	public void close() {
		Screens.close();
	}

	private static MainActivity start() {
		return Screens.open(MainActivity.class);
	}

	private static Fragment tab(MainActivity main, int id) {
		return main.getSupportFragmentManager().findFragmentByTag(id + "");
	}

	private static boolean shown(MainActivity main, int id) {
		return tab(main, id) != null && tab(main, id).isVisible();
	}

	private static String clickTitle(MainActivity main, int tab, int side) {
		View bar = tab(main, tab).getView().findViewById(R.id.title_bar);
		assertTrue(((TextView) Ui.shown(bar.findViewById(R.id.txt_title))).length() > 0);
		Ui.click(bar.findViewById(side));
		return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
	}

	/** The account's points as the stand-in counts them. */
	private static int points() {
		Tasks.Probe index = new Tasks.Probe();
		app.notify.ServiceHolder.getInstance().getAccountApi().logout(index);
		return ((com.cytabex.yaya.support.app.model.IntegralResponse) index.await().result).getIntegralNum();
	}

	private static boolean shows(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) return false;
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
			}
		}
		return false;
	}


	@Test
	public void tabsSwitchFragmentsAndTitleButtonsOpenTheirPages() {
		// the session outlives a test in this JVM: start as a visitor
		if (SessionManager.getInstance().isLogin()) {
			SessionManager.getInstance().logout();
		}
		MainActivity main = start();
		// the older screen's tab row shares the layout and stays hidden here
		assertFalse(main.findViewById(R.id.tab_layout).isShown());
		assertTrue(main.<android.widget.RadioButton>findViewById(R.id.tab_support).isChecked());
		assertTrue(shown(main, R.id.tab_support));
		assertFalse(shown(main, R.id.tab_fangroup));
		// not logged in: the left button asks for a login instead of opening the messages
		assertEquals(LoginActivity.class.getName(), clickTitle(main, R.id.tab_support, R.id.layout_left));

		Ui.click(main, R.id.tab_fangroup);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shown(main, R.id.tab_fangroup));
		assertFalse(shown(main, R.id.tab_support));
		assertEquals(StarListActivity.class.getName(), clickTitle(main, R.id.tab_fangroup, R.id.layout_right));

		Ui.click(main, R.id.tab_mine);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shown(main, R.id.tab_mine));
		assertFalse(shown(main, R.id.tab_fangroup));
		assertEquals(SettingActivity.class.getName(), clickTitle(main, R.id.tab_mine, R.id.layout_right));
	}

	@Test
	public void unreadCountShowsInTheTitleAndReadMessagesLowerIt() {
		MainActivity main = start();
		TabNotifier.getInstance().notifyTabSelected(5);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		assertTrue(shows(tab(main, R.id.tab_support).getView(), "5"));
		TabNotifier.getInstance().notifyTabReloaded(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shows(tab(main, R.id.tab_support).getView(), "3"));
	}

	@Test
	public void backTwiceWithinTwoSecondsExits() throws Exception {
		MainActivity main = start();
		main.onBackPressed();
		assertFalse(main.isFinishing());
		// the toast is shown from ToastUtil's own thread
		Tasks.waitFor(() -> main.getString(R.string.exit_app_remind).equals(ShadowToast.getTextOfLatestToast()));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		main.onBackPressed();
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void pushReminderShowsOnReturnToSupportOnceAWeekAndTurnsPushOn() throws Exception {
		Tasks.restart();
		// with push on, a login claims the points for it by itself (UserApi.getUserInfo)
		JPushInterface.stopPush(SupportApplication.getInstance());
		Tasks.login();
		Tasks.settle();
		int before = points();
		MainActivity main = start();
		// the day's sign-in offer, which the screen asks for on opening, comes first
		Tasks.settle();
		assertFalse(ShadowDialog.getLatestDialog() instanceof PushReminderDialog);
		Ui.click(main, R.id.tab_mine);
		Ui.click(main, R.id.tab_support);
		Dialog reminder = ShadowDialog.getLatestDialog();
		assertTrue(reminder instanceof PushReminderDialog);
		assertTrue(reminder.isShowing());
		Ui.shown(reminder.findViewById(R.id.sdv_close));
		Ui.click(reminder.findViewById(R.id.btn_push));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(reminder.isShowing());
		assertFalse(JPushInterface.isPushStopped(SupportApplication.getInstance()));
		// the server counts the points for turning messages on (jz.reinforce.integral.openMassageAdd)
		Tasks.waitFor(() -> points() == before + 20);

		// stopped again the same week, the reminder is not offered again
		JPushInterface.stopPush(SupportApplication.getInstance());
		Ui.click(main, R.id.tab_mine);
		Ui.click(main, R.id.tab_support);
		assertSame(reminder, ShadowDialog.getLatestDialog());
		assertFalse(reminder.isShowing());
	}

	@Test
	public void signDialogOncePerUserPerDayAndLeftButtonOpensMessages() throws Exception {
		// a session an earlier test left open would be sent with the new login's requests
		if (SessionManager.getInstance().isLogin()) {
			SessionManager.getInstance().logout();
		}
		MainActivity main = start();
		Tasks.openLogin("main-sign");
		// the login reaches MainActivity, which asks for today's sign detail and offers the sign-in
		Tasks.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SignDialog);
		Dialog sign = ShadowDialog.getLatestDialog();
		assertTrue(sign.isShowing());
		Ui.shown(sign.findViewById(R.id.sdv_portrait));
		// the five days come from the stand-in: yesterday, today and the next three
		assertEquals(main.getString(R.string.today), ((TextView) sign.findViewById(R.id.txt_today_date)).getText().toString());
		assertTrue(((TextView) Ui.shown(sign.findViewById(R.id.txt_day3))).getText().toString().startsWith("+"));
		Ui.click(sign.findViewById(R.id.btn_ok));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(sign.isShowing());
		// the reward reached the account: the Mine tab shows the points
		Tasks.waitFor(() -> points() > 0);
		// what the sign-in sent by itself (the push offer's points) lands before the tab asks
		Tasks.settle();
		Ui.click(main, R.id.tab_mine);
		shadowOf(Looper.getMainLooper()).idle();
		TextView points = tab(main, R.id.tab_mine).getView().findViewById(R.id.integral_view).findViewById(R.id.tips_txt);
		Tasks.waitFor(() -> String.valueOf(points()).contentEquals(points.getText()));
		assertEquals(MessageActivity.class.getName(), clickTitle(main, R.id.tab_mine, R.id.layout_left));

		// the same user on the same day is not asked again
		start();
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(sign, ShadowDialog.getLatestDialog());
	}
}
