/*
 * Starts the welfare index with a bare intent against the local server that ServerRule runs, then
 * checks that the server's reply fills the list, the header grid and the number row, and that
 * tapping the first activity row opens its detail. The delayed first refresh is reached by
 * advancing the main looper, and Tasks.waitFor then polls until each view has its data.
 */
package com.caltetia.yaya.module.welfare;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltetia.yaya.common.base.HeaderFooterWrapperAdapter;
import com.caltetia.yaya.common.bean.WelfareDetail;
import com.caltetia.yaya.common.view.PullToRefreshRecyclerView;
import com.cytabex.yaya.support.R;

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
 * The welfare index, opened the way start opens it (no extras).
 */
@RunWith(RobolectricTestRunner.class)
public class WelfareMainActivityTest {

	/**
	 * Runs once for the class, before any activity is built, since the activity's first load goes
	 * to this server.
	 */
	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	/** The lucky number, the top fans and the first tab's activities come from the server; a tap opens one. */
	@Test
	public void showsTheIndexAndItsActivitiesAndATapOpensOne() {
		// setup() takes the activity through create, start and resume, so its views exist, but
		// their data only arrives after the delayed refresh.
		WelfareMainActivity activity = Robolectric.buildActivity(WelfareMainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), WelfareMainActivity.class)).setup().get();
		// the first load is a refresh started after 300 ms
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		RecyclerView list = ((PullToRefreshRecyclerView) activity.findViewById(R.id.pull_to_refresh_recyclerview)).getRefreshableView();
		HeaderFooterWrapperAdapter<?> adapter = (HeaderFooterWrapperAdapter<?>) list.getAdapter();
		Tasks.waitFor(() -> adapter.getCount() == 2);
		GridView grid = (GridView) activity.findViewById(R.id.welfare_header_grid);
		// The grid gets its adapter only once the reply lands, so the null check has to come
		// before the count of three.
		Tasks.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
		LinearLayout digits = (LinearLayout) activity.findViewById(R.id.welfare_header_num_layout);
		StringBuilder number = new StringBuilder();
		// The number is spread over the layout's children, and their texts are joined in order
		// before the comparison.
		for (int i = 0; i < digits.getChildCount(); i++) {
			number.append(((TextView) digits.getChildAt(i)).getText());
		}
		assertEquals("1314520", number.toString());

		// Adapter positions count the wrapper's headers first, so with one header the first
		// activity row is at position 1.
		int position = adapter.getHeaderCount();
		list.scrollToPosition(position);
		// scrollToPosition only requests a scroll; without this layout pass the view holder is not
		// yet bound.
		Ui.layout(list);
		View first = list.findViewHolderForAdapterPosition(position).itemView;
		assertEquals("为山区孩子送一本书", ((TextView) first.findViewById(R.id.title)).getText().toString());
		Ui.click(first);
		// Robolectric records started intents instead of launching them, so this reads the one the
		// click fired.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(WelfareDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(601, ((WelfareDetail) next.getSerializableExtra("detail")).id);
	}
}
