package com.cytabex.yaya.support.app.module.support.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.caltetia.yaya.module.common.webview.InteractWebActivity;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.Support;
import com.cytabex.yaya.support.app.module.main.activity.MainActivity;
import com.cytabex.yaya.support.app.module.support.activity.SupportDetailActivity;
import com.jaltato.recyclerview.expandable.ExpandableAdapter;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ad.view.AdCloseItem;
import host.ServerRule;
import host.Tasks;
import host.Ui;

import static host.Rows.closeAll;
import static host.Rows.open;
import static host.Rows.rowWith;
@RunWith(RobolectricTestRunner.class)
public class SupportFragmentTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	private boolean drawsFrames;

	/** The screens this test opened are closed, so that they leave the app's listeners. */
	@After
	public void close() {
		closeAll();
		if (drawsFrames) {
			ShadowView.setUseRealViewAnimations(false);
			ShadowView.setUseRealDrawTraversals(false);
		}
	}

	/**
	 * The Support tab's banner pager shows the stand-in's banners and ads; a finger swipes from one to the next (the
	 * pager's own turning waits while it is touched) and a tap on each opens its page,
	 * the support banner its crowdfunding detail; the list holds the inline ad of its ad slot.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void bannersOpenTheirPagesAndTheInlineAdShows() throws Exception {
		// the phone draws its frames, and a swiped page settles there
		drawsFrames = true;
		ShadowView.setUseRealDrawTraversals(true);
		MainActivity main = open(MainActivity.class, null);
		RecyclerView list = main.getSupportFragmentManager().findFragmentByTag(R.id.tab_support + "").getView()
				.findViewById(R.id.recycler_view);
		// the list's and inline ad's replies bind the banners again: the pager is read once all have landed
		Tasks.settle();
		Tasks.waitFor(() -> {
			Ui.layout(list);
			RecyclerView.ViewHolder head = list.findViewHolderForAdapterPosition(0);
			return head != null && head.itemView.findViewById(R.id.asvp) != null
					&& ((ViewPager) head.itemView.findViewById(R.id.asvp)).getAdapter().getCount() == 3;
		});
		ViewPager pager = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.asvp);
		List<String> opened = new ArrayList<>();
		for (int page = 0; page < 3; page++) {
			if (page > 0) {
				swipeLeft(pager);
			}
			Ui.click(shownPage(pager));
			Intent next = shadowOf(main).getNextStartedActivity();
			opened.add(next.getComponent().getClassName() + " " + next.getExtras());
		}
		assertTrue(opened.toString(), opened.stream().anyMatch(o -> o.startsWith(SupportDetailActivity.class.getName()) && o.contains("=101")));
		assertTrue(opened.toString(), opened.stream().anyMatch(o -> o.startsWith(InteractWebActivity.class.getName()) && o.contains("guide.html")));
		assertEquals(3, opened.stream().distinct().count());

		// the inline ad of its slot is in the list of the first open, whichever of the two replies came first
		Tasks.settle();
		RecyclerView.ViewHolder ad = null;
		for (int i = 0; ad == null && i < list.getAdapter().getItemCount(); i++) {
			list.scrollToPosition(i);
			Ui.layout(list);
			if (list.findViewHolderForAdapterPosition(i) instanceof AdCloseItem) {
				ad = list.findViewHolderForAdapterPosition(i);
			}
		}
		assertNotNull("no inline ad row", ad);
		Ui.shown(ad.itemView.findViewById(R.id.ad_img));
		Ui.click(ad.itemView);
		assertEquals(InteractWebActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * The Support tab lists the stand-in's supports, the newest first; a pull reloads them from the
	 * server.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void listsTheSupportsAndAPullReloadsThem() throws Exception {
		// the phone draws its frames, and the spinner's animations end there
		drawsFrames = true;
		ShadowView.setUseRealViewAnimations(true);
		ShadowView.setUseRealDrawTraversals(true);
		MainActivity main = open(MainActivity.class, null);
		RecyclerView list = main.getSupportFragmentManager().findFragmentByTag(R.id.tab_support + "").getView()
				.findViewById(R.id.recycler_view);
		ExpandableAdapter adapter = (ExpandableAdapter) list.getAdapter();
		// the ads' and banners' replies, sent with the list, bind it again: the row is read once all have landed
		Tasks.settle();
		Ui.shown(rowWith(list, "陈默新歌集赞冲榜"));
		assertEquals(4, supports(adapter));
		Object newest = adapter.getChildAt(0);
		assertEquals("林夏生日应援·地铁大屏", ((Support) newest).getTitle());

		pull(main.findViewById(R.id.refresh_load_layout));
		Tasks.waitFor(() -> supports(adapter) == 4 && adapter.getChildAt(0) != newest);
		assertEquals("林夏生日应援·地铁大屏", ((Support) adapter.getChildAt(0)).getTitle());
	}

	/** A finger swipes the pager's page to the left. */
	private static void swipeLeft(ViewPager pager) {
		Ui.shown(pager);
		long now = SystemClock.uptimeMillis();
		float y = pager.getHeight() / 2f;
		for (float[] move : new float[][] {{MotionEvent.ACTION_DOWN, 900}, {MotionEvent.ACTION_MOVE, 860}, {MotionEvent.ACTION_MOVE, 500},
				{MotionEvent.ACTION_MOVE, 150}, {MotionEvent.ACTION_UP, 100}}) {
			pager.dispatchTouchEvent(MotionEvent.obtain(now, now += 30, (int) move[0], move[1], y, 0));
		}
		// the page comes to rest frame by frame
		for (int frame = 0; frame < 300 && pager.getScrollX() % pager.getWidth() != 0; frame++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		}
	}

	/** The page under the middle of the pager, where a user taps. */
	private static View shownPage(ViewPager pager) {
		Ui.layout(pager);
		int middle = pager.getScrollX() + pager.getWidth() / 2;
		for (int i = 0; i < pager.getChildCount(); i++) {
			View child = pager.getChildAt(i);
			if (child.getLeft() <= middle && middle < child.getRight()) {
				return child;
			}
		}
		return null;
	}

	/** Once the spinner of the last load has gone, a finger pulls the list down past the refresh distance and lets go. */
	private static void pull(SwipeRefreshLayout swipe) {
		for (int i = 0; i < swipe.getChildCount(); i++) {
			View child = swipe.getChildAt(i);
			if (!(child instanceof RecyclerView)) {
				Tasks.waitFor(() -> !child.isShown());
			}
		}
		Ui.shown(swipe);
		Ui.pullDown(swipe);
	}

	private static int supports(ExpandableAdapter adapter) {
		int count = 0;
		for (int i = 0; i < adapter.getChildCount(); i++) {
			count += adapter.getChildAt(i) instanceof Support ? 1 : 0;
		}
		return count;
	}
}
