/*
 * Opens the old support list with no sign-in, through WeSupportActivity.start on the application
 * context, and follows the recorded intent into the screen. It checks that one support row is
 * shown, taps a second row, and checks that the next intent names SupportDetailActivity and
 * carries id 102.
 */
package com.caltetia.yaya.module.recreation.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.caltetia.yaya.common.view.PullToRefreshRecyclerView;
import com.cytabex.yaya.support.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.ServerRule;
import host.Ui;

import static host.Rows.closeAll;
import static host.Rows.open;
import static host.Rows.rowWith;

@RunWith(RobolectricTestRunner.class)
public class WeSupportActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	/** The screens this test opened are closed, so that they leave the app's listeners. */
	@After
	public void close() {
		closeAll();
	}

	/** The old support list shows the stand-in's supports; a row opens its detail. */
	@Test
	public void listsTheSupportsAndARowOpensItsDetail() {
		// start is called on the application, so the started intent is read from the application's
		// shadow and not from an activity's.
		WeSupportActivity.start(RuntimeEnvironment.getApplication());
		WeSupportActivity activity = open(WeSupportActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		// The rows live in the inner RecyclerView that getRefreshableView returns, not in the
		// pull-to-refresh wrapper.
		RecyclerView list = activity.<PullToRefreshRecyclerView>findViewById(R.id.pull_to_refresh_recyclerview).getRefreshableView();
		Ui.shown(rowWith(list, "林夏生日应援·地铁大屏"));
		Ui.click(rowWith(list, "周屿新剧开播打call"));
		// The detail is checked through its intent only and is never built.
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(SupportDetailActivity.class.getName(), detail.getComponent().getClassName());
		// 0 is returned when the extra is absent, so a missing id fails against 102.
		assertEquals(102, detail.getLongExtra("id", 0));
	}
}
