/*
 * Checks that a signed-in user's collected video and article stay collected across a simulated app
 * restart and that removing one reaches the server. Screens are opened and tapped through helpers
 * from HomeFragmentTest and VideoPlayActivityTest, and closeScreens shuts them after each test.
 * The test collects both items, closes and restarts, reruns the application's onCreate, and
 * reopens both to see them still collected. It then taps the article to remove it and signs in
 * again to see the video's mark cleared. The article helper loads the detail and reports the page
 * finished itself, since the WebView shadow runs no page.
 */
package com.caltetia.yaya.module.common.webview;

import static com.caltetia.yaya.module.recreation.HomeFragmentTest.closeScreens;
import static com.caltetia.yaya.module.recreation.HomeFragmentTest.tap;
import static com.caltetia.yaya.module.recreation.HomeFragmentTest.waitForText;
import static com.caltetia.yaya.module.video.activity.VideoPlayActivityTest.collected;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.caltetia.yaya.module.recreation.HomeFragmentTest;
import com.caltetia.yaya.module.video.activity.VideoPlayActivity;
import com.caltetia.yaya.module.video.activity.VideoPlayActivityTest;
import com.cytabex.yaya.support.R;

import java.time.Duration;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.ServerRule;
import host.Tasks;

@RunWith(RobolectricTestRunner.class)
public class CollectAfterRestartTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	@After
	public void close() {
		closeScreens();
	}

	/**
	 * A video and an article collected by a signed-in user show collected when the app starts again, where a tap
	 * removes the article (jz.mine.user.collect.remove); the next user sees the video not collected.
	 */
	@Test
	public void aVideoAndAnArticleStayCollectedAfterARestart() throws Exception {
		Tasks.restart();
		Tasks.login();
		VideoPlayActivity video = VideoPlayActivityTest.open(7311L);
		waitForText(video.getWindow().getDecorView(), "林夏新歌《夏至》MV");
		tap(video.findViewById(R.id.collect_img));
		LocalInfoWebActivity article = article(402L);
		tap(article.findViewById(R.id.collect_img));
		// Both icons are polled together; an item counts as collected when its button shows the
		// given collected drawable.
		Tasks.waitFor(() -> collected(video, R.drawable.video_detail_collected) && collected(article, R.drawable.details_collection_ok));

		closeScreens();
		Tasks.restart();
		// the app starts again, as in a new process
		RuntimeEnvironment.getApplication().onCreate();
		VideoPlayActivity videoAgain = VideoPlayActivityTest.open(7311L);
		waitForText(videoAgain.getWindow().getDecorView(), "林夏新歌《夏至》MV");
		LocalInfoWebActivity articleAgain = article(402L);
		Tasks.waitFor(() -> collected(videoAgain, R.drawable.video_detail_collected) && collected(articleAgain, R.drawable.details_collection_ok));
		// Baseline of remove requests read just before the tap, so the check below needs exactly
		// one from it.
		int removed = ServerRule.asked("jz.mine.user.collect.remove");
		tap(articleAgain.findViewById(R.id.collect_img));
		Tasks.waitFor(() -> !collected(articleAgain, R.drawable.details_collection_ok));
		assertEquals(removed + 1, ServerRule.asked("jz.mine.user.collect.remove"));

		// A second sign-in counts as the next user; the still-open video screen must drop its
		// collected mark without being reopened.
		Tasks.login();
		Tasks.waitFor(() -> !collected(videoAgain, R.drawable.video_detail_collected));
	}

	/** The article's page, its detail loaded and shown by the phone's WebView. */
	private static LocalInfoWebActivity article(long id) {
		LocalInfoWebActivity page = HomeFragmentTest.open(LocalInfoWebActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), LocalInfoWebActivity.class).putExtra("infoId", id));
		// The detail reaches the WebView through loadDataWithBaseURL, so a recorded call shows the
		// detail has arrived.
		Tasks.waitFor(() -> shadowOf(page.mWebView).getLastLoadDataWithBaseURL() != null);
		// The shadow WebView renders nothing, so the page-finished callback is fired by hand with
		// the local detail page's address.
		shadowOf(page.mWebView).getWebViewClient().onPageFinished(page.mWebView, "file:///android_asset/newsdetail");
		// Half a second of main-looper time lets work posted after the page finished run before
		// the collect button is used.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		return page;
	}
}
