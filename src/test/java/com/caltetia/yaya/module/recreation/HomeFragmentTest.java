package com.caltetia.yaya.module.recreation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltetia.yaya.LaunchActivity;
import com.caltetia.yaya.common.bean.Video;
import com.caltetia.yaya.logic.manager.AppPreferences;
import com.caltetia.yaya.module.MainActivity;
import com.caltetia.yaya.module.recreation.fragment.RecreationFragment;
import com.caltetia.yaya.module.recreation.view.BannerLayout;
import com.caltetia.yaya.module.search.SearchActivity;
import com.caltetia.yaya.module.video.activity.VideoPlayActivity;
import com.caltetia.yaya.module.video.fragment.VideoMainFragment;
import com.caltetia.yaya.module.video.view.PullToRefreshListVideoLayout;
import com.cytabex.yaya.support.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.AppManager;
import host.Rows;
import host.ServerRule;
import host.Tasks;
import host.Ui;

/**
 * The older version's home tab, reached from its splash: the recommend feed, the video and the
 * recreation channels, and the search button.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	private static final List<ActivityController<?>> OPENED = new ArrayList<>();

	/** The next start is a first one again, as other tests expect. */
	@After
	public void forgetTheStart() {
		closeScreens();
		AppManager.getInstance().getCacheManager().getPrefs().remove(AppPreferences.VERSION_NAME);
	}

	/** Opens the screen as the system does for this intent (null: as a launcher does). */
	public static <T extends Activity> T open(Class<T> type, Intent intent) {
		ActivityController<T> screen = intent == null ? Robolectric.buildActivity(type) : Robolectric.buildActivity(type, intent);
		OPENED.add(screen.setup());
		return screen.get();
	}

	/** The screens a test opened stop listening to the app's notices before the next test. */
	public static void closeScreens() {
		for (int i = OPENED.size() - 1; i >= 0; i--) {
			OPENED.get(i).destroy();
		}
		OPENED.clear();
	}

	static Intent next(Activity activity) {
		for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
			if (next.getComponent() != null) return next;
		}
		return null;
	}

	/** The old main screen, as its splash opens it on a second start. */
	public static MainActivity openOldMain() throws Exception {
		Tasks.restart();
		Intent main = null;
		for (int i = 0; i < 2 && main == null; i++) {
			LaunchActivity splash = Robolectric.buildActivity(LaunchActivity.class).setup().get();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
			Intent n = next(splash);
			if (n.getComponent().getClassName().equals(MainActivity.class.getName())) main = n;
		}
		return open(MainActivity.class, main);
	}

	/**
	 * The text view with this text that the screen shows under root, once it shows it. The clock
	 * runs meanwhile, as the screens post their loads with a delay.
	 */
	public static View waitForText(View root, String text) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Ui.layout(root);
			View found = withText(root, text);
			if (found != null) return found;
		}
		throw new AssertionError("not shown: " + text);
	}

	static View withText(View view, String text) {
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()
				&& view.getWidth() > 0 && view.getHeight() > 0) return view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = withText(((ViewGroup) view).getChildAt(i), text);
			if (found != null) return found;
		}
		return null;
	}

	/** The home tab's page of this type. */
	static <T extends Fragment> T page(MainActivity main, Class<T> type) {
		for (Fragment home : main.getSupportFragmentManager().getFragments()) {
			for (Fragment page : home instanceof HomeFragment ? home.getChildFragmentManager().getFragments() : new ArrayList<Fragment>()) {
				if (type.isInstance(page)) return type.cast(page);
			}
		}
		throw new AssertionError("no page " + type);
	}

	/** Taps the clickable view a text sits in (a tab, a list row), at a user's pace: screens drop taps within 0.5 s. */
	public static void tap(View text) throws InterruptedException {
		View v = text;
		while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
		Thread.sleep(800);
		Ui.click(v);
	}

	@Test
	public void feedRowsOpenTheirPages() throws Exception {
		MainActivity main = openOldMain();
		Tasks.login();
		RecyclerView list = ((PullToRefreshListVideoLayout) page(main, RecommendFragment.class).getView()
				.findViewById(R.id.recyclerview)).getRefreshableView().getRecyclerView();
		// the talents' reply, sent with the news, binds the list again: the row is read once both have landed
		Rows.rowWith(list, "林夏新歌MV首发");
		Tasks.settle();
		// the live ad above the articles is the newest the stand-in sends, a video's
		tap(Rows.withText(Rows.rowWith(list, "林夏新歌MV首发"), "林夏新歌MV首发"));
		Intent video = next(main);
		assertEquals(VideoPlayActivity.class.getName(), video.getComponent().getClassName());
		assertEquals(7311L, ((Video) video.getSerializableExtra("video")).id);

		// an article's row and a video's row open the page of their item
		tap(Rows.withText(Rows.rowWith(list, "周屿新剧幕后故事"), "周屿新剧幕后故事"));
		assertTrue(carries(next(main).getExtras(), 402));
		tap(Rows.withText(Rows.rowWith(list, "林夏演唱会彩排"), "林夏演唱会彩排"));
		assertTrue(carries(next(main).getExtras(), 7312));

		// the card of media people after the page, one subscribed to from there
		tap(((ViewGroup) Rows.withText(Rows.rowWith(list, "片场日记"), "片场日记").getParent()).getChildAt(1));
		Tasks.waitFor(() -> "订阅成功".equals(ShadowToast.getTextOfLatestToast()));

		// the ad banner above the rows spans the list as they do
		list.scrollToPosition(0);
		Tasks.waitFor(() -> {
			Ui.layout(list);
			RecyclerView.ViewHolder top = list.findViewHolderForAdapterPosition(0);
			return top != null && top.itemView instanceof BannerLayout && top.itemView.getHeight() > 0;
		});
		assertEquals(list.getWidth(), Ui.shown(list.findViewHolderForAdapterPosition(0).itemView).getWidth());
	}

	/** Whether an extra is the id, or an item with that id. */
	static boolean carries(Bundle extras, long id) throws Exception {
		for (String key : extras.keySet()) {
			Object value = extras.get(key);
			if (value instanceof Number && ((Number) value).longValue() == id) return true;
			try {
				if (value != null && ((Number) value.getClass().getField("id").get(value)).longValue() == id) return true;
			} catch (NoSuchFieldException e) {
				// not an item
			}
		}
		return false;
	}
	@Test
	public void channelsListTheirVideosAndArticles() throws Exception {
		MainActivity main = openOldMain();
		tap(waitForText(main.findViewById(R.id.tab_layout), "视频"));
		// the recommended video channel lists every video, newest first; the MV channel its own
		View videos = page(main, VideoMainFragment.class).getView();
		waitForText(videos, "林夏新歌《夏至》MV");
		tap(waitForText(videos, "MV"));
		tap(waitForText(videos, "林夏演唱会彩排"));
		assertEquals(7312L, ((Video) next(main).getSerializableExtra("video")).id);

		tap(waitForText(main.findViewById(R.id.tab_layout), "资讯"));
		View articles = page(main, RecreationFragment.class).getView();
		waitForText(articles, "林夏新专辑制作花絮");
		tap(waitForText(articles, "综艺"));
		tap(waitForText(articles, "夏夏频道：彩排日记"));
		assertEquals(403L, next(main).getLongExtra("infoId", 0));
	}

	@Test
	public void searchButtonSearchesWhatTheTabShows() throws Exception {
		MainActivity main = openOldMain();
		Ui.click(main.findViewById(R.id.first_search));
		assertEquals(0, next(main).getIntExtra("search_type", -1));
		tap(waitForText(main.findViewById(R.id.tab_layout), "视频"));
		Ui.click(main.findViewById(R.id.first_search));
		Intent search = next(main);
		assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
		assertEquals(1, search.getIntExtra("search_type", -1));
	}
}
