package com.caltetia.yaya;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.RadioButton;

import com.caltetia.yaya.module.MainActivity;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.module.guide.activity.GuidePageActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import host.ServerRule;
import host.Tasks;

import static org.junit.Assert.assertEquals;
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
		for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
			if (next.getComponent() != null) return next;
		}
		return null;
	}

	private static Intent runSplash() {
		LaunchActivity splash = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
		return nextInApp(splash);
	}

	@Test
	public void firstRunOpensGuideAndLaterRunsOpenTheOldMainScreenOnItsHomeTab() throws Exception {
		Tasks.restart();
		assertEquals(GuidePageActivity.class.getName(), runSplash().getComponent().getClassName());

		Intent main = runSplash();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		MainActivity screen = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		assertTrue(((RadioButton) screen.findViewById(R.id.home_tab)).isChecked());
	}
}
