package com.caltetia.yaya.module.community.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.caltetia.yaya.common.bean.HotDiscuss;
import com.caltetia.yaya.common.listener.ServiceListener;
import com.caltetia.yaya.common.view.PullToRefreshRecyclerView;
import com.cytabex.yaya.support.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import host.ServerRule;

/**
 * The all-topics list, opened by its intent (no extras). The tree names no request for the topics
 * (its refresh goes to the service's hot list call, which sends nothing), so the answers here are
 * handed to the screen the way the service hands them: as TYPE_HOT_DISCUSS_LIST_MORE.
 */
@RunWith(RobolectricTestRunner.class)
public class HotDiscussListActivityTest {

	private HotDiscussListActivity activity;

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	@Before
	public void open() throws Exception {
		Field last = com.framework.common.utils.ClickUtils.class.getDeclaredField("lastClickTime");
		last.setAccessible(true);
		last.setLong(null, 0L);
		activity = Robolectric.buildActivity(HotDiscussListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), HotDiscussListActivity.class)).setup().get();
		// the first load is a refresh started after 300 ms
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
	}

	private static HotDiscuss.HotDiscussInfo topic(long id, String describe) {
		HotDiscuss.HotDiscussInfo info = new HotDiscuss.HotDiscussInfo(id);
		info.describeContent = describe;
		return info;
	}

	private RecyclerView list() {
		RecyclerView list = ((PullToRefreshRecyclerView) activity.findViewById(R.id.pull_to_refresh_recyclerview)).getRefreshableView();
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 1920);
		return list;
	}

	@Test
	public void listsTheTopicsOfItsRefreshAndATapOpensOne() {
		assertEquals("Hot discussions", ((TextView) activity.findViewById(R.id.title_txt)).getText().toString());

		activity.onAction(ServiceListener.ActionTypes.TYPE_HOT_DISCUSS_LIST_MORE, null,
				Arrays.asList(topic(5, "first topic"), topic(6, "second topic")));
		RecyclerView list = list();
		assertEquals(2, list.getAdapter().getItemCount());
		assertEquals(View.GONE, activity.findViewById(R.id.no_data_layout).getVisibility());

		list.findViewHolderForAdapterPosition(1).itemView.performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(HotDiscussDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(6, ((HotDiscuss.HotDiscussInfo) next.getSerializableExtra(HotDiscussDetailActivity.EXTRA_DISCUSSION)).id);
	}

	@Test
	public void anEmptyAnswerShowsTheNoContentTipAndATapOnItLoadsAgain() {
		activity.onAction(ServiceListener.ActionTypes.TYPE_HOT_DISCUSS_LIST_MORE, null, Collections.emptyList());
		View noData = activity.findViewById(R.id.no_data_layout);
		assertEquals(View.VISIBLE, noData.getVisibility());
		assertEquals(activity.getString(R.string.no_content_tip), ((TextView) activity.findViewById(R.id.no_data_txt)).getText().toString());

		noData.performClick();
		assertEquals(View.GONE, noData.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		assertTrue(((PullToRefreshRecyclerView) activity.findViewById(R.id.pull_to_refresh_recyclerview)).isRefreshing());
	}

	@Test
	public void theBackButtonClosesTheList() {
		activity.findViewById(R.id.left_btn).performClick();
		assertTrue(activity.isFinishing());
	}
}
