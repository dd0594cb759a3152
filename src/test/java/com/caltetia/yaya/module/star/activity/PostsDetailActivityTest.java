package com.caltetia.yaya.module.star.activity;

import static org.junit.Assert.assertTrue;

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

import host.ServerRule;
import host.Tasks;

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

	private static void texts(View view, StringBuilder out) {
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			out.append(((TextView) view).getText()).append('|');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
		}
	}

	/** The post (jz.star.fan.posts.detail) and its replies (jz.star.fan.posts.reply.list) are shown. */
	@Test
	public void showsThePostAndItsReplies() {
		Dynamic post = new Dynamic();
		post.id = 301;
		post.starId = 1;
		post.fanId = 1;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostsDetailActivity.class)
				.putExtra("posts", post).putExtra("topCreamEnable", false);
		PostsDetailActivity activity = Robolectric.buildActivity(PostsDetailActivity.class, intent).setup().get();
		RecyclerView list = ((PullToRefreshRecyclerView) activity.findViewById(R.id.recyclerview)).getRefreshableView();
		StringBuilder shown = new StringBuilder();
		Tasks.waitFor(() -> {
			// scrolled down row by row: the post fills the first screen, the replies are below it
			shown.setLength(0);
			for (int position = 1; position < list.getAdapter().getItemCount(); position++) {
				list.scrollToPosition(position);
				list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
						View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
				list.layout(0, 0, 1080, 1920);
				texts(list, shown);
			}
			return shown.indexOf("期待正式演出") >= 0;
		});
		assertTrue(shown.toString(), shown.indexOf("今天的彩排顺利结束，谢谢大家的等待！") >= 0);
		assertTrue(shown.toString(), shown.indexOf("彩排辛苦啦！") >= 0);
	}
}
