/*
 * Tests picking two pictures for an H5 page and uploading them. The test opens WebViewActivity and
 * takes the JS bridge object registered under "object". It calls fileUpload on that bridge with a
 * request for two pictures, then builds SelectImageActivity from the intent the call records.
 * Uploading with nothing picked shows a toast. pick then adds each picture through the add tile,
 * the chooser dialog and a faked gallery result. Once both cells have drawn their pictures, a
 * second upload finishes the screen with a result that carries the request id and one URL per
 * picture. Each URL serves the same bytes as the file picked in that position.
 */
package com.caltetia.yaya.module.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltetia.yaya.common.bean.parser.FileUploadResponse;
import com.caltetia.yaya.module.common.webview.WebViewActivity;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.module.picture.activity.AlbumHomeActivityTest;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import host.ServerRule;
import host.Tasks;
import host.Ui;

/**
 * Pictures picked and uploaded for an H5 page, which asks for them through the page's JS bridge. Real
 * graphics, as on a phone: the picked pictures are decoded into their cells.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelectImageActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	/**
	 * Searches depth-first and returns the first WebView found, or null when the tree holds none.
	 */
	private static WebView webView(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			if (group.getChildAt(i) instanceof WebView) {
				return (WebView) group.getChildAt(i);
			}
			if (group.getChildAt(i) instanceof ViewGroup && webView((ViewGroup) group.getChildAt(i)) != null) {
				return webView((ViewGroup) group.getChildAt(i));
			}
		}
		return null;
	}

	/** Adds a picture through the add tile and the phone's gallery app, which hands back the file. */
	private static void pick(SelectImageActivity select, File picture) {
		// The grid is laid out first so that its child views exist; the last child is the add
		// tile.
		GridView grid = select.findViewById(R.id.gridview);
		Ui.layout(grid);
		Ui.click(grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.iv_photo));
		Dialog choose = ShadowDialog.getLatestDialog();
		Ui.layout(choose.getWindow().getDecorView());
		// Selects the second child of the dialog's first content view; the assertion below checks
		// that this option sends ACTION_PICK.
		Ui.click(((ViewGroup) ((ViewGroup) choose.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1));
		Intent gallery = shadowOf(select).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		// Delivers the gallery's result straight to the screen, carrying a file URI for the
		// picture.
		shadowOf(select).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
	}

	/**
	 * The phone's gallery hands back the picture the screen asked for, and its crop app writes the
	 * cropped picture where the screen asked it to.
	 */
	public static void pickAndCrop(Activity screen, File picture) throws Exception {
		// Expects two requests in order: first a pick, then a crop whose EXTRA_OUTPUT names where
		// the cropped file must go.
		Intent gallery = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
		Uri out = crop.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
		// Files.copy throws if the target already exists, so the crop output path must be new.
		Files.copy(picture.toPath(), new File(out.getPath()).toPath());
		shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent());
	}

	/** The cell shows the picture itself: its size and its colour, not the cell's grey. */
	private static boolean drawn(GridView grid, int index, Bitmap expected) {
		Ui.layout(grid);
		Drawable drawn = Ui.shown((ImageView) grid.getChildAt(index).findViewById(R.id.iv_photo)).getDrawable();
		return drawn instanceof BitmapDrawable && ((BitmapDrawable) drawn).getBitmap().getWidth() == expected.getWidth()
				&& ((BitmapDrawable) drawn).getBitmap().getPixel(1, 1) == expected.getPixel(1, 1);
	}

	@Test
	public void twoPicturesPickedForAnH5PageAreUploaded() throws Exception {
		Tasks.restart();
		Tasks.login();
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		WebViewActivity.start(caller, "H5", "http://file.example/h5/upload.html");
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class,
				shadowOf(caller).getNextStartedActivity()).setup().get();
		// the page's script asks the bridge the screen gave it for two pictures (no script runs here)
		WebViewActivity.JsBridge bridge = (WebViewActivity.JsBridge) shadowOf(webView((ViewGroup) web.getWindow().getDecorView()))
				.getJavascriptInterface("object");
		// Asks for two pictures with id "cover", and that id comes back in the result's "id"
		// extra.
		bridge.fileUpload("{\"count\":2,\"limit\":false,\"id\":\"cover\"}");
		Intent toSelect = shadowOf(web).getNextStartedActivityForResult().intent;
		SelectImageActivity select = Robolectric.buildActivity(SelectImageActivity.class, toSelect).setup().get();

		TextView upload = select.findViewById(R.id.send_btn);
		// With nothing picked, this tap must only show the toast awaited below, and the screen
		// must stay open.
		assertEquals("Upload", upload.getText().toString());
		Ui.click(upload);
		Tasks.waitFor(() -> "请选择图片".equals(ShadowToast.getTextOfLatestToast()));

		File first = AlbumHomeActivityTest.takePicture("h5a.png");
		File second = AlbumHomeActivityTest.takePicture("h5b.png");
		pick(select, first);
		pick(select, second);
		// each picked picture is drawn in its cell
		GridView grid = select.findViewById(R.id.gridview);
		byte[][] files = {Files.readAllBytes(first.toPath()), Files.readAllBytes(second.toPath())};
		// Polled because the cells are decoded and drawn after the results arrive, not during
		// receiveResult.
		Tasks.waitFor(() -> drawn(grid, 0, BitmapFactory.decodeByteArray(files[0], 0, files[0].length))
				&& drawn(grid, 1, BitmapFactory.decodeByteArray(files[1], 0, files[1].length)));
		Ui.click(upload);
		Tasks.waitFor(select::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
		Intent result = shadowOf(select).getResultIntent();
		assertEquals("cover", result.getStringExtra("id"));
		FileUploadResponse response = (FileUploadResponse) result.getSerializableExtra("response");
		assertEquals(2, response.mUrlList.size());
		File[] sent = {first, second};
		for (int i = 0; i < 2; i++) {
			// Checks each URL against the file picked in the same position, so it also checks the
			// order of the pictures.
			try (InputStream in = new URL(response.mUrlList.get(i)).openStream()) {
				assertArrayEquals(Files.readAllBytes(sent[i].toPath()), in.readAllBytes());
			}
		}
	}
}
