package com.cytabex.yaya.support.app.module.guide.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.module.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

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

		// a finger swipes to the last page, then pulls it on to the left
		for (int page = 0; page < pager.getAdapter().getCount(); page++) {
			swipeLeft(pager);
		}
		assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		assertTrue(guide.isFinishing());
	}

	/**
	 * A finger drawn from the right edge to the left, then the page left to settle: each frame of a second draws the
	 * window, as a phone does, and the pager scrolls on to its page as it is drawn.
	 */
	private static void swipeLeft(ViewPager pager) {
		long now = SystemClock.uptimeMillis();
		float y = pager.getHeight() / 2f;
		for (float[] move : new float[][] {{MotionEvent.ACTION_DOWN, 900}, {MotionEvent.ACTION_MOVE, 860}, {MotionEvent.ACTION_MOVE, 500},
				{MotionEvent.ACTION_MOVE, 150}, {MotionEvent.ACTION_UP, 100}}) {
			pager.dispatchTouchEvent(MotionEvent.obtain(now, now += 30, (int) move[0], move[1], y, 0));
		}
		Canvas screen = new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));
		for (long frame = 0; frame < 1000 / ShadowChoreographer.getFrameDelay().toMillis(); frame++) {
			shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
			pager.getRootView().draw(screen);
		}
	}
}
