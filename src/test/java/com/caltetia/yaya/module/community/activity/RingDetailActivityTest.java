package com.caltetia.yaya.module.community.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltetia.yaya.common.bean.HotRing;
import com.caltetia.yaya.common.bean.PlateIndex;
import com.caltetia.yaya.common.listener.ServiceListener;
import com.caltetia.yaya.common.view.PullToRefreshRecyclerView;
import com.caltetia.yaya.module.star.activity.PublishPostsActivity;
import com.cytabex.yaya.support.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.AppManager;
import host.ServerRule;
import host.Tasks;

/**
 * The ring page, opened the way the ring list opens a tapped ring (launch with the ring from the
 * stand-in's circle tags). The tree names no request for the ring's detail or posts (the service
 * methods it calls send nothing), so the page shows the ring it was given; its publish button
 * opens the post editor for that ring.
 */
@RunWith(RobolectricTestRunner.class)
public class RingDetailActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	private static String texts(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText() + "|";
		}
		StringBuilder b = new StringBuilder();
		if (v instanceof ViewGroup) {
			for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) {
				b.append(texts(((ViewGroup) v).getChildAt(k)));
			}
		}
		return b.toString();
	}

	@Test
	public void showsTheTappedRingAndItsPublishButtonOpensTheEditorForIt() throws Exception {
		Tasks.login();
		final PlateIndex[] index = {null};
		AppManager.getInstance().getSettingManager().getServiceStore().loadTagList(new ServiceListener() {
			@Override
			public void onAction(ActionTypes type, Object responseObject) {
			}

			@Override
			public void onAction(ActionTypes type, Object responseObject, Object bean) {
				index[0] = (PlateIndex) bean;
			}

			@Override
			public void onAction(ActionTypes type, int code, String msg, Object response) {
			}
		});
		Tasks.waitFor(() -> index[0] != null);
		HotRing.HotRingInfo ring = index[0].bbsRingPage.ringInfoList.get(0);

		// the intent of launch(), which the ring list calls from its activity
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RingDetailActivity.class);
		intent.putExtra(RingDetailActivity.KEY_RING_INFO, ring);
		RingDetailActivity activity = Robolectric.buildActivity(RingDetailActivity.class, intent).setup().get();

		RecyclerView list = ((PullToRefreshRecyclerView) activity.findViewById(R.id.recyclerview)).getRefreshableView();
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 1920);
		assertTrue(texts(list), texts(list).contains(ring.ringName + "|" + ring.ringDes + "|"));

		activity.findViewById(R.id.send_btn).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(PublishPostsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(ring.id, next.getLongExtra(PublishPostsActivity.KEY_RING_ID_EXTRA, 0));
	}
}
