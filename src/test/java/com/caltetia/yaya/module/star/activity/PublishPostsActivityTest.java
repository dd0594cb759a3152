/*
 * Tests that a second reply to the same post is refused. The reply helper opens the reply page for
 * post 303 of star 1 with fans id 1, types the text, waits out the double-tap guard and taps send,
 * returning without waiting for the result. The first reply must finish its page; the second must
 * show the too-often toast and stay open. The post's replies, fetched through the app's star
 * logic, must then count exactly one.
 */
package com.caltetia.yaya.module.star.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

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
import org.robolectric.shadows.ShadowToast;

import app.AppManager;
import host.ServerRule;
import host.Tasks;
import host.Ui;

/**
 * The reply page's rule, opened the way PostsDetailActivity opens it (startReply: the post, its
 * star and its ring): a second reply to the same post within 20 seconds is refused and not sent.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishPostsActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	@Before
	public void loggedIn() throws Exception {
		// Each test restarts the app and logs in, because a reply needs a signed-in user.
		Tasks.restart();
		Tasks.login();
	}

	private static PublishPostsActivity reply(String text) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishPostsActivity.class)
				.putExtra(PublishPostsActivity.KEY_TYPE, PublishPostsActivity.TYPE_REPLY)
				.putExtra(PublishPostsActivity.KEY_POSTS_ID_EXTRA, 303L)
				.putExtra(PublishPostsActivity.KEY_STAR_ID_EXTRA, 1L)
				.putExtra(PublishPostsActivity.KEY_FANS_ID_EXTRA, 1L);
		PublishPostsActivity activity = Robolectric.buildActivity(PublishPostsActivity.class, intent).setup().get();
		activity.getLastEditText().setText(text);
		// taps closer than half a second are taken for one
		Thread.sleep(600);
		Ui.click(activity, R.id.right_txt);
		return activity;
	}

	@Test
	public void aSecondReplyWithinTwentySecondsIsRefused() throws Exception {
		PublishPostsActivity first = reply("小站加油，我来报到了");
		// The page finishes only once the reply was accepted, so this wait proves the first reply
		// was sent.
		Tasks.waitFor(first::isFinishing);

		PublishPostsActivity second = reply("再来一条，支持小站");
		String refused = second.getString(R.string.reply_posts_often_tip);
		Tasks.waitFor(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
		// A refused reply leaves the page open, so the user can try again.
		assertFalse(second.isFinishing());
		// only the first reached the post
		final PostsResponse[] replies = new PostsResponse[1];
		// Only the callback that carries data stores anything; the other two ignore their calls,
		// so an error here shows up as a timeout in the wait below.
		AppManager.getInstance().getStarLogic().requestReplies(303, 1, 0, 10, 1, 1, new ServiceListener() {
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
		// Exactly one reply means post 303 held no other reply before this test and the second was
		// never sent.
		assertEquals(1, replies[0].mReplyList.size());
	}
}
