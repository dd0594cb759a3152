/*
 * Signs in, then opens an account page from a bare host Activity with two ids, following the
 * intent that MediaActivity.start records into the real screen. The test then waits for the
 * account's description, one video title and one article title, and taps Subscribe until its label
 * reads Subscribed.
 */
package com.caltetia.yaya.module.recreation.activity;

import static com.caltetia.yaya.module.recreation.HomeFragmentTest.closeScreens;
import static com.caltetia.yaya.module.recreation.HomeFragmentTest.open;
import static com.caltetia.yaya.module.recreation.HomeFragmentTest.tap;
import static com.caltetia.yaya.module.recreation.HomeFragmentTest.waitForText;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import host.ServerRule;
import host.Tasks;

/** A self-media account's page, as a video page opens it. */
@RunWith(RobolectricTestRunner.class)
public class MediaActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	@After
	public void close() {
		closeScreens();
	}

	@Test
	public void showsTheAccountAndWhatItPostedAndSubscribes() throws Exception {
		// The session is set up before the page opens, so the page starts with a user already
		// signed in.
		Tasks.login();
		// A plain Robolectric Activity acts as the caller, so the intent that start fires can be
		// read back from its shadow.
		Activity video = Robolectric.buildActivity(Activity.class).setup().get();
		MediaActivity.start(video, 7312L, 801L);
		MediaActivity page = open(MediaActivity.class, shadowOf(video).getNextStartedActivity());
		View root = page.getWindow().getDecorView();
		waitForText(root, "林夏的第一手视频和花絮");
		// its video and its article, newest first
		waitForText(root, "林夏演唱会彩排");
		waitForText(root, "夏夏频道：彩排日记");
		// waitForText returns the view bearing the label, which is tapped directly.
		tap(waitForText(root, "Subscribe"));
		// The label's change is the only effect of the tap that the test checks.
		waitForText(root, "Subscribed");
	}
}
