/*
 * Opens HotDiscussListActivity with a bare intent and waits for the topics fetched from ServerRule
 * to appear. It then taps the second row and follows the started intent into
 * HotDiscussDetailActivity to wait for that topic's posts. A second test checks that the title
 * bar's left button finishes the activity. Text checks go through shown, which lays a list out
 * before reading its rows, so each poll of Tasks.waitFor sees rows bound since the last one.
 */
package com.caltetia.yaya.module.community.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltetia.yaya.common.bean.HotDiscuss;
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
 * The all-topics list, opened by its intent (no extras): the hot discussions
 * (jz.star.hot.discuss.list); a tapped one opens its page with its posts (jz.star.hot.discuss.posts).
 */
@RunWith(RobolectricTestRunner.class)
public class HotDiscussListActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	private static String shown(RecyclerView list) {
		Ui.layout(list);
		return Rows.texts(list);
	}

	@Test
	public void listsTheTopicsAndATappedOneShowsItsPosts() {
		HotDiscussListActivity activity = Robolectric.buildActivity(HotDiscussListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), HotDiscussListActivity.class)).setup().get();
		RecyclerView list = Ui.shown(((PullToRefreshRecyclerView) activity.findViewById(R.id.pull_to_refresh_recyclerview)).getRefreshableView());
		// The list fills only after the server answers, so the test polls rather than asserting at
		// once.
		Tasks.waitFor(() -> shown(list).contains("你最喜欢哪一版海报|"));
		assertTrue(shown(list).contains("演唱会彩排的每一个瞬间|"));

		Ui.click(list.getChildAt(1));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(HotDiscussDetailActivity.class.getName(), next.getComponent().getClassName());
		// The second row, index 1, is expected to hand over the topic whose id is 2.
		assertEquals(2, ((HotDiscuss.HotDiscussInfo) next.getSerializableExtra(HotDiscussDetailActivity.EXTRA_DISCUSSION)).id);
		// Robolectric only records the started intent, so the detail screen is built from it by
		// hand.
		HotDiscussDetailActivity detail = Robolectric.buildActivity(HotDiscussDetailActivity.class, next).setup().get();
		RecyclerView posts = ((PullToRefreshRecyclerView) detail.findViewById(R.id.recyclerview)).getRefreshableView();
		Tasks.waitFor(() -> shown(posts).contains("新剧海报来啦|"));
	}

	@Test
	public void theBackButtonClosesTheList() {
		HotDiscussListActivity activity = Robolectric.buildActivity(HotDiscussListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), HotDiscussListActivity.class)).setup().get();
		Ui.click(activity, R.id.left_btn);
		assertTrue(activity.isFinishing());
	}
}
