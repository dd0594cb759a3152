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

	/** The row of the list that holds the text, scrolled to as a user does, or null. */
	private static View row(RecyclerView list, String text) {
		for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
			list.scrollToPosition(position);
			Ui.layout(list);
			RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
			if (holder != null && holder.itemView.getHeight() > 0 && holds(holder.itemView, text)) {
				return holder.itemView;
			}
		}
		return null;
	}

	private static boolean holds(View view, String text) {
		if (view instanceof TextView) {
			return view.isShown() && text.equals(((TextView) view).getText().toString());
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (holds(((ViewGroup) view).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	private static StarRecommendFocusActivity open() {
		StarRecommendFocusActivity activity = Robolectric.buildActivity(StarRecommendFocusActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), StarRecommendFocusActivity.class)).setup().get();
		RecyclerView list = ((PullToRefreshRecyclerView) activity.findViewById(R.id.pull_to_refresh_recyclerview)).getRefreshableView();
		Tasks.waitFor(() -> row(list, "林夏") != null);
		return activity;
	}

	@Test
	public void aFollowedStarIsNoLongerRecommendedAndMoreOpensTheHall() throws Exception {
		Tasks.restart();
		Tasks.login();
		StarRecommendFocusActivity activity = open();
		RecyclerView list = ((PullToRefreshRecyclerView) activity.findViewById(R.id.pull_to_refresh_recyclerview)).getRefreshableView();
		TextView follow = row(list, "周屿").findViewById(R.id.focus_btn);
		Ui.click(follow);
		Tasks.waitFor(() -> activity.getString(R.string.star_focused).equals(((TextView) row(list, "周屿").findViewById(R.id.focus_btn)).getText().toString()));

		StarRecommendFocusActivity again = open();
		assertNull(row(((PullToRefreshRecyclerView) again.findViewById(R.id.pull_to_refresh_recyclerview)).getRefreshableView(), "周屿"));
		Ui.click(again, R.id.view_more_btn);
		assertEquals(StarHallActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}
}
