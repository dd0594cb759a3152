package com.cytabex.yaya.support.app.module.fangroup.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.CircleSisterActive;
import com.caltetia.yaya.common.bean.Interact;
import com.caltetia.yaya.common.bean.WeiboDynamic;
import com.caltetia.yaya.module.common.webview.InteractWebActivity;
import com.caltetia.yaya.module.star.activity.WeiboDynamicDetailActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.notify.SessionManager;
import circleadapter.CircleSisterAdapter;
import host.ServerRule;
import host.Tasks;
import host.Ui;

import static host.Rows.closeAll;
import static host.Rows.open;
import static host.Rows.rowWith;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class CircleSisterHomeActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	/**
	 * The screens this test opened are closed, so that they leave the app's listeners, and the stored
	 * session, which outlives a test in this JVM, is left.
	 */
	@After
	public void close() {
		closeAll();
		if (SessionManager.getInstance().isLogin()) {
			SessionManager.getInstance().logout();
		}
	}

	/**
	 * Opened as start() opens it, the screen lists the server's dynamics under the tab header, each
	 * stamped with the name it was given; a comment sent on the Weibo detail that a row's comment
	 * button opens (jz.comment.send) adds one to that row's count here.
	 */
	@Test
	public void listsTheDynamicsAndCountsACommentSentOnTheirDetail() throws Exception {
		Tasks.login();
		CircleSisterHomeActivity.start(RuntimeEnvironment.getApplication(), "http://cdn.service.example/head.png", "Circle sister");
		CircleSisterHomeActivity activity = open(CircleSisterHomeActivity.class, Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		RecyclerView list = activity.findViewById(R.id.recycler_view);
		CircleSisterAdapter adapter = (CircleSisterAdapter) list.getAdapter();
		Tasks.waitFor(() -> adapter.getChildCount() > 0);

		assertEquals(5, adapter.getItemViewType(0));
		WeiboDynamic first = (WeiboDynamic) adapter.getChildAt(0);
		assertEquals("Circle sister", first.getFansClubName());
		for (int i = 0; i < adapter.getChildCount(); i++) {
			assertTrue(adapter.getChildAt(i) instanceof WeiboDynamic);
		}

		View row = Ui.shown(rowWith(list, "新剧海报来啦"));
		TextView comments = Ui.shown(row.findViewById(R.id.comment_txt));
		String before = comments.getText().toString().replaceAll("\\D", "");
		Ui.click(row.findViewById(R.id.img_comment));
		// the system hands the new screen its own copy of the intent's post, as a parcel
		Parcel parcel = Parcel.obtain();
		Shadows.shadowOf(activity).getNextStartedActivity().writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		WeiboDynamicDetailActivity detail = open(WeiboDynamicDetailActivity.class, Intent.CREATOR.createFromParcel(parcel));
		parcel.recycle();
		// a user takes a moment between taps: the app drops a tap that follows the last one too closely
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Thread.sleep(900);
		Ui.click(detail, R.id.img_comment);
		View input = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		((EditText) input.findViewById(R.id.content_et)).setText("Counted at home");
		Ui.click(input.findViewById(R.id.send_btn));
		Tasks.waitFor(() -> !before.equals(comments.getText().toString().replaceAll("\\D", "")));
		assertEquals(String.valueOf(Integer.parseInt(before) + 1), comments.getText().toString().replaceAll("\\D", ""));
	}

	/**
	 * The Activities tab lists the interact the stand-in recommends in place of the posts; the Posts tab
	 * brings the posts back.
	 */
	@Test
	public void activitiesTabListsTheRecommendedInteract() {
		CircleSisterHomeActivity.start(RuntimeEnvironment.getApplication(), "http://cdn.service.example/head.png", "Circle sister");
		CircleSisterHomeActivity activity = open(CircleSisterHomeActivity.class, Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		RecyclerView list = activity.findViewById(R.id.recycler_view);
		CircleSisterAdapter adapter = (CircleSisterAdapter) list.getAdapter();
		rowWith(list, "今天的彩排顺利结束");

		list.scrollToPosition(0);
		Ui.layout(list);
		Ui.click(activity, R.id.tab_right);
		Ui.shown(rowWith(list, "林夏生日会线上互动"));
		for (int i = 0; i < adapter.getChildCount(); i++) {
			assertTrue(adapter.getChildAt(i) instanceof CircleSisterActive);
		}
		list.scrollToPosition(0);
		Ui.layout(list);
		Ui.click(activity, R.id.tab_left);
		rowWith(list, "今天的彩排顺利结束");
		assertTrue(adapter.getChildAt(0) instanceof WeiboDynamic);
	}

	/**
	 * A tab left before its list has come keeps to the tab that is shown: the Activities' reply, landing
	 * after the Posts tab was tapped again, leaves the posts listed.
	 */
	@Test
	public void activitiesLandingAfterThePostsTabLeaveThePosts() throws Exception {
		CircleSisterHomeActivity.start(RuntimeEnvironment.getApplication(), "http://cdn.service.example/head.png", "Circle sister");
		CircleSisterHomeActivity activity = open(CircleSisterHomeActivity.class, Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		RecyclerView list = activity.findViewById(R.id.recycler_view);
		CircleSisterAdapter adapter = (CircleSisterAdapter) list.getAdapter();
		rowWith(list, "今天的彩排顺利结束");
		list.scrollToPosition(0);
		Ui.layout(list);
		Ui.click(activity, R.id.tab_right);
		Ui.click(activity, R.id.tab_left);
		Tasks.settle();
		for (int i = 0; i < adapter.getChildCount(); i++) {
			assertTrue(adapter.getChildAt(i) instanceof WeiboDynamic);
		}
		rowWith(list, "今天的彩排顺利结束");
	}

	/** A tapped row of the Activities tab opens its interact's page. */
	@Test
	public void activityRowOpensItsPage() {
		CircleSisterHomeActivity.start(RuntimeEnvironment.getApplication(), "http://cdn.service.example/head.png", "Circle sister");
		CircleSisterHomeActivity activity = open(CircleSisterHomeActivity.class, Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		RecyclerView list = activity.findViewById(R.id.recycler_view);
		rowWith(list, "今天的彩排顺利结束");
		list.scrollToPosition(0);
		Ui.layout(list);
		Ui.click(activity, R.id.tab_right);
		Ui.click(rowWith(list, "林夏生日会线上互动"));
		Intent opened = Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals(InteractWebActivity.class.getName(), opened.getComponent().getClassName());
		Interact interact = (Interact) opened.getSerializableExtra("interact");
		assertEquals(801L, interact.id);
		assertEquals("http://file.example/interact/801.html", interact.interactUrl);
	}
}
