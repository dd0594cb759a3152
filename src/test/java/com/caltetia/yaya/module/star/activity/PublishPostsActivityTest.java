package com.caltetia.yaya.module.star.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.caltetia.yaya.common.bean.PostsReply;
import com.caltetia.yaya.common.bean.parser.PostsResponse;
import com.caltetia.yaya.common.listener.ServiceListener;
import com.cytabex.yaya.support.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import app.AppManager;
import host.ServerRule;
import host.Tasks;

/**
 * Replying to a post, opened the way PostsDetailActivity opens it (startReply: the post, its star
 * and its ring). Publishing a new post stays blocked in the tree: AppPreferences.SendLimiter's
 * canSendByType answers false for every type.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishPostsActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	@Before
	public void loggedIn() throws Exception {
		Tasks.restart();
		Tasks.login();
	}

	/** Sending stores the reply on the server (jz.star.fan.posts.reply) and hands it back to the post's detail. */
	@Test
	public void sendingRepliesToThePost() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishPostsActivity.class)
				.putExtra(PublishPostsActivity.KEY_TYPE, PublishPostsActivity.TYPE_REPLY)
				.putExtra(PublishPostsActivity.KEY_POSTS_ID_EXTRA, 302L)
				.putExtra(PublishPostsActivity.KEY_STAR_ID_EXTRA, 2L)
				.putExtra(PublishPostsActivity.KEY_FANS_ID_EXTRA, 3L);
		PublishPostsActivity activity = Robolectric.buildActivity(PublishPostsActivity.class, intent).setup().get();
		activity.getLastEditText().setText("海报太好看了，已经设成壁纸");
		activity.findViewById(R.id.right_txt).performClick();
		Tasks.waitFor(activity::isFinishing);

		ShadowActivity shadow = shadowOf(activity);
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		PostsReply sent = (PostsReply) shadow.getResultIntent().getSerializableExtra(PublishPostsActivity.KEY_POSTS_REPLY_EXTRA);
		assertTrue(sent.id > 0);
		// the post's replies now hold it
		final PostsResponse[] replies = new PostsResponse[1];
		AppManager.getInstance().getStarLogic().requestReplies(302, 2, 0, 10, 1, 1, new ServiceListener() {
			@Override
			public void onAction(ActionTypes types, Object params) {
			}

			@Override
			public void onAction(ActionTypes types, Object sender, Object data) {
				replies[0] = (PostsResponse) data;
			}

			@Override
			public void onAction(ActionTypes types, int errorCode, String description, Object sender) {
			}
		});
		Tasks.waitFor(() -> replies[0] != null);
		assertEquals(1, replies[0].mReplyList.size());
		assertEquals(sent.id, replies[0].mReplyList.get(0).id);
		assertTrue(replies[0].mReplyList.get(0).content, replies[0].mReplyList.get(0).content.contains("海报太好看了，已经设成壁纸"));
	}
}
