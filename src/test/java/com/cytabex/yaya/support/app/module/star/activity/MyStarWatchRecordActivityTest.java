package com.cytabex.yaya.support.app.module.star.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.Diary;
import com.cytabex.yaya.support.app.model.StarWatchDetail;
import com.cytabex.yaya.support.app.module.note.activity.NoteDetailActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.ArrayList;
import java.util.Calendar;

import adapter.StarWatchAdapter;
import host.ServerRule;
import host.Tasks;
import host.Ui;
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
	 * After a diary written today for star 2, the header shows the record of jz.reinforce.diary.watch.record
	 * (the star, one day watched), the record lists this month (jz.reinforce.diary.user.detail) with
	 * today's cell marked and numbered, and tapping it opens today's diary; the title's rule button
	 * opens the rule page the record named, and the ranking link opens the watch ranking.
	 */
	@Test
	public void recordShowsTheMonthAndTodayOpensTheDiary() throws Exception {
		Tasks.login();
		Diary diary = new Diary();
		diary.setDiaryDate(System.currentTimeMillis());
		diary.setStarId(2);
		diary.setDiaryContent("watched today");
		Tasks.Probe saved = new Tasks.Probe();
		MessageManager.getInstance().getDiaryApi().recordDiary(diary, saved);
		assertEquals(0, saved.await().code);

		MyStarWatchRecordActivity activity = open(Robolectric.buildActivity(MyStarWatchRecordActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MyStarWatchRecordActivity.class)
						.putExtra(ArgumentInjector.KEY_PREFIX + "starId", 2L)).setup()).get();
		RecyclerView months = activity.findViewById(R.id.recycler_view);
		StarWatchAdapter adapter = (StarWatchAdapter) months.getAdapter();
		Calendar today = Calendar.getInstance();
		Tasks.waitFor(() -> adapter.getChildCount() == 1 && adapter.getChild(0) instanceof StarWatchDetail
				&& ((StarWatchDetail) adapter.getChild(0)).getDayNotes() != null
				&& !((StarWatchDetail) adapter.getChild(0)).getDayNotes().isEmpty());
		StarWatchDetail month = (StarWatchDetail) adapter.getChild(0);
		assertEquals(today.get(Calendar.YEAR), month.getYear());
		assertEquals(today.get(Calendar.MONTH) + 1, month.getMonth());
		assertEquals(today.get(Calendar.DAY_OF_MONTH), month.getDayNotes().get(0).getDay());

		TextView header = (TextView) ((ViewGroup) activity.findViewById(R.id.rule_view).getParent()).getChildAt(0);
		Tasks.waitFor(() -> header.getText().length() > 0);
		assertEquals("周屿  Watched 1 days, 1 in a row", Ui.shown(header).getText().toString());

		// the month is bound again by each answer of jz.reinforce.diary.user.detail; today's cell is read after the last
		Tasks.settle();
		Ui.layout(months);
		RecyclerView days = (RecyclerView) ((ViewGroup) months.getChildAt(0)).getChildAt(1);
		TextView todayCell = (TextView) ((ViewGroup) days.findViewHolderForAdapterPosition(
				today.get(Calendar.DAY_OF_MONTH) - 1).itemView).getChildAt(0);
		assertEquals(String.valueOf(today.get(Calendar.DAY_OF_MONTH)), todayCell.getText().toString());
		Ui.click((View) todayCell.getParent());
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(NoteDetailActivity.class.getName(), next.getComponent().getClassName());

		Ui.click(activity.findViewById(R.id.title_bar).findViewById(R.id.layout_right));
		assertTrue(shadowOf(activity).getNextStartedActivity().getStringExtra("webUrl").endsWith("/watch/rule.html"));
		Ui.click(activity, R.id.rule_view);
		assertEquals(StarWatchTopActivity.class.getName(), shadowOf(activity).getNextStartedActivity()
				.getComponent().getClassName());
	}

	private static void write(Calendar day, long starId) {
		Diary diary = new Diary();
		diary.setDiaryDate(day.getTimeInMillis());
		diary.setStarId(starId);
		diary.setDiaryContent("watched");
		Tasks.Probe saved = new Tasks.Probe();
		MessageManager.getInstance().getDiaryApi().recordDiary(diary, saved);
		assertEquals(0, saved.await().code);
	}

	/**
	 * With diaries for star 2 this month and two months ago and one for star 1 last month, star 2's
	 * record lists its own two months with their days and last month with none.
	 */
	@Test
	public void recordListsOnlyTheStarsOwnDays() throws Exception {
		Tasks.login();
		Calendar today = Calendar.getInstance();
		Calendar lastMonth = Calendar.getInstance();
		lastMonth.set(Calendar.DAY_OF_MONTH, 1);
		lastMonth.add(Calendar.MONTH, -1);
		Calendar twoMonthsAgo = (Calendar) lastMonth.clone();
		twoMonthsAgo.add(Calendar.MONTH, -1);
		write(today, 2);
		write(lastMonth, 1);
		write(twoMonthsAgo, 2);

		MyStarWatchRecordActivity activity = open(Robolectric.buildActivity(MyStarWatchRecordActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MyStarWatchRecordActivity.class)
						.putExtra(ArgumentInjector.KEY_PREFIX + "starId", 2L)).setup()).get();
		StarWatchAdapter adapter = (StarWatchAdapter) ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter();
		Tasks.waitFor(() -> adapter.getChildCount() == 3 && adapter.getChild(0) instanceof StarWatchDetail
				&& ((StarWatchDetail) adapter.getChild(0)).getDayNotes() != null);
		Tasks.settle();

		StarWatchDetail oldest = (StarWatchDetail) adapter.getChild(0);
		StarWatchDetail middle = (StarWatchDetail) adapter.getChild(1);
		StarWatchDetail newest = (StarWatchDetail) adapter.getChild(2);
		assertEquals(twoMonthsAgo.get(Calendar.MONTH) + 1, oldest.getMonth());
		assertEquals(1, oldest.getDayNotes().size());
		assertEquals(lastMonth.get(Calendar.MONTH) + 1, middle.getMonth());
		assertTrue(middle.getDayNotes() == null || middle.getDayNotes().isEmpty());
		assertEquals(today.get(Calendar.MONTH) + 1, newest.getMonth());
		assertEquals(today.get(Calendar.DAY_OF_MONTH), newest.getDayNotes().get(0).getDay());
	}
}
