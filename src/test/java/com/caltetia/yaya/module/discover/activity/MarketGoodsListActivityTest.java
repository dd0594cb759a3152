package com.caltetia.yaya.module.discover.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.cytabex.yaya.support.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.ServerRule;
import host.Tasks;
import host.Ui;

@RunWith(RobolectricTestRunner.class)
public class MarketGoodsListActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	/** The page of the pager that is shown. */
	private static View page(ViewPager pager) {
		Ui.layout(pager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			View child = pager.getChildAt(i);
			if (child.getLeft() - pager.getScrollX() == 0) {
				return child;
			}
		}
		return null;
	}

	/**
	 * Opened as the home channel "mall" opens it (market 0, the default market), the goods of the
	 * market (jz.star.market.goods.list) are its pages: the shown one has its goods' name and likes,
	 * and a like is sent (jz.sns.praise.add) and counted; the title's back closes the list.
	 */
	@Test
	public void showsItsGoodsLikesOneAndBackCloses() throws Exception {
		Tasks.login();
		MarketGoodsListActivity activity = Robolectric.buildActivity(MarketGoodsListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MarketGoodsListActivity.class).putExtra("marketId", 0L)).setup().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
		Tasks.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2 && page(pager) != null);
		View goods = page(pager);
		String name = ((TextView) Ui.shown(goods.findViewById(R.id.name_txt))).getText().toString();
		assertTrue(name, name.equals("周屿同款围巾") || name.equals("剧组纪念水杯"));
		TextView like = goods.findViewById(R.id.like_btn);
		int likes = Integer.parseInt(like.getText().toString());
		int sent = ServerRule.asked("jz.sns.praise.add");
		Ui.click(like);
		assertEquals(String.valueOf(likes + 1), like.getText().toString());
		Tasks.waitFor(() -> ServerRule.asked("jz.sns.praise.add") == sent + 1);

		Ui.click(activity.findViewById(R.id.title_layout).findViewById(R.id.left_btn));
		assertTrue(activity.isFinishing());
	}
}
