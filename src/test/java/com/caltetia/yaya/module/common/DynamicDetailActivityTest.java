package com.caltetia.yaya.module.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.caltetia.yaya.common.bean.Dynamic;
import com.caltetia.yaya.common.listener.ServiceListener;
import com.caltetia.yaya.common.view.PraiseArea;
import com.caltetia.yaya.common.view.PullToRefreshRecyclerView;
import com.caltetia.yaya.module.common.comment.CommentSpamGuard;
import com.caltetia.yaya.module.star.activity.PostsDetailActivity;
import com.caltetia.yaya.module.welfare.WelfareDynamicActivity;
import com.cytabex.yaya.support.R;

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
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.ArrayList;
import java.time.Duration;

import app.AppManager;
import app.comment.CommentService;
import host.Rows;
import host.ServerRule;
import host.Tasks;
import host.Ui;

/**
 * The older dynamic detail, opened from a dynamic row of the older screens (a welfare activity's
 * dynamics), on a 1080x1920 screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1080dp-h1920dp")
public class DynamicDetailActivityTest {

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

	private static RecyclerView list(android.app.Activity activity) {
		return ((PullToRefreshRecyclerView) activity.findViewById(R.id.pull_to_refresh_recyclerview)).getRefreshableView();
	}

	/** A dynamic row opens the detail, which shows the dynamic and lists a comment sent on it. */
	@Test
	public void aCommentIsListedUnderTheDynamic() throws Exception {
		Intent opened = tapTheDynamicRow();
		assertEquals(DynamicDetailActivity.class.getName(), opened.getComponent().getClassName());

		DynamicDetailActivity detail = open(Robolectric.buildActivity(DynamicDetailActivity.class, opened).setup()).get();
		RecyclerView comments = list(detail);
		Ui.layout(comments);
		assertTrue(Rows.texts(comments), Rows.texts(comments).contains("第一批口粮已经送到救助站"));
		pause();
		Ui.click(detail, R.id.web_tool_edit);
		Dialog input = ShadowDialog.getLatestDialog();
		((EditText) input.findViewById(R.id.content_et)).setText("Thank you all");
		Ui.click(input.findViewById(R.id.send_btn));
		Tasks.waitFor(() -> {
			Ui.layout(comments);
			return Rows.texts(comments).contains("Thank you all");
		});
	}

	/** A post praised on its own page, while the detail is open, leaves the detail's praise count as it was. */
	@Test
	public void aPraiseOfAnotherPostLeavesTheCount() throws Exception {
		DynamicDetailActivity detail = open(Robolectric.buildActivity(DynamicDetailActivity.class, tapTheDynamicRow()).setup()).get();
		RecyclerView comments = list(detail);
		Ui.layout(comments);
		PraiseArea praise = comments.getChildAt(0).findViewById(R.id.praise_area);
		int count = praise.getPraiseNum();

		Dynamic post = new Dynamic();
		post.id = 301;
		post.starId = 1;
		post.fanId = 1;
		PostsDetailActivity other = open(Robolectric.buildActivity(PostsDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PostsDetailActivity.class)
						.putExtra("posts", post).putExtra("topCreamEnable", false)).setup()).get();
		Ui.layout(other.findViewById(R.id.zan_btn));
		pause();
		Ui.click(other, R.id.zan_btn);
		Tasks.waitFor(() -> other.findViewById(R.id.zan_btn).isSelected());
		Tasks.settle();
		Ui.layout(comments);
		assertEquals(count, praise.getPraiseNum());
	}

	/**
	 * A dynamic with more comments than one page: a comment sent there still leaves the older
	 * comments to a pull from the end of the list.
	 */
	@Test
	public void olderCommentsLoadAfterACommentIsSent() throws Exception {
		Tasks.login();
		Dynamic dynamic = new Dynamic();
		dynamic.moudleId = 8;
		dynamic.id = 880000 + System.nanoTime() % 10000;
		dynamic.commentStatus = 1;
		CommentService service = (CommentService) AppManager.getInstance().getSettingManager().getCacheStore();
		for (int i = 0; i <= 10; i++) {
			boolean[] sent = new boolean[1];
			service.request(8, dynamic.id, 0L, "第" + i + "条评论", "tag", new ServiceListener() {
				@Override
				public void onAction(ActionTypes type, Object data) {
				}

				@Override
				public void onAction(ActionTypes type, Object extra, Object data) {
					sent[0] = true;
				}

				@Override
				public void onAction(ActionTypes type, int code, String message, Object extra) {
				}
			});
			Tasks.waitFor(() -> sent[0]);
		}
		DynamicDetailActivity detail = open(Robolectric.buildActivity(DynamicDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), DynamicDetailActivity.class)
						.putExtra(DynamicDetailActivity.KEY_DYNAMIC, dynamic)).setup()).get();
		PullToRefreshRecyclerView refresh = detail.findViewById(R.id.pull_to_refresh_recyclerview);
		RecyclerView comments = refresh.getRefreshableView();
		Tasks.waitFor(() -> {
			Ui.layout(comments);
			return Rows.texts(comments).contains("第10条评论");
		});
		pause();
		Ui.click(detail, R.id.web_tool_edit);
		Dialog input = ShadowDialog.getLatestDialog();
		((EditText) input.findViewById(R.id.content_et)).setText("Thank you all");
		Ui.click(input.findViewById(R.id.send_btn));
		Tasks.settle();

		// a finger at the end of the list pulls it up and lets go
		comments.scrollToPosition(comments.getAdapter().getItemCount() - 1);
		Ui.layout(comments);
		long now = SystemClock.uptimeMillis();
		for (float[] move : new float[][] {{MotionEvent.ACTION_DOWN, 1500}, {MotionEvent.ACTION_MOVE, 1440}, {MotionEvent.ACTION_MOVE, 1436},
				{MotionEvent.ACTION_MOVE, 700}, {MotionEvent.ACTION_UP, 700}}) {
			refresh.dispatchTouchEvent(MotionEvent.obtain(now, now += 50, (int) move[0], 540, move[1], 0));
		}
		Tasks.waitFor(() -> {
			comments.scrollToPosition(comments.getAdapter().getItemCount() - 1);
			Ui.layout(comments);
			return Rows.texts(comments).contains("第0条评论");
		});
	}

	/** Signed in, opens a star's dynamics and taps its one row; returns the intent that the tap starts. */
	private Intent tapTheDynamicRow() throws Exception {
		Tasks.login();
		WelfareDynamicActivity dynamics = open(Robolectric.buildActivity(WelfareDynamicActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), WelfareDynamicActivity.class)
						.putExtra("publicId", 602L).putExtra("starName", "周屿")).setup()).get();
		RecyclerView rows = list(dynamics);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		Tasks.waitFor(() -> rows.getAdapter().getItemCount() == 1);
		Ui.layout(rows);
		pause();
		Ui.click(rows.getChildAt(0));
		return shadowOf(dynamics).getNextStartedActivity();
	}

	/** A user takes a moment between taps: the app drops a tap that follows the last one too closely. */
	private static void pause() throws InterruptedException {
		Thread.sleep(900);
	}
}
