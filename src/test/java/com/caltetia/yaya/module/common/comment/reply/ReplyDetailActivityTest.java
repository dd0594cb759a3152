package com.caltetia.yaya.module.common.comment.reply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.caltetia.yaya.common.bean.Comment;
import com.caltetia.yaya.module.common.comment.CommentReplyDetailActivityTest;
import com.caltetia.yaya.module.common.comment.CommentSpamGuard;
import com.cytabex.yaya.support.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import host.ServerRule;
import host.Tasks;
import host.Ui;

/**
 * The paged reply page, opened with the extras of its start helper (model, comment and business
 * ids): the stand-in's comment as header, its replies below, the count in the title.
 */
@RunWith(RobolectricTestRunner.class)
public class ReplyDetailActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	private static ActivityController<ReplyDetailActivity> open(Comment comment) {
		// nothing in the tree starts it: opened with the extras of its start helper
		ReplyDetailActivity.start(RuntimeEnvironment.getApplication(), comment.modelId, comment.commentId, comment.bussinessId);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return Robolectric.buildActivity(ReplyDetailActivity.class, intent).setup();
	}

	/**
	 * The comment heads its replies; its author is told that one doesn't reply to oneself, another
	 * user's reply from the input bar is sent (jz.comment.reply.send) and listed.
	 */
	@Test
	public void listsTheRepliesOfTheCommentAndTakesAnotherUsersReply() throws Exception {
		CommentSpamGuard.lastCheckTime = 0;
		Tasks.login();
		Comment comment = CommentReplyDetailActivityTest.commentWithReply("a comment", "its reply");
		ActivityController<ReplyDetailActivity> mine = open(comment);
		RecyclerView list = mine.get().findViewById(R.id.recycler_view);
		Tasks.waitFor(() -> CommentReplyDetailActivityTest.shown(list).contains("its reply"));
		assertTrue(CommentReplyDetailActivityTest.shown(list).contains("a comment"));
		assertEquals("1 replies", ((TextView) mine.get().findViewById(R.id.title_txt)).getText().toString());
		Ui.click(mine.get(), R.id.web_tool_edit);
		Tasks.waitFor(() -> "You cannot reply to your own comment".equals(ShadowToast.getTextOfLatestToast()));
		mine.destroy();

		Tasks.login();
		ActivityController<ReplyDetailActivity> page = open(comment);
		RecyclerView replies = page.get().findViewById(R.id.recycler_view);
		Tasks.waitFor(() -> CommentReplyDetailActivityTest.shown(replies).contains("its reply"));
		Thread.sleep(900);
		Ui.click(page.get(), R.id.web_tool_edit);
		Dialog input = ShadowDialog.getLatestDialog();
		((EditText) Ui.shown(input.findViewById(R.id.content_et))).setText("Me too");
		Ui.click(input.findViewById(R.id.send_btn));
		Tasks.waitFor(() -> CommentReplyDetailActivityTest.shown(replies).contains("Me too"));
		page.destroy();
		CommentSpamGuard.lastCheckTime = 0;
	}
}
