/*
 * Tests the recommended-stars screen end to end against the test server: following a star, then
 * reopening the screen to confirm the star is gone, then tapping More. open() is shared by the
 * test and used twice, on two separate activities. Each call waits until a seeded row is present,
 * so later row lookups do not run against an empty list. The second activity checks what the
 * server sends back, not what the first screen shows.
 */
package com.caltetia.yaya.module.star.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltetia.yaya.common.view.PullToRefreshRecyclerView;
import com.cytabex.yaya.support.R;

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
 * The stars recommended to follow (jz.star.channel.recommendStar): Follow on a row follows the star
 * (jz.star.fan.focus), which is then no longer recommended; More stars opens the star hall.
 */
@RunWith(RobolectricTestRunner.class)
public class StarRecommendFocusActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	/**
	 * Builds the activity through setup(), which creates it and starts its load. It then blocks
	 * until a known row is bound, so callers never look up rows before the list has filled.
	 */
	private static StarRecommendFocusActivity open() {
		StarRecommendFocusActivity activity = Robolectric.buildActivity(StarRecommendFocusActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), StarRecommendFocusActivity.class)).setup().get();
		RecyclerView list = ((PullToRefreshRecyclerView) activity.findViewById(R.id.pull_to_refresh_recyclerview)).getRefreshableView();
		Tasks.waitFor(() -> Rows.row(list, "林夏") != null);
		return activity;
	}

	@Test
	public void aFollowedStarIsNoLongerRecommendedAndMoreOpensTheHall() throws Exception {
		// Restarting and signing in happen before open(), because setup() is when the activity is
		// created and asks for its list.
		Tasks.restart();
		Tasks.login();
		StarRecommendFocusActivity activity = open();
		RecyclerView list = ((PullToRefreshRecyclerView) activity.findViewById(R.id.pull_to_refresh_recyclerview)).getRefreshableView();
		TextView follow = Rows.row(list, "周屿").findViewById(R.id.focus_btn);
		Ui.click(follow);
		// The row is looked up again inside the wait instead of reusing follow, because the
		// adapter can rebind the row when its state changes.
		Tasks.waitFor(() -> activity.getString(R.string.star_focused).equals(((TextView) Rows.row(list, "周屿").findViewById(R.id.focus_btn)).getText().toString()));

		// A fresh activity asks the server again, so a missing row shows that the server dropped
		// the followed star, not just a local change.
		StarRecommendFocusActivity again = open();
		assertNull(Rows.row(((PullToRefreshRecyclerView) again.findViewById(R.id.pull_to_refresh_recyclerview)).getRefreshableView(), "周屿"));
		Ui.click(again, R.id.view_more_btn);
		// The shadow only records the intent; no star hall activity is actually started.
		assertEquals(StarHallActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}
}
