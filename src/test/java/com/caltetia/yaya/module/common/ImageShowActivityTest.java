/*
 * Tests the image viewer, which is opened by tapping a picture in the posts tab of a star page.
 * tapAPostsPicture restarts via host.Tasks and launches SolnoVanActivity through its builder. It
 * builds that activity from the recorded intent, polls until a visible sdv_img view exists, taps
 * it, and returns the viewer intent that the tap records. One test swipes the pager and checks the
 * title. It then puts the shown picture's bytes in Fresco's main file cache, taps save, and
 * compares the saved file and the last broadcast. The other test sends a synthetic two-finger
 * pinch, lifts one finger, and checks that the zoom transform stays unchanged.
 */
package com.caltetia.yaya.module.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.module.star.activity.SolnoVanActivity;
import com.cytabex.yaya.support.app.module.star.activity.SolnoVanActivityBuilder;
import com.cytabex.yaya.support.core.fresco.zoomable.ZoomableDraweeView;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import base.BaseManager;
import host.ServerRule;
import host.Tasks;
import host.Ui;

/**
 * The image viewer, opened from a picture of a post on the star's page: it pages through the post's
 * pictures and saves the one shown on the device.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageShowActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	/**
	 * Searches depth-first in child order and returns the first sdv_img view that is shown, or
	 * null when none is found; the caller polls it because rows exist only after layout.
	 */
	private static View firstImage(View view) {
		if (view.getId() == R.id.sdv_img && view.isShown()) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = firstImage(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Taps the first picture of a post on the star page's posts tab; returns the viewer's intent. */
	private static Intent tapAPostsPicture() throws Exception {
		Tasks.restart();
		// The builder starts the activity on the application, so Robolectric only records the
		// intent; the next statement builds the star page from that recorded intent.
		new SolnoVanActivityBuilder().with(RuntimeEnvironment.getApplication()).id(1L).name("林夏")
				.portrait("http://img.cdn-host.example/star/1_200x200.png").setTabInitPos(1).start();
		SolnoVanActivity star = Robolectric.buildActivity(SolnoVanActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
		RecyclerView posts = star.findViewById(R.id.recycler_view);
		// The layout is repeated on each poll because the RecyclerView creates its rows only
		// during layout, after the posts have arrived.
		Tasks.waitFor(() -> {
			Ui.layout(posts);
			return firstImage(posts) != null;
		});
		Ui.click(firstImage(posts));
		return shadowOf(star).getNextStartedActivity();
	}

	@Test
	public void pagesThroughThePostsPicturesAndSavesTheOneShown() throws Exception {
		Intent intent = tapAPostsPicture();
		// The "list" extra holds the post's picture URLs; this post has two, so the title starts
		// at "1/2".
		List<String> pictures = intent.getStringArrayListExtra("list");
		assertEquals(2, pictures.size());
		ImageShowActivity viewer = Robolectric.buildActivity(ImageShowActivity.class, intent).setup().get();
		TextView title = viewer.findViewById(R.id.title_txt);
		assertEquals("1/2", Ui.shown(title).getText().toString());
		ViewPager pager = Ui.shown(viewer, R.id.viewpager);
		// a finger swipes the picture to the left
		long now = SystemClock.uptimeMillis();
		// The finger moves from x 900 to x 100 at the pager's vertical middle: 800 px to the left
		// over 120 ms, enough to turn to the second page.
		float y = pager.getHeight() / 2f;
		for (float[] move : new float[][] {{MotionEvent.ACTION_DOWN, 900}, {MotionEvent.ACTION_MOVE, 860}, {MotionEvent.ACTION_MOVE, 500},
				{MotionEvent.ACTION_MOVE, 150}, {MotionEvent.ACTION_UP, 100}}) {
			// Arguments are evaluated left to right, so the first one takes now before it grows by
			// 30 and each event comes 30 ms after the previous one.
			pager.dispatchTouchEvent(MotionEvent.obtain(now, now += 30, (int) move[0], move[1], y, 0));
		}
		assertEquals("2/2", title.getText().toString());

		// what a phone's image pipeline keeps of the picture shown (here Fresco has no native memory to fetch with)
		String shown = pictures.get(1);
		byte[] picture;
		// Reads the picture's bytes from its URL. The same array is written into the cache and
		// later compared with the saved file.
		try (InputStream in = new URL(shown).openStream()) {
			picture = in.readAllBytes();
		}
		// Keyed by a SimpleCacheKey of the shown URL, the entry holds the bytes that the save tap
		// is expected to write out.
		Fresco.getImagePipelineFactory().getMainFileCache().insert(new SimpleCacheKey(shown), out -> out.write(picture));

		Ui.click(viewer, R.id.download_save_btn);
		// Takes the first file listed in BaseManager.saveImageDir, so the check relies on that
		// directory holding only the file this save wrote.
		File saved = new File(BaseManager.saveImageDir).listFiles()[0];
		assertArrayEquals(picture, Files.readAllBytes(saved.toPath()));
		// The last broadcast sent on the application must be a media-scanner request for the saved
		// file.
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()
				.get(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size() - 1).getAction());
	}

	@Test
	public void liftingOneFingerOfAPinchLeavesThePictureWhereItIs() throws Exception {
		ImageShowActivity viewer = Robolectric.buildActivity(ImageShowActivity.class, tapAPostsPicture()).setup().get();
		ViewPager pager = Ui.shown(viewer, R.id.viewpager);
		ZoomableDraweeView picture = Ui.shown(viewer, R.id.zoomableView);
		// two fingers spread the picture to twice its size, one is lifted, and the other stays where it is
		long now = SystemClock.uptimeMillis();
		float x = pager.getWidth() / 2f;
		// The first finger goes down at the pager's horizontal centre, at y 800.
		pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 800, 0));
		// Pointer index 1 is put into the action by shifting 1 left by ACTION_POINTER_INDEX_SHIFT.
		// The second finger goes from y 1000 to y 1200 while the first stays at 800, so the gap
		// goes from 200 to 400 and the scale doubles.
		for (float[] fingers : new float[][] {{MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 1000},
				{MotionEvent.ACTION_MOVE, 1200}, {MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 1200}}) {
			pager.dispatchTouchEvent(fingers(now, now += 30, (int) fingers[0], x, 800, fingers[1]));
		}
		// A scale of 2 within 0.01 confirms that the pinch from 200 px to 400 px was applied.
		assertEquals(2f, picture.getZoomableController().getScaleFactor(), 0.01f);
		float[] zoomed = new float[9];
		picture.getZoomableController().getTransform().getValues(zoomed);
		// This one-finger move at the same point the remaining finger already holds must not shift
		// the picture, so the nine matrix values must match within 0.01.
		pager.dispatchTouchEvent(MotionEvent.obtain(now, now += 30, MotionEvent.ACTION_MOVE, x, 800, 0));
		float[] moved = new float[9];
		picture.getZoomableController().getTransform().getValues(moved);
		assertArrayEquals(zoomed, moved, 0.01f);
	}

	/**
	 * Builds a two-pointer event with ids 0 and 1 at the same x, at y0 and y1. The trailing
	 * arguments set metaState 0, buttonState 0, precision 1 on both axes, and 0 for device, edge
	 * flags, source and flags.
	 */
	private static MotionEvent fingers(long down, long now, int action, float x, float y0, float y1) {
		MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
		MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
		for (int i = 0; i < 2; i++) {
			ids[i].id = i;
			at[i].x = x;
			at[i].y = i == 0 ? y0 : y1;
		}
		return MotionEvent.obtain(down, now, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
	}
}
