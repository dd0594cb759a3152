/*
 * Tests writing a note on a confession campaign, from the campaign list to the server and back.
 * The open method starts the campaign with activeId 1 and advances the main looper past its
 * delayed first load; waitListed then scrolls the whole list until a text shows. The test waits
 * for the campaign and an existing note, is refused when it sends without a picture, puts a PNG in
 * the DCIM folder and feeds it through the pick and crop results the note page asks for, then
 * sends. A second campaign page must list the new note.
 */
package com.caltetia.yaya.module.star.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.caltetia.yaya.common.view.PullToRefreshRecyclerView;
import com.caltetia.yaya.module.common.SendNoteActivity;
import com.cytabex.yaya.support.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

import host.Rows;
import host.ServerRule;
import host.Tasks;
import host.Ui;

/**
 * A confession campaign, opened the way its ad opens it (activeId): the campaign
 * (jz.star.showmap.index) and its notes (jz.star.showmap.list); its write button opens the note
 * page, which needs a picture: one picked from the device's album and cropped is uploaded, and the
 * note (jz.star.fan.dynamic.send) is listed.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfessActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	/**
	 * Depth-first search in pre-order: the first TextView whose text equals the given one wins,
	 * and null means none was found.
	 */
	private static View withText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		// The instanceof check sits in the loop condition, so a view that is not a group has no
		// children to visit.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = withText(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Each call builds a new activity, so the list is loaded from the server again.
	 */
	private static ConfessActivity open() {
		ConfessActivity activity = Robolectric.buildActivity(ConfessActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				ConfessActivity.class).putExtra("activeId", 1L)).setup().get();
		// the page loads after a 300 ms pull-down
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		return activity;
	}

	/** Waits until the campaign's list, scrolled down row by row, shows the text. */
	private static void waitListed(ConfessActivity activity, String text) {
		RecyclerView list = Ui.shown(((PullToRefreshRecyclerView) activity.findViewById(R.id.pull_to_refresh_recyclerview)).getRefreshableView());
		StringBuilder shown = new StringBuilder();
		Tasks.waitFor(() -> {
			// Clearing on each poll keeps text from an earlier pass from meeting the condition.
			shown.setLength(0);
			for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
				// Scrolling to each position gets every row bound and laid out in turn, not only
				// the rows that fit on screen.
				list.scrollToPosition(position);
				Ui.layout(list);
				shown.append(Rows.texts(list));
			}
			return shown.indexOf(text) >= 0;
		});
	}

	@Test
	public void aNoteWithAPictureFromTheDeviceIsListed() throws Exception {
		Tasks.login();
		ConfessActivity confess = open();
		waitListed(confess, "写下你想对林夏说的话，配一张你们的合照");
		waitListed(confess, "夏夏，谢谢你一直以来的温暖");
		// taps closer than half a second are taken for one
		Thread.sleep(600);
		Ui.click(confess, R.id.write);
		ShadowActivity.IntentForResult started = shadowOf(confess).getNextStartedActivityForResult();
		SendNoteActivity note = Robolectric.buildActivity(SendNoteActivity.class, started.intent).setup().get();

		// The number from nanoTime changes the text between runs, so the final wait can't be met
		// by an older note with the same words.
		String text = "林夏，这是我们在签售会的合照" + System.nanoTime() % 1000;
		((TextView) Ui.shown(note, R.id.content_et)).setText(text);
		View send = note.findViewById(R.id.titleBar).findViewById(R.id.right_txt);
		Thread.sleep(600);
		Ui.click(send);
		// Without a picture the send is refused with this toast, and the page stays open.
		Tasks.waitFor(() -> "请添加图片".equals(ShadowToast.getTextOfLatestToast()));

		// a picture the device holds
		File album = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		// mkdirs returns false when the folder already exists; that result is ignored.
		album.mkdirs();
		File picture = new File(album, "signing.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			// A 40 by 20 bitmap is enough; PNG is lossless, so the quality of 100 has no effect.
			Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		GridView grid = Ui.shown(note, R.id.gridview);
		// The photo in the grid's first cell opens a dialog that offers the album.
		Ui.click(grid.getChildAt(0).findViewById(R.id.iv_photo));
		Ui.click(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), note.getString(R.string.select_from_album)));
		ShadowActivity.IntentForResult pick = shadowOf(note).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// The picked picture comes back as a file URI, as an album result would.
		shadowOf(note).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		// the cropper writes its output where it is asked to
		ShadowActivity.IntentForResult crop = shadowOf(note).getNextStartedActivityForResult();
		// The crop request names its output file in EXTRA_OUTPUT; the note uploads what it finds
		// there.
		Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Files.copy throws if the target already exists, so the output path must be new.
		Files.copy(picture.toPath(), new File(output.getPath()).toPath());
		shadowOf(note).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
		Ui.layout(grid);
		assertEquals(2, grid.getAdapter().getCount());

		Thread.sleep(600);
		Ui.click(send);
		// The note page finishes only once the send has gone through.
		Tasks.waitFor(note::isFinishing);
		// A fresh campaign page reloads from the server, so a listed note shows it was stored.
		ConfessActivity again = open();
		waitListed(again, text);
		assertTrue(new File(output.getPath()).exists());
	}
}
