package com.cytabex.yaya.support.app.module.picture.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.StarPicture;
import com.cytabex.yaya.support.app.module.picture.adapter.PictureAdapter;
import com.cytabex.yaya.support.app.module.star.activity.StarPictureActivity;
import com.cytabex.yaya.support.app.module.star.activity.StarPictureActivityTest;
import com.cytabex.yaya.support.app.module.star.service.UploadPictureService;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import host.ServerRule;
import host.Tasks;
import host.Ui;

/**
 * A star's album, opened from the album row of the star's pictures: pictures chosen on the device
 * are checked, uploaded and published, and then listed in the album and in my pictures.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumHomeActivityTest {

	/** The phone's media store: the pictures the test put on the device. */
	public static class MediaStoreStandIn extends ContentProvider {
		static final List<String> FILES = new ArrayList<>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media._ID,
					MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE});
			for (int i = 0; i < FILES.size(); i++) {
				cursor.addRow(new Object[] {i + 1, FILES.get(i), "image/png"});
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	private ServiceController<UploadPictureService> service;

	/** A service left running would go on hearing later tests' uploads. */
	@After
	public void stopService() {
		if (service != null) {
			service.destroy();
		}
	}

	/** A picture of its own colour taken with the phone's camera. */
	public static File takePicture(String name) throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
		dir.mkdirs();
		File file = new File(dir, name);
		Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor((int) (0xFF000000L | System.nanoTime() & 0xFFFFFF));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		MediaStoreStandIn.FILES.add(file.getAbsolutePath());
		return file;
	}

	private static View child(ViewGroup list, int index) {
		Ui.layout(list);
		return list.getChildAt(index);
	}

	private static int listed(RecyclerView list) {
		return ((PictureAdapter) list.getAdapter()).getItems().size();
	}

	/** The phone's media store, and the binding of the app's upload service. */
	private void bindUploadService() {
		ProviderInfo media = new ProviderInfo();
		media.authority = MediaStore.AUTHORITY;
		Robolectric.buildContentProvider(MediaStoreStandIn.class).create(media);
		service = Robolectric.buildService(UploadPictureService.class).create();
		Intent bind = new Intent(RuntimeEnvironment.getApplication(), UploadPictureService.class);
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName(RuntimeEnvironment.getApplication(), UploadPictureService.class), service.get().onBind(bind));
	}

	/** Opens the gallery from "Upload image" and there the camera folder. */
	private static Dialog openCameraFolder(RecyclerView list) {
		Ui.click(StarPictureActivityTest.shownText(list, "Upload image"));
		Dialog gallery = null;
		for (Dialog shown : ShadowDialog.getShownDialogs()) {
			gallery = shown instanceof gallery.GalleryDialog ? shown : gallery;
		}
		ListView folders = gallery.findViewById(R.id.listview);
		Tasks.waitFor(() -> folders.getAdapter().getCount() > 0);
		folders.performItemClick(Ui.shown(child(folders, 0)), 0, 0);
		return gallery;
	}

	@Test
	public void twoPicturesChosenOnTheDeviceAreUploadedAndListed() throws Exception {
		// the phone: two pictures, its media store, and the binding of the app's upload service
		takePicture("a.png");
		takePicture("b.png");
		bindUploadService();

		StarPictureActivity pictures = StarPictureActivityTest.openPicturesOfStar1();
		Ui.click(StarPictureActivityTest.shownText(pictures.findViewById(R.id.recycler_view), "林夏舞台瞬间"));
		Intent toAlbum = shadowOf(pictures).getNextStartedActivity();
		AlbumHomeActivity album = Robolectric.buildActivity(AlbumHomeActivity.class, toAlbum).setup().get();
		RecyclerView list = album.findViewById(R.id.recycler_view);
		Tasks.waitFor(() -> listed(list) > 0);
		int before = listed(list);

		Dialog gallery = openCameraFolder(list);
		GridView grid = gallery.findViewById(R.id.gridview);
		// nothing ticked: nothing is chosen
		Ui.click(gallery.findViewById(R.id.right_txt));
		assertEquals("请选择照片", ShadowToast.getTextOfLatestToast());
		Ui.click(child(grid, 0).findViewById(R.id.isselected));
		Ui.click(child(grid, 1).findViewById(R.id.isselected));
		assertTrue(((TextView) gallery.findViewById(R.id.title_txt)).getText().toString().startsWith("已选(2/"));
		Ui.click(gallery.findViewById(R.id.right_txt));
		assertFalse(gallery.isShowing());

		MyPictureActivity mine = Robolectric.buildActivity(MyPictureActivity.class,
				shadowOf(album).getNextStartedActivity()).setup().get();
		RecyclerView uploaded = mine.findViewById(R.id.recycler_view);
		Tasks.waitFor(() -> listed(uploaded) == 2);
		AlbumHomeActivity again = Robolectric.buildActivity(AlbumHomeActivity.class, toAlbum).setup().get();
		RecyclerView listAgain = again.findViewById(R.id.recycler_view);
		Tasks.waitFor(() -> listed(listAgain) == before + 2);
	}

	/** Ticks the picture at index of the camera folder in the gallery that "Upload image" opens, and confirms it. */
	private static void choose(RecyclerView list, int index) {
		Dialog gallery = openCameraFolder(list);
		Ui.click(child(gallery.findViewById(R.id.gridview), index).findViewById(R.id.isselected));
		Ui.click(gallery.findViewById(R.id.right_txt));
	}

	/**
	 * A picture chosen while the pictures chosen before are still checked waits its turn: it is
	 * uploaded and listed in my pictures also when those were all uploaded before.
	 */
	@Test
	public void aPictureChosenWhileAnUploadedOneIsCheckedIsUploadedToo() throws Exception {
		takePicture("c.png");
		bindUploadService();
		StarPictureActivity pictures = StarPictureActivityTest.openPicturesOfStar1();
		Ui.click(StarPictureActivityTest.shownText(pictures.findViewById(R.id.recycler_view), "林夏舞台瞬间"));
		AlbumHomeActivity album = Robolectric.buildActivity(AlbumHomeActivity.class,
				shadowOf(pictures).getNextStartedActivity()).setup().get();
		RecyclerView list = album.findViewById(R.id.recycler_view);
		Tasks.waitFor(() -> listed(list) > 0);
		choose(list, 0);
		MyPictureActivity mine = Robolectric.buildActivity(MyPictureActivity.class,
				shadowOf(album).getNextStartedActivity()).setup().get();
		Tasks.waitFor(() -> listed(mine.findViewById(R.id.recycler_view)) == 1);

		// c.png again, whose check the server answers late, and meanwhile the new d.png
		takePicture("d.png");
		ServerRule.hold(true);
		choose(list, 1);
		choose(list, 0);
		ServerRule.hold(false);
		MyPictureActivity again = Robolectric.buildActivity(MyPictureActivity.class,
				shadowOf(album).getNextStartedActivity()).setup().get();
		Tasks.waitFor(() -> listed(again.findViewById(R.id.recycler_view)) == 2);
	}

	/**
	 * The title bar's collect button collects the album: it is then among the user's collected albums, and
	 * listed under Favourites in my pictures, also when no single picture is collected.
	 */
	@Test
	public void theTitleBarsCollectButtonCollectsTheAlbum() throws Exception {
		StarPictureActivity pictures = StarPictureActivityTest.openPicturesOfStar1();
		Ui.click(StarPictureActivityTest.shownText(pictures.findViewById(R.id.recycler_view), "林夏舞台瞬间"));
		AlbumHomeActivity album = Robolectric.buildActivity(AlbumHomeActivity.class,
				shadowOf(pictures).getNextStartedActivity()).setup().get();
		Tasks.waitFor(() -> listed(album.findViewById(R.id.recycler_view)) > 0);
		Ui.click(album, R.id.img_right_extra);
		Tasks.waitFor(() -> {
			Tasks.Probe collected = new Tasks.Probe();
			new service.PictureService().loadStarPictures(true, 0L, collected);
			List<StarPicture> albums = ((StarPicture.Response) collected.await().result).getTs();
			return albums.size() == 1 && albums.get(0).getId() == 601;
		});
		Tasks.settle();

		MyPictureActivity mine = Robolectric.buildActivity(MyPictureActivity.class).setup().get();
		Tasks.settle();
		Ui.click(StarPictureActivityTest.shownText(mine.getWindow().getDecorView(), "Favourites 0"));
		assertTrue(StarPictureActivityTest.shownText(mine.findViewById(R.id.recycler_view), "林夏舞台瞬间") != null);
	}
}
