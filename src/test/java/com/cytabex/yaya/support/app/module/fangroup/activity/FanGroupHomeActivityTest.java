/*
 * Signs in, reads group 4's follower count from the server, then opens the main screen's fan group
 * tab and taps the group's row. On the group home's header it follows and then unfollows the
 * group. After each tap it waits until both the server's count and the header's text agree. The
 * @After closes the screens and logs out, so the next test starts signed out.
 */
package com.cytabex.yaya.support.app.module.fangroup.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.FanGroup;
import com.cytabex.yaya.support.app.module.common.view.OverScrollRecyclerView;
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
public class FanGroupHomeActivityTest {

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
	 * Sends getReinforceInfo with a Probe and blocks on await, so each call is a fresh round trip
	 * to the server.
	 */
	static int followers(long group) {
		Tasks.Probe info = new Tasks.Probe();
		ServiceHolder.getInstance().getReinforceApi().getReinforceInfo(group, info);
		return ((FanGroup.ResponseOne) info.await().result).getFansClubBo().getFocusViewCount();
	}

	/** A fan group row of the tab opens the group's home, whose button follows and unfollows it. */
	@Test
	public void groupHomeFollowsAndUnfollows() throws Exception {
		Tasks.login();
		// The count is read before any screen opens and serves as the base for both waits: from
		// 10, following must reach 11 and unfollowing must bring it back to 10.
		int before = followers(4);
		MainActivity main = open(MainActivity.class, null);
		Ui.click(main, R.id.tab_fangroup);
		shadowOf(Looper.getMainLooper()).idle();
		RecyclerView tab = main.getSupportFragmentManager().findFragmentByTag(R.id.tab_fangroup + "").getView()
				.<OverScrollRecyclerView>findViewById(R.id.over_scroll_recycler_view).getRecyclerView();
		Ui.click(rowWith(tab, "若溪小站"));
		FanGroupHomeActivity home = next(main, FanGroupHomeActivity.class);
		rowWith(home.findViewById(R.id.rcv), "小站成立啦，欢迎姐妹们");
		View header = rowWith(home.findViewById(R.id.rcv), "people follow");

		Ui.click(header.findViewById(R.id.root_layout));
		// The server's count and the header's label change on separate replies, so one wait covers
		// both.
		Tasks.waitFor(() -> followers(4) == before + 1 && texts(header).contains("Following"));
		Ui.click(header.findViewById(R.id.root_layout));
		// The trailing bar keeps "Following" from matching, so this holds only once the label has
		// gone back.
		Tasks.waitFor(() -> followers(4) == before && texts(header).contains("Follow|"));
		assertTrue(texts(header).contains("若溪小站"));
	}
}
