/*
 * Opens the video channels page through HomeFragmentTest's helpers and waits for a title from the
 * first channel. It switches to the MV channel, taps one of its videos, and checks that the
 * started intent carries video 7313 under "video". After each test, closeScreens closes the
 * screens opened.
 */
package com.caltetia.yaya.module.video.activity;

import static com.caltetia.yaya.module.recreation.HomeFragmentTest.closeScreens;
import static com.caltetia.yaya.module.recreation.HomeFragmentTest.open;
import static com.caltetia.yaya.module.recreation.HomeFragmentTest.tap;
import static com.caltetia.yaya.module.recreation.HomeFragmentTest.waitForText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.caltetia.yaya.common.bean.Video;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.ServerRule;

/** The video channels page opened on its own, as a home channel entry opens it. */
@RunWith(RobolectricTestRunner.class)
public class VideoMainActiviyTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	@After
	public void close() {
		closeScreens();
	}

	@Test
	public void listsTheVideosOfItsChannels() throws Exception {
		VideoMainActiviy page = open(VideoMainActiviy.class, null);
		View root = page.getWindow().getDecorView();
		waitForText(root, "林夏新歌《夏至》MV");
		// waitForText returns the view it found, so tap acts on the channel tab itself.
		tap(waitForText(root, "MV"));
		tap(waitForText(root, "周屿新剧片花"));
		// The intent the tap queued carries the Video as a Serializable extra.
		assertEquals(7313L, ((Video) shadowOf(page).getNextStartedActivity().getSerializableExtra("video")).id);
	}
}
