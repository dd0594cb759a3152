package com.caltetia.yaya.module.common.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cytabex.yaya.support.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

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


	/** Tapping the feed's title opens the order popup; choosing an order closes it and names the order. */
	@Test
	public void choosingAnOrderRenamesTheTitle() {
		Activity host = open(Robolectric.buildActivity(Activity.class).setup()).get();
		final int[] chosen = {-1};
		CommonOrderDynamicTitle title = new CommonOrderDynamicTitle(host);
		title.setTitle(R.string.newest_reply);
		title.setListener(new CommonOrderDynamicTitle.TitleListener() {
			@Override
			public void onLeftClick() {
			}

			@Override
			public void onRightClick() {
			}

			@Override
			public void onOrderSelected(int order) {
				chosen[0] = order;
			}
		});
		host.setContentView(title);
		Ui.click(title.getTitleArea());
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		Ui.click(popup.getContentView().findViewById(R.id.newest_post_layout));
		assertTrue(!popup.isShowing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals(DynamicOrderPopup.ORDER_NEWEST_POST, chosen[0]);
		assertEquals("Newest posts", ((TextView) title.findViewById(R.id.title_txt)).getText().toString());
	}
}
