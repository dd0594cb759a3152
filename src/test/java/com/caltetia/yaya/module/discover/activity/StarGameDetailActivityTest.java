package com.caltetia.yaya.module.discover.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.caltetia.yaya.common.bean.StarGame;
import com.cytabex.yaya.support.R;

import org.junit.Test;

import host.Ui;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StarGameDetailActivityTest {

	/** Opened with its game, the page shows the game's name as title; back closes it. */
	@Test
	public void opensWithItsGameAndBackCloses() {
		StarGame game = new StarGame();
		game.id = 7;
		game.gameName = "林夏大冒险";
		game.gameTypeName = "休闲";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StarGameDetailActivity.class)
				.putExtra("starGame", game);
		StarGameDetailActivity activity = Robolectric.buildActivity(StarGameDetailActivity.class, intent).setup().get();
		assertEquals("林夏大冒险", ((TextView) activity.findViewById(R.id.title_txt)).getText().toString());

		Ui.click(activity.findViewById(R.id.left_btn));
		assertTrue(activity.isFinishing());
	}
}
