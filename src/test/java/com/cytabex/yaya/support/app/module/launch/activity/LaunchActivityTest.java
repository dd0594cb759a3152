package com.cytabex.yaya.support.app.module.launch.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.caltetia.yaya.common.bean.Ad;
import com.caltetia.yaya.common.bean.AdSystem;
import com.caltetia.yaya.module.common.webview.InteractWebActivity;
import com.caltetia.yaya.logic.manager.CacheManager;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.module.guide.activity.GuidePageActivity;
import com.framework.common.utils.FileNameUtils;
import com.cytabex.yaya.support.app.module.main.activity.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.Map;

import app.AppManager;
import host.ServerRule;
import host.Tasks;
import host.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Real graphics, as on a phone: the splash window is shown, so the ad's image loads into it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	private static Intent launcherIntent() {
		return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(RuntimeEnvironment.getApplication(), LaunchActivity.class.getName());
	}

	/** The next activity of the app that the splash started, passing over the system's permission requests. */
	private static String nextInApp(Activity activity) {
		for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
			if (next.getComponent() != null) return next.getComponent().getClassName();
		}
		return null;
	}

	@Test
	public void firstRunOpensGuideAndLaterRunsWaitThenOpenMainIgnoringBack() throws Exception {
		Tasks.restart();
		LaunchActivity first = Robolectric.buildActivity(LaunchActivity.class, launcherIntent()).setup().get();
		assertEquals(GuidePageActivity.class.getName(), nextInApp(first));
		assertTrue(first.isFinishing());

		// the channel was stored: the next run shows the splash, ignores back, and opens the main screen after 1.5 s
		LaunchActivity later = Robolectric.buildActivity(LaunchActivity.class, launcherIntent()).setup().get();
		later.onBackPressed();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
		assertFalse(later.isFinishing());
		assertNull(nextInApp(later));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(MainActivity.class.getName(), nextInApp(later));
		assertTrue(later.isFinishing());
	}

	@Test
	public void laterRunShowsTheSplashAdThatTheFirstRunFetchedAndSkipOpensMain() throws Exception {
		Tasks.restart();
		Robolectric.buildActivity(LaunchActivity.class, launcherIntent()).setup();
		// the first run asks for the splash ads and downloads their images into the splash folder
		Tasks.waitFor(() -> {
			AdSystem ads = AppManager.getInstance().getCacheManager().getPrefs().getSplashAd();
			return ads != null && !ads.isAdEmpty()
					&& FileNameUtils.existsIn(ads.mAdList.get(0).imgUrl, CacheManager.splashDir);
		});

		LaunchActivity later = Robolectric.buildActivity(LaunchActivity.class, launcherIntent()).setup().get();
		View skip = later.findViewById(R.id.skip_txt);
		// the skip control waits for the ad's image, which fills the splash
		assertEquals(View.GONE, skip.getVisibility());
		Tasks.waitFor(() -> skip.getVisibility() == View.VISIBLE);
		View ad = Ui.shown(later, R.id.ad_splash_view);
		assertEquals(1080, ad.getWidth());
		assertEquals(501, ((Ad) ad.getTag()).id);
		Ui.click(skip);
		assertEquals(MainActivity.class.getName(), nextInApp(later));
		assertTrue(later.isFinishing());

		// a tap on the ad opens the main screen and the ad's page over it
		LaunchActivity third = Robolectric.buildActivity(LaunchActivity.class, launcherIntent()).setup().get();
		Tasks.waitFor(() -> third.findViewById(R.id.skip_txt).getVisibility() == View.VISIBLE);
		Ui.click(third, R.id.ad_splash_view);
		// the latest started comes first: the ad's page, over the main screen
		assertEquals(InteractWebActivity.class.getName(), nextInApp(third));
		assertEquals(MainActivity.class.getName(), nextInApp(third));
		assertTrue(third.isFinishing());
	}

	/** Opening the app records p_open, and leaving the splash posts it to the UMS address. */
	@Test
	public void openingTheAppPostsItsOpenEvent() throws Exception {
		Tasks.settle();
		int before = openEvents();
		Robolectric.buildActivity(LaunchActivity.class, launcherIntent()).setup().pause();
		Tasks.waitFor(() -> openEvents() > before);
	}

	private static int openEvents() {
		try {
			int n = 0;
			for (Map<String, Object> event : ServerRule.umsEvents()) {
				if ("ums.postEvent".equals(event.get("_method"))
						&& String.valueOf(event.get("content")).contains("\"event_identifier\":\"p_open\"")) {
					n++;
				}
			}
			return n;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
