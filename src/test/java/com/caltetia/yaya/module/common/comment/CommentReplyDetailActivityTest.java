package com.caltetia.yaya.module.common.comment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.caltetia.yaya.common.bean.Comment;
import com.caltetia.yaya.common.bean.Comment2;
import com.caltetia.yaya.common.listener.ServiceListener;
import com.caltetia.yaya.common.view.PullToRefreshRecyclerView;
import com.cytabex.yaya.support.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.AppManager;
import host.ServerRule;
import host.Tasks;
import host.Ui;

/**
 * One comment's reply page, opened the way a tap on a comment row opens it (start with the
 * Comment): the comment as header, its replies from the stand-in, and a reply sent from here.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentReplyDetailActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	/** Records the one answer a comment request reports. */
	public static class Answer implements ServiceListener {
		volatile boolean done;
		Object input, output;

		@Override
		public void onAction(ActionTypes type, Object responseObject) {
		}

		@Override
		public void onAction(ActionTypes type, Object responseObject, Object bean) {
			input = responseObject;
			output = bean;
			done = true;
		}

		@Override
		public void onAction(ActionTypes type, int code, String msg, Object response) {
			done = true;
		}

		Answer await() {
			Tasks.waitFor(() -> done);
			return this;
		}
	}

	/** A comment on a new business with one reply, sent the way the comment panel and reply dialog send them. */
	public static Comment commentWithReply(String text, String reply) {
		long business = System.nanoTime() % 100000000L;
		Answer sent = new Answer();
		AppManager.getInstance().getSettingManager().getCacheStore().request(5, 0, business, text, 0, sent);
		Comment2 c = (Comment2) sent.await().output;
		Answer replied = new Answer();
		AppManager.getInstance().getSettingManager().getCacheStore().request(5, business, c.commentId, reply, "", 0, replied);
		assertTrue(replied.await().output instanceof Comment2);
		Comment comment = new Comment();
		comment.id = c.id;
		comment.commentId = c.commentId;
		comment.modelId = 5;
		comment.bussinessId = business;
		comment.commentContent = text;
		return comment;
	}

	static String texts(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText() + "|";
		}
		StringBuilder b = new StringBuilder();
		if (v instanceof ViewGroup) {
			for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) {
				b.append(texts(((ViewGroup) v).getChildAt(k)));
			}
		}
		return b.toString();
	}

	public static String shown(RecyclerView list) {
		list.scrollToPosition(0);
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 4000);
		return texts(list);
	}

	/** A user takes a moment between taps: the app drops a tap that follows the last one too closely. */
	private static void pause() throws InterruptedException {
		Thread.sleep(900);
	}

	private static RecyclerView list(android.app.Activity activity) {
		return ((PullToRefreshRecyclerView) activity.findViewById(R.id.pull_to_refresh_recyclerview)).getRefreshableView();
	}

	/**
	 * A comment's page, opened as a comment row opens it (start with the Comment; the rows keep that
	 * entry hidden), shows the comment and its replies; a reply written in its input bar is sent
	 * (jz.comment.reply.send), listed there and kept by the stand-in.
	 */
	@Test
	public void aReplyWrittenOnACommentsPageIsListedAndKept() throws Exception {
		CommentSpamGuard.lastCheckTime = 0;
		Tasks.login();
		Comment comment = commentWithReply("the comment", "first reply");
		CommentReplyDetailActivity.start(RuntimeEnvironment.getApplication(), comment);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();

		ActivityController<CommentReplyDetailActivity> page = Robolectric.buildActivity(CommentReplyDetailActivity.class, intent).setup();
		RecyclerView list = list(page.get());
		Ui.shown(list);
		Tasks.waitFor(() -> shown(list).contains("first reply"));
		assertTrue(shown(list).contains("the comment"));
		pause();
		Ui.click(page.get(), R.id.web_tool_edit);
		Dialog input = ShadowDialog.getLatestDialog();
		((EditText) input.findViewById(R.id.content_et)).setText("Thanks for waiting");
		Ui.click(input.findViewById(R.id.send_btn));
		Tasks.waitFor(() -> shown(list).contains("Thanks for waiting"));
		page.destroy();

		// the comment's page opened again lists it from the stand-in, above the first reply
		Tasks.settle();
		CommentReplyDetailActivity.start(RuntimeEnvironment.getApplication(), comment);
		ActivityController<CommentReplyDetailActivity> again = Robolectric.buildActivity(CommentReplyDetailActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
		RecyclerView kept = list(again.get());
		Tasks.waitFor(() -> shown(kept).contains("first reply"));
		assertTrue(shown(kept), shown(kept).indexOf("Thanks for waiting") >= 0 && shown(kept).indexOf("Thanks for waiting") < shown(kept).indexOf("first reply"));
		again.destroy();
		CommentSpamGuard.lastCheckTime = 0;
	}
}
