/*
 * Drives the personal centre page of a signed-in user. The avatar row goes through a gallery pick
 * and a crop result to an upload, the nickname page validates a name and saves it, and the sex,
 * birthday and region dialogs store their picks. Most results are checked twice: once on the
 * server through Screens.onServer, and once on the page's row tips. open signs in before the page
 * is created, and Screens.close runs after every test.
 */
package com.cytabex.yaya.support.app.module.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.User;
import com.cytabex.yaya.support.app.module.common.view.SettingView;
import com.cytabex.yaya.support.app.module.fangroup.activity.StarListActivity;
import com.cytabex.yaya.support.app.module.mine.view.DatePicker;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.notify.SessionManager;
import host.ServerRule;
import host.Tasks;
import host.Ui;

@RunWith(RobolectricTestRunner.class)
public class PersonalCenterActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	@After
	public void close() {
		Screens.close();
	}

	/**
	 * Every test starts here, so the page is always created with an account already in the
	 * session.
	 */
	private static PersonalCenterActivity open() throws Exception {
		Tasks.login();
		return Screens.open(PersonalCenterActivity.class);
	}

	/**
	 * Reads the right-hand tip text of a SettingView row, which is where the page shows each
	 * stored value.
	 */
	private static String tips(Activity page, int row) {
		return ((SettingView) page.findViewById(row)).getTipsTxt();
	}

	/** The avatar row: a picture of the device's gallery, cropped by the crop app, is uploaded and becomes the head image. */
	@Test
	public void avatarFromTheGalleryIsUploadedAndBecomesTheHeadImage() throws Exception {
		PersonalCenterActivity page = open();
		// The head URL is kept from before the upload so that a changed value can be told apart
		// from the old one.
		String before = Screens.onServer().getHeadUrl();
		// A blank 200 by 200 PNG in the app's external files directory serves as the gallery
		// picture. Its file URI is both the pick answer and the expected crop input.
		File picture = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "beach.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}

		Ui.click(page, R.id.head_layout);
		Dialog choose = ShadowDialog.getLatestDialog();
		Screens.tap(choose.getWindow().getDecorView(), page.getString(R.string.select_from_album));
		ShadowActivity shadow = shadowOf(page);
		// Robolectric records the pick request instead of opening a gallery, and receiveResult
		// then answers it with the file's URI, as a gallery would.
		Intent pick = shadow.getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		// the crop app writes the cropped picture where it was asked to
		Intent crop = shadow.getNextStartedActivityForResult().intent;
		// The crop request must carry the picked URI as its data.
		assertEquals(Uri.fromFile(picture), crop.getData());
		// The picture is copied to the EXTRA_OUTPUT path the page asked for, and the crop reply
		// that follows carries no intent.
		Files.copy(picture.toPath(), new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath());
		shadow.receiveResult(crop, Activity.RESULT_OK, null);

		Screens.toast(page.getString(R.string.upload_headImg_success));
		// The session's user already holds a new URL once the success toast shows, and the server
		// record is polled until it matches.
		String after = SessionManager.getInstance().getCurrentUser().getHeadUrl();
		assertNotEquals(before, after);
		Tasks.waitFor(() -> after.equals(Screens.onServer().getHeadUrl()));
	}

	/** The nickname page: a one-letter name is refused, a good one is saved and shown on the profile. */
	@Test
	public void nicknameTooShortIsRefusedAndAGoodOneIsSaved() throws Exception {
		PersonalCenterActivity page = open();
		Ui.click(page, R.id.username_view);
		UpdateNameActivity name = Screens.next(UpdateNameActivity.class);
		View save = name.findViewById(R.id.title_bar).findViewById(R.id.layout_right);
		Screens.type(name, R.id.nickname_et, "x");
		Ui.click(save);
		Screens.toast(name.getString(R.string.nickname_min_tips));

		// The remainder of nanoTime modulo 1000 adds a suffix from 0 to 999, so the name usually
		// differs from one run to the next.
		String nick = "小夏" + System.nanoTime() % 1000;
		Screens.type(name, R.id.nickname_et, nick);
		// Waits past the 500 ms double-tap window so that the second tap on save is not dropped.
		Screens.pause();
		Ui.click(save);
		Tasks.waitFor(name::isFinishing);
		assertEquals(nick, Screens.onServer().getNickName());
		// Idling the main looper lets the profile page update its row once the name page has
		// finished.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(nick, tips(page, R.id.username_view));
	}

	/** Sex, birthday and region are picked in their dialogs and stored; the star row opens the star list to choose one. */
	@Test
	public void sexBirthdayAndRegionArePickedAndStored() throws Exception {
		PersonalCenterActivity page = open();
		Ui.click(page, R.id.sex_view);
		Dialog sex = ShadowDialog.getLatestDialog();
		Screens.tap(sex.getWindow().getDecorView(), page.getString(R.string.woman));
		Tasks.waitFor(() -> Screens.onServer().getSex() == 3);
		// the user waits for the page's own reply, which the next pick sends on from
		Tasks.settle();
		// The row tip is polled only after the server holds the value and the page's reply has
		// settled.
		Tasks.waitFor(() -> page.getString(R.string.woman).equals(tips(page, R.id.sex_view)));

		Ui.click(page, R.id.birthday_view);
		Dialog birthday = ShadowDialog.getLatestDialog();
		// the user turns the wheels to 20 May 1995
		((DatePicker) birthday.findViewById(R.id.date_picker)).updateDate(1995, 4, 20);
		Ui.click(birthday.findViewById(R.id.ok_txt));
		// The month argument of updateDate counts from zero, so 4 reaches the server as 05 in the
		// yyyy-MM-dd text.
		Tasks.waitFor(() -> "1995-05-20".equals(Screens.onServer().getBirthday()));
		Tasks.settle();
		Tasks.waitFor(() -> "1995-05-20".equals(tips(page, R.id.birthday_view)));

		Ui.click(page, R.id.region_view);
		Dialog region = ShadowDialog.getLatestDialog();
		// The region is left at whatever the picker shows first, because the test only needs a
		// non-empty region.
		Ui.shown(region.findViewById(R.id.region_picker));
		Ui.click(region.findViewById(R.id.ok_txt));
		Tasks.waitFor(() -> !Screens.onServer().getRegion().isEmpty());
		User stored = Screens.onServer();
		// The row must show the stored region and city name joined with no separator.
		Tasks.waitFor(() -> (stored.getRegion() + stored.getCityName()).equals(tips(page, R.id.region_view)));

		// Only the start of StarListActivity is checked here; no star is chosen.
		Ui.click(page, R.id.destiny_view);
		Screens.started(StarListActivity.class);
	}
}
