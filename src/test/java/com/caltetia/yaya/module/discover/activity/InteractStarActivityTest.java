package com.caltetia.yaya.module.discover.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cytabex.yaya.support.R;

import org.junit.Test;

import host.Ui;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InteractStarActivityTest {

	/** The star grid opens from its plain intent; its search button opens the star search. */
	@Test
	public void opensAndSearchOpensTheStarSearch() {
		InteractStarActivity activity = Robolectric.buildActivity(InteractStarActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), InteractStarActivity.class)).setup().get();

		Ui.click(activity.findViewById(R.id.right_btn));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(InteractStarSearchActivity.class.getName(), next.getComponent().getClassName());
	}
}
