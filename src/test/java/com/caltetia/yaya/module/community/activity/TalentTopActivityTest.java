package com.caltetia.yaya.module.community.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.caltetia.yaya.common.bean.HotRing;
import com.caltetia.yaya.common.view.ProgressLayout;
import com.cytabex.yaya.support.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;

import host.ServerRule;

/**
 * The talent ranking, opened by its intent (no extras): one page per hot ring. The tree names no
 * request for the hot rings (the presenter's call sends nothing), so the rings are handed to the
 * screen the way its presenter hands them.
 */
@RunWith(RobolectricTestRunner.class)
public class TalentTopActivityTest {

	private TalentTopActivity activity;

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	@Before
	public void open() throws Exception {
		Field last = com.framework.common.utils.ClickUtils.class.getDeclaredField("lastClickTime");
		last.setAccessible(true);
		last.setLong(null, 0L);
		activity = Robolectric.buildActivity(TalentTopActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), TalentTopActivity.class)).setup().get();
	}

	static HotRing.HotRingInfo ring(long id, String name) {
		HotRing.HotRingInfo ring = new HotRing.HotRingInfo();
		ring.ringId = id;
		ring.ringName = name;
		return ring;
	}

	@Test
	public void showsOnePageTitledByEachHotRing() {
		activity.onHotRingsLoaded(Arrays.asList(ring(11, "Ring A"), ring(12, "Ring B")));

		ViewPager pager = activity.findViewById(R.id.view_pager);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals("Ring B", pager.getAdapter().getPageTitle(1));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.tab_strip).getVisibility());
		assertFalse(((ProgressLayout) activity.findViewById(R.id.loading_view)).isShowing());
	}

	@Test
	public void theTitleBackButtonClosesTheRanking() {
		activity.findViewById(R.id.title_view).findViewById(R.id.left_btn).performClick();
		assertTrue(activity.isFinishing());
	}
}
