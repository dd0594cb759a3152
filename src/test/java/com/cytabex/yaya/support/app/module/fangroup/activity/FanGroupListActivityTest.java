package com.cytabex.yaya.support.app.module.fangroup.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;
import static host.Rows.closeAll;
import static host.Rows.next;
import static host.Rows.open;
import static host.Rows.rowWith;
import static host.Rows.texts;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.module.common.view.OverScrollRecyclerView;
import com.cytabex.yaya.support.app.module.main.activity.MainActivity;
import com.jaltato.recyclerview.expandable.ExpandableAdapter;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

import java.time.Duration;

import host.ServerRule;
import host.Tasks;
import host.Ui;

@RunWith(RobolectricTestRunner.class)
public class FanGroupListActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	private boolean drawsFrames;

	/** The screens this test opened are closed, so that they leave the app's listeners. */
	@After
	public void close() {
		closeAll();
		if (drawsFrames) {
			ShadowView.setUseRealViewAnimations(false);
			ShadowView.setUseRealDrawTraversals(false);
		}
	}

	/**
	 * The fan group list loads on opening; a pull down on it loads the list again from the server.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void pullDownReloadsTheList() throws Exception {
		// the phone draws its frames, and the spinner's animations end there
		drawsFrames = true;
		ShadowView.setUseRealViewAnimations(true);
		ShadowView.setUseRealDrawTraversals(true);
		FanGroupListActivity activity = open(FanGroupListActivity.class, new Intent(RuntimeEnvironment.getApplication(), FanGroupListActivity.class));
		SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe_refresh);
		RecyclerView list = activity.findViewById(com.example.pay.R.id.recyclerview);
		ExpandableAdapter adapter = (ExpandableAdapter) list.getAdapter();
		Tasks.waitFor(() -> adapter.getChildCount() > 0 && !swipe.isRefreshing());
		int count = adapter.getChildCount();
		Object first = adapter.getChildAt(0);

		// once the spinner of the first load has gone, a finger pulls the list down past the refresh distance and lets go
		View spinner = swipe.getChildAt(0) == list ? swipe.getChildAt(1) : swipe.getChildAt(0);
		Tasks.waitFor(() -> !spinner.isShown());
		Ui.shown(list);
		Ui.pullDown(swipe);

		Tasks.waitFor(() -> adapter.getChildCount() > 0 && adapter.getChildAt(0) != first);
		assertNotSame(first, adapter.getChildAt(0));
		assertEquals(count, adapter.getChildCount());
	}

	/**
	 * From the Fan group tab's footer, all fan groups; the search field opens the search input, an empty
	 * search is refused and a word lists the groups whose names hold it.
	 */
	@Test
	public void footerOpensTheListAndItsSearchFindsGroups() throws Exception {
		MainActivity main = open(MainActivity.class, null);
		Ui.click(main, R.id.tab_fangroup);
		shadowOf(Looper.getMainLooper()).idle();
		RecyclerView tab = main.getSupportFragmentManager().findFragmentByTag(R.id.tab_fangroup + "").getView()
				.<OverScrollRecyclerView>findViewById(R.id.over_scroll_recycler_view).getRecyclerView();
		Ui.click(rowWith(tab, "All fan groups").findViewById(R.id.view_more_btn));
		FanGroupListActivity activity = next(main, FanGroupListActivity.class);
		RecyclerView list = activity.findViewById(com.example.pay.R.id.recyclerview);
		rowWith(list, "若溪小站");

		list.scrollToPosition(0);
		Ui.click(activity.findViewById(R.id.input_txt));
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		EditText input = popup.getContentView().findViewById(R.id.input_et);
		Ui.shown(input);
		ShadowToast.reset();
		input.setText("   ");
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Tasks.waitFor(() -> "Enter some text".equals(ShadowToast.getTextOfLatestToast()));
		input.setText("夏");
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		rowWith(list, "夏天的风");
		Ui.shown(rowWith(list, "林夏全球后援会"));
		assertFalse(texts(list).contains("若溪小站"));
	}
}
