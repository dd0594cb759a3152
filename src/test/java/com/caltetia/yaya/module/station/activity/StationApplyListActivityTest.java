package com.caltetia.yaya.module.station.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.caltetia.yaya.common.bean.Station;
import com.caltetia.yaya.common.bean.StationApplyListBean;
import com.caltetia.yaya.common.view.PullToRefreshRecyclerView;
import com.cytabex.yaya.support.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import host.ServerRule;
import host.Tasks;
import host.Ui;

/**
 * A station's join applications, opened the way start opens it (the station): the list comes from
 * the server (jz.star.station.member.apply.list), and accept and refuse go to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class StationApplyListActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	@Before
	public void loggedIn() throws Exception {
		Tasks.restart();
		Tasks.login();
	}

	/** Listed applications can be accepted (the row shows joined) and refused (the row goes). */
	@Test
	public void acceptAndRefuseAnswerTheApplications() {
		Station station = new Station(501, "林夏北京站");
		station.starId = 1;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StationApplyListActivity.class)
				.putExtra("station", station);
		StationApplyListActivity activity = Robolectric.buildActivity(StationApplyListActivity.class, intent).setup().get();
		RecyclerView list = loaded(activity, 2);
		View first = layoutAndGet(list, 0);
		assertEquals("想和北京的夏天们一起应援", ((TextView) first.findViewById(R.id.request_desc_txt)).getText().toString());

		Ui.click(first.findViewById(R.id.accept_btn));
		Tasks.waitFor(() -> list.getAdapter().getItemCount() == 2 && layoutAndGet(list, 0).findViewById(R.id.has_join_txt).getVisibility() == View.VISIBLE);

		// the second row swiped to the left, as the list's swipe helper reports it, shows its refuse button
		layoutAndGet(list, 1);
		android.support.v7.widget.helper.ItemTouchHelper.Callback swipe = org.robolectric.util.ReflectionHelpers.getField(
				org.robolectric.util.ReflectionHelpers.getField(org.robolectric.util.ReflectionHelpers.getField(activity, "wrapper"), "touchHelper"), "mCallback");
		swipe.onSwiped(list.findViewHolderForAdapterPosition(1), android.support.v7.widget.helper.ItemTouchHelper.LEFT);
		Ui.click(layoutAndGet(list, 1).findViewById(R.id.refuse_btn));
		Tasks.waitFor(() -> list.getAdapter().getItemCount() == 1);
		assertEquals("想和北京的夏天们一起应援", ((TextView) layoutAndGet(list, 0).findViewById(R.id.request_desc_txt)).getText().toString());
	}

	/** A tap opens the application's detail for a result; an accept there marks the row joined. */
	@Test
	public void theDetailsAcceptMarksTheRowJoined() {
		Station station = new Station(501, "林夏北京站");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StationApplyListActivity.class)
				.putExtra("station", station);
		StationApplyListActivity activity = Robolectric.buildActivity(StationApplyListActivity.class, intent).setup().get();
		RecyclerView list = loaded(activity, 2);

		Ui.click(layoutAndGet(list, 0));
		Intent detail = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(StationApplayDetailActivity.class.getName(), detail.getComponent().getClassName());
		StationApplyListBean accepted = (StationApplyListBean) detail.getSerializableExtra(StationApplayDetailActivity.EXTRA_STATION_APPLY_LIST);
		accepted.auditStatus = 1;
		shadowOf(activity).receiveResult(detail, android.app.Activity.RESULT_OK,
				new Intent().putExtra(StationApplayDetailActivity.EXTRA_STATION_APPLY_LIST, accepted));
		assertEquals(View.VISIBLE, layoutAndGet(list, 0).findViewById(R.id.has_join_txt).getVisibility());
	}

	/** Lets the first load (a pull-down started after 300 ms) bring the station's applications in. */
	private static RecyclerView loaded(StationApplyListActivity activity, int rows) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		RecyclerView list = ((PullToRefreshRecyclerView) activity.findViewById(R.id.pull_to_refresh_recyclerview)).getRefreshableView();
		Tasks.waitFor(() -> list.getAdapter().getItemCount() == rows);
		return list;
	}

	private static View layoutAndGet(RecyclerView list, int position) {
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 1920);
		return list.findViewHolderForAdapterPosition(position).itemView;
	}
}
