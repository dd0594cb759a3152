package com.caltetia.yaya.module.station.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.caltetia.yaya.common.bean.Station;
import com.caltetia.yaya.common.bean.StationApplyListBean;
import com.cytabex.yaya.support.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import host.ServerRule;
import host.Tasks;
import host.Ui;

/**
 * One application to join a station, opened the way start opens it (the station and the
 * application).
 */
@RunWith(RobolectricTestRunner.class)
public class StationApplayDetailActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	@Before
	public void loggedIn() throws Exception {
		Tasks.restart();
		Tasks.login();
	}

	/** A pending application shows its words; accepting it hides the button and hands the joined row back. */
	@Test
	public void acceptingAnApplicationReturnsItJoined() {
		Station station = new Station(501, "林夏北京站");
		station.starId = 1;
		StationApplyListBean apply = new StationApplyListBean();
		apply.id = 801;
		apply.stationId = 501;
		apply.memberId = 9002;
		apply.nickName = "屿你同行";
		apply.applyDesc = "想和北京的夏天们一起应援";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StationApplayDetailActivity.class)
				.putExtra(StationApplayDetailActivity.EXTRA_STATION, station)
				.putExtra(StationApplayDetailActivity.EXTRA_STATION_APPLY_LIST, apply);
		StationApplayDetailActivity activity = Robolectric.buildActivity(StationApplayDetailActivity.class, intent).setup().get();
		assertEquals("想和北京的夏天们一起应援", ((TextView) activity.findViewById(R.id.request_desc_txt)).getText().toString());
		View accept = activity.findViewById(R.id.accept_btn);
		assertEquals(View.VISIBLE, accept.getVisibility());

		Ui.click(accept);
		Tasks.waitFor(() -> accept.getVisibility() == View.GONE);
		activity.onBackPressed();
		ShadowActivity shadow = shadowOf(activity);
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		StationApplyListBean back = (StationApplyListBean) shadow.getResultIntent()
				.getSerializableExtra(StationApplayDetailActivity.EXTRA_STATION_APPLY_LIST);
		assertEquals(1, back.auditStatus);
	}
}
