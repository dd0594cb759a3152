package com.caltetia.yaya.module.video.fragment;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import host.ServerRule;
import host.Tasks;

@RunWith(RobolectricTestRunner.class)
public class VideoMainFragmentTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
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

	/** Shown with no cached channels, the video page asks the server for the type 1 channels and makes a tab of each. */
	@Test
	public void tabsAreTheServersVideoChannels() {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		VideoMainFragment fragment = new VideoMainFragment();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		fragment.setUserVisibleHint(true);

		Tasks.waitFor(() -> shows(fragment.getView(), "MV"));
		assertTrue(shows(fragment.getView(), "推荐"));
	}
}
