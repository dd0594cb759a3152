/*
 * Opens a welfare activity's dynamics for public id 602 with a star name, and waits for the
 * DynamicAdapter to hold exactly one dynamic. It checks that dynamic's content and that the
 * no-data layout is gone. Finally it lays the list out and checks that the first row shows.
 */
package com.caltetia.yaya.module.welfare;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.caltetia.yaya.common.bean.Dynamic;
import com.caltetia.yaya.common.view.PullToRefreshRecyclerView;
import com.caltetia.yaya.module.common.adapter.DynamicAdapter;
import com.cytabex.yaya.support.R;

import org.junit.Before;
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
 * A welfare activity's dynamics, opened the way launch opens it (the activity's id, its star).
 */
@RunWith(RobolectricTestRunner.class)
public class WelfareDynamicActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	@Before
	public void freshProcess() throws Exception {
		Tasks.restart();
	}

	/** The activity's dynamics come from the server (jz.star.public.dynamic). */
	@Test
	public void showsTheActivitysDynamics() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WelfareDynamicActivity.class)
				.putExtra("publicId", 602L).putExtra("starName", "周屿");
		WelfareDynamicActivity activity = Robolectric.buildActivity(WelfareDynamicActivity.class, intent).setup().get();
		// The pull-to-refresh wrapper holds the RecyclerView, and the RecyclerView holds the
		// adapter.
		RecyclerView list = ((PullToRefreshRecyclerView) activity.findViewById(R.id.pull_to_refresh_recyclerview)).getRefreshableView();
		DynamicAdapter adapter = (DynamicAdapter) list.getAdapter();
		// One is the number of dynamics the server has for 602.
		Tasks.waitFor(() -> adapter.getItemCount() == 1);
		assertEquals("第一批口粮已经送到救助站", ((Dynamic) adapter.getItem(0)).content);
		// Once data has arrived, the empty-state layout must be GONE.
		assertEquals(View.GONE, activity.findViewById(R.id.no_data_layout).getVisibility());
		// A layout pass creates the view holders, so the first row's view can be fetched after it.
		Ui.layout(list);
		Ui.shown(list.findViewHolderForAdapterPosition(0).itemView);
	}
}
