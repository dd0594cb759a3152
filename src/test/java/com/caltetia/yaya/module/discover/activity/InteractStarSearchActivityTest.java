/*
 * Opens the search screen with a type extra and drives it as a user would: it sets the input text,
 * clicks the search text, and reads the result list's rows. The post test first submits the empty
 * input through the keyboard's search action. It checks the prompt toast and that the server's
 * count of post searches stayed the same. The game test checks that a keyword lists one game and
 * not another. Each test finishes its activity at the end.
 */
package com.caltetia.yaya.module.discover.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.caltetia.yaya.common.view.PullToRefreshRecyclerView;
import com.cytabex.yaya.support.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import host.Rows;
import host.ServerRule;
import host.Tasks;
import host.Ui;

/**
 * The search the community tab opens for posts (type 4, jz.star.fan.posts.search) and the game list opens
 * for games (type 3, jz.star.game.search): a typed keyword and the search button list the stand-in's
 * matching rows; an empty keyword is refused before anything is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class InteractStarSearchActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	/**
	 * Lays the root out before reading, so rows that exist only after layout are included in the
	 * text.
	 */
	private static String shown(View root) {
		Ui.layout(root);
		StringBuilder out = new StringBuilder();
		out.append(Rows.texts(root));
		return out.toString();
	}

	/**
	 * The type extra selects what is searched; the tests use TYPE_POST_SEARCH and
	 * TYPE_GAME_SEARCH.
	 */
	private static InteractStarSearchActivity open(int type) {
		return Robolectric.buildActivity(InteractStarSearchActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				InteractStarSearchActivity.class).putExtra("type", type)).setup().get();
	}

	/**
	 * Sets the input text directly and clicks search_text, then returns the results' RecyclerView,
	 * which the caller polls because results arrive later.
	 */
	private static RecyclerView search(InteractStarSearchActivity activity, String keyword) {
		((TextView) Ui.shown(activity, R.id.input_et)).setText(keyword);
		Ui.click(activity, R.id.search_text);
		return ((PullToRefreshRecyclerView) activity.findViewById(R.id.recyclerview)).getRefreshableView();
	}

	@Test
	public void postSearchListsThePostsHoldingTheKeywordAndRefusesAnEmptyOne() throws Exception {
		InteractStarSearchActivity activity = open(InteractStarSearchActivity.TYPE_POST_SEARCH);
		// Number of post searches the server has seen so far, compared again after the empty
		// submit.
		int sent = ServerRule.asked("jz.star.fan.posts.search");
		((TextView) activity.findViewById(R.id.input_et)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		String enter = activity.getString(R.string.input_content);
		// Calling equals on the expected text handles a null latest toast while the poll runs.
		Tasks.waitFor(() -> enter.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(sent, ServerRule.asked("jz.star.fan.posts.search"));

		RecyclerView found = search(activity, "彩排");
		Tasks.waitFor(() -> shown(found).contains("今天的彩排顺利结束，谢谢大家的等待！|"));
		// A post that lacks the keyword must not be listed.
		assertFalse(shown(found).contains("新剧海报来啦|"));
		activity.finish();
	}

	@Test
	public void gameSearchListsTheGamesNamedByTheKeyword() {
		InteractStarSearchActivity activity = open(InteractStarSearchActivity.TYPE_GAME_SEARCH);
		RecyclerView found = search(activity, "林夏");
		Tasks.waitFor(() -> shown(found).contains("林夏的舞台|"));
		// A game that the keyword does not name must not be listed.
		assertFalse(shown(found).contains("周屿剧组日记|"));
		activity.finish();
	}
}
