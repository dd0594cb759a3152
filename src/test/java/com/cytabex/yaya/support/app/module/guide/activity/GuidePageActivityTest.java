package com.cytabex.yaya.support.app.module.guide.activity;

import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.module.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import host.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GuidePageActivityTest {

	@Test
	public void pagingPastTheLastPageOpensMain() {
		GuidePageActivity guide = Robolectric.buildActivity(GuidePageActivity.class).setup().get();
		ViewPager pager = Ui.shown(guide, R.id.viewpager);

		pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
		drag(pager);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		assertTrue(guide.isFinishing());
	}

	/** A finger pulling the page to the left, as towards the next page. */
	private static void drag(ViewPager pager) {
		pager.beginFakeDrag();
		pager.fakeDragBy(-20);
		pager.endFakeDrag();
	}
}
