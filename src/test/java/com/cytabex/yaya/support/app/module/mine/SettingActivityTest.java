/*
 * Tests the settings screen reached from the Mine tab's title button: the push switch, clearing
 * the cache, changing the password, and logging out. Each test signs in first. settings finds the
 * Mine fragment by the tab id used as its tag, then follows the started intent to the settings
 * screen. Dialog buttons are found by their text through Screens.tap. idleFor moves the main
 * looper's clock ahead so that delayed work runs before the checks.
 */
package com.cytabex.yaya.support.app.module.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.SupportApplication;
import com.cytabex.yaya.support.app.module.common.view.SettingView;
import com.cytabex.yaya.support.app.module.main.activity.MainActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.notify.SessionManager;
import cn.jpush.android.api.JPushInterface;
import host.ServerRule;
import host.Tasks;
import host.Ui;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	@After
	public void close() {
		Screens.close();
	}

	/** Signed in, the Mine tab's title button opens the settings. */
	private static SettingActivity settings(MainActivity main) {
		Ui.click(main, R.id.tab_mine);
		shadowOf(Looper.getMainLooper()).idle();
		// The fragment is looked up with the tab's id turned into a string tag, and the right
		// button of its title bar opens settings.
		View mine = main.getSupportFragmentManager().findFragmentByTag(R.id.tab_mine + "").getView();
		Ui.click(mine.findViewById(R.id.title_bar).findViewById(R.id.layout_right));
		return Screens.next(SettingActivity.class);
	}

	/** The rows that need no account: the push switch turns push off and on, clear cache asks and clears. */
	@Test
	public void pushSwitchAndClearCache() throws Exception {
		Tasks.login();
		SettingActivity page = settings(Screens.open(MainActivity.class));
		// Push starts switched on, and each tap on the switch must flip JPush's stopped state and
		// show the matching toast.
		assertFalse(JPushInterface.isPushStopped(SupportApplication.getInstance()));
		View pushSwitch = ((SettingView) page.findViewById(R.id.push_msg_view)).getBinding().switchBtn;
		Ui.click(pushSwitch);
		Screens.toast(page.getString(R.string.push_message_off));
		assertTrue(JPushInterface.isPushStopped(SupportApplication.getInstance()));
		Ui.click(pushSwitch);
		Screens.toast(page.getString(R.string.push_message_on));
		assertFalse(JPushInterface.isPushStopped(SupportApplication.getInstance()));

		Ui.click(page, R.id.clear_cache_view);
		Dialog ask = ShadowDialog.getLatestDialog();
		Ui.shown(ask.findViewById(R.id.title_txt));
		Ui.shown(Screens.withText(ask.getWindow().getDecorView(), page.getString(R.string.cancel)));
		Screens.tap(ask.getWindow().getDecorView(), page.getString(R.string.ok));
		// Runs the main-looper tasks that fall due within one second, so the dialog has closed and
		// the cache has cleared before they are checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(ask.isShowing());
		Screens.toast(page.getString(R.string.clear_cache_sucess));
		// Once clearing has finished, the row's tip must read exactly 0.0M.
		assertEquals("0.0M", ((SettingView) page.findViewById(R.id.clear_cache_view)).getTipsTxt());

		// the title bar's back answers a caller that asked for a result
		Ui.click(page.findViewById(R.id.title_bar).findViewById(R.id.layout_left));
		assertTrue(page.isFinishing());
		// Besides finishing, the page must set RESULT_OK as its result code.
		assertEquals(android.app.Activity.RESULT_OK, shadowOf(page).getResultCode());
	}

	/** Change password from the settings: a wrong current one is refused, then the new one logs in and the old no longer does. */
	@Test
	public void changePasswordThenLogInWithTheNewOne() throws Exception {
		// Tasks.login returns the mobile it signed in with, and the test uses it to log in again
		// after the change.
		String mobile = Tasks.login();
		SettingActivity page = settings(Screens.open(MainActivity.class));
		Ui.click(page, R.id.update_pwd_view);
		UpdatePasswordActivity change = Screens.next(UpdatePasswordActivity.class);
		Screens.type(change, R.id.old_password_et, "wrong66");
		Screens.type(change, R.id.password_et, "fresh77");
		Screens.type(change, R.id.sure_password_et, "fresh77");
		Ui.click(change, R.id.confirm_btn);
		Screens.toast("原密码错误");
		assertFalse(change.isFinishing());

		// secret6 must be the account's current password here, because the change only finishes
		// when the current password is accepted.
		Screens.type(change, R.id.old_password_et, "secret6");
		Screens.pause();
		Ui.click(change, R.id.confirm_btn);
		Tasks.waitFor(change::isFinishing);

		Screens.logout();
		LoginActivity login = Screens.open(LoginActivity.class);
		Screens.login(login, mobile, "secret6");
		// The old password is now refused with the same toast as a wrong one, and the page stays
		// open so a new password can be typed.
		Screens.toast("密码错误");
		Screens.type(login, R.id.password_et, "fresh77");
		Screens.pause();
		Ui.click(login, R.id.login_btn);
		Tasks.waitFor(login::isFinishing);
		assertTrue(SessionManager.getInstance().isLogin());
	}

	/** The exit row asks, then logs out: the settings close and the Mine tab offers the login again. */
	@Test
	public void exitRowLogsOut() throws Exception {
		Tasks.login();
		MainActivity main = Screens.open(MainActivity.class);
		SettingActivity page = settings(main);
		Ui.click(page, R.id.exit_btn);
		Dialog ask = ShadowDialog.getLatestDialog();
		// the row that says Cancel keeps the account
		Screens.tap(ask.getWindow().getDecorView(), page.getString(R.string.cancel));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(ask.isShowing());
		assertTrue(SessionManager.getInstance().isLogin());
		// The exit row was tapped a moment ago, so the test waits past the double-tap window
		// before tapping it again.
		Screens.pause();
		Ui.click(page, R.id.exit_btn);
		// The same dialog instance is shown again, so ask still refers to it.
		assertTrue(ask.isShowing());
		assertEquals(page.getString(R.string.sure_exit_login), ((android.widget.TextView) Ui.shown(ask.findViewById(R.id.title_txt))).getText().toString());
		Screens.tap(ask.getWindow().getDecorView(), page.getString(R.string.ok));
		// The session ends on the OK tap itself, but the settings page only finishes after the
		// looper is advanced.
		assertFalse(SessionManager.getInstance().isLogin());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(page.isFinishing());
		// The Mine tab switches back to its visitor state: the login button shows and the account
		// layout is hidden.
		Ui.shown(main, R.id.immediately_login_btn);
		assertFalse(main.findViewById(R.id.login_layout).isShown());
	}
}
