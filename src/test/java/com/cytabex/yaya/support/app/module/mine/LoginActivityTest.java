package com.cytabex.yaya.support.app.module.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.module.main.activity.MainActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.notify.SessionManager;
import app.ui.loading.LoadingDialog;
import host.ServerRule;
import host.Tasks;
import host.Ui;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	@After
	public void close() {
		Screens.close();
	}

	/** From the Mine tab: a wrong password is refused with the stand-in's word, the right one signs in. */
	@Test
	public void loginFromTheMineTabRefusesAWrongPasswordAndTakesTheRightOne() throws Exception {
		Screens.logout();
		String mobile = Tasks.newMobile();
		Tasks.register(mobile, "pass123");
		MainActivity main = Screens.open(MainActivity.class);
		Ui.click(main, R.id.tab_mine);
		shadowOf(Looper.getMainLooper()).idle();
		Ui.click(main, R.id.immediately_login_btn);
		LoginActivity login = Screens.next(LoginActivity.class);

		Screens.login(login, mobile, "wrong99");
		Screens.toast("密码错误");
		assertFalse(login.isFinishing());
		assertFalse(SessionManager.getInstance().isLogin());

		Screens.type(login, R.id.password_et, "pass123");
		Screens.pause();
		Ui.click(login, R.id.login_btn);
		Tasks.waitFor(login::isFinishing);
		assertEquals(mobile, SessionManager.getInstance().getCurrentUser().getMobile());
		// the Mine tab now shows the account instead of the login buttons
		shadowOf(Looper.getMainLooper()).idle();
		Ui.shown(main, R.id.head_img);
		assertFalse(main.findViewById(R.id.unlogin_layout).isShown());
		assertTrue(((TextView) main.findViewById(R.id.tv_user_name)).getText().length() > 0);
	}

	/** Closing the page while the login is still unanswered: its loading dialog goes with it. */
	@Test
	public void closingThePageDuringALoginClosesItsLoadingDialog() throws Exception {
		Screens.logout();
		LoginActivity login = Screens.open(LoginActivity.class);
		ServerRule.hold(true);
		try {
			Screens.login(login, Tasks.newMobile(), "pass123");
			Dialog loading = ShadowDialog.getLatestDialog();
			assertTrue(loading instanceof LoadingDialog && loading.isShowing());
			Ui.click(login, R.id.close_img);
			assertTrue(login.isFinishing());
			// the system destroys the finished page
			Screens.close();
			assertFalse(loading.isShowing());
		} finally {
			ServerRule.hold(false);
		}
		Tasks.settle();
	}

	/** The QQ, WeChat and Weibo stand-ins answer cancelled: the page's loading dialog goes away, nobody is signed in. */
	@Test
	public void openLoginsThatAreCancelledLeaveThePageAsItWas() {
		Screens.logout();
		LoginActivity login = Screens.open(LoginActivity.class);
		for (int id : new int[] {R.id.qq_img, R.id.wechat_img, R.id.sina_img}) {
			Ui.click(login, id);
			shadowOf(Looper.getMainLooper()).idle();
			Dialog loading = ShadowDialog.getLatestDialog();
			assertTrue(loading instanceof LoadingDialog);
			assertFalse(loading.isShowing());
			assertFalse(SessionManager.getInstance().isLogin());
			assertFalse(login.isFinishing());
		}
		View close = login.findViewById(R.id.close_img);
		Ui.click(close);
		assertTrue(login.isFinishing());
	}
}
