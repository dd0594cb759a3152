/*
 * Opens the love list for public id 601 with status 2, and waits until the wrapped adapter counts
 * two entries. It scrolls past the headers to the first entry and checks its rank, name and love
 * count. It then scrolls back to the top and checks the rewards area holds one reward.
 */
package com.caltetia.yaya.module.welfare;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltetia.yaya.common.base.HeaderFooterWrapperAdapter;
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
 * A welfare activity's love list, opened the way launch opens it (its id and status).
 */
@RunWith(RobolectricTestRunner.class)
public class WelfareLoveListActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	/** Status 2: the honor list, most love first, and the rewards come from the server. */
	@Test
	public void listsTheHonorsAndTheRewards() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WelfareLoveListActivity.class)
				.putExtra("publicId", 601L).putExtra("status", 2);
		WelfareLoveListActivity activity = Robolectric.buildActivity(WelfareLoveListActivity.class, intent).setup().get();
		RecyclerView list = ((PullToRefreshRecyclerView) activity.findViewById(R.id.pull_to_refresh_recyclerview)).getRefreshableView();
		HeaderFooterWrapperAdapter<?> adapter = (HeaderFooterWrapperAdapter<?>) list.getAdapter();
		// The wait is on the wrapper's getCount, which is 2 here.
		Tasks.waitFor(() -> adapter.getCount() == 2);
		// Headers come first in adapter positions, so the first entry sits at the header count;
		// with one header it would be position 1.
		int position = adapter.getHeaderCount();
		// Scrolling and laying out make sure a view holder exists at that position.
		list.scrollToPosition(position);
		Ui.layout(list);
		View first = list.findViewHolderForAdapterPosition(position).itemView;
		// Rank 1 belongs to the fan with the most love.
		assertEquals("1", ((TextView) Ui.shown(first.findViewById(R.id.rank_num))).getText().toString());
		assertEquals("夏夏的小太阳", ((TextView) Ui.shown(first.findViewById(R.id.user_name))).getText().toString());
		assertEquals("520", ((TextView) Ui.shown(first.findViewById(R.id.love_num))).getText().toString());

		// The test scrolls back to position 0 before it looks up award_root through the activity.
		list.scrollToPosition(0);
		Ui.layout(list);
		ViewGroup rewards = (ViewGroup) activity.findViewById(R.id.award_root);
		assertEquals(1, rewards.getChildCount());
		assertEquals("签名书", ((TextView) Ui.shown(rewards.getChildAt(0).findViewById(R.id.reward_name))).getText().toString());
	}
}
