/*
 * Checks the talent ranking screen built from hot rings and their talents. The pager must get
 * three pages, with fixed titles at positions 0 and 2. The page the user sees must list the fan
 * leader header first and then the talents in ranking order. The second test checks that the
 * page's loading tip is hidden once talents appear. Both tests find the visible page by scanning
 * the activity's fragments for a TalentTopFragment whose user-visible hint is set, then read the
 * RecyclerView inside its pull-to-refresh view.
 */
package com.caltetia.yaya.module.community.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltetia.yaya.common.view.PullToRefreshRecyclerView;
import com.caltetia.yaya.module.common.view.CommonErrorTipLayout;
import com.caltetia.yaya.module.community.activity.TalentTopActivity;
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
 * The talent ranking: one page per hot ring (jz.star.hot.ring.list), each page listing its ring's
 * talents (jz.star.ring.talent.list) under the fan leader row.
 */
@RunWith(RobolectricTestRunner.class)
public class TalentTopFragmentTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	@Test
	public void eachHotRingHasAPageListingItsTalents() throws Exception {
		TalentTopActivity activity = Robolectric.buildActivity(TalentTopActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), TalentTopActivity.class)).setup().get();
		ViewPager pager = Ui.shown(activity, R.id.view_pager);
		// The adapter is set only once the ring list arrives, so the poll checks for null before
		// reading the count.
		Tasks.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
		assertEquals("林夏圈", pager.getAdapter().getPageTitle(0));
		assertEquals("追剧小组", pager.getAdapter().getPageTitle(2));

		// A lambda cannot assign a local variable, so the poll writes its reading into this
		// builder.
		StringBuilder shown = new StringBuilder();
		Tasks.waitFor(() -> {
			TalentTopFragment page = null;
			for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
				// The last visible TalentTopFragment wins; pages a pager holds off screen have the
				// hint false.
				if (fragment instanceof TalentTopFragment && fragment.getUserVisibleHint()) page = (TalentTopFragment) fragment;
			}
			// A fragment can exist before its view is created, so the poll keeps going until both
			// do.
			if (page == null || page.getView() == null) {
				return false;
			}
			RecyclerView list = ((PullToRefreshRecyclerView) page.getView().findViewById(R.id.refresh_view)).getRefreshableView();
			Ui.layout(list);
			// Cleared on every pass, so the builder holds only the latest reading, not all of them
			// joined.
			shown.setLength(0);
			shown.append(Rows.texts(list));
			return shown.indexOf("夏夏的小太阳|") >= 0;
		});
		// The header row comes before any talent, so the joined text must start with its title.
		assertTrue(shown.toString(), shown.toString().startsWith(activity.getString(R.string.talent_man_v) + "|"));
		// Compares positions in the joined text to check the ranking order of the two talents.
		assertTrue(shown.toString(), shown.indexOf("屿你同行|") < shown.indexOf("夏夏的小太阳|"));
	}

	/** Once a page lists its talents, its loading tip no longer covers the top of the list. */
	@Test
	public void theLoadingTipGoesOnceThePageListsItsTalents() throws Exception {
		TalentTopActivity activity = Robolectric.buildActivity(TalentTopActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), TalentTopActivity.class)).setup().get();
		// A one-element array lets the lambda hand back the page view it found.
		View[] page = {null};
		Tasks.waitFor(() -> {
			for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
				if (fragment instanceof TalentTopFragment && fragment.getUserVisibleHint()) page[0] = fragment.getView();
			}
			if (page[0] == null) {
				return false;
			}
			RecyclerView list = ((PullToRefreshRecyclerView) page[0].findViewById(R.id.refresh_view)).getRefreshableView();
			Ui.layout(list);
			return Rows.texts(list).contains("夏夏的小太阳|");
		});
		// The tip is found by its type, searching the whole page tree, not by an id.
		View tip = tipOf(page[0]);
		Ui.layout(tip);
		// isShown is false when the tip or any of its ancestors is not visible.
		assertFalse("the loading tip is still shown", tip.isShown());
	}

	/**
	 * Depth-first search for the first CommonErrorTipLayout under view, view itself included, or
	 * null if the tree holds none.
	 */
	private static View tipOf(View view) {
		if (view instanceof CommonErrorTipLayout) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View tip = tipOf(((ViewGroup) view).getChildAt(i));
			if (tip != null) {
				return tip;
			}
		}
		return null;
	}
}
