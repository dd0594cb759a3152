/*
 * Robolectric tests for the star search screen, run against a local server that is started once
 * for the whole class. Each test builds the activity with a plain launch intent and reads the
 * list's SearchAdapter. Server replies arrive asynchronously, so each check first polls with
 * Tasks.waitFor until the adapter holds the expected rows. The first test covers hot words, a
 * blank search, a real search and back to history. The second signs in first, then searches and
 * ticks the found star's guard, waiting until the session's user carries that star.
 */
package com.cytabex.yaya.support.app.module.star.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.view.ViewGroup;
import android.widget.EditText;

import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.Star;
import com.cytabex.yaya.support.app.model.ViewType;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import adapter.SearchAdapter;
import app.notify.SessionManager;
import host.ServerRule;
import host.Tasks;
import host.Ui;

/**
 * The star search screen, opened as a launcher would (no extras).
 */
@RunWith(RobolectricTestRunner.class)
public class StarAllSearchActivityTest {

	/**
	 * Runs before any test, so all tests share one server.
	 */
	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	/**
	 * Opening shows the hot stars' names as hot words; a search from the input lists the stars found
	 * (jz.reinforce.star.list.search) and keeps the word, which back shows as history.
	 */
	@Test
	public void searchListsStarsFoundAndBackShowsItInTheHistory() {
		StarAllSearchActivity activity = Robolectric.buildActivity(StarAllSearchActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), StarAllSearchActivity.class)).setup().get();
		SearchAdapter adapter = (SearchAdapter) ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter();
		// A single header means only the hot words have loaded and there is no history yet.
		Tasks.waitFor(() -> adapter.getHeaderCount() == 1);
		ViewType hot = (ViewType) adapter.getHeader(0);
		assertEquals(SearchAdapter.TYPE_HOT_WORDS, hot.getViewType());
		assertEquals(Arrays.asList("林夏", "周屿", "白若溪", "陈默"), hot.getT());

		EditText input = Ui.shown(activity, R.id.search_input);
		// a blank word searches nothing
		input.setText("   ");
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// Draining the main looper runs anything the blank search posted, so the empty count below
		// is not just work that has not run yet.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, adapter.getChildCount());
		// The surrounding spaces are trimmed: the history later shows the word without them.
		input.setText(" 白若 ");
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertTrue(activity.isSearchMode());
		// Two children are expected, and the star read below sits at index 1.
		Tasks.waitFor(() -> adapter.getChildCount() == 2);
		assertEquals(0, adapter.getHeaderCount());
		assertEquals("白若溪", ((Star) ((ViewType) adapter.getChild(1)).getT()).getStarName());

		// In search mode, back leaves search mode instead of finishing the screen.
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		assertFalse(activity.isSearchMode());
		// Two headers after back, of which the first holds the saved search words.
		Tasks.waitFor(() -> adapter.getHeaderCount() == 2);
		assertEquals(0, adapter.getChildCount());
		assertEquals(Collections.singletonList("白若"), (List<?>) ((ViewType) adapter.getHeader(0)).getT());
	}

	/**
	 * Ticking the guard of the star found makes it the user's guarded star on the server
	 * (jz.reinforce.user.lovebeans.set), which the signed-in user then carries.
	 */
	@Test
	public void guardingTheStarFoundMakesItTheUsersStar() throws Exception {
		// Signing in before the screen is built makes the guard click act for a signed-in user.
		Tasks.login();

		StarAllSearchActivity activity = Robolectric.buildActivity(StarAllSearchActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), StarAllSearchActivity.class)).setup().get();
		RecyclerView list = activity.findViewById(R.id.recycler_view);
		SearchAdapter adapter = (SearchAdapter) list.getAdapter();
		EditText input = activity.findViewById(R.id.search_input);
		input.setText("陈默");
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Tasks.waitFor(() -> adapter.getChildCount() == 2);
		Star star = (Star) ((ViewType) adapter.getChild(1)).getT();

		// Without a layout no view holders are bound, and the lookup below would return null.
		Ui.layout(list);
		// The third child of the found star's row is the guard control.
		Ui.click(((ViewGroup) list.findViewHolderForAdapterPosition(1).itemView).getChildAt(2));
		Tasks.waitFor(() -> SessionManager.getInstance().getCurrentUser().getStarId() == star.getStarId());
		assertEquals("陈默", SessionManager.getInstance().getCurrentUser().getStarName());
	}
}
