package com.cytabex.yaya.support.app.module.recommend.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.WeekRecommend;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowChoreographer;

import com.caltetia.share.ShareDialog;

import org.robolectric.shadows.ShadowDialog;

import host.ServerRule;
import host.Ui;

@RunWith(RobolectricTestRunner.class)
public class WeekRecommendActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	/**
	 * Opened as start() opens it, the screen shows the recommendation's card and runs the server's
	 * barrages of that recommendation; the card's switch hides the barrage.
	 */
	@Test
	public void showsTheCardAndTheBarragesAndTheSwitchHidesThem() throws Exception {
		WeekRecommend recommend = new WeekRecommend();
		recommend.id = 1;
		recommend.shareTitle = "This week: Lin Xia";
		recommend.shareGuide = "Listen together";
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		WeekRecommendActivity.start(caller, recommend);
		// frames only on demand: each frame moves the clock, so the barrage lanes would keep the looper busy
		ShadowChoreographer.setPaused(true);
		WeekRecommendActivity activity = Robolectric.buildActivity(WeekRecommendActivity.class,
				Shadows.shadowOf(caller).getNextStartedActivity()).setup().get();

		ViewGroup card = activity.findViewById(R.id.card_container);
		assertTrue(shows(card, "This week: Lin Xia"));
		View barrage = activity.findViewById(R.id.barrage_view);
		// the newest barrage comes first; the clock moves 50 ms at a time
		for (int i = 0; i < 200 && !shows(barrage, "打call打call"); i++) {
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(20);
		}
		assertTrue(shows(barrage, "打call打call"));

		activity.findViewById(R.id.switch_btn).performClick();
		assertEquals(0f, barrage.getAlpha(), 0f);

		// share and more: each opens the share sheet
		Ui.click(activity, R.id.right_btn);
		assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().dismiss();
		Ui.click(activity, R.id.more_btn);
		assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing());
	}

	private static boolean shows(View view, String text) {
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (shows(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}
}
