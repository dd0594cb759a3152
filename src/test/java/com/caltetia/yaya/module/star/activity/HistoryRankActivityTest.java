package com.caltetia.yaya.module.star.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cytabex.yaya.support.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.ServerRule;
import host.Tasks;
import host.Ui;

/**
 * The history rank, opened the way FanRankAdapter opens it (HistoryRankActivity.start with the
 * star's id).
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryRankActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	@Before
	public void fresh() throws Exception {
		Tasks.restart();
	}

	/** The server's ranked months (jz.star.fan.load.month.list) become the tabs, newest first, with the first checked; a tapped tab shows its month. */
	@Test
	public void showsTheServersMonthsAsTabs() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoryRankActivity.class).putExtra("starId", 1L);
		// laid out before the months are handled, as on a phone: the pager then makes its pages as soon as it gets them
		HistoryRankActivity activity = Ui.start(HistoryRankActivity.class, intent);
		RadioGroup tabs = (RadioGroup) activity.findViewById(R.id.radioGroup);
		Tasks.waitFor(() -> tabs.getChildCount() > 0);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.root).getVisibility());
		assertEquals(2, tabs.getChildCount());
		assertEquals("2026-11", ((RadioButton) tabs.getChildAt(0)).getText().toString());
		assertEquals("2026-10", ((RadioButton) tabs.getChildAt(1)).getText().toString());
		assertEquals(0, tabs.getCheckedRadioButtonId());

		// each month's page lists its fans (jz.star.fan.month.top20): November's, then October's once its tab is tapped
		android.view.View pager = activity.findViewById(R.id.viewpager);
		Tasks.waitFor(() -> words(pager).contains("1  屿你同行|5200|"));
		Ui.click(tabs.getChildAt(1));
		// the pager scrolls to the tab's page
		Tasks.waitFor(() -> {
			org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			// a frame drawn: the pager scrolls on as it is drawn
			pager.computeScroll();
			return words(pager).contains("1  夏夏的小太阳|3900|");
		});
	}

	/** The words of the pager's page that is on screen, laid out at the screen's size. */
	private static String words(android.view.View pager) {
		Ui.layout(pager);
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < ((android.view.ViewGroup) pager).getChildCount(); i++) {
			android.view.View page = ((android.view.ViewGroup) pager).getChildAt(i);
			if (page.getLeft() == pager.getScrollX()) {
				collect(page, out);
			}
		}
		return out.toString();
	}

	private static void collect(android.view.View view, StringBuilder out) {
		if (view instanceof android.widget.TextView && view.isShown() && view.getWidth() > 0) {
			out.append(((android.widget.TextView) view).getText()).append('|');
		}
		for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
			collect(((android.view.ViewGroup) view).getChildAt(i), out);
		}
	}
}
