package com.caltetia.yaya.module.discover.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MarketGoodsListActivityTest {

	/** The goods list opens with its market id; the title's back closes it. */
	@Test
	public void opensWithItsMarketAndBackCloses() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MarketGoodsListActivity.class)
				.putExtra("marketId", 3L);
		MarketGoodsListActivity activity = Robolectric.buildActivity(MarketGoodsListActivity.class, intent).setup().get();

		activity.onLeftClick();
		assertTrue(activity.isFinishing());
	}
}
