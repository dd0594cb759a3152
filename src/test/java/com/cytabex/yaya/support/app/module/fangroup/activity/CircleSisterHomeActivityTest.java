package com.cytabex.yaya.support.app.module.fangroup.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.CircleSisterActive;
import com.caltetia.yaya.common.bean.WeiboDynamic;
import com.caltetia.yaya.common.view.PraiseArea;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import app.AppManager;
import circleadapter.CircleSisterAdapter;
import host.ServerRule;
import host.Tasks;
import host.Ui;

import static host.Rows.closeAll;
import static host.Rows.open;
import static host.Rows.rowWith;

@RunWith(RobolectricTestRunner.class)
public class CircleSisterHomeActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	/** The screens this test opened are closed, so that they leave the app's listeners. */
	@After
	public void close() {
		closeAll();
	}

	/**
	 * Opened as start() opens it, the screen lists the server's dynamics under the tab header, each
	 * stamped with the name it was given; a praise change posted on the app's action bus adds one to
	 * that dynamic's count.
	 */
	@Test
	public void listsTheDynamicsAndFollowsPraiseChanges() {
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

		int praises = first.praiseNum;
		AppManager.getInstance().getEventBus().post("ACTION_WEIBO_DYNAMIC_PRAISE_CHANGED",
				new PraiseArea.PraiseParam(first.moudleId, first.id), null);
		Tasks.waitFor(() -> first.praiseNum == praises + 1);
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
}
