package com.caltetia.yaya.module.discover.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.cytabex.yaya.support.R;

import org.junit.Test;

import host.Ui;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StarGameListActivityTest {

	/** Opened with the channel's name as title, the game list shows it; search opens the star search for games (type 3). */
	@Test
	public void opensWithItsTitleAndSearchesGames() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StarGameListActivity.class)
				.putExtra("title", "明星游戏");
		StarGameListActivity activity = Robolectric.buildActivity(StarGameListActivity.class, intent).setup().get();
		assertEquals("明星游戏", ((TextView) activity.findViewById(R.id.title_txt)).getText().toString());

		Ui.click(activity.findViewById(R.id.right_btn));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(InteractStarSearchActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(3, next.getIntExtra("type", 0));
	}
}
