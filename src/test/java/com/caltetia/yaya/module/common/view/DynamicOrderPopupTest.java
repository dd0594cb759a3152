package com.caltetia.yaya.module.common.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.cytabex.yaya.support.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.ArrayList;
import java.time.Duration;

import host.Ui;

@RunWith(RobolectricTestRunner.class)
public class DynamicOrderPopupTest {
	private final List<ActivityController<?>> opened = new ArrayList<>();

	private <T extends ActivityController<?>> T open(T controller) {
		opened.add(controller);
		return controller;
	}

	/** Screens left open would go on hearing later tests' events. */
	@After
	public void close() {
		for (ActivityController<?> controller : opened) {
			controller.destroy();
		}
	}


	/**
	 * The feed's order popup (opened from its title, CommonOrderDynamicTitle) shows the orders;
	 * choosing one closes it and names the order to its listener.
	 */
	@Test
	public void choosingAnOrderClosesThePopupAndNamesTheOrder() {
		Activity host = open(Robolectric.buildActivity(Activity.class).setup()).get();
		final int[] chosen = {-1};
		DynamicOrderPopup popup = new DynamicOrderPopup(host, null);
		popup.setOrderSelectListener(new DynamicOrderPopup.OrderSelectListener() {
			@Override
			public void onOrderSelected(int order) {
				chosen[0] = order;
			}
		});
		popup.toggle(host.getWindow().getDecorView());
		assertTrue(popup.isShowing());
		Ui.shown(popup.getContentView().findViewById(R.id.replay_check_img));
		Ui.click(popup.getContentView().findViewById(R.id.newest_post_layout));
		assertTrue(!popup.isShowing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals(DynamicOrderPopup.ORDER_NEWEST_POST, chosen[0]);
	}
}
