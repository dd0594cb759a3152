package com.cytabex.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cytabex.yaya.support.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InputUtilTest {

	/**
	 * A quick double tap on a control is one tap, also on the first control tapped after another one.
	 */
	@Test
	public void doubleTapOnAControlAfterAnotherIsOneTap() {
		assertFalse(InputUtil.isRepeatClick(R.id.left_btn));
		assertFalse(InputUtil.isRepeatClick(R.id.btn_sure));
		assertTrue(InputUtil.isRepeatClick(R.id.btn_sure));
	}
}
