/*
 * Tests the game list screen in one flow. The title must come from the title extra, and the list
 * fills from the server. Tapping a game's row must start StarGameDetailActivity with that
 * StarGame. The title's right button must start InteractStarSearchActivity with type 3.
 */
package com.caltetia.yaya.module.discover.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltetia.yaya.common.bean.StarGame;
import com.caltetia.yaya.common.view.PullToRefreshRecyclerView;
import com.cytabex.yaya.support.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.Rows;
import host.ServerRule;
import host.Tasks;
import host.Ui;

@RunWith(RobolectricTestRunner.class)
public class StarGameListActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	/**
	 * Opened with the channel's name as title, the list shows the games (jz.star.game.list); a tap
	 * opens a game's page; search opens the star search for games (type 3).
	 */
	@Test
	public void listsTheGamesOpensOneAndSearchesGames() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StarGameListActivity.class)
				.putExtra("title", "明星游戏");
		StarGameListActivity activity = Robolectric.buildActivity(StarGameListActivity.class, intent).setup().get();
		assertEquals("明星游戏", ((TextView) Ui.shown(activity, R.id.title_txt)).getText().toString());
		RecyclerView list = ((PullToRefreshRecyclerView) activity.findViewById(R.id.recyclerview)).getRefreshableView();
		// The list fills after the reply, so the test polls for one game's row before tapping
		// another's.
		Tasks.waitFor(() -> Rows.row(list, "周屿剧组日记") != null);
		Ui.click(Rows.row(list, "林夏的舞台"));
		Intent game = shadowOf(activity).getNextStartedActivity();
		assertEquals(StarGameDetailActivity.class.getName(), game.getComponent().getClassName());
		// The StarGame is passed as a Serializable, and 31 is the id of the tapped game.
		assertEquals(31, ((StarGame) game.getSerializableExtra("starGame")).id);

		Ui.click(activity.findViewById(R.id.right_btn));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(InteractStarSearchActivity.class.getName(), next.getComponent().getClassName());
		// The default 0 makes the check fail if the type extra is missing; 3 is the game search
		// type.
		assertEquals(3, next.getIntExtra("type", 0));
	}
}
