package com.cytabex.yaya.support.app.module.note.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytabex.util.DateUtils;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.Diary;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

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
		Tasks.openLogin("list" + System.nanoTime());
		SessionManager.getInstance().getCurrentUser().setStarId(1);
		long now = DateUtils.now();
		long older = now - 40L * 24 * 3600 * 1000;
		MyNoteActivityTest.write(now, "Rehearsal day");
		MyNoteActivityTest.write(older, "Fan meeting");

		ActivityController<DiaryListActivity> controller = Robolectric.buildActivity(DiaryListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), DiaryListActivity.class).putExtra("diaryCount", 2)).setup();
		DiaryListActivity list = controller.get();
		RecyclerView rows = list.findViewById(R.id.recycler_view);
		Tasks.waitFor(() -> rows.getAdapter().getItemCount() == 4);
		Ui.layout(rows);
		View last = rows.getChildAt(3);
		assertEquals("Fan meeting", ((TextView) last.findViewById(R.id.content_txt)).getText().toString());
		Ui.click(last.findViewById(R.id.delete_txt));
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("Delete this diary?|Delete|", Rows.texts(ask.findViewById(R.id.dialog_title)) + Rows.texts(ask.findViewById(R.id.right_btn)));
		Ui.click(ask.findViewById(R.id.right_btn));
		assertFalse(ask.isShowing());

		Tasks.waitFor(() -> rows.getAdapter().getItemCount() == 2);
		EditNoteActivityTest.settle();
		Ui.layout(list.getWindow().getDecorView());
		String shown = Rows.texts(list.getWindow().getDecorView());
		assertTrue(shown, shown.endsWith("Diaries (1)|Month " + DateUtils.getMonth(now) + "|" + DateUtils.formatDate(now) + "|Rehearsal day|Edit|Delete|"));
		Tasks.Probe gone = new Tasks.Probe();
		MessageManager.getInstance().getDiaryApi().queryDiaryByDate(DateUtils.formatDate(older), 3, gone);
		assertNull(((Diary) gone.await().result).getDiaryContent());
		controller.destroy();
	}
}
