package com.cytabex.yaya.support.app.module.support.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.caltetia.yaya.module.common.webview.InteractWebActivity;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.module.main.activity.MainActivity;
import com.cytabex.yaya.support.app.module.support.activity.SupportDetailActivity;

import org.junit.BeforeClass;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import ad.view.AdCloseItem;
import host.ServerRule;
import host.Tasks;
import host.Ui;

import static host.Rows.closeAll;
import static host.Rows.open;
@RunWith(RobolectricTestRunner.class)
public class SupportFragmentTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	/** The screens this test opened are closed, so that they leave the app's listeners. */
	@After
	public void close() {
		closeAll();
	}

	/**
	 * The Support tab's banner pager shows the stand-in's banners and ads; a tap on each opens its page,
	 * the support banner its crowdfunding detail; the list holds the inline ad of its ad slot.
	 */
	@Test
	public void bannersOpenTheirPagesAndTheInlineAdShows() {
		MainActivity main = open(MainActivity.class, null);
		RecyclerView list = main.getSupportFragmentManager().findFragmentByTag(R.id.tab_support + "").getView()
				.findViewById(R.id.recycler_view);
		Tasks.waitFor(() -> {
			Ui.layout(list);
			RecyclerView.ViewHolder head = list.findViewHolderForAdapterPosition(0);
			return head != null && head.itemView.findViewById(R.id.asvp) != null
					&& ((ViewPager) head.itemView.findViewById(R.id.asvp)).getAdapter().getCount() == 3;
		});
		ViewPager pager = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.asvp);
		List<String> opened = new ArrayList<>();
		for (int page = 0; page < 3; page++) {
			pager.setCurrentItem(page, false);
			Ui.layout(pager);
			for (int i = 0; i < pager.getChildCount(); i++) {
				View child = pager.getChildAt(i);
				if (child.getLeft() == pager.getScrollX()) {
					Ui.click(child);
				}
			}
			Intent next = shadowOf(main).getNextStartedActivity();
			opened.add(next.getComponent().getClassName() + " " + next.getExtras());
		}
		assertTrue(opened.toString(), opened.stream().anyMatch(o -> o.startsWith(SupportDetailActivity.class.getName()) && o.contains("=101")));
		assertTrue(opened.toString(), opened.stream().anyMatch(o -> o.startsWith(InteractWebActivity.class.getName()) && o.contains("guide.html")));
		assertEquals(3, opened.stream().distinct().count());

		RecyclerView.ViewHolder ad = null;
		for (int i = 0; ad == null && i < list.getAdapter().getItemCount(); i++) {
			list.scrollToPosition(i);
			Ui.layout(list);
			if (list.findViewHolderForAdapterPosition(i) instanceof AdCloseItem) {
				ad = list.findViewHolderForAdapterPosition(i);
			}
		}
		Ui.shown(ad.itemView.findViewById(R.id.ad_img));
		Ui.click(ad.itemView);
		assertEquals(InteractWebActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
