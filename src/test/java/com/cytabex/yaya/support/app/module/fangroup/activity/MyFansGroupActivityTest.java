/*
 * Signs in and follows a group through the reinforce API before any screen opens. It then opens
 * the Mine tab's fan group row and checks that the list shows the followed group and leaves out
 * another one.
 */
package com.cytabex.yaya.support.app.module.fangroup.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.module.main.activity.MainActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.notify.ServiceHolder;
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
public class MyFansGroupActivityTest {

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

	/** The Mine tab's fan group row lists the groups the user follows, and only those. */
	@Test
	public void mineRowListsTheGroupsFollowed() throws Exception {
		Tasks.login();
		Tasks.Probe follow = new Tasks.Probe();
		// The follow must come back with code 0 before the main screen opens, so that the list is
		// fetched after the server records it.
		ServiceHolder.getInstance().getReinforceApi().updateReinforceStatus(1, 3, follow);
		assertEquals(0, follow.await().code);

		MainActivity main = open(MainActivity.class, null);
		Ui.click(main, R.id.tab_mine);
		shadowOf(Looper.getMainLooper()).idle();
		// The Mine fragment is found by its tag, the tab's id as a string, once the idle looper
		// has committed it.
		Ui.click(main.getSupportFragmentManager().findFragmentByTag(R.id.tab_mine + "").getView().findViewById(R.id.fans_view));
		MyFansGroupActivity mine = next(main, MyFansGroupActivity.class);
		RecyclerView list = mine.findViewById(com.example.pay.R.id.recyclerview);
		Ui.shown(rowWith(list, "周屿官方粉丝团"));
		// The second group is one this account did not follow, so its absence shows that the list
		// is limited to followed groups.
		assertFalse(texts(list).contains("林夏全球后援会"));
	}
}
