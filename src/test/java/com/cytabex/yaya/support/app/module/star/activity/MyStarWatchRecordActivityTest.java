package com.cytabex.yaya.support.app.module.star.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.Diary;
import com.cytabex.yaya.support.app.model.StarWatchDetail;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import adapter.StarWatchAdapter;
import host.ServerRule;
import host.Tasks;
import manager.MessageManager;
import router.ArgumentInjector;

/**
 * The user's watch record of a star, opened with the star's id as its extra.
 */
@RunWith(RobolectricTestRunner.class)
public class MyStarWatchRecordActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	/**
	 * After a diary written today, the record lists this month (jz.reinforce.diary.user.detail) with
	 * today marked as a diary day; the rule button opens the watch ranking.
	 */
	@Test
	public void recordListsThisMonthWithTodaysDiaryAndRuleOpensTheRanking() throws Exception {
		Tasks.login();
		Diary diary = new Diary();
		diary.setDiaryDate(System.currentTimeMillis());
		diary.setDiaryContent("watched today");
		Tasks.Probe saved = new Tasks.Probe();
		MessageManager.getInstance().getDiaryApi().recordDiary(diary, saved);
		assertEquals(0, saved.await().code);

		MyStarWatchRecordActivity activity = Robolectric.buildActivity(MyStarWatchRecordActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MyStarWatchRecordActivity.class)
						.putExtra(ArgumentInjector.KEY_PREFIX + "starId", 2L)).setup().get();
		StarWatchAdapter adapter = (StarWatchAdapter) ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter();
		Calendar today = Calendar.getInstance();
		Tasks.waitFor(() -> adapter.getChildCount() == 1 && adapter.getChild(0) instanceof StarWatchDetail
				&& ((StarWatchDetail) adapter.getChild(0)).getDayNotes() != null);
		StarWatchDetail month = (StarWatchDetail) adapter.getChild(0);
		assertEquals(today.get(Calendar.YEAR), month.getYear());
		assertEquals(today.get(Calendar.MONTH) + 1, month.getMonth());
		assertEquals(today.get(Calendar.DAY_OF_MONTH), month.getDayNotes().get(0).getDay());

		activity.findViewById(R.id.rule_view).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertTrue(next != null);
		assertEquals(StarWatchTopActivity.class.getName(), next.getComponent().getClassName());
	}
}
