/*
 * Drives the fan area screen's order title and its popup against the server started for the class,
 * counting how often the fan posts request is made. Every controller built through open is
 * recorded so close can destroy it after the test. The test waits for the screen's first posts
 * request and idles the main looper to take a baseline. It then opens the popup from the title and
 * picks the newest-posts entry. It expects the popup closed, the title renamed and exactly one
 * more request.
 */
package com.caltetia.yaya.module.common.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caltetia.yaya.module.star.activity.FanAreaActivity;
import com.cytabex.yaya.support.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.ArrayList;
import java.time.Duration;

import host.ServerRule;
import host.Tasks;
import host.Ui;

@RunWith(RobolectricTestRunner.class)
public class DynamicOrderPopupTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	/**
	 * JUnit builds a new instance for each test, so this holds only the current test's
	 * controllers.
	 */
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


	/** How often the fan area's posts were asked for. */
	private static int posts() {
		return ServerRule.asked("jz.star.fan.posts.star.list");
	}

	/**
	 * The fan area's title names its order; tapped, it opens the order popup, and choosing an order
	 * closes it, names the order in the title and asks for the posts again (jz.star.fan.posts.star.list).
	 */
	@Test
	public void choosingAnOrderClosesThePopupAndReloadsInThatOrder() throws Exception {
		// Baseline taken before the screen starts; the first wait only needs the count to grow
		// past it.
		int first = posts();
		FanAreaActivity.start(RuntimeEnvironment.getApplication(), 1L, "林夏", 0L);
		FanAreaActivity area = open(Robolectric.buildActivity(FanAreaActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup()).get();
		Tasks.waitFor(() -> posts() > first);
		// Running the main looper lets the first load finish before the count is read, so the
		// final check sees only the reload.
		shadowOf(Looper.getMainLooper()).idle();
		int asked = posts();
		View order = area.findViewById(R.id.order_title);
		TextView title = order.findViewById(R.id.title_txt);
		assertEquals("Newest replies", Ui.shown(title).getText().toString());
		// Leaves 900 ms since the previous tap, the same pause the reply tests take before
		// tapping.
		Thread.sleep(900);
		Ui.click(order.findViewById(R.id.title_area));
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup instanceof DynamicOrderPopup && popup.isShowing());
		Ui.shown(popup.getContentView().findViewById(R.id.replay_check_img));
		Ui.click(popup.getContentView().findViewById(R.id.newest_post_layout));
		assertTrue(!popup.isShowing());
		// The title is read only after 300 ms of main-looper time, so a title update posted with a
		// delay up to that is seen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals("Newest posts", title.getText().toString());
		// Exactly one more than the baseline: the reload in the chosen order, with no extra
		// request.
		Tasks.waitFor(() -> posts() == asked + 1);
	}
}
