/*
 * Checks that logoutAndRestart clears the login and, after a short delay, starts the main screen
 * once while the other open screens finish. It opens four screens, waits for them to settle,
 * drains the intents Robolectric has recorded so far, and saves a logged-in user. It then makes
 * two quick calls and moves simulated time forward in two steps. At 250 ms nothing has started yet
 * and the user is still logged in; by 350 ms exactly one MainActivity start, with
 * FLAG_ACTIVITY_NEW_TASK, has been recorded.
 */
package com.caltetia.yaya;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import app.notify.SessionManager;

import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.User;
import com.caltetia.yaya.module.welfare.WelfareMainActivity;
import com.cytabex.yaya.support.app.module.common.view.RefreshLoadLayout;
import com.cytabex.yaya.support.app.module.main.activity.MainActivity;
import com.cytabex.yaya.support.app.module.mine.SettingActivity;
import com.cytabex.yaya.support.app.module.star.activity.StarWatchTopActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;

import router.ArgumentInjector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class YaYaAplictionTest {

	/**
	 * Runs once for the class, before any test, so every test in it can reach ServerRule's server.
	 */
	@BeforeClass
	public static void server() throws Exception {
		host.ServerRule.startServer();
	}

	@Before
	public void freshProcess() throws Exception {
		host.Tasks.restart();
	}

	/** The screens left open (the support app's and the older version's bases) close; the main screen stays. */
	@Test
	public void logoutAndRestartLogsOutOpensMainOnceAfterADelayAndClosesTheOtherScreens() {
		// Only this screen keeps its controller, because the test drives it through pause, stop
		// and destroy at the end; the other screens are kept as activities so their finishing
		// state can be checked.
		ActivityController<MainActivity> mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
		Activity main = mainScreen.get();
		Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// The extra's key is ArgumentInjector.KEY_PREFIX plus "starId", and the value 2 is put as
		// a long.
		Activity watchTop = Robolectric.buildActivity(StarWatchTopActivity.class, new Intent().putExtra(
				ArgumentInjector.KEY_PREFIX + "starId", 2L)).setup().get();
		Activity old = Robolectric.buildActivity(WelfareMainActivity.class).setup().get();
		// the screens settle first: the watch ranking's reply lands and its spinner stops (Robolectric
		// plays that animation by running the looper on, which would run the restart early)
		host.Tasks.waitFor(() -> !((RefreshLoadLayout) watchTop.findViewById(R.id.refresh_layout)).isRefreshing());
		// One simulated second runs the work that setup posted, so any start it causes is recorded
		// before the drain below.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		// The empty body is deliberate: each call removes one recorded intent, so the queue is
		// empty afterwards and later reads see only the starts that logoutAndRestart causes.
		while (app.getNextStartedActivity() != null) {
		}
		// The user is both saved and made current, so isLogin is true before the logout; the
		// assertion after the first 250 ms depends on this.
		User user = new User();
		user.setMobile(host.Tasks.newMobile());
		user.setLogin(true);
		// nanoTime gives each run a different session value.
		user.setSession("session-" + System.nanoTime());
		SessionManager.getInstance().saveUser(user);
		SessionManager.getInstance().setCurrentUser(user);
		YaYaApliction.getInstance().logoutAndRestart("session expired");
		// a repeated call right after is dropped
		YaYaApliction.getInstance().logoutAndRestart("session expired");
		// After 250 ms of simulated time, no start and a login that still holds show that the
		// restart has not run yet.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
		assertNull(app.getNextStartedActivity());
		assertTrue(SessionManager.getInstance().isLogin());

		// Another 100 ms, 350 ms in all, brings the delayed restart due. The null read two steps
		// later shows that only one start was recorded, so the second call added none.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Intent started = app.getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertFalse(SessionManager.getInstance().isLogin());
		assertNull(app.getNextStartedActivity());
		assertTrue(settings.isFinishing() && watchTop.isFinishing() && old.isFinishing());
		assertFalse(main.isFinishing());
		// the main screen leaves the app's listeners, as when the task is closed
		mainScreen.pause().stop().destroy();
	}
}
