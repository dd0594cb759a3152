package com.cytabex.yaya.support.app.module.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.User;
import com.cytabex.yaya.support.app.module.main.activity.MainActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.notify.SessionManager;
import host.ServerRule;
import host.Tasks;
import host.Ui;

@RunWith(RobolectricTestRunner.class)
public class AccountManagerActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	@After
	public void close() {
		Screens.close();
	}

	/**
	 * Two accounts were used on this phone: tapping the other one signs it in, so the app shows its name and the
	 * stand-in answers as that account; a new start of the app keeps it.
	 */
	@Test
	public void switchingToTheOtherAccountShowsItsNameAndData() throws Exception {
		// this test's own store of accounts, not one an earlier test left open
		Tasks.restart();
		Screens.logout();
		String key = "switch" + System.nanoTime() % 100000;
		Tasks.openLogin(key);
		User other = SessionManager.getInstance().getCurrentUser();
		Screens.logout();
		Tasks.login();
		assertNotEquals(other.getUid(), SessionManager.getInstance().getCurrentUser().getUid());

		MainActivity main = Screens.open(MainActivity.class);
		Ui.click(main, R.id.tab_mine);
		AccountManagerActivity accounts = Screens.open(AccountManagerActivity.class);
		Ui.shown(accounts, R.id.recycler_view);
		Screens.tap(accounts.findViewById(R.id.recycler_view), other.getNickName());
		Tasks.waitFor(accounts::isFinishing);

		User now = SessionManager.getInstance().getCurrentUser();
		assertEquals(other.getUid(), now.getUid());
		assertEquals(other.getSession(), now.getSession());
		assertEquals(other.getUid(), Screens.onServer().getUid());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(other.getNickName(), ((TextView) Ui.shown(main, R.id.tv_user_name)).getText().toString());

		Tasks.restart();
		assertTrue(SessionManager.getInstance().isLogin());
		assertEquals(other.getUid(), SessionManager.getInstance().getCurrentUser().getUid());
	}

	/**
	 * Signed in, the user adds an account: backing out of the login page keeps the account in use; logging in as
	 * another one there makes it the account in use, whose name the Mine tab shows and as which the stand-in answers,
	 * also after a new start of the app.
	 */
	@Test
	public void addingAnAccountSignsItInAndBackingOutKeepsTheOldOne() throws Exception {
		Tasks.restart();
		Screens.logout();
		String added = Tasks.newMobile();
		Tasks.register(added, "secret6");
		Tasks.login();
		User old = SessionManager.getInstance().getCurrentUser();

		MainActivity main = Screens.open(MainActivity.class);
		Ui.click(main, R.id.tab_mine);
		AccountManagerActivity accounts = Screens.open(AccountManagerActivity.class);
		Ui.shown(accounts, R.id.recycler_view);
		Screens.tap(accounts.findViewById(R.id.recycler_view), accounts.getString(R.string.account_add));
		Ui.click(Screens.next(LoginActivity.class), R.id.close_img);
		assertEquals(old.getUid(), SessionManager.getInstance().getCurrentUser().getUid());
		assertEquals(old.getUid(), Screens.onServer().getUid());

		Screens.pause();
		Screens.tap(accounts.findViewById(R.id.recycler_view), accounts.getString(R.string.account_add));
		LoginActivity page = Screens.next(LoginActivity.class);
		Screens.login(page, added, "secret6");
		Tasks.waitFor(page::isFinishing);
		User now = SessionManager.getInstance().getCurrentUser();
		assertEquals(added, now.getMobile());
		assertNotEquals(old.getUid(), now.getUid());
		User onServer = Screens.onServer();
		assertEquals(now.getUid(), onServer.getUid());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(onServer.getNickName(), ((TextView) Ui.shown(main, R.id.tv_user_name)).getText().toString());

		Tasks.restart();
		assertEquals(now.getUid(), SessionManager.getInstance().getCurrentUser().getUid());
	}
}
