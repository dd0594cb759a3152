/*
 * Opens the star's station list for star id 1 under Robolectric, waits for its two stations to
 * arrive from the test server, then lays the list out and checks the first row's name. It then
 * taps that row and checks that the queued intent goes to the station detail screen and carries
 * station 501 under "KEY_STATION".
 */
package com.caltetia.yaya.module.station.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.caltetia.yaya.common.bean.Station;
import com.caltetia.yaya.common.view.PullToRefreshRecyclerView;
import com.cytabex.yaya.support.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.ServerRule;
import host.Tasks;
import host.Ui;

/**
 * A star's station list, opened the way launchWithId opens it (star id and name).
 */
@RunWith(RobolectricTestRunner.class)
public class StationListActivityTest {

	/**
	 * Runs once before the class's tests, so the list's load request finds the server running.
	 */
	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	/** The star's stations from the server are listed; a tap opens that station's page. */
	@Test
	public void listsTheStarsStationsAndATapOpensOne() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StationListActivity.class)
				.putExtra("KEY_STAR_ID", 1L).putExtra("KEY_STAR_NAME", "林夏");
		StationListActivity activity = Robolectric.buildActivity(StationListActivity.class, intent).setup().get();
		RecyclerView list = ((PullToRefreshRecyclerView) activity.findViewById(R.id.refresh_view)).getRefreshableView();
		// Rows arrive asynchronously after setup, so the test polls. The count of exactly 2 is
		// what the server holds for star 1.
		Tasks.waitFor(() -> list.getAdapter().getItemCount() == 2);
		// No view holder exists until the RecyclerView is measured and laid out. The exact 1080 by
		// 1920 bounds leave room for the rows, so findViewHolderForAdapterPosition(0) returns a
		// holder.
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 1920);

		View first = list.findViewHolderForAdapterPosition(0).itemView;
		assertEquals("林夏北京站", ((TextView) first.findViewById(R.id.station_name)).getText().toString());
		Ui.click(first);
		// The click only queues the intent; getNextStartedActivity takes it off the queue without
		// launching the screen.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(StationDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(501, ((Station) next.getParcelableExtra("KEY_STATION")).id);
	}
}
