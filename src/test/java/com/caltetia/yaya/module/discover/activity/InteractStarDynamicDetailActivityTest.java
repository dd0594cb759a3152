/*
 * Tests the dynamic detail screen, opened with a Dynamic under the KEY_INTERACT_STAR_INFO extra.
 * Adapter item 0 is the dynamic's header, and the comments read here sit from index 2 on. The
 * first test, logged in, posts a comment through the dialog that the comment button opens. It
 * waits for the comment to appear as item 2 and for the header's count to change. The second test
 * opens dynamic 321 and waits for its two comments. A restart runs before each test.
 */
package com.caltetia.yaya.module.discover.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.caltetia.yaya.common.bean.Comment;
import com.caltetia.yaya.common.bean.Dynamic;
import com.caltetia.yaya.common.view.PullToRefreshRecyclerView;
import com.caltetia.yaya.module.discover.adapter.StarDynamicDetailAdapter;
import com.cytabex.yaya.support.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import host.ServerRule;
import host.Tasks;
import host.Ui;

@RunWith(RobolectricTestRunner.class)
public class InteractStarDynamicDetailActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	@Before
	public void freshProcess() throws Exception {
		Tasks.restart();
	}

	/**
	 * Opened with its dynamic, the page shows it on top; a comment typed into the input goes to the
	 * server and, once stored, is listed under the dynamic with the count raised.
	 */
	@Test
	public void opensWithItsDynamicAndListsAPostedComment() throws Exception {
		// Posting a comment needs a logged-in user.
		Tasks.login();

		Dynamic dynamic = new Dynamic();
		dynamic.id = 304;
		dynamic.content = "小站成立啦";
		// Both status fields are set to 1 on the object before it goes into the intent; the header
		// binds from this Dynamic.
		dynamic.commentStatus = 1;
		dynamic.praiseStatus = 1;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), InteractStarDynamicDetailActivity.class)
				.putExtra("KEY_INTERACT_STAR_INFO", dynamic);
		InteractStarDynamicDetailActivity activity = Robolectric
				.buildActivity(InteractStarDynamicDetailActivity.class, intent).setup().get();
		RecyclerView list = ((PullToRefreshRecyclerView) activity.findViewById(R.id.pull_to_refresh_recyclerview))
				.getRefreshableView();
		// Measuring and laying out at a fixed size makes the RecyclerView create its rows, so
		// position 0 has a holder to read.
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 1920);
		StarDynamicDetailAdapter.DynamicViewHolder header =
				(StarDynamicDetailAdapter.DynamicViewHolder) list.findViewHolderForAdapterPosition(0);
		assertEquals("小站成立啦", header.contentText.getText().toString());

		// the comment button of a dynamic without comments opens the input
		Ui.click(header.commentButton);
		// The input sits in a dialog, not in the activity's layout, so its views are found through
		// the latest dialog's decor view.
		View input = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		((EditText) input.findViewById(R.id.content_et)).setText("加油");
		Ui.click(input.findViewById(R.id.send_btn));

		StarDynamicDetailAdapter adapter = (StarDynamicDetailAdapter) list.getAdapter();
		// Three items put the new comment at index 2; the instanceof check ensures the cast on the
		// next line will not fail.
		Tasks.waitFor(() -> adapter.getItemCount() == 3 && adapter.getItem(2) instanceof Comment);
		assertEquals("加油", ((Comment) adapter.getItem(2)).commentContent);
		// The same header holder is read again, so the count must change in that bound view.
		assertEquals("1", header.commentCountText.getText().toString());
	}

	/** Opened with a dynamic that has comments, the page lists the server's comments under it, newest first. */
	@Test
	public void listsTheCommentsOfItsDynamic() {
		// Only the id is set; the comment list comes from the server for dynamic 321.
		Dynamic dynamic = new Dynamic();
		dynamic.id = 321;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), InteractStarDynamicDetailActivity.class)
				.putExtra("KEY_INTERACT_STAR_INFO", dynamic);
		InteractStarDynamicDetailActivity activity = Robolectric
				.buildActivity(InteractStarDynamicDetailActivity.class, intent).setup().get();
		StarDynamicDetailAdapter adapter = (StarDynamicDetailAdapter) ((PullToRefreshRecyclerView) activity
				.findViewById(R.id.pull_to_refresh_recyclerview)).getRefreshableView().getAdapter();

		// Four items: the header, index 1, and the two comments at 2 and 3. The items are read
		// from the adapter, so no layout pass is needed.
		Tasks.waitFor(() -> adapter.getItemCount() == 4);
		assertEquals("夏夏的造型满分", ((Comment) adapter.getItem(2)).commentContent);
		assertEquals("这张舞台照太好看了", ((Comment) adapter.getItem(3)).commentContent);
	}
}
