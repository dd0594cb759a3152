/*
 * Runs LaunchActivity under Robolectric with the test server up and checks which screen it leads
 * to. After Tasks.restart, the first splash opens the guide page, and a later one opens
 * MainActivity on its home tab, whose tab buttons switch the visible fragment. fetchSplashAds
 * prepares stored splash ads by asking the cache store for position 1 and polling until the ad and
 * its image file are stored. Later splashes then show ad 501, open the ad page plus the main
 * screen on a tap, and open nothing when backed out early.
 */
package com.caltetia.yaya;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.RadioButton;

import com.caltetia.yaya.common.bean.Ad;
import com.caltetia.yaya.common.bean.AdSystem;
import com.caltetia.yaya.logic.manager.CacheManager;
import com.caltetia.yaya.module.MainActivity;
import com.caltetia.yaya.module.common.webview.InteractWebActivity;
import com.caltetia.yaya.module.community.CommunityFragment;
import com.caltetia.yaya.module.recreation.HomeFragment;
import com.caltetia.yaya.module.star.StarFragmentV3;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.module.guide.activity.GuidePageActivity;
import com.framework.common.utils.FileNameUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.AppManager;
import host.ServerRule;
import host.Tasks;
import host.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older version's splash, started by its intent: the guide on the first run, its own main screen later.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	private static Intent nextInApp(Activity activity) {
		// Each call takes intents off the shadow's list of started ones and skips any without a
		// component, so two calls in a row return two different started screens.
		for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
			if (next.getComponent() != null) return next;
		}
		return null;
	}

	private static Intent runSplash() {
		LaunchActivity splash = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		// Advances the main looper by 1.6 s so that delayed tasks posted by the splash have run
		// before the started screens are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
		return nextInApp(splash);
	}

	@Test
	public void firstRunOpensGuideAndLaterRunsOpenTheOldMainScreenOnItsHomeTab() throws Exception {
		Tasks.restart();
		// The restart makes this the first run, so the guide opens; the second splash below, in
		// the same state, no longer counts as a first run.
		assertEquals(GuidePageActivity.class.getName(), runSplash().getComponent().getClassName());

		Intent main = runSplash();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		// Built from the intent the splash actually started, so the screen gets what the splash
		// put into it.
		MainActivity screen = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		assertTrue(((RadioButton) screen.findViewById(R.id.home_tab)).isChecked());
		assertTrue(shows(screen, HomeFragment.class));

		// its own tab row, not the support screen's; the "my" tab has no fragment and stays hidden
		assertFalse(screen.findViewById(R.id.tabs).isShown());
		Ui.shown(screen, R.id.home_tab);
		assertFalse(screen.findViewById(R.id.my_tab).isShown());
		Ui.click(screen, R.id.star_tab);
		// Idling lets the fragment transaction run before visibility is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shows(screen, StarFragmentV3.class));
		assertFalse(shows(screen, HomeFragment.class));
		Ui.click(screen, R.id.community_tab);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shows(screen, CommunityFragment.class));
		Ui.click(screen, R.id.home_tab);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shows(screen, HomeFragment.class));
	}

	@Test
	public void anExpiredSessionOnTheOldMainScreenIsToldWhileItsPageStays() throws Exception {
		Tasks.restart();
		// This first splash uses up the first-run guide, so the second one starts MainActivity.
		runSplash();
		MainActivity screen = Robolectric.buildActivity(MainActivity.class, runSplash()).setup().get();
		// the screen is told through the handler that it registers under its name
		AppManager.getInstance().handlers.get(MainActivity.class.getCanonicalName())
				.obtainMessage(MainActivity.MSG_SESSION_PASTDUE).sendToTarget();
		String expired = screen.getString(R.string.session_pastdue_please_login);
		// Waits until the expiry toast is the latest one; the next assertion then checks that the
		// home page is still shown.
		Tasks.waitFor(() -> expired.equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(shows(screen, HomeFragment.class));
	}

	/** As before a later run: the guide passed once, and the splash ads (position 1) that the app fetches at its start stored with their images. */
	private static void fetchSplashAds() throws Exception {
		Tasks.restart();
		runSplash();
		// Asks for position 1 with no callback, so completion can only be seen by polling the
		// stored prefs below.
		AppManager.getInstance().getSettingManager().getCacheStore().request(1, null);
		Tasks.waitFor(() -> {
			AdSystem ads = AppManager.getInstance().getCacheManager().getPrefs().getSplashAd();
			// The first ad's image file must be in the splash directory too, not only the ad
			// record.
			return ads != null && !ads.isAdEmpty()
					&& FileNameUtils.existsIn(ads.mAdList.get(0).imgUrl, CacheManager.splashDir);
		});
	}

	@Test
	public void laterRunShowsTheFetchedSplashAdAfterASecond() throws Exception {
		fetchSplashAds();
		LaunchActivity splash = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		// 1.1 s passes the one second before the ad appears; the shown Ad is read back from the
		// image view's tag.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		assertEquals(501, ((Ad) splash.findViewById(R.id.ad_img).getTag()).id);
	}

	@Test
	public void aTapOnTheSplashAdOpensTheMainScreenAndTheAdsPage() throws Exception {
		fetchSplashAds();
		LaunchActivity splash = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		Ui.click(splash, R.id.ad_img);
		// the latest started comes first: the ad's page, over the main screen
		assertEquals(InteractWebActivity.class.getName(), nextInApp(splash).getComponent().getClassName());
		assertEquals(MainActivity.class.getName(), nextInApp(splash).getComponent().getClassName());
		// The tap also finishes the splash.
		assertTrue(splash.isFinishing());
	}

	@Test
	public void backingOutBeforeTheAdShowsOpensNothingLater() throws Exception {
		fetchSplashAds();
		ActivityController<LaunchActivity> splash = Robolectric.buildActivity(LaunchActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		// Backs out at 500 ms, before the ad's show time, and then runs the activity through its
		// full teardown.
		splash.get().onBackPressed();
		splash.pause().stop().destroy();
		// time for the ad's image to load (on the image pipeline's threads) and its show time to pass
		for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			// Real time passes through the sleeps because the image loads off the main looper; the
			// looper is advanced on each round, so any start still scheduled would run.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		}
		// Nothing started means no timer or image callback opened a screen after the splash was
		// destroyed.
		assertNull(nextInApp(splash.get()));
	}

	private static boolean shows(MainActivity screen, Class<?> type) {
		for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
			// Only a fragment that isVisible counts, so tab fragments that are added but hidden do
			// not count.
			if (type.isInstance(fragment) && fragment.isVisible()) return true;
		}
		return false;
	}
}
