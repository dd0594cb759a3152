package com.caltetia.yaya.module.recreation.drag;

import static com.caltetia.yaya.module.recreation.HomeFragmentTest.closeScreens;
import static com.caltetia.yaya.module.recreation.HomeFragmentTest.open;
import static com.caltetia.yaya.module.recreation.HomeFragmentTest.waitForText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.caltetia.yaya.common.bean.ChannelItem;
import com.caltetia.yaya.common.bean.parser.CategoryListResult;
import com.caltetia.yaya.common.listener.ServiceListener;
import com.caltetia.yaya.common.view.TitleTabBar;
import com.caltetia.yaya.module.recreation.activity.RecreationActivity;
import com.cytabex.yaya.support.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.AppManager;
import host.ServerRule;
import host.Tasks;
import host.Ui;

/**
 * The channel sort page, as the recreation page hands it its channels: a channel dragged to
 * another place gives the tabs that order, and a new start keeps it.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelDragActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	@After
	public void forgetOrder() {
		closeScreens();
		AppManager.getInstance().getCacheManager().getPrefs().remove("CHANNELITEM");
	}

	private static List<String> tabs(RecreationActivity page) {
		View strip = ((TitleTabBar) page.findViewById(R.id.category_strip)).getChildAt(0);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < ((android.view.ViewGroup) strip).getChildCount(); i++) {
			names.add(((TextView) ((android.view.ViewGroup) strip).getChildAt(i).findViewById(R.id.category_text)).getText().toString());
		}
		return names;
	}

	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/** Lets the clock run, then lays out and draws the screen (its animations run as it draws). */
	private static void frame(View root, Bitmap bitmap, long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		Ui.layout(root);
		root.draw(new Canvas(bitmap));
	}

	@Test
	public void newOrderOfChannelsSurvivesARestart() throws Exception {
		// the app starts as a new process, with this run's preference store, which the restart below reopens
		Tasks.restart();
		RecreationActivity recreation = open(RecreationActivity.class, null);
		waitForText(recreation.getWindow().getDecorView(), "综艺");
		assertEquals(List.of("推荐", "明星", "综艺"), tabs(recreation));

		// the sort page gets the channels the recreation page shows, from the server
		CategoryListResult[] channels = new CategoryListResult[1];
		AppManager.getInstance().getSettingManager().getStorage().requestByType(0, new ServiceListener() {
			public void onAction(ActionTypes type, Object extra) { }
			public void onAction(ActionTypes type, Object extra, Object data) { channels[0] = (CategoryListResult) data; }
			public void onAction(ActionTypes type, int code, String message, Object extra) { }
		});
		Tasks.waitFor(() -> channels[0] != null);
		ChannelDragActivity.start(recreation, new ArrayList<ChannelItem>(channels[0].channels), 1);
		Intent intent = shadowOf(recreation).getNextStartedActivity();
		ChannelDragActivity sort = open(ChannelDragActivity.class, intent);
		View root = sort.getWindow().getDecorView();
		DragGrid grid = sort.findViewById(R.id.userGridView);
		waitForText(root, "推荐");
		View second = waitForText(root, "明星");
		View last = waitForText(root, "综艺");

		// the first channel stays first; a long press on 综艺, then a drag onto 明星 and a drop there
		Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
		View from = (View) last.getParent(), to = (View) second.getParent();
		float x = from.getLeft() + from.getWidth() / 2f, y = from.getTop() + from.getHeight() / 2f;
		touch(grid, MotionEvent.ACTION_DOWN, x, y);
		frame(root, bitmap, ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100);
		float x2 = to.getLeft() + to.getWidth() / 2f, y2 = to.getTop() + to.getHeight() / 2f;
		touch(grid, MotionEvent.ACTION_MOVE, (x + x2) / 2, y2);
		touch(grid, MotionEvent.ACTION_MOVE, x2, y2);
		for (int i = 0; i < 5; i++) frame(root, bitmap, 100);
		touch(grid, MotionEvent.ACTION_UP, x2, y2);
		frame(root, bitmap, 100);
		Ui.click(sort, R.id.right_btn);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(List.of("推荐", "综艺", "明星"), tabs(recreation));

		Tasks.restart();
		RecreationActivity again = open(RecreationActivity.class, null);
		waitForText(again.getWindow().getDecorView(), "明星");
		assertEquals(List.of("推荐", "综艺", "明星"), tabs(again));
	}
}
