package com.cytabex.yaya.support.app.module.star.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.caltetia.yaya.module.common.webview.InteractWebActivity;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.StarWatch;
import com.cytabex.yaya.support.app.module.star.fragment.StarWatchTopFragment;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.ArrayList;
import java.util.Map;

import adapter.StarAdapter;
import host.ServerRule;
import host.Tasks;
import host.Ui;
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

	private final List<ActivityController<?>> opened = new ArrayList<>();

	private <T extends ActivityController<?>> T open(T controller) {
		opened.add(controller);
		return controller;
	}

	/** Screens left open would go on hearing later tests' events. */
	@After
	public void close() {
		for (ActivityController<?> controller : opened) {
			controller.destroy();
		}
	}

	/**
	 * The ranking (jz.reinforce.diary.watch.top) lists the stand-in's stars by watch score, highest
	 * first; its rule link opens the rule page the reply named; the opening is counted as
	 * f_guard_list with the source, posted to the UMS address when the screen is left.
	 */
	@Test
	public void rankingListsTheStarsAndItsRuleLinkOpensTheRules() throws Exception {
		Tasks.login();
		ActivityController<StarWatchTopActivity> controller = open(Robolectric.buildActivity(StarWatchTopActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), StarWatchTopActivity.class)
						.putExtra(ArgumentInjector.KEY_PREFIX + "starId", 2L)
						.putExtra(ArgumentInjector.KEY_PREFIX + "source", "31")).setup());
		StarWatchTopActivity activity = controller.get();
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container)
				instanceof StarWatchTopFragment);
		RecyclerView list = activity.findViewById(R.id.recycler_view);
		StarAdapter adapter = (StarAdapter) list.getAdapter();
		Tasks.waitFor(() -> adapter.getChildCount() >= 2);

		StarWatch first = (StarWatch) adapter.getChildAt(0);
		StarWatch second = (StarWatch) adapter.getChildAt(1);
		assertEquals("林夏", first.getRealName());
		assertTrue(first.getScore() >= second.getScore());
		Ui.layout(list);
		TextView name = Ui.shown((TextView) ((android.view.ViewGroup) list.getChildAt(1)).getChildAt(2));
		assertEquals("林夏", name.getText().toString());

		Ui.click(activity.findViewById(R.id.title_bar).findViewById(R.id.layout_right));
		Intent rules = shadowOf(activity).getNextStartedActivity();
		assertEquals(InteractWebActivity.class.getName(), rules.getComponent().getClassName());
		assertTrue(rules.getStringExtra("webUrl").endsWith("/watch/rule.html"));

		controller.pause();
		Tasks.waitFor(StarWatchTopActivityTest::sourceCounted);
	}

	/** Turning the phone recreates the screen: it shows the ranking restored there, and no second one over it. */
	@Test
	public void aRecreatedScreenShowsOneRanking() {
		ActivityController<StarWatchTopActivity> controller = open(Robolectric.buildActivity(StarWatchTopActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), StarWatchTopActivity.class)).setup());
		controller.recreate();
		assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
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
