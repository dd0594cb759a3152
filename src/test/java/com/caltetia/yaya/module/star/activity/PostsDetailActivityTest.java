package com.caltetia.yaya.module.star.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltetia.yaya.common.bean.Dynamic;
import com.caltetia.yaya.common.view.PullToRefreshRecyclerView;
import com.cytabex.yaya.support.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import host.Rows;
import host.ServerRule;
import host.Tasks;
import host.Ui;

/**
 * A fan post's detail, opened the way the dynamic holders open it (PostsDetailActivity.start with
 * the post and topCreamEnable).
 */
@RunWith(RobolectricTestRunner.class)
public class PostsDetailActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	@Before
	public void fresh() throws Exception {
		Tasks.restart();
	}

	private static PostsDetailActivity open(long id, long starId) {
		Dynamic post = new Dynamic();
		post.id = id;
		post.starId = starId;
		post.fanId = 1;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostsDetailActivity.class)
				.putExtra("posts", post).putExtra("topCreamEnable", false);
		return Robolectric.buildActivity(PostsDetailActivity.class, intent).setup().get();
	}

	/** Waits until the list, scrolled down row by row as a user does, shows the text; returns all it showed. */
	private static String waitShown(PostsDetailActivity activity, String text) {
		RecyclerView list = Ui.shown(((PullToRefreshRecyclerView) activity.findViewById(R.id.recyclerview)).getRefreshableView());
		StringBuilder shown = new StringBuilder();
		Tasks.waitFor(() -> {
			shown.setLength(0);
			for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
				list.scrollToPosition(position);
				Ui.layout(list);
				shown.append(Rows.texts(list));
			}
			return shown.indexOf(text) >= 0;
		});
		return shown.toString();
	}

	/** The post (jz.star.fan.posts.detail) and its replies (jz.star.fan.posts.reply.list) are shown. */
	@Test
	public void showsThePostAndItsReplies() {
		String shown = waitShown(open(301, 1), "期待正式演出");
		assertTrue(shown, shown.contains("今天的彩排顺利结束，谢谢大家的等待！"));
		assertTrue(shown, shown.contains("彩排辛苦啦！"));
	}

	/**
	 * Tapping the reply bar opens the reply page; Send with nothing typed is refused, Send with text
	 * stores the reply (jz.star.fan.posts.reply) and the post lists it.
	 */
	@Test
	public void aReplySentFromThePostIsListedUnderIt() throws Exception {
		Tasks.login();
		PostsDetailActivity detail = open(302, 2);
		waitShown(detail, "新剧海报来啦");
		Ui.click(detail, R.id.reply_txt);
		ShadowActivity.IntentForResult started = shadowOf(detail).getNextStartedActivityForResult();
		PublishPostsActivity publish = Robolectric.buildActivity(PublishPostsActivity.class, started.intent).setup().get();

		// taps closer than half a second are taken for one
		Thread.sleep(600);
		Ui.click(publish, R.id.right_txt);
		String refused = publish.getString(R.string.please_input_content_or_upload_image);
		Tasks.waitFor(() -> refused.equals(ShadowToast.getTextOfLatestToast()));

		String reply = "海报第" + System.nanoTime() % 100000 + "版最好看";
		publish.getLastEditText().setText(reply);
		Thread.sleep(600);
		Ui.click(publish, R.id.right_txt);
		Tasks.waitFor(publish::isFinishing);
		shadowOf(detail).receiveResult(started.intent, shadowOf(publish).getResultCode(), shadowOf(publish).getResultIntent());
		waitShown(detail, reply);
		// stored: a new page of the post shows it too
		waitShown(open(302, 2), reply);
	}
}
