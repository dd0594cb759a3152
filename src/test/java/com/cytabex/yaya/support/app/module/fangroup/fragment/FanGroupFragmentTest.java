package com.cytabex.yaya.support.app.module.fangroup.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.FanGroup;
import com.cytabex.yaya.support.app.module.common.view.OverScrollRecyclerView;
import com.cytabex.yaya.support.app.module.fangroup.activity.StarListActivity;
import com.cytabex.yaya.support.app.module.main.activity.MainActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import app.notify.ServiceHolder;
import app.notify.SessionManager;
import holder.DestinyHeaderHolder;
import host.ServerRule;
import host.Tasks;
import host.Ui;

import static host.Rows.closeAll;
import static host.Rows.next;
import static host.Rows.rowWith;
import static host.Rows.screen;
import static host.Rows.texts;

@RunWith(RobolectricTestRunner.class)
public class FanGroupFragmentTest {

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

	private static int followers(long group) {
		Tasks.Probe info = new Tasks.Probe();
		ServiceHolder.getInstance().getReinforceApi().getReinforceInfo(group, info);
		return ((FanGroup.ResponseOne) info.await().result).getFansClubBo().getFocusViewCount();
	}

	/** A pull of the list past its top, as a finger makes it. */
	private static void pullDown(View view) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 540, 200, 0));
		for (int y = 250; y <= 1000; y += 50) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 540, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, 540, 1000, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/**
	 * On the Fan group tab a group is followed from its row and the stand-in counts the follower; pulling
	 * the list down offers to pick a destiny star, and the star picked is the tab's header once it shows
	 * again.
	 */
	@Test
	public void followFromARowAndPickADestinyStar() throws Exception {
		Tasks.login();
		int before = followers(3);
		ActivityController<MainActivity> controller = screen(MainActivity.class, null);
		MainActivity main = controller.get();
		Ui.click(main, R.id.tab_fangroup);
		shadowOf(Looper.getMainLooper()).idle();
		OverScrollRecyclerView tab = main.getSupportFragmentManager().findFragmentByTag(R.id.tab_fangroup + "").getView()
				.findViewById(R.id.over_scroll_recycler_view);
		RecyclerView list = tab.getRecyclerView();
		View group = rowWith(list, "周屿官方粉丝团");
		Ui.click(group.findViewById(R.id.root_layout));
		Tasks.waitFor(() -> followers(3) == before + 1);
		// the row counts the follow once, once the follow's reply has reached it
		Tasks.waitFor(() -> texts(rowWith(list, "周屿官方粉丝团")).contains((before + 1) + " followers|"));

		list.scrollToPosition(0);
		Ui.layout(list);
		pullDown(tab);
		Ui.click(tab.findViewById(R.id.select_txt));
		StarListActivity stars = next(main, StarListActivity.class);
		Ui.click(rowWith(stars.findViewById(R.id.recyclerview), "周屿"));
		Tasks.waitFor(() -> SessionManager.getInstance().getCurrentUser().getStarId() == 2);
		stars.finish();

		controller.pause().resume();
		// the fan groups' and the star's replies bind the list again: the header is read once all have landed
		Tasks.settle();
		View header = rowWith(list, "周屿");
		Ui.shown(header);
		assertTrue(list.getChildViewHolder(header) instanceof DestinyHeaderHolder);
		assertEquals(0, list.getChildAdapterPosition(header));
		assertTrue(texts(rowWith(list, "周屿官方粉丝团")).contains("Following"));
	}
}
