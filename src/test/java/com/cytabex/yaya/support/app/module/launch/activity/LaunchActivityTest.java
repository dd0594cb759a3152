package com.cytabex.yaya.support.app.module.launch.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.cytabex.yaya.support.app.module.guide.activity.GuidePageActivity;
import com.cytabex.yaya.support.app.module.main.activity.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import host.ServerRule;
import host.Tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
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
}
