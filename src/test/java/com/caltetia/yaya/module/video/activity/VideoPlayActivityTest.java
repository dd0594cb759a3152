package com.caltetia.yaya.module.video.activity;

import static com.caltetia.yaya.module.recreation.HomeFragmentTest.closeScreens;
import static com.caltetia.yaya.module.recreation.HomeFragmentTest.tap;
import static com.caltetia.yaya.module.recreation.HomeFragmentTest.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltetia.yaya.common.bean.Video;
import com.caltetia.yaya.module.recreation.activity.MediaActivity;
import com.caltetia.yaya.module.video.fragment.VideoDetailFragment;
import com.caltetia.yaya.module.video.fragment.VideoFamousVoteFragment;
import com.caltetia.yaya.module.video.fragment.VideoReleatedLovedFragment;
import com.caltetia.yaya.module.common.comment.CommentSpamGuard;
import com.caltetia.yaya.module.recreation.HomeFragmentTest;
import com.cytabex.yaya.support.R;

import java.util.Map;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import host.ServerRule;
import host.Tasks;
import host.Ui;

/**
 * The video page, opened the way the video lists open it (startVideo with the video tapped).
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	@After
	public void close() {
		closeScreens();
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

	/** The page of a video that a list or a feed row opens by its id. */
	public static VideoPlayActivity open(long id) {
		Activity list = Robolectric.buildActivity(Activity.class).setup().get();
		VideoPlayActivity.startVideo(list, new Video(id));
		return HomeFragmentTest.open(VideoPlayActivity.class, shadowOf(list).getNextStartedActivity());
	}

	/**
	 * The details come from the server; Favourite collects the video and removes it again; a comment
	 * written on the page (an empty one is refused) is listed under it.
	 */
	@Test
	public void showsItsDetailsAndACommentMadeOnIt() throws Exception {
		Tasks.login();
		// no comment sent in the last 20 s, as on a new start
		CommentSpamGuard.lastCheckTime = 0;
		VideoPlayActivity page = open(7311L);
		View root = page.getWindow().getDecorView();
		waitForText(root, "林夏新歌《夏至》MV");
		tap(page.findViewById(R.id.detail_layout));
		waitForText(root, "Introduction: 林夏全新单曲《夏至》官方MV");
		tap(page.findViewById(R.id.close_btn));
		// Favourite collects it (jz.mine.user.collect.add), a second tap removes it (.remove)
		int removed = ServerRule.asked("jz.mine.user.collect.remove");
		tap(page.findViewById(R.id.collect_img));
		Tasks.waitFor(() -> collected(page, R.drawable.video_detail_collected));
		tap(page.findViewById(R.id.collect_img));
		Tasks.waitFor(() -> !collected(page, R.drawable.video_detail_collected));
		assertEquals(removed + 1, ServerRule.asked("jz.mine.user.collect.remove"));

		tap(page.findViewById(R.id.comment_layout));
		tap(waitForText(root, "Write a comment"));
		View input = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		// nothing written yet: nothing to send
		assertFalse(input.findViewById(R.id.send_btn).isEnabled());
		String text = "A11评论" + System.currentTimeMillis() % 100000;
		((EditText) input.findViewById(R.id.content_et)).setText(text);
		tap(input.findViewById(R.id.send_btn));
		waitForText(root, text);

		// the comment is the server's: a new page of the video lists it
		VideoPlayActivity again = open(7311L);
		waitForText(again.getWindow().getDecorView(), "林夏新歌《夏至》MV");
		tap(again.findViewById(R.id.comment_layout));
		waitForText(again.getWindow().getDecorView(), text);
	}

	/** Its related and liked videos, its famous people with a vote for one, its media account. */
	@Test
	public void listsRelatedAndLikedVideosAndTakesAVote() throws Exception {
		Tasks.login();
		VideoPlayActivity page = open(7311L);
		View root = page.getWindow().getDecorView();
		waitForText(root, "相关视频");
		tap(page.findViewById(R.id.more));
		// the other videos, those of its own channel first
		View related = shown(page, VideoReleatedLovedFragment.class);
		waitForText(related, "白若溪舞蹈练习室");
		assertEquals(4, recyclerIn(related).getAdapter().getItemCount());
		tap(related.findViewById(R.id.close_btn));
		// the videos that share its related word, further down the page
		recyclerIn(shown(page, VideoDetailFragment.class)).scrollToPosition(4);
		tap(((View) waitForText(root, "猜你喜欢").getParent()).findViewById(R.id.more));
		View liked = shown(page, VideoReleatedLovedFragment.class);
		waitForText(liked, "林夏演唱会彩排");
		assertEquals(2, recyclerIn(liked).getAdapter().getItemCount());
		tap(liked.findViewById(R.id.close_btn));
		recyclerIn(shown(page, VideoDetailFragment.class)).scrollToPosition(0);
		tap(page.findViewById(R.id.voted_layout));
		View vote = (View) waitForText(shown(page, VideoFamousVoteFragment.class), "白若溪").getParent();
		tap(vote.findViewById(R.id.vote_btn));
		waitForText(vote, "Voted");

		// a self-media video names its account, whose page it opens
		VideoPlayActivity media = open(7312L);
		tap(waitForText(media.getWindow().getDecorView(), "夏夏频道"));
		Intent account = shadowOf(media).getNextStartedActivity();
		assertEquals(MediaActivity.class.getName(), account.getComponent().getClassName());
		assertEquals(801L, account.getLongExtra("mediaId", 0));
	}

	/** Whether the page's Favourite shows the collected icon. */
	public static boolean collected(Activity page, int icon) {
		ImageView favourite = Ui.shown(page.findViewById(R.id.collect_img));
		return shadowOf(favourite.getDrawable()).getCreatedFromResId() == icon;
	}

	/** The view of the page's panel of this type that shows now. */
	private static View shown(VideoPlayActivity page, Class<?> type) {
		shadowOf(Looper.getMainLooper()).idle();
		for (Fragment panel : page.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(panel) && panel.isVisible()) return panel.getView();
		}
		throw new AssertionError("not shown: " + type);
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
