/*
 * Checks MyNoteActivity's overview and provides write, the helper the diary list tests use to seed
 * diaries. A new user with star 1 gets two diaries forty days apart, so they fall in different
 * months. The test waits for the NoteAdapter to hold a header and more than one month group, for
 * the loading layer to hide and for all HTTP calls to settle. It then checks the header total, the
 * oldest and newest month groups, that no month repeats, and that tapping the total starts
 * DiaryListActivity with the count.
 */
package com.cytabex.yaya.support.app.module.note.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cytabex.util.DateUtils;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.Diary;
import com.cytabex.yaya.support.app.model.StarWatchDetail;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashSet;
import java.util.Set;

import adapter.NoteAdapter;
import app.notify.SessionManager;
import host.ServerRule;
import host.Tasks;
import host.Ui;
import manager.MessageManager;

@RunWith(RobolectricTestRunner.class)
public class MyNoteActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	/**
	 * Saves a diary for the time when with star 1 and blocks until the server answers. A non-zero
	 * code fails the caller with the server's message.
	 */
	static void write(long when, String text) {
		Diary diary = new Diary(when);
		diary.setDiaryDate(when);
		diary.setStarId(1);
		diary.setDiaryContent(text);
		Tasks.Probe saved = new Tasks.Probe();
		MessageManager.getInstance().getDiaryApi().recordDiary(diary, saved);
		assertEquals(saved.message, 0, saved.await().code);
	}

	/**
	 * For a user with a star, the screen shows the server's diary total as its header and each month
	 * once, up to the newest, and hides the loading layer; the total opens the diary list.
	 */
	@Test
	public void showsTheTotalAndTheMonthsOfMyDiaries() throws Exception {
		Tasks.openLogin("note" + System.nanoTime());
		SessionManager.getInstance().getCurrentUser().setStarId(1);
		long now = DateUtils.now();
		write(now, "Rehearsal day");
		long older = now - 40L * 24 * 3600 * 1000;
		write(older, "Fan meeting");

		ActivityController<MyNoteActivity> controller = Robolectric.buildActivity(MyNoteActivity.class).setup();
		MyNoteActivity activity = controller.get();
		RecyclerView list = activity.findViewById(R.id.recycler_view);
		NoteAdapter adapter = (NoteAdapter) list.getAdapter();
		Tasks.waitFor(() -> adapter.getHeaderCount() > 0 && adapter.getGroupCount() > 1);
		Tasks.waitFor(() -> activity.findViewById(R.id.loading_view).getVisibility() != View.VISIBLE);
		// the months' own requests (the watch calendar's) have come back too
		EditNoteActivityTest.settle();

		// Two: the diaries written above, since this user is new.
		assertEquals(2, ((Diary.Total) adapter.getHeader(0)).getTotal());
		StarWatchDetail first = (StarWatchDetail) adapter.getGroup(0);
		// Group 0 is the older diary's month and the last group is the current year and month;
		// each holds one day note.
		assertEquals(DateUtils.getMonth(older), first.getMonth());
		assertEquals(1, first.getDayNotes().size());
		StarWatchDetail month = (StarWatchDetail) adapter.getGroup(adapter.getGroupCount() - 1);
		assertEquals(DateUtils.getYear(now), month.getYear());
		assertEquals(DateUtils.getMonth(now), month.getMonth());
		assertEquals(1, month.getDayNotes().size());
		Set<String> months = new HashSet<>();
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			StarWatchDetail group = (StarWatchDetail) adapter.getGroup(i);
			// Set.add returns false for a year-month already seen, so a repeated month fails with
			// this message.
			assertTrue("month listed twice", months.add(group.getYear() + "-" + group.getMonth()));
		}

		Ui.layout(list);
		// Child 0 of the laid-out list is the header, a TextView.
		TextView total = (TextView) list.getChildAt(0);
		assertEquals("Diaries (2)", total.getText().toString());
		Ui.click(total);
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(DiaryListActivity.class.getName(), opened.getComponent().getClassName());
		// The count handed on equals the header's total and is read through the activity's
		// EXTRA_DIARY_COUNT key.
		assertEquals(2, opened.getIntExtra(DiaryListActivity.EXTRA_DIARY_COUNT, 0));
		// left open, the screen would go on hearing later tests' diary replies
		controller.destroy();
	}
}
