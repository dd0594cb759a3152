/*
 * Tests the game detail screen, opened with a StarGame under the starGame extra. RecyclerView
 * binds only rows near the viewport, so shown() scrolls to each position in turn and collects the
 * row text along the way. The first test checks the title, the game detail row, a post, the
 * download intent and the back button. The second, logged in, taps Publish in the posts header and
 * checks the extras of the SendNoteActivity intent. It then checks that the form opens from that
 * intent.
 */
package com.caltetia.yaya.module.discover.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltetia.yaya.common.bean.StarGame;
import com.caltetia.yaya.common.view.PullToRefreshRecyclerView;
import com.caltetia.yaya.module.common.SendNoteActivity;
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
public class StarGameDetailActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	/** The words shown, with the list scrolled down row by row as a user does. */
	private static String shown(RecyclerView list) {
		StringBuilder words = new StringBuilder();
		// Text is appended at every position, so a row seen at several scroll positions appears
		// several times; callers only test with contains.
		for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
			list.scrollToPosition(position);
			Ui.layout(list);
			words.append(Rows.texts(list));
		}
		return words.toString();
	}

	/**
	 * Opened with its game, the page shows the game (jz.star.game.detail) and the posts sent to it (jz.star.game.posts.list);
	 * Download hands the game's address to the phone; back closes the page.
	 */
	@Test
	public void showsTheGameAndItsPostsDownloadsAndBackCloses() {
		StarGame game = new StarGame();
		game.id = 31;
		game.gameName = "林夏的舞台";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StarGameDetailActivity.class)
				.putExtra("starGame", game);
		StarGameDetailActivity activity = Robolectric.buildActivity(StarGameDetailActivity.class, intent).setup().get();
		// No wait here: the title must show as soon as setup ends, taken from the intent's game.
		assertEquals("林夏的舞台", ((TextView) Ui.shown(activity, R.id.title_txt)).getText().toString());
		RecyclerView list = ((PullToRefreshRecyclerView) activity.findViewById(R.id.recyclerview)).getRefreshableView();
		Tasks.waitFor(() -> shown(list).contains("第三关终于过了，舞台特效太美|"));
		// The size line belongs to the game's detail row.
		assertTrue(shown(list).contains("大小：50MB|"));

		list.scrollToPosition(0);
		Ui.click(activity.findViewById(R.id.download_btn));
		Intent download = shadowOf(activity).getNextStartedActivity();
		// Download starts an ACTION_VIEW intent with the game's file address as data; only the
		// address's ending is checked.
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertTrue(download.getDataString(), download.getDataString().endsWith("/game/31.apk"));

		Ui.click(activity.findViewById(R.id.left_btn));
		assertTrue(activity.isFinishing());
	}

	/** Signed in, the posts header's Publish opens the post form for the game, however short its list. */
	@Test
	public void publishOpensThePostFormOfTheGame() throws Exception {
		// Restarts first, so the login that follows starts from a fresh state.
		Tasks.restart();
		Tasks.login();
		StarGame game = new StarGame();
		game.id = 32;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StarGameDetailActivity.class)
				.putExtra("starGame", game);
		StarGameDetailActivity activity = Robolectric.buildActivity(StarGameDetailActivity.class, intent).setup().get();
		RecyclerView list = ((PullToRefreshRecyclerView) activity.findViewById(R.id.recyclerview)).getRefreshableView();
		// Waits for game 32's detail row, told apart by its size, which differs from game 31's.
		Tasks.waitFor(() -> shown(list).contains("大小：70MB|"));
		// Position 1 is the posts header that holds publish_layout; after the scroll, a layout
		// pass is needed before findViewById can reach its row.
		list.scrollToPosition(1);
		Ui.layout(list);
		Ui.click(list.findViewById(R.id.publish_layout));
		Intent toForm = shadowOf(activity).getNextStartedActivity();
		assertEquals(SendNoteActivity.TYPE_GAME_POST, toForm.getIntExtra(SendNoteActivity.TYPE, -1));
		// The game id travels as a long under EXTRA_STAR_ID, read here with a default of 0.
		assertEquals(32, toForm.getLongExtra(SendNoteActivity.EXTRA_STAR_ID, 0));
		// The form is built from that very intent, so it must open from those extras alone;
		// Ui.shown then checks its content field.
		SendNoteActivity form = Robolectric.buildActivity(SendNoteActivity.class, toForm).setup().get();
		Ui.shown(form, R.id.content_et);
	}
}
