/*
 * Starts HotDiscussDetailActivity in Robolectric for topic 999 and counts, through ServerRule, how
 * many times the posts call reaches the server. The count is taken as a difference from a baseline
 * because the server's tally carries over between tests. The test then idles and re-lays the list
 * for a while, checks for exactly one request and the error tip, and taps the tip to see a second
 * request.
 */
package com.caltetia.yaya.module.community.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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

import java.time.Duration;

import host.ServerRule;
import host.Tasks;
import host.Ui;

/**
 * A topic the stand-in doesn't know: its page asks for the posts once and shows the error tip, which
 * asks again only when tapped, however often the list is laid out meanwhile.
 */
@RunWith(RobolectricTestRunner.class)
public class HotDiscussDetailActivityTest {

	private static final String POSTS = "jz.star.hot.discuss.posts";

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	private static int asked() {
		return ServerRule.asked(POSTS);
	}

	@Test
	public void theErrorTipRetriesWhenTappedOnly() throws Exception {
		Tasks.restart();
		int before = asked();
		HotDiscussDetailActivity activity = Robolectric.buildActivity(HotDiscussDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), HotDiscussDetailActivity.class)
						.putExtra(HotDiscussDetailActivity.EXTRA_DISCUSSION, new HotDiscuss.HotDiscussInfo(999))).setup().get();
		RecyclerView posts = ((PullToRefreshRecyclerView) activity.findViewById(R.id.recyclerview)).getRefreshableView();
		// For two seconds, run queued main-thread work in 100 ms steps and lay the list out again,
		// so any request a layout pass started would show up in the count below.
		long end = System.currentTimeMillis() + 2000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Ui.layout(posts);
			Thread.sleep(50);
		}
		assertEquals(1, asked() - before);
		TextView tip = Ui.shown((TextView) posts.findViewById(R.id.error_txt));
		assertEquals(activity.getString(R.string.no_server_tip), tip.getText().toString());

		// The tap goes to the tip's parent view, and the wait expects exactly one more request
		// from it.
		Ui.click((View) tip.getParent());
		Tasks.waitFor(() -> asked() - before == 2);
		activity.finish();
	}
}
