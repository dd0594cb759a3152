package com.caltetia.yaya.module.station.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.caltetia.yaya.common.bean.Dynamic;
import com.caltetia.yaya.common.bean.Station;
import com.caltetia.yaya.common.view.PullToRefreshRecyclerView;
import com.cytabex.yaya.support.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import adapters.DynamicListAdapter;
import host.ServerRule;
import host.Tasks;

/**
 * A station's page, opened the way launch opens it (the station as KEY_STATION).
 */
@RunWith(RobolectricTestRunner.class)
public class StationDetailActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	@Before
	public void freshProcess() throws Exception {
		Tasks.restart();
	}

	private static StationDetailActivity open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StationDetailActivity.class)
				.putExtra("KEY_STATION", new Station(501, "北京站"));
		return Robolectric.buildActivity(StationDetailActivity.class, intent).setup().get();
	}

	/** The station's card shows the server's station, its posts follow, and its members are kept. */
	@Test
	public void showsTheStationItsPostsAndMembers() {
		StationDetailActivity activity = open();
		RecyclerView list = ((PullToRefreshRecyclerView) activity.findViewById(R.id.refresh_view)).getRefreshableView();
		DynamicListAdapter adapter = (DynamicListAdapter) list.getAdapter();
		Tasks.waitFor(() -> adapter.getDataCount() == 2);
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 1920);

		View card = list.findViewHolderForAdapterPosition(0).itemView;
		Tasks.waitFor(() -> "林夏北京站".equals(((TextView) card.findViewById(R.id.station_name)).getText().toString()));
		assertEquals("北京的夏天们在这里集合", ((TextView) card.findViewById(R.id.desc_txt)).getText().toString());
		assertEquals(701, ((Dynamic) adapter.getItem(1)).id);
		assertEquals(1, adapter.getHeaderCount());
	}

	/** Logged in but not in the station: the title's menu offers joining, which opens the join form. */
	@Test
	public void theMenuOfAnOutsiderOpensTheJoinForm() throws Exception {
		Tasks.login();

		StationDetailActivity activity = open();
		Tasks.waitFor(() -> activity.findViewById(R.id.publish_button).getVisibility() == View.GONE);
		activity.onRightClick();
		View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		TextView row = (TextView) ((android.view.ViewGroup) ((android.view.ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		assertEquals(activity.getString(R.string.station_join), row.getText().toString());
		row.performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(StationReqMemberActivity.class.getName(), next.getComponent().getClassName());
	}
}
