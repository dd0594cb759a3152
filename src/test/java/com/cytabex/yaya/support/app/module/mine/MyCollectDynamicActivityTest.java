package com.cytabex.yaya.support.app.module.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.caltetia.yaya.common.bean.Dynamic;
import com.caltetia.yaya.module.star.activity.PostsDetailActivity;
import com.cytabex.yaya.support.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.notify.SessionManager;
import host.Rows;
import host.ServerRule;
import host.Tasks;
import host.Ui;

@RunWith(RobolectricTestRunner.class)
public class MyCollectDynamicActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	@Before
	public void fresh() throws Exception {
		Tasks.restart();
	}

	/** The screens are closed and the stored session, which outlives a test in this JVM, is left. */
	@After
	public void logout() {
		Rows.closeAll();
		if (SessionManager.getInstance().isLogin()) {
			SessionManager.getInstance().logout();
		}
	}

	/**
	 * A post collected with the Favourite button of its detail (jz.mine.user.collect.add) is listed
	 * on My collected dynamics (jz.mine.user.collect.list); a like tapped on that row is counted
	 * there, as the row's praise reaches the screen on the app's action bus.
	 */
	@Test
	public void aPostCollectedOnItsDetailIsListedAndItsLikeCounted() throws Exception {
		Tasks.login();
		Dynamic post = new Dynamic();
		post.id = 302;
		post.starId = 2;
		post.fanId = 1;
		PostsDetailActivity detail = Rows.open(PostsDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PostsDetailActivity.class).putExtra("posts", post));
		Tasks.settle();
		ImageButton favourite = Ui.shown(detail, R.id.collect_btn);
		assertFalse(favourite.isSelected());
		Ui.click(favourite);
		Tasks.waitFor(favourite::isSelected);

		MyCollectDynamicActivity mine = Rows.open(MyCollectDynamicActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MyCollectDynamicActivity.class));
		RecyclerView list = Ui.shown(mine, R.id.recycler_view);
		View row = Ui.shown(Rows.rowWith(list, "新剧海报来啦"));
		TextView likes = Ui.shown(row.findViewById(R.id.praise_txt));
		int before = Integer.parseInt(likes.getText().toString().replaceAll("\\D", ""));
		Ui.click(row.findViewById(R.id.praise_img));
		Tasks.waitFor(() -> !likes.getText().toString().replaceAll("\\D", "").equals(String.valueOf(before)));
		assertEquals(String.valueOf(before + 1), likes.getText().toString().replaceAll("\\D", ""));
	}
}
