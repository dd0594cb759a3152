package com.caltetia.yaya.module.star.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.caltetia.yaya.common.bean.Star;
import com.cytabex.yaya.support.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import host.ServerRule;
import host.Tasks;
import host.Ui;

/**
 * The fans game of a star: its tip asks a user who doesn't follow the star to follow it
 * (jz.star.fan.focus); once begun, each drag down the screen pulls, and when the time is up the
 * pulls are reported (jz.star.fan.pull.ring.report), whose answer the result shows.
 */
@RunWith(RobolectricTestRunner.class)
public class FansGameActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	private static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** One drag of a finger down the screen. */
	private static void drag(View screen) {
		long down = SystemClock.uptimeMillis();
		float y = 200;
		screen.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 500, y, 0));
		for (int i = 1; i <= 12; i++) {
			y += 120;
			idle(10);
			screen.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 500, y, 0));
		}
		screen.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 500, y, 0));
	}

	@Test
	public void aFollowerPullsAndTheResultShowsTheReportedPulls() throws Exception {
		Tasks.restart();
		Tasks.login();
		Star star = new Star(2, "周屿");
		star.starId = 2;
		star.starName = "周屿";
		FansGameActivity game = Robolectric.buildActivity(FansGameActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), FansGameActivity.class).putExtra("star", star)).setup().get();
		Tasks.waitFor(() -> dialog() != null && dialog().isShowing() && dialog().findViewById(R.id.login_btn).isShown());
		// the game's one dialog shows its tip, then its result
		Dialog tip = dialog();
		Ui.click(tip.findViewById(R.id.login_btn));
		Tasks.waitFor(() -> tip.isShowing() && !tip.findViewById(R.id.login_btn).isShown());

		Ui.click(tip.findViewById(R.id.begin_btn));
		// the noodle bounces three times before the countdown starts
		idle(2000);
		View screen = game.findViewById(R.id.main_layout);
		Ui.layout(screen);
		drag(screen);
		drag(screen);
		idle(31000);
		Tasks.waitFor(() -> tip.isShowing() && tip.findViewById(R.id.result_txt) != null
				&& ((TextView) tip.findViewById(R.id.result_txt)).getText().toString().startsWith("已为TA拉票"));
		TextView result = Ui.shown((TextView) tip.findViewById(R.id.result_txt));
		assertTrue(result.getText().toString(), result.getText().toString().matches("已为TA拉票 \\d+ 次"));
		// the two drags were counted as pulls (and reported as the pull index)
		assertEquals(2, (int) org.robolectric.util.ReflectionHelpers.getField(game, "pullCount"));
	}
}
