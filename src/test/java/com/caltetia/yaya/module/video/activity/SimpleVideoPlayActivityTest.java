/*
 * Opens the simple player with a video URL and plays it through the mobile-data prompt. The test
 * taps "Continue playing", waits for the replay layout, then presses back and expects the screen
 * to finish. Every controller passed through open is recorded in opened, and close destroys each
 * one after the test.
 */
package com.caltetia.yaya.module.video.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytabex.yaya.support.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import host.ServerRule;
import host.Tasks;
import host.Ui;

import java.util.List;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SimpleVideoPlayActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	/**
	 * JUnit makes a new test instance for each test method, so the list starts empty for each
	 * test.
	 */
	private final List<ActivityController<?>> opened = new ArrayList<>();

	private <T extends ActivityController<?>> T open(T controller) {
		opened.add(controller);
		return controller;
	}

	/** Screens left open would go on hearing later tests' events. */
	@After
	public void close() {
		// Destroying drives each recorded screen through onDestroy.
		for (ActivityController<?> controller : opened) {
			controller.destroy();
		}
	}

	/**
	 * On mobile data the player asks first; "Continue playing" hands the URL to the player, which
	 * prepares, plays and completes it.
	 */
	@Test
	public void continuePlayingPlaysTheUrl() throws Exception {
		// The URL reaches the player through the "videoUrl" extra.
		String url = "http://video.cdn-host.example/dyn/303.mp4";
		SimpleVideoPlayActivity activity = open(Robolectric.buildActivity(SimpleVideoPlayActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SimpleVideoPlayActivity.class).putExtra("videoUrl", url)).setup()).get();
		// The prompt is looked up by its text across the whole decor view.
		TextView ask = find(activity.getWindow().getDecorView(), TextView.class, "Continue playing");
		Ui.click(ask);
		// the stand-in player reports prepared, plays, and completes at once: the replay button shows
		View replay = activity.findViewById(R.id.replay_layout);
		// The replay layout becoming visible is the sign that playback has completed.
		Tasks.waitFor(() -> replay.getVisibility() == View.VISIBLE);
		Ui.shown(replay);
		Ui.click(activity, R.id.back_btn);
		org.junit.Assert.assertTrue(activity.isFinishing());
	}

	/**
	 * Searches pre-order and returns the first view of type whose text matches text[0]. Only the
	 * first text is used, and it is optional. When a text is given, the matching view is cast to
	 * TextView. contentEquals compares the characters, whatever CharSequence the view holds.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends View> T find(View view, Class<T> type, String... text) {
		if (type.isInstance(view) && (text.length == 0 || text[0].contentEquals(((TextView) view).getText()))) {
			return (T) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type, text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
