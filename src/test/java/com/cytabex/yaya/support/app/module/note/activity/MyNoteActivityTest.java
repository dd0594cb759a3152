package com.cytabex.yaya.support.app.module.note.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cytabex.util.DateUtils;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.Diary;
import com.cytabex.yaya.support.app.model.StarWatchDetail;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import adapter.NoteAdapter;
import app.notify.SessionManager;
import host.ServerRule;
import host.Tasks;
import manager.MessageManager;

@RunWith(RobolectricTestRunner.class)
public class MyNoteActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	/**
	 * For a user with a star, the screen shows the server's diary total as its header and the month
	 * of the diary written today as its first month, and hides the loading layer.
	 */
	@Test
	public void showsTheTotalAndTheMonthsOfMyDiaries() {
		Tasks.openLogin("note" + System.nanoTime());
		SessionManager.getInstance().getCurrentUser().setStarId(1);
		long now = DateUtils.now();
		Diary diary = new Diary(now);
		diary.setDiaryDate(now);
		diary.setStarId(1);
		diary.setDiaryContent("Rehearsal day");
		Tasks.Probe saved = new Tasks.Probe();
		MessageManager.getInstance().getDiaryApi().recordDiary(diary, saved);
		assertEquals(saved.message, 0, saved.await().code);

		ActivityController<MyNoteActivity> controller = Robolectric.buildActivity(MyNoteActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MyNoteActivity.class)).setup();
		MyNoteActivity activity = controller.get();
		RecyclerView list = activity.findViewById(R.id.recycler_view);
		NoteAdapter adapter = (NoteAdapter) list.getAdapter();
		Tasks.waitFor(() -> adapter.getHeaderCount() > 0 && adapter.getGroupCount() > 0);

		assertEquals(1, ((Diary.Total) adapter.getHeader(0)).getTotal());
		StarWatchDetail month = (StarWatchDetail) adapter.getGroup(0);
		assertEquals(DateUtils.getYear(now), month.getYear());
		assertEquals(DateUtils.getMonth(now), month.getMonth());
		assertEquals(1, month.getDayNotes().size());
		assertTrue(activity.findViewById(R.id.loading_view).getVisibility() != View.VISIBLE);
		// left open, the screen would go on hearing later tests' diary replies
		controller.destroy();
	}
}
