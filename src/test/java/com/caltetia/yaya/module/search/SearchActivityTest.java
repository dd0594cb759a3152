package com.caltetia.yaya.module.search;

import static com.caltetia.yaya.module.recreation.HomeFragmentTest.closeScreens;
import static com.caltetia.yaya.module.recreation.HomeFragmentTest.tap;
import static com.caltetia.yaya.module.recreation.HomeFragmentTest.waitForText;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.caltetia.yaya.module.recreation.HomeFragmentTest;
import com.caltetia.yaya.module.star.activity.StarActivity;
import com.cytabex.yaya.support.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import host.ServerRule;
import host.Tasks;
import host.Ui;

/**
 * The search page as the home's search button opens it: each keyword lists its own articles,
 * videos and stars, and the keywords are offered again later.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	@After
	public void close() {
		closeScreens();
	}

	@After
	public void forgetHistory() {
		SearchHistoryStore.clear();
	}

	private static SearchActivity open(int type) {
		android.content.Intent intent = new android.content.Intent().putExtra("search_type", type)
				.setClassName("com.cytabex.yaya.support", SearchActivity.class.getName());
		return HomeFragmentTest.open(SearchActivity.class, intent);
	}

	private static void search(SearchActivity page, String word) throws InterruptedException {
		((EditText) page.findViewById(R.id.input_et)).setText(word);
		tap(page.findViewById(R.id.search_text));
	}

	@Test
	public void twoSearchesListTheirOwnResultsAndAreOfferedAgain() throws Exception {
		SearchActivity page = open(0);
		View root = page.getWindow().getDecorView();
		// no keyword: the page asks for one
		((EditText) Ui.shown(page, R.id.input_et)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Tasks.waitFor(() -> "Enter some text".equals(ShadowToast.getTextOfLatestToast()));

		search(page, "林夏");
		waitForText(root, "林夏新专辑制作花絮");
		tap(waitForText(root, "Video"));
		waitForText(root, "林夏新歌《夏至》MV");
		tap(waitForText(root, "Star"));
		waitForText(root, "林夏");

		search(page, "彩排");
		tap(waitForText(root, "Posts"));
		waitForText(root, "今天的彩排顺利结束，谢谢大家的等待！");
		tap(waitForText(root, "Information"));
		waitForText(root, "夏夏频道：彩排日记");

		// a new visit offers both keywords, the last first, and a tap searches it again
		SearchActivity again = open(1);
		View history = again.findViewById(R.id.search_history_layout);
		waitForText(history, "彩排");
		// and a video search offers what is searched most
		waitForText(again.findViewById(R.id.hot_gridview), "林夏");
		tap(waitForText(history, "林夏"));
		waitForText(again.getWindow().getDecorView(), "林夏新歌《夏至》MV");
	}

	/** A keyword deleted from the history while the typed text lists it is listed no more. */
	@Test
	public void aKeywordDeletedWhileTypingIsListedNoMore() throws Exception {
		SearchActivity page = open(0);
		search(page, "林夏");
		search(page, "彩排");
		((EditText) page.findViewById(R.id.input_et)).setText("林");
		ListView matches = page.findViewById(R.id.history_listview);
		waitForText(matches, "林夏");
		View row = (View) waitForText(page.findViewById(R.id.search_history_layout), "林夏").getParent();
		Ui.click(row.findViewById(R.id.delete_img));
		Tasks.waitFor(() -> {
			Ui.layout(matches);
			for (int i = 0; i < matches.getChildCount(); i++) {
				if ("林夏".contentEquals(((TextView) matches.getChildAt(i)).getText())) return false;
			}
			return true;
		});
	}

	/** The phone's Back key on the results goes back to the hot search, as the title's back button does. */
	@Test
	public void backOnTheResultsReturnsToHotSearch() throws Exception {
		SearchActivity page = open(0);
		View root = page.getWindow().getDecorView();
		search(page, "林夏");
		waitForText(root, "林夏新专辑制作花絮");
		page.onBackPressed();
		assertFalse(page.isFinishing());
		waitForText(page.findViewById(R.id.search_history_layout), "林夏");
	}

	/** Pulling up the star tab while its first results are on their way asks for nothing more; they then show. */
	@Test
	public void pullingUpTheStarTabBeforeItsResultsArrive() throws Exception {
		SearchActivity page = open(0);
		View root = page.getWindow().getDecorView();
		search(page, "林夏");
		waitForText(root, "林夏新专辑制作花絮");
		View stars;
		ServerRule.hold(true);
		try {
			tap(waitForText(root, "Star"));
			stars = starTab(page);
			View list = stars.findViewById(R.id.listview);
			Ui.layout(list);
			long now = SystemClock.uptimeMillis();
			float x = list.getWidth() / 2f;
			for (float[] move : new float[][] {{MotionEvent.ACTION_DOWN, 900}, {MotionEvent.ACTION_MOVE, 840}, {MotionEvent.ACTION_MOVE, 836},
					{MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_UP, 100}}) {
				list.dispatchTouchEvent(MotionEvent.obtain(now, now += 50, (int) move[0], x, move[1], 0));
			}
		} finally {
			ServerRule.hold(false);
		}
		waitForText(stars, "林夏");
	}

	private static View starTab(SearchActivity page) {
		for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
			for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
				if (child instanceof SearchStarFragment) return child.getView();
			}
		}
		throw new AssertionError("no star tab");
	}

	/** The star tab's row opens the star's page; its follow is sent and the next search lists the star followed. */
	@Test
	public void aFoundStarOpensAndIsFollowed() throws Exception {
		Tasks.login();
		SearchActivity page = open(0);
		TextView follow = followOf(page, "周屿");
		assertEquals("+关注", follow.getText().toString());
		Ui.click((View) follow.getParent());
		Intent star = shadowOf(page).getNextStartedActivity();
		assertEquals(StarActivity.class.getName(), star.getComponent().getClassName());
		int asked = ServerRule.asked("jz.star.fan.focus");
		Ui.click(follow);
		Tasks.waitFor(() -> ServerRule.asked("jz.star.fan.focus") == asked + 1);
		Tasks.settle();
		TextView again = followOf(open(0), "周屿");
		assertEquals("已关注", again.getText().toString());
	}

	/** The follow control of the first row on the star tab, after a search for word. */
	private static TextView followOf(SearchActivity page, String word) throws InterruptedException {
		search(page, word);
		tap(waitForText(page.getWindow().getDecorView(), "Star"));
		TextView[] follow = {null};
		Tasks.waitFor(() -> {
			Ui.layout(page.getWindow().getDecorView());
			follow[0] = page.findViewById(R.id.focus_btn);
			return follow[0] != null && follow[0].isShown() && follow[0].getWidth() > 0;
		});
		return Ui.shown(follow[0]);
	}
}
