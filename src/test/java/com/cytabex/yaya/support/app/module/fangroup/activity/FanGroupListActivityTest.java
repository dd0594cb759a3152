package com.cytabex.yaya.support.app.module.fangroup.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.cytabex.yaya.support.R;
import com.jaltato.recyclerview.expandable.ExpandableAdapter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import host.ServerRule;
import host.Tasks;

@RunWith(RobolectricTestRunner.class)
public class FanGroupListActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	/**
	 * The fan group list loads on opening; a pull ends in the listener that the refresh layout holds,
	 * which loads the list again from the server.
	 */
	@Test
	public void pullDownReloadsTheList() throws Exception {
		FanGroupListActivity activity = Robolectric.buildActivity(FanGroupListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), FanGroupListActivity.class)).setup().get();
		SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe_refresh);
		RecyclerView list = activity.findViewById(com.example.pay.R.id.recyclerview);
		ExpandableAdapter adapter = (ExpandableAdapter) list.getAdapter();
		Tasks.waitFor(() -> adapter.getChildCount() > 0 && !swipe.isRefreshing());
		int count = adapter.getChildCount();
		Object first = adapter.getChildAt(0);

		// what SwipeRefreshLayout calls when a pull is released past its distance
		Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();

		Tasks.waitFor(() -> adapter.getChildCount() > 0 && adapter.getChildAt(0) != first);
		assertNotSame(first, adapter.getChildAt(0));
		assertEquals(count, adapter.getChildCount());
	}
}
