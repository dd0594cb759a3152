package com.caltetia.yaya.module.community.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.caltetia.yaya.common.view.PullToRefreshRecyclerView;
import com.cytabex.yaya.support.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import host.ServerRule;

/**
 * A ring's talent page, opened by the intent that TalentActivity.start builds. The tree names no
 * request for a ring's talents, so the load it starts sends nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class TalentActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	@Before
	public void clicksPass() throws Exception {
		Field last = com.framework.common.utils.ClickUtils.class.getDeclaredField("lastClickTime");
		last.setAccessible(true);
		last.setLong(null, 0L);
	}

	private static TalentActivity open(long ringId, boolean isFanArea) {
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		TalentActivity.start(from, ringId, isFanArea);
		Intent intent = shadowOf(from).getNextStartedActivity();
		return Robolectric.buildActivity(TalentActivity.class, intent).setup().get();
	}

	private static Object field(Object owner, String name) throws Exception {
		Field field = TalentActivity.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	@Test
	public void opensOnTheRingOfItsIntentAndStartsLoading() throws Exception {
		TalentActivity activity = open(7L, true);
		assertEquals(7L, field(activity, "ringId"));
		assertEquals(true, field(activity, "isFanArea"));
		assertTrue(((PullToRefreshRecyclerView) activity.findViewById(R.id.refresh_recycler_view)).isRefreshing());
	}

	@Test
	public void theTitleBackButtonClosesThePage() {
		TalentActivity activity = open(7L, false);
		View back = activity.findViewById(R.id.left_btn);
		back.performClick();
		assertTrue(activity.isFinishing());
	}
}
