package com.caltetia.yaya.module.star.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.notify.SessionManager;

import com.caltetia.yaya.common.view.PullToRefreshRecyclerView;
import com.caltetia.yaya.module.discover.activity.InteractStarSearchActivity;
import com.cytabex.yaya.support.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.Rows;
import host.ServerRule;
import host.Tasks;
import host.Ui;

/**
 * The star hall, opened the way the star tab's hall button opens it (startDefault): the hot stars
 * (jz.star.hall.all), the stars of a tag (jz.star.hall.type), following one, which My follows then
 * lists (jz.star.fan.foucsList), and the search its search button opens (jz.star.hall.hot).
 */
@RunWith(RobolectricTestRunner.class)
public class StarHallActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	/** The hall leaves the app's listeners, so a later login reaches no screen of this test. */
	@After
	public void closeTheHall() {
		Rows.closeAll();
	}

	private static String shown(View root) {
		Ui.layout(root);
		StringBuilder out = new StringBuilder();
		out.append(Rows.texts(root));
		return out.toString();
	}

	/** The row of the grid or list whose text holds the name. */
	private static View row(RecyclerView list, String name) {
		for (int k = 0; k < list.getChildCount(); k++) {
			StringBuilder out = new StringBuilder();
			out.append(Rows.texts(list.getChildAt(k)));
			if (out.indexOf(name + "|") >= 0) {
				return list.getChildAt(k);
			}
		}
		throw new AssertionError(name + " not in " + shown(list));
	}

	@Test
	public void listsTheStarsFollowsOneAndSearchFindsOne() throws Exception {
		Tasks.login();
		StarHallActivity hall = Rows.open(StarHallActivity.class, new Intent(RuntimeEnvironment.getApplication(), StarHallActivity.class));
		ViewPager pager = hall.findViewById(R.id.viewpager);
		RecyclerView grid = ((PullToRefreshRecyclerView) pager.getChildAt(0).findViewById(R.id.pull_to_refresh_recyclerview)).getRefreshableView();
		Tasks.waitFor(() -> shown(grid).contains("周屿|"));
		assertTrue(shown(grid).contains("林夏|"));

		// the tag 演员 holds 周屿 and 白若溪
		Ui.click(row(pager.getChildAt(0).findViewById(R.id.recyclerview), "演员"));
		Tasks.waitFor(() -> shown(grid).contains("白若溪|"));
		assertFalse(shown(grid), shown(grid).contains("林夏|"));

		Ui.click(row(grid, "周屿").findViewById(R.id.focus_btn));
		Tasks.waitFor(() -> ((TextView) row(grid, "周屿").findViewById(R.id.focus_btn)).getText()
				.toString().equals(hall.getString(R.string.star_focused)));
		View focusTab = Rows.withText(hall.findViewById(R.id.tab_layout), hall.getString(R.string.my_focus));
		while (!focusTab.hasOnClickListeners()) {
			focusTab = (View) focusTab.getParent();
		}
		Ui.click(focusTab);
		Tasks.waitFor(() -> pager.getChildCount() > 1);
		RecyclerView mine = ((PullToRefreshRecyclerView) pager.getChildAt(1).findViewById(R.id.pull_to_refresh_recyclerview)).getRefreshableView();
		Tasks.waitFor(() -> shown(mine).contains("周屿|"));
		assertFalse(shown(mine).contains("林夏|"));

		Ui.click(hall, R.id.search_img);
		Intent next = shadowOf(hall).getNextStartedActivity();
		assertEquals(InteractStarSearchActivity.class.getName(), next.getComponent().getClassName());
		InteractStarSearchActivity search = Robolectric.buildActivity(InteractStarSearchActivity.class, next).setup().get();
		((TextView) Ui.shown(search, R.id.input_et)).setText("林");
		Ui.click(search, R.id.search_text);
		RecyclerView found = ((PullToRefreshRecyclerView) search.findViewById(R.id.recyclerview)).getRefreshableView();
		Tasks.waitFor(() -> shown(found).contains("林夏|"));
		assertFalse(shown(found).contains("周屿|"));
	}

	/** A visitor's My follows asks to log in; a login while the hall is open shows the user's follows in its place. */
	@Test
	public void myFollowsShowsTheFollowsOfAUserWhoLogsInWhileTheHallIsOpen() throws Exception {
		// the session outlives a test in this JVM: start as a visitor
		if (SessionManager.getInstance().isLogin()) {
			SessionManager.getInstance().logout();
		}
		StarHallActivity hall = Rows.open(StarHallActivity.class, new Intent(RuntimeEnvironment.getApplication(), StarHallActivity.class));
		ViewPager pager = hall.findViewById(R.id.viewpager);
		View focusTab = Rows.withText(hall.findViewById(R.id.tab_layout), hall.getString(R.string.my_focus));
		while (!focusTab.hasOnClickListeners()) {
			focusTab = (View) focusTab.getParent();
		}
		Ui.click(focusTab);
		Tasks.waitFor(() -> pager.getChildCount() > 1);
		View mine = pager.getChildAt(1);
		Tasks.waitFor(() -> shown(mine).contains(hall.getString(R.string.no_login_tips) + "|"));
		Ui.shown(mine.findViewById(R.id.login_btn));

		Tasks.login();
		Tasks.waitFor(() -> shown(mine).contains(hall.getString(R.string.no_atten_list_tip) + "|"));
		assertFalse(shown(mine), shown(mine).contains(hall.getString(R.string.login_now) + "|"));
	}
}
