package com.caltetia.yaya.module.star.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.caltetia.yaya.common.view.PullToRefreshRecyclerView;
import com.caltetia.yaya.module.common.ImageShowActivity;
import com.caltetia.yaya.module.common.comment.CommentSpamGuard;
import com.cytabex.yaya.support.R;
import com.facebook.drawee.view.SimpleDraweeView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.ArrayList;
import java.time.Duration;

import cn.jpush.android.api.JPushInterface;
import host.Rows;
import host.ServerRule;
import host.Tasks;
import host.Ui;

/**
 * A star's Weibo posts, and one post with its comments, as a signed-in user reaches them, on a
 * 1080x1920 screen (pull-to-refresh sizes its list to the window).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1080dp-h1920dp")
public class WeiboDynamicDetailActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	private final List<ActivityController<?>> opened = new ArrayList<>();

	/** Each test is a run that has sent no comment yet: the guard's time is not carried over. */
	@Before
	@After
	public void noCommentSent() {
		CommentSpamGuard.lastCheckTime = 0;
	}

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

	/** Signed in, the star's Weibo posts, listed once their reply has landed. */
	private WeiboDynamicActivity posts() throws Exception {
		Tasks.login();
		WeiboDynamicActivity posts = open(Robolectric.buildActivity(WeiboDynamicActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), WeiboDynamicActivity.class)
						.putExtra("starId", 1L).putExtra("starName", "林夏")).setup()).get();
		RecyclerView rows = list(posts);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		Tasks.waitFor(() -> rows.getAdapter().getItemCount() >= 2);
		Ui.layout(rows);
		return posts;
	}

	private static RecyclerView list(android.app.Activity activity) {
		return ((PullToRefreshRecyclerView) activity.findViewById(R.id.pull_to_refresh_recyclerview)).getRefreshableView();
	}

	/**
	 * The star's posts are listed; a row opens the post, a like raises its count by one, an empty
	 * comment is refused, and a comment written with an emoji from the panel is sent
	 * (jz.comment.send) and listed under the post.
	 */
	@Test
	public void aCommentIsListedUnderItsPost() throws Exception {
		WeiboDynamicActivity posts = posts();
		RecyclerView rows = list(posts);
		View first = rows.getChildAt(0);
		assertTrue(Rows.texts(first), Rows.texts(first).contains("今天的彩排顺利结束"));
		Ui.shown(rows.getChildAt(1));
		pause();
		Ui.click(first);
		Intent opened = shadowOf(posts).getNextStartedActivity();
		assertEquals(WeiboDynamicDetailActivity.class.getName(), opened.getComponent().getClassName());

		WeiboDynamicDetailActivity detail = open(Robolectric.buildActivity(WeiboDynamicDetailActivity.class, opened).setup()).get();
		RecyclerView comments = list(detail);
		Ui.layout(comments);
		TextView likes = Ui.shown(detail, R.id.praise_txt);
		int before = Integer.parseInt(likes.getText().toString().replaceAll("\\D", ""));
		pause();
		Ui.click(detail, R.id.praise_img);
		Tasks.waitFor(() -> !likes.getText().toString().equals(before + " likes"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals((before + 1) + " likes", likes.getText().toString());

		pause();
		Ui.click(detail, R.id.img_comment);
		Dialog input = ShadowDialog.getLatestDialog();
		EditText text = input.findViewById(R.id.content_et);
		Ui.click(input.findViewById(R.id.send_btn));
		Tasks.waitFor(() -> "Please enter".equals(ShadowToast.getTextOfLatestToast()));
		text.setText("Lovely poster ");
		text.setSelection(text.length());
		Ui.click(input.findViewById(R.id.emoticon_btn));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Ui.layout(input.findViewById(R.id.emoji_layout));
		GridView emoji = findGrid(input.findViewById(R.id.emoji_layout));
		emoji.performItemClick(Ui.shown(emoji.getChildAt(0)), 0, 0);
		String comment = text.getText().toString();
		assertTrue(comment, comment.startsWith("Lovely poster ") && comment.length() > "Lovely poster ".length());
		Ui.click(input.findViewById(R.id.send_btn));

		Tasks.waitFor(() -> {
			Ui.layout(comments);
			return Rows.texts(comments).contains(comment);
		});
	}

	/** A Weibo push (1004), tapped, loads its post (jz.reinforce.social.dynamic.details) and opens it. */
	@Test
	public void aWeiboPushOpensItsPost() throws Exception {
		Tasks.login();
		Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
				.putExtra(JPushInterface.EXTRA_EXTRA, "{\"modelId\":\"1004\",\"dynamicId\":\"302\"}");
		// JPush's service hands the tapped notification to the app's receiver
		RuntimeEnvironment.getApplication().sendBroadcast(push.addCategory(RuntimeEnvironment.getApplication().getPackageName()));
		shadowOf(Looper.getMainLooper()).idle();
		Intent[] opened = {null};
		Tasks.waitFor(() -> (opened[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		WeiboDynamicDetailActivity detail = open(Robolectric.buildActivity(WeiboDynamicDetailActivity.class, opened[0]).setup()).get();
		Ui.layout(list(detail));
		assertTrue(Rows.texts(list(detail)), Rows.texts(list(detail)).contains("新剧海报来啦"));
	}

	/**
	 * A post's pictures are drawn in its row (the first frames of a picture fade it in, as on a phone),
	 * and a tap on one opens the post's pictures full size.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aPostsPictureIsDrawnAndOpens() throws Exception {
		WeiboDynamicActivity posts = posts();
		RecyclerView rows = list(posts);
		SimpleDraweeView picture = Ui.shown(rows.getChildAt(0).findViewById(R.id.sdv_img));
		Tasks.waitFor(() -> picture.getHierarchy().hasImage());
		Bitmap frame = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
		picture.draw(new Canvas(frame));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		picture.draw(new Canvas(frame));
		int centre = frame.getPixel(frame.getWidth() / 2, frame.getHeight() / 2);
		assertTrue(Integer.toHexString(centre), Color.alpha(centre) == 255 && centre != Color.WHITE);
		pause();
		Ui.click(picture);
		assertEquals(ImageShowActivity.class.getName(), shadowOf(posts).getNextStartedActivity().getComponent().getClassName());
	}

	/** The posts a star liked (jz.star.social.praise.dynamic.list) are listed. */
	@Test
	public void praiseListShowsThePostsTheStarLiked() throws Exception {
		Tasks.login();
		WeiboPraiseListActivity praised = open(Robolectric.buildActivity(WeiboPraiseListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), WeiboPraiseListActivity.class).putExtra("starId", 1L)).setup()).get();
		RecyclerView rows = list(praised);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		Tasks.waitFor(() -> rows.getAdapter().getItemCount() >= 1);
		Ui.layout(rows);
		assertTrue(Rows.texts(Ui.shown(rows.getChildAt(0))).contains("后援会本周应援物料已寄出"));
	}

	private static GridView findGrid(View view) {
		if (view instanceof GridView && view.isShown()) {
			return (GridView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				GridView grid = findGrid(((ViewGroup) view).getChildAt(i));
				if (grid != null) {
					return grid;
				}
			}
		}
		return null;
	}

	/** A user takes a moment between taps: the app drops a tap that follows the last one too closely. */
	private static void pause() throws InterruptedException {
		Thread.sleep(900);
	}
}
