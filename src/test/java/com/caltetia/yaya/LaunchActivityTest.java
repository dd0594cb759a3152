package com.caltetia.yaya;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.RadioButton;

import com.caltetia.yaya.module.MainActivity;
import com.caltetia.yaya.module.community.CommunityFragment;
import com.caltetia.yaya.module.recreation.HomeFragment;
import com.caltetia.yaya.module.star.StarFragmentV3;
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
import host.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
		assertTrue(shows(screen, HomeFragment.class));

		// its own tab row, not the support screen's; the "my" tab has no fragment and stays hidden
		assertFalse(screen.findViewById(R.id.tabs).isShown());
		Ui.shown(screen, R.id.home_tab);
		assertFalse(screen.findViewById(R.id.my_tab).isShown());
		Ui.click(screen, R.id.star_tab);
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

	private static boolean shows(MainActivity screen, Class<?> type) {
		for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(fragment) && fragment.isVisible()) return true;
		}
		return false;
	}
}
