package com.cytabex.yaya.support.app.module.star.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.module.star.fragment.StarWatchTopFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import host.ServerRule;
import host.Tasks;
import router.ArgumentInjector;

/**
 * The watch ranking, opened with the extras it reads: the star and the source it was opened from.
 */
@RunWith(RobolectricTestRunner.class)
public class StarWatchTopActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	/**
	 * The ranking fragment fills the screen, and the opening is counted as f_guard_list with the
	 * source, posted to the UMS address when the screen is left.
	 */
	@Test
	public void openingShowsTheRankingAndCountsTheSource() {
		ActivityController<StarWatchTopActivity> controller = Robolectric.buildActivity(StarWatchTopActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), StarWatchTopActivity.class)
						.putExtra(ArgumentInjector.KEY_PREFIX + "starId", 2L)
						.putExtra(ArgumentInjector.KEY_PREFIX + "source", "31")).setup();
		assertTrue(controller.get().getSupportFragmentManager().findFragmentById(R.id.container)
				instanceof StarWatchTopFragment);

		controller.pause();
		Tasks.waitFor(StarWatchTopActivityTest::sourceCounted);
	}

	private static boolean sourceCounted() {
		try {
			for (Map<String, Object> event : ServerRule.umsEvents()) {
				String content = String.valueOf(event.get("content"));
				if (content.contains("\"event_identifier\":\"f_guard_list\"") && content.contains("31")) {
					return true;
				}
			}
			return false;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
