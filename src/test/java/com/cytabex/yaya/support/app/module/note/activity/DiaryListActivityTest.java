/*
 * Drives DiaryListActivity under Robolectric. Each test logs in a fresh user with star 1, seeds
 * diaries through MyNoteActivityTest.write and opens the list with a diaryCount extra. It then
 * waits for the adapter to reach an expected item count. The first test deletes a row through its
 * confirmation dialog and checks both the redrawn screen text and the server's answer for that
 * day. The second removes the only diary with a direct delete request, pulls down to refresh and
 * expects an empty list. Both call EditNoteActivityTest.settle before asserting, so no HTTP reply
 * is still pending.
 */
package com.cytabex.yaya.support.app.module.note.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytabex.util.DateUtils;
import com.cytabex.yaya.http.okhttp.HttpTask;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.Diary;
import com.cytabex.yaya.support.app.model.ResultModel;

import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowView;

import adapters.DiaryListAdapter;
import app.notify.SessionManager;
import host.Rows;
import host.ServerRule;
import host.Tasks;
import host.Ui;
import manager.MessageManager;

@RunWith(RobolectricTestRunner.class)
public class DiaryListActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	/**
	 * The diaries are listed by month; a row's Delete asks first, then deletes that diary alone
	 * (jz.reinforce.diary.delete): its month goes with its last diary and the title counts one less.
	 */
	@Test
	public void aDiaryDeletedFromItsRowLeavesTheList() throws Exception {
		// A login name made unique by System.nanoTime keeps diaries other tests wrote under their
		// own users out of this list.
		Tasks.openLogin("list" + System.nanoTime());
		SessionManager.getInstance().getCurrentUser().setStarId(1);
		long now = DateUtils.now();
		// Forty days back always lands in another calendar month, so the list gets two month
		// headers. 40 * 24 * 3600 * 1000 = 3,456,000,000 ms, which is past int range, hence the
		// long literal.
		long older = now - 40L * 24 * 3600 * 1000;
		MyNoteActivityTest.write(now, "Rehearsal day");
		MyNoteActivityTest.write(older, "Fan meeting");

		ActivityController<DiaryListActivity> controller = Robolectric.buildActivity(DiaryListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), DiaryListActivity.class).putExtra("diaryCount", 2)).setup();
		DiaryListActivity list = controller.get();
		RecyclerView rows = list.findViewById(R.id.recycler_view);
		// Four items means a month header plus a diary row for each of the two months, so the
		// older diary sits at child index 3.
		Tasks.waitFor(() -> rows.getAdapter().getItemCount() == 4);
		Ui.layout(rows);
		View last = rows.getChildAt(3);
		assertEquals("Fan meeting", ((TextView) last.findViewById(R.id.content_txt)).getText().toString());
		Ui.click(last.findViewById(R.id.delete_txt));
		Dialog ask = ShadowDialog.getLatestDialog();
		// Rows.texts ends each text with '|', so the title and the button text join into this one
		// string.
		assertEquals("Delete this diary?|Delete|", Rows.texts(ask.findViewById(R.id.dialog_title)) + Rows.texts(ask.findViewById(R.id.right_btn)));
		Ui.click(ask.findViewById(R.id.right_btn));
		assertFalse(ask.isShowing());

		// Two items left: the older month's header went with its only diary.
		Tasks.waitFor(() -> rows.getAdapter().getItemCount() == 2);
		EditNoteActivityTest.settle();
		Ui.layout(list.getWindow().getDecorView());
		String shown = Rows.texts(list.getWindow().getDecorView());
		// endsWith is used because the decor view also holds text before the list. The message
		// argument prints the whole screen text on failure.
		assertTrue(shown, shown.endsWith("Diaries (1)|Month " + DateUtils.getMonth(now) + "|" + DateUtils.formatDate(now) + "|Rehearsal day|Edit|Delete|"));
		Tasks.Probe gone = new Tasks.Probe();
		// Asks the server itself, not the screen, for the deleted day; null content means the
		// diary is gone there too.
		MessageManager.getInstance().getDiaryApi().queryDiaryByDate(DateUtils.formatDate(older), 3, gone);
		assertNull(((Diary) gone.await().result).getDiaryContent());
		controller.destroy();
	}

	/** A diary deleted on another phone leaves the list at the next pull down, even the last one. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aPullDownAfterTheLastDiaryWentElsewhereEmptiesTheList() throws Exception {
		Tasks.openLogin("gone" + System.nanoTime());
		SessionManager.getInstance().getCurrentUser().setStarId(1);
		MyNoteActivityTest.write(DateUtils.now(), "Only day");
		// the phone draws its frames, and the spinner's animations end there
		ShadowView.setUseRealViewAnimations(true);
		ShadowView.setUseRealDrawTraversals(true);
		ActivityController<DiaryListActivity> controller = Robolectric.buildActivity(DiaryListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), DiaryListActivity.class).putExtra("diaryCount", 1)).setup();
		// The real-animation and real-draw switches are static, so the finally block turns them
		// off even when an assertion fails. Otherwise they would carry into later tests.
		try {
			DiaryListActivity list = controller.get();
			RecyclerView rows = list.findViewById(R.id.recycler_view);
			SwipeRefreshLayout refresh = list.findViewById(R.id.refresh_layout);
			Tasks.waitFor(() -> rows.getAdapter().getItemCount() == 2);
			Map<String, String> id = new HashMap<String, String>();
			// Item 1 is the diary row after its month header; the delete API takes its id under
			// the key "id".
			id.put("id", String.valueOf(((Diary) ((DiaryListAdapter) rows.getAdapter()).getItem(1)).getId()));
			Tasks.Probe gone = new Tasks.Probe();
			// Sent through HttpTask directly, so the open list still shows the diary, as a delete
			// from another phone would leave it.
			HttpTask.create(MessageManager.DiaryApi.DIARY_DELETE_API, id, ResultModel.class, null, gone, null).submit();
			// Code 0 is success; the probe's message is printed if it is not.
			assertEquals(gone.message, 0, gone.await().code);

			// Request count before the pull, so the pull's own list request can be told apart from
			// the first load.
			int asked = ServerRule.asked(MessageManager.DiaryApi.DIARY_LIST_API);
			// The SwipeRefreshLayout holds the RecyclerView and its spinner; whichever child is
			// not the list is the spinner.
			View spinner = refresh.getChildAt(0) == rows ? refresh.getChildAt(1) : refresh.getChildAt(0);
			// The first load's spinner must be gone first, since SwipeRefreshLayout ignores a pull
			// while it is refreshing.
			Tasks.waitFor(() -> !spinner.isShown());
			Ui.shown(refresh);
			Ui.pullDown(refresh);
			Tasks.waitFor(() -> ServerRule.asked(MessageManager.DiaryApi.DIARY_LIST_API) > asked);
			EditNoteActivityTest.settle();
			// Zero items: with no diaries returned, the old month header is cleared along with the
			// row.
			assertEquals(0, rows.getAdapter().getItemCount());
		} finally {
			ShadowView.setUseRealViewAnimations(false);
			ShadowView.setUseRealDrawTraversals(false);
			controller.destroy();
		}
	}
}
