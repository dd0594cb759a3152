package com.caltetia.yaya.module.common.comment.reply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.caltetia.yaya.common.bean.Comment;
import com.caltetia.yaya.module.common.comment.CommentReplyDetailActivityTest;
import com.cytabex.yaya.support.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.ServerRule;
import host.Tasks;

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

	@Test
	public void listsTheRepliesOfTheComment() throws Exception {
		Tasks.login();
		Comment comment = CommentReplyDetailActivityTest.commentWithReply("a comment", "its reply");

		// nothing in the tree starts it: opened with the extras of its start helper
		ReplyDetailActivity.start(RuntimeEnvironment.getApplication(), comment.modelId, comment.commentId, comment.bussinessId);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		ReplyDetailActivity activity = Robolectric.buildActivity(ReplyDetailActivity.class, intent).setup().get();
		RecyclerView list = activity.findViewById(R.id.recycler_view);
		Tasks.waitFor(() -> CommentReplyDetailActivityTest.shown(list).contains("its reply"));
		assertTrue(CommentReplyDetailActivityTest.shown(list).contains("a comment"));
		assertEquals("1 replies", ((TextView) activity.findViewById(R.id.title_txt)).getText().toString());
	}
}
