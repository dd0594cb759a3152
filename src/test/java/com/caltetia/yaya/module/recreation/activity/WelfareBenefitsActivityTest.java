/*
 * Opens the welfare benefits page with no intent and no sign-in, then walks its three tabs by
 * their labels, waiting for one activity title in each. In the Ended tab a tapped row starts a new
 * screen, and the Interact serialized into that intent under "interact" must carry id 602.
 */
package com.caltetia.yaya.module.recreation.activity;

import static com.caltetia.yaya.module.recreation.HomeFragmentTest.closeScreens;
import static com.caltetia.yaya.module.recreation.HomeFragmentTest.open;
import static com.caltetia.yaya.module.recreation.HomeFragmentTest.tap;
import static com.caltetia.yaya.module.recreation.HomeFragmentTest.waitForText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.caltetia.yaya.common.bean.Interact;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.ServerRule;

/** The welfare benefits page: the activities under way, not started and ended, each in its tab. */
@RunWith(RobolectricTestRunner.class)
public class WelfareBenefitsActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	@After
	public void close() {
		closeScreens();
	}

	@Test
	public void eachTabListsItsActivities() throws Exception {
		// No intent is handed over, so the page starts without extras.
		WelfareBenefitsActivity page = open(WelfareBenefitsActivity.class, null);
		View root = page.getWindow().getDecorView();
		// it opens on the ones under way, under its title
		waitForText(root, "Welfare benefits");
		waitForText(root, "为山区孩子送一本书");
		// Each tap goes to the label view that waitForText returned, and the next wait holds until
		// that tab's list shows its title.
		tap(waitForText(root, "Not started"));
		waitForText(root, "植树一百棵");
		tap(waitForText(root, "Ended"));
		tap(waitForText(root, "守护流浪小动物"));
		// The cast fails if the extra under "interact" is not an Interact.
		Interact opened = (Interact) shadowOf(page).getNextStartedActivity().getSerializableExtra("interact");
		assertEquals(602L, opened.id);
	}
}
