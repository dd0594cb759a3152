package com.cytabex.yaya.support.app.module.recommend.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.WeekRecommend;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

import com.caltetia.share.ShareDialog;

import org.robolectric.shadows.ShadowDialog;

import audio.MusicPlayer;
import host.ServerRule;
import host.Ui;

@RunWith(RobolectricTestRunner.class)
public class WeekRecommendActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	/**
	 * Opened as start() opens it, the screen shows the recommendation's card and runs the server's
	 * barrages of that recommendation; the card's switch hides the barrage, the More sheet toggles it
	 * and the music.
	 */
	@Test
	public void showsTheCardAndTheBarragesAndTheSwitchAndMoreToggleThem() throws Exception {
		WeekRecommend recommend = new WeekRecommend();
		recommend.id = 1;
		recommend.shareTitle = "This week: Lin Xia";
		recommend.shareGuide = "Listen together";
		recommend.shareUrl = "http://api.service.example/week/1";
		recommend.mp3Url = "http://api.service.example/week/1.mp3";
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(recommend.mp3Url), new MediaInfo(60000, 0));
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		WeekRecommendActivity.start(caller, recommend);
		// frames only on demand: each frame moves the clock, so the barrage lanes would keep the looper busy
		ShadowChoreographer.setPaused(true);
		ActivityController<WeekRecommendActivity> screen = Robolectric.buildActivity(WeekRecommendActivity.class,
				Shadows.shadowOf(caller).getNextStartedActivity()).setup();
		WeekRecommendActivity activity = screen.get();

		ViewGroup card = activity.findViewById(R.id.card_container);
		assertTrue(shows(card, "This week: Lin Xia"));
		View barrage = activity.findViewById(R.id.barrage_view);
		// the newest barrage comes first; the clock moves 50 ms at a time
		for (int i = 0; i < 200 && !shows(barrage, "打call打call"); i++) {
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(20);
		}
		assertTrue(shows(barrage, "打call打call"));

		Ui.click(activity, R.id.switch_btn);
		assertEquals(0f, barrage.getAlpha(), 0f);

		// share opens the share sheet, whose link is copied; More opens the sheet whose toggles stop the music that plays,
		// show the hidden barrage again and play the music again
		Ui.click(activity, R.id.right_btn);
		assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing());
		Ui.click(Ui.shown(ShadowDialog.getLatestDialog().<RecyclerView>findViewById(R.id.recyclerview)).getChildAt(5));
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(recommend.shareUrl, clipboard.getText().toString());
		assertTrue(MusicPlayer.getInstance().isPlaying());
		tapMoreItem(activity, 0, "Stop music");
		assertFalse(MusicPlayer.getInstance().isPlaying());
		tapMoreItem(activity, 1, "Show barrage");
		assertEquals(1f, barrage.getAlpha(), 0f);
		tapMoreItem(activity, 0, "Play music");
		assertTrue(MusicPlayer.getInstance().isPlaying());
		screen.pause().stop().destroy();
	}

	private static void tapMoreItem(Activity activity, int index, String word) {
		Ui.click(activity, R.id.more_btn);
		assertTrue(ShadowDialog.getLatestDialog() instanceof dialog.ShareDialog && ShadowDialog.getLatestDialog().isShowing());
		RecyclerView items = Ui.shown(ShadowDialog.getLatestDialog().<RecyclerView>findViewById(R.id.recyclerview));
		TextView item = (TextView) items.getChildAt(index);
		assertEquals(word, item.getText().toString());
		Ui.click(item);
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	private static boolean shows(View view, String text) {
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (shows(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}
}
