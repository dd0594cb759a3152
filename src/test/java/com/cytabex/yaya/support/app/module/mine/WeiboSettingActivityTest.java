/*
 * Checks the Weibo sync options page. The tapped option becomes the selected one, and the option
 * selected before it is cleared. A new instance of the page must open with the same option
 * selected, marked by a text colour of its own. No server is started for this test.
 */
package com.cytabex.yaya.support.app.module.mine;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.cytabex.yaya.support.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Ui;

@RunWith(RobolectricTestRunner.class)
public class WeiboSettingActivityTest {

	@After
	public void close() {
		Screens.close();
	}

	/** The tapped sync option is the row marked, also when the page is opened again. */
	@Test
	public void tappedOptionIsMarkedAndKept() {
		WeiboSettingActivity page = Screens.open(WeiboSettingActivity.class);
		Ui.shown(page, R.id.switch_button);
		Ui.click(page, R.id.third_option);
		// Idling runs the posted main-thread work so the selection is applied before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(page.findViewById(R.id.third_option).isSelected());
		Ui.click(page, R.id.second_option);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(page.findViewById(R.id.second_option).isSelected());
		assertFalse(page.findViewById(R.id.third_option).isSelected());

		// A second page instance reads the choice back, so the choice has to be stored beyond the
		// first page's views.
		WeiboSettingActivity again = Screens.open(WeiboSettingActivity.class);
		assertTrue(Ui.shown(again, R.id.second_option).isSelected());
		assertFalse(again.findViewById(R.id.first_option).isSelected());
		assertFalse(again.findViewById(R.id.third_option).isSelected());
		// the marked row is told apart by its colour
		assertNotEquals(((TextView) again.findViewById(R.id.first_option)).getCurrentTextColor(),
				((TextView) again.findViewById(R.id.second_option)).getCurrentTextColor());
	}
}
