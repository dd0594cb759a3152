package com.cytabex.yaya.support.app.module.mine;

import static org.junit.Assert.assertEquals;

import com.cytabex.yaya.support.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.jaltato.preference.ComponentFactory;

import host.Ui;
import setting.SettingManager;

@RunWith(RobolectricTestRunner.class)
public class WeiboSettingActivityTest {

	@After
	public void close() {
		Screens.close();
	}

	private static Object option() {
		return ComponentFactory.getPageCache().get(SettingManager.class.getName() + "_mOption", "Integer");
	}

	/** Each sync option row, tapped, is the one kept. */
	@Test
	public void tappedOptionIsKept() {
		WeiboSettingActivity page = Screens.open(WeiboSettingActivity.class);
		Ui.shown(page, R.id.switch_button);
		Ui.click(page, R.id.third_option);
		assertEquals(3, option());
		Ui.click(page, R.id.first_option);
		assertEquals(1, option());
		Ui.click(page, R.id.second_option);
		assertEquals(2, option());
	}
}
