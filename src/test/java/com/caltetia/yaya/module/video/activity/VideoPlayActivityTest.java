package com.caltetia.yaya.module.video.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltetia.yaya.common.bean.Video;
import com.cytabex.yaya.support.R;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import host.ServerRule;
import host.Tasks;

/**
 * The video page, opened the way the video lists open it (startVideo with the video tapped).
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	/**
	 * The detail tab shows the video handed over, and the opening is counted as video_click with the
	 * video's id, posted to the UMS address when the page is left.
	 */
	@Test
	public void showsTheVideoAndCountsTheClick() {
		Video video = new Video(7301L);
		video.title = "林夏新歌MV";
		video.videoUrl = "http://video.service.example/mv/7301.mp4";
		Activity list = Robolectric.buildActivity(Activity.class).setup().get();
		VideoPlayActivity.startVideo(list, video);
		Intent intent = shadowOf(list).getNextStartedActivity();
		ActivityController<VideoPlayActivity> controller = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup();
		assertEquals(7301L, controller.get().getVideo().id);
		// the title sits in the first row of the detail tab's list
		RecyclerView detail = recyclerIn(controller.get().getSupportFragmentManager().findFragmentById(R.id.content_frame).getView());
		detail.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		detail.layout(0, 0, 1080, 1920);
		assertEquals("林夏新歌MV", ((TextView) detail.findViewById(R.id.title_txt)).getText().toString());

		controller.pause();
		Tasks.waitFor(VideoPlayActivityTest::clickCounted);
	}

	private static RecyclerView recyclerIn(View view) {
		if (view instanceof RecyclerView) {
			return (RecyclerView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			RecyclerView found = recyclerIn(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static boolean clickCounted() {
		try {
			for (Map<String, Object> event : ServerRule.umsEvents()) {
				String content = String.valueOf(event.get("content"));
				if (content.contains("\"event_identifier\":\"video_click\"") && content.contains("7301")) {
					return true;
				}
			}
			return false;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
