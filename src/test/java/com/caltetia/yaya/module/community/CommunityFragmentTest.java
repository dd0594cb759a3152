package com.caltetia.yaya.module.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltetia.yaya.common.bean.Ad;
import com.caltetia.yaya.common.view.PullToRefreshRecyclerView;
import com.caltetia.yaya.module.MainActivity;
import com.caltetia.yaya.module.common.webview.InteractWebActivity;
import com.caltetia.yaya.module.community.fragment.CommunityHotFragment;
import com.caltetia.yaya.module.community.fragment.CommunityRingFragment;
import com.caltetia.yaya.module.community.view.PullToRefreshCommRingView;
import com.caltetia.yaya.module.recreation.HomeFragmentTest;
import com.cytabex.yaya.support.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import host.Rows;
import host.ServerRule;
import host.Tasks;
import host.Ui;

/**
 * The old main screen's community tab, opened by its button: the pager's hot page shows
 * the hot discussions (jz.star.hot.ring.discuss) and the recommended posts
 * (jz.star.fan.posts.recommend.list); its ring page the plates and rings (jz.star.tag.list).
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityFragmentTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	/** The words shown, with each list scrolled down row by row as a user does. */
	private static String shown(View view) {
		Ui.layout(view);
		StringBuilder out = new StringBuilder(Rows.texts(view));
		for (RecyclerView list : lists(view, new ArrayList<>())) {
			for (int position = 0; list.isShown() && position < list.getAdapter().getItemCount(); position++) {
				list.scrollToPosition(position);
				Ui.layout(list);
				out.append(Rows.texts(list));
			}
		}
		return out.toString();
	}

	private static List<RecyclerView> lists(View view, List<RecyclerView> out) {
		if (view instanceof RecyclerView) {
			out.add((RecyclerView) view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			lists(((ViewGroup) view).getChildAt(i), out);
		}
		return out;
	}

	/** The next start is a first one again, as other tests expect. */
	@After
	public void forgetTheStart() {
		new HomeFragmentTest().forgetTheStart();
	}

	@Test
	public void theHotPageAndTheRingPageShowWhatTheServerHolds() throws Exception {
		MainActivity main = HomeFragmentTest.openOldMain();
		Ui.click(main, R.id.community_tab);
		View[] shownTab = new View[1];
		Tasks.waitFor(() -> {
			for (Fragment page : main.getSupportFragmentManager().getFragments()) {
				if (page instanceof CommunityFragment) {
					shownTab[0] = page.getView();
				}
			}
			return shownTab[0] != null;
		});
		View tab = shownTab[0];
		ViewPager pager = Ui.shown(tab.findViewById(R.id.viewpager));
		Ui.shown(tab.findViewById(R.id.indicator));
		Tasks.waitFor(() -> shown(pager).contains("今天的彩排顺利结束，谢谢大家的等待！|"));
		assertTrue(shown(pager).contains("演唱会彩排的每一个瞬间|"));

		// the tabs are icons: the second is the ring page's
		Ui.click(((ViewGroup) ((ViewGroup) tab.findViewById(R.id.indicator)).getChildAt(0)).getChildAt(1));
		Tasks.waitFor(() -> shown(pager).contains("明星|影视|"));
		Tasks.waitFor(() -> shown(pager).contains("林夏圈|"));
	}

	/** The community tab's hot page list, opened by its button on the old main screen. */
	private static RecyclerView hotList(MainActivity main) {
		Ui.click(main, R.id.community_tab);
		View[] hot = new View[1];
		Tasks.waitFor(() -> {
			for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
				for (Fragment page : tab instanceof CommunityFragment ? tab.getChildFragmentManager().getFragments() : new ArrayList<Fragment>()) {
					hot[0] = page instanceof CommunityHotFragment ? page.getView() : hot[0];
				}
			}
			return hot[0] != null;
		});
		return ((PullToRefreshRecyclerView) hot[0].findViewById(R.id.pull_to_refresh_recyclerview)).getRefreshableView();
	}

	/**
	 * The hot page's ad position (17) puts its ad among the posts from the second start on (the first fetches
	 * it); a tap on the ad's row opens the ad.
	 */
	@Test
	public void theHotPageShowsItsAdAmongThePostsAndATapOpensIt() throws Exception {
		int asked = ServerRule.asked("jz.ad.mobile.util");
		// the app's start is a new process's (Tasks.restart), which has fetched no ads yet
		MainActivity first = HomeFragmentTest.openOldMain();
		Rows.rowWith(hotList(first), "今天的彩排顺利结束，谢谢大家的等待！");
		// the first visit fetched the position's ad (jz.ad.mobile.util)
		Tasks.waitFor(() -> ServerRule.asked("jz.ad.mobile.util") > asked);
		Tasks.settle();
		MainActivity main = HomeFragmentTest.open(MainActivity.class, first.getIntent());
		RecyclerView hot = hotList(main);
		// the page's three replies bind the list again after its cached posts: the ad's row is read once all have landed
		Tasks.settle();
		Ui.click(Rows.rowWith(hot, "热议话题周边"));
		Intent opened = shadowOf(main).getNextStartedActivity();
		assertEquals(InteractWebActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(506L, ((Ad) opened.getSerializableExtra("mAd")).id);
	}

	/**
	 * A finger drags the ring page's list while its rings are still on their way (the stand-in holds its
	 * replies, as a slow network does): the page stays, and shows the rings once they come.
	 */
	@Test
	public void theRingPageDraggedBeforeItsRingsComeStaysOpen() throws Exception {
		MainActivity main = HomeFragmentTest.openOldMain();
		View[] shownTab = new View[1];
		ServerRule.hold(true);
		try {
			Ui.click(main, R.id.community_tab);
			Tasks.waitFor(() -> {
				for (Fragment page : main.getSupportFragmentManager().getFragments()) {
					if (page instanceof CommunityFragment) {
						shownTab[0] = page.getView();
					}
				}
				return shownTab[0] != null;
			});
			Ui.click(((ViewGroup) ((ViewGroup) shownTab[0].findViewById(R.id.indicator)).getChildAt(0)).getChildAt(1));
			View[] ringPage = new View[1];
			Tasks.waitFor(() -> {
				for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
					for (Fragment page : tab instanceof CommunityFragment ? tab.getChildFragmentManager().getFragments() : new ArrayList<Fragment>()) {
						ringPage[0] = page instanceof CommunityRingFragment ? page.getView() : ringPage[0];
					}
				}
				return ringPage[0] != null;
			});
			RecyclerView rings = ((PullToRefreshCommRingView) ringPage[0].findViewById(R.id.comm_ring_view)).getRecyclerViewView();
			Ui.layout(rings);
			assertEquals(0, rings.getChildCount());
			Ui.pullDown(rings);
		} finally {
			ServerRule.hold(false);
		}
		Tasks.waitFor(() -> shown(shownTab[0].findViewById(R.id.viewpager)).contains("林夏圈|"));
	}
}
