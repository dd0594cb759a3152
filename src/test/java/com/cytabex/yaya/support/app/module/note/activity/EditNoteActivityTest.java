/*
 * Runs the diary editor end to end under Robolectric. A fresh user opens EditNoteActivity either
 * from MyNoteActivity's add button or with a day passed as ArgumentInjector extras, fills the
 * RichTextEditor, presses the title bar's right button and then reads the result back from the
 * server by date. Every screen is opened through open, so the After hook destroys it. settle,
 * shared with the other note tests, waits until the app's OkHttp client has no running or queued
 * calls and then idles the main looper. The first test follows the saved diary into the list and
 * the detail screens. The second checks that empty content is never stored, and that emptying a
 * stored diary removes it.
 */
package com.cytabex.yaya.support.app.module.note.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.brinoria.xrichtext.RichTextEditor;
import com.cytabex.util.DateUtils;
import com.cytabex.yaya.http.okhttp.HttpTask;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.Diary;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.ArrayList;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;

import app.notify.SessionManager;
import gallery.GalleryDialog;
import host.Rows;
import host.ServerRule;
import host.Tasks;
import host.Ui;
import manager.MessageManager;
import okhttp3.OkHttpClient;
import router.ArgumentInjector;

/**
 * Writing a diary as a user does: the overview's add button, the editor, the gallery, the recorder
 * and the title bar's "done", then the diary list and the detail.
 */
@RunWith(RobolectricTestRunner.class)
public class EditNoteActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	/**
	 * JUnit builds a new instance for each test method, so this list holds only the current test's
	 * controllers.
	 */
	private final List<ActivityController<?>> opened = new ArrayList<>();

	/**
	 * Records the controller and returns it unchanged, so a build-and-setup chain can be wrapped
	 * inline.
	 */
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

	private static View done(Activity activity) {
		// The title bar's right-hand layout acts as done in the editor and the recorder, and opens
		// a dialog on the detail screen.
		return activity.findViewById(R.id.title_bar).findViewById(R.id.layout_right);
	}

	private static Diary query(long time) {
		Tasks.Probe probe = new Tasks.Probe();
		// Asks the server for the diary on the date DateUtils.formatDate gives for time and blocks
		// on the probe. The tests read null content as no diary that day.
		MessageManager.getInstance().getDiaryApi().queryDiaryByDate(DateUtils.formatDate(time), 3, probe);
		return (Diary) probe.await().result;
	}

	/** Lets the screen's first request (the day's diary) land: done and back wait for it. */
	static void settle() throws Exception {
		// HttpTask keeps its OkHttpClient in a private static field named client, so reflection
		// reads it with get(null).
		Field client = HttpTask.class.getDeclaredField("client");
		client.setAccessible(true);
		OkHttpClient http = (OkHttpClient) client.get(null);
		// Running plus queued calls at zero means every request has its reply.
		Tasks.waitFor(() -> http.dispatcher().runningCallsCount() + http.dispatcher().queuedCallsCount() == 0);
		// Idling the main looper then runs the reply callbacks posted to it, so the screen has
		// applied them before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private EditNoteActivity openEditor(Intent intent) throws Exception {
		EditNoteActivity edit = open(Robolectric.buildActivity(EditNoteActivity.class, intent).setup()).get();
		// Settling here lets callers press done right away without racing the editor's first load.
		settle();
		return edit;
	}

	/**
	 * Text, a picture picked in the gallery and a recording are uploaded (Qiniu, to the stand-in) and
	 * saved by "done" (jz.reinforce.diary.record); the diary is then listed (jz.reinforce.diary.list)
	 * and its row opens the detail, which shows the text.
	 */
	@Test
	public void diaryWithTextPictureAndRecordingIsSavedAndComesBack() throws Exception {
		Tasks.openLogin("diary" + System.nanoTime());
		SessionManager.getInstance().getCurrentUser().setStarId(1);
		MyNoteActivity note = open(Robolectric.buildActivity(MyNoteActivity.class).setup()).get();
		Ui.click(note, R.id.add_note_button);
		// Under Robolectric the add button only records an intent; the editor is built from it, so
		// it carries the day the overview chose.
		EditNoteActivity edit = openEditor(shadowOf(note).getNextStartedActivity());
		RichTextEditor editor = edit.findViewById(R.id.editor);
		editor.getLastFocusEdit().setText("Went to the concert");

		// a picture the camera saved in the phone's gallery (MediaStore names its file)
		ContentValues image = new ContentValues();
		image.put(MediaStore.Images.Media.DISPLAY_NAME, "concert.png");
		image.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		image.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/Camera");
		ContentResolver media = RuntimeEnvironment.getApplication().getContentResolver();
		File picture;
		// Inserting the row and reading DATA back gives the path the media store assigned, so the
		// PNG is written where the gallery looks.
		try (Cursor saved = media.query(media.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image),
				new String[] {MediaStore.Images.Media.DATA}, null, null, null)) {
			picture = new File(saved.moveToFirst() ? saved.getString(0) : "");
		}
		// The store names the path but does not create its folders.
		picture.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(picture)) {
			// PNG is lossless and ignores the quality argument, so this writes a real, decodable
			// 40×30 image.
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Ui.click(edit, R.id.image_button);
		GalleryDialog gallery = (GalleryDialog) ShadowDialog.getLatestDialog();
		ListView folders = gallery.findViewById(R.id.listview);
		Tasks.waitFor(() -> folders.getAdapter().getCount() == 1);
		// performItemClick with a freshly built row view opens that folder's grid, as a tap would.
		folders.performItemClick(folders.getAdapter().getView(0, null, folders), 0, 0);
		GridView grid = gallery.findViewById(R.id.gridview);
		Ui.layout(grid);
		// Ticking the first picture and confirming with right_txt puts exactly one image into the
		// editor.
		Ui.click(grid.getChildAt(0).findViewById(R.id.isselected));
		Ui.click(gallery.findViewById(R.id.right_txt));
		assertEquals(1, editor.getImageSize());

		// a recording
		Ui.click(edit, R.id.record_button);
		// The recorder is started for a result. Its intent both builds the recorder and matches
		// the reply to the same request below.
		Intent record = shadowOf(edit).getNextStartedActivityForResult().intent;
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
		ActivityController<DiaryRecordingActivity> recorder = Robolectric.buildActivity(DiaryRecordingActivity.class, record).setup();
		Ui.click(recorder.get(), R.id.record_btn);
		// Advancing the main looper's clock three seconds gives the clip its length; the check
		// below accepts 2 to 3 seconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Ui.click(done(recorder.get()));
		// Done in the recorder sets its result intent, whose editData extra carries the clip's
		// duration and file path.
		Intent result = shadowOf(recorder.get()).getResultIntent();
		RichTextEditor.EditData clip = (RichTextEditor.EditData) result.getSerializableExtra("editData");
		assertTrue(clip.duration >= 2 && clip.duration <= 3);
		// the phone's encoder writes the clip; Robolectric's recorder writes nothing
		try (FileOutputStream out = new FileOutputStream(clip.audioUrl)) {
			out.write(new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
		}
		recorder.destroy();
		// Delivers the recorder's result to the editor as the system would, adding the clip to the
		// text.
		shadowOf(edit).receiveResult(record, Activity.RESULT_OK, result);

		Ui.click(done(edit));
		// Waited on, not asserted at once as in the empty-diary test, because a diary with content
		// goes through its uploads before the editor closes.
		Tasks.waitFor(edit::isFinishing);
		Diary saved = query(System.currentTimeMillis());
		assertTrue(saved.getDiaryContent(), saved.getDiaryContent().contains("Went to the concert"));
		// The picture and the recording are stored as img and audio tags with http src values, so
		// the local paths were replaced by uploaded ones.
		assertTrue(saved.getDiaryContent(), saved.getDiaryContent().matches("(?s).*<img src=\"http[^\"]+\".*"));
		assertTrue(saved.getDiaryContent(), saved.getDiaryContent().matches("(?s).*<audio src=\"http[^\"]+\".*"));
		assertEquals(2, saved.getType());

		DiaryListActivity list = open(Robolectric.buildActivity(DiaryListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), DiaryListActivity.class).putExtra("diaryCount", 1)).setup()).get();
		RecyclerView rows = list.findViewById(R.id.recycler_view);
		Tasks.waitFor(() -> rows.getAdapter().getItemCount() == 2);
		Ui.layout(rows);
		// Child 1 is the diary row after the month header.
		View row = rows.getChildAt(1);
		assertEquals("Went to the concert", ((TextView) row.findViewById(R.id.content_txt)).getText().toString());
		// The container only records an intent here; that intent is checked and then used to build
		// the detail screen.
		Ui.click(row.findViewById(R.id.container));
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals(NoteDetailActivity.class.getName(), detail.getComponent().getClassName());

		NoteDetailActivity shown = open(Robolectric.buildActivity(NoteDetailActivity.class, detail).setup()).get();
		// The loading layer hides once the detail has its content.
		Tasks.waitFor(() -> shown.findViewById(R.id.loading_view).getVisibility() != View.VISIBLE);
		assertTrue(Rows.texts(shown.findViewById(R.id.note_view)).contains("Went to the concert"));
		Ui.click(done(shown));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// Dismissed so this dialog does not stay showing as the latest one.
		ShadowDialog.getLatestDialog().dismiss();
		Ui.click(shown, R.id.share_view);
		assertEquals(EditNoteActivity.class.getName(), shadowOf(shown).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * A diary left empty is not saved: on a day without one, "done" just closes; emptying an existing
	 * diary deletes it (jz.reinforce.diary.delete).
	 */
	@Test
	public void anEmptyDiaryIsNotKept() throws Exception {
		Tasks.openLogin("empty" + System.nanoTime());
		SessionManager.getInstance().getCurrentUser().setStarId(1);
		Calendar day = Calendar.getInstance();
		// Yesterday's date is used so this fresh user starts that day with no diary.
		day.add(Calendar.DAY_OF_MONTH, -1);
		// The editor reads its day from ArgumentInjector-prefixed extras. Calendar months count
		// from 0, so one is added.
		Intent yesterday = new Intent(RuntimeEnvironment.getApplication(), EditNoteActivity.class)
				.putExtra(ArgumentInjector.KEY_PREFIX + "mYear", day.get(Calendar.YEAR))
				.putExtra(ArgumentInjector.KEY_PREFIX + "mMonth", day.get(Calendar.MONTH) + 1)
				.putExtra(ArgumentInjector.KEY_PREFIX + "day", day.get(Calendar.DAY_OF_MONTH));

		EditNoteActivity empty = openEditor(yesterday);
		Ui.click(done(empty));
		// Asserted without waiting: with nothing typed and nothing stored, done closes the editor
		// immediately.
		assertTrue(empty.isFinishing());
		assertNull(query(day.getTimeInMillis()).getDiaryContent());

		EditNoteActivity write = openEditor(yesterday);
		((RichTextEditor) write.findViewById(R.id.editor)).getLastFocusEdit().setText("Voted three times");
		Ui.click(done(write));
		Tasks.waitFor(write::isFinishing);
		// A text-only diary is stored as the plain text, with no markup around it.
		assertEquals("Voted three times", query(day.getTimeInMillis()).getDiaryContent());

		EditNoteActivity again = openEditor(yesterday);
		RichTextEditor editor = again.findViewById(R.id.editor);
		// Waits for the stored text to appear, so the clearing below replaces loaded content
		// instead of racing the load.
		Tasks.waitFor(() -> Rows.texts(editor).contains("Voted three times"));
		editor.getLastFocusEdit().setText("");
		Ui.click(done(again));
		// The editor closes at once while the delete is still under way, hence the polling query
		// below.
		assertTrue(again.isFinishing());
		Tasks.waitFor(() -> query(day.getTimeInMillis()).getDiaryContent() == null);
	}

}
