package com.caltetia.yaya.module.station.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.caltetia.yaya.common.bean.Station;
import com.caltetia.yaya.common.bean.StationApplyListBean;
import com.cytabex.yaya.support.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import host.Rows;
import host.ServerRule;
import host.Tasks;
import host.Ui;

/**
 * One application to join a station, opened from the station's list of applications (the station
 * and the application).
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

	/** The founder opens a pending application from the list; accepting it hides the button and hands the joined row back. */
	@Test
	public void acceptingAnApplicationReturnsItJoined() throws Exception {
		Station station = StationApplyListActivityTest.applied("founder" + System.nanoTime(), "applicant" + System.nanoTime());
		RecyclerView list = StationApplyListActivityTest.applications(station);
		Ui.click(Rows.rowWith(list, StationApplyListActivityTest.REASON));
		StationApplayDetailActivity activity = Rows.open(StationApplayDetailActivity.class,
				shadowOf((Activity) list.getContext()).getNextStartedActivityForResult().intent);
		assertEquals(StationApplyListActivityTest.REASON, ((TextView) activity.findViewById(R.id.request_desc_txt)).getText().toString());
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
		Rows.closeAll();
	}
}
