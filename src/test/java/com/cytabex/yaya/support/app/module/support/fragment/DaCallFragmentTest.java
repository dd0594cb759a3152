package com.cytabex.yaya.support.app.module.support.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltetia.yaya.common.listener.ServiceListener;
import com.caltetia.yaya.module.common.webview.InteractWebActivity;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.StarCall;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import dacall.DaCallPresenter;

/**
 * The DaCall list in a host screen. Its request goes to the legacy store's empty request method,
 * so the star's call is handed to the presenter here the way the store's reply would be.
 */
@RunWith(RobolectricTestRunner.class)
public class DaCallFragmentTest {

	@Test
	public void starCallListsItsLinksAndALinkOpensTheWebPage() throws Exception {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		DaCallFragment fragment = DaCallFragment.newInstance();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

		Field field = DaCallFragment.class.getDeclaredField("presenter");
		field.setAccessible(true);
		StarCall.Response reply = new Gson().fromJson("{\"starCall\":{\"weiboTopic\":\"#topic#\","
				+ "\"weiboTopicH5\":\"http://web.service.example/topic\"},\"userTotalWatched\":12}", StarCall.Response.class);
		((DaCallPresenter) field.get(fragment)).onAction(ServiceListener.ActionTypes.values()[0], reply);

		RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 1920);
		ViewGroup row = (ViewGroup) list.findViewHolderForAdapterPosition(0).itemView;
		assertEquals("12", ((TextView) row.getChildAt(0)).getText().toString());
		assertEquals("#topic#", ((TextView) row.getChildAt(1)).getText().toString());

		row.getChildAt(1).performClick();
		Intent next = shadowOf(host).getNextStartedActivity();
		assertEquals(InteractWebActivity.class.getName(), next.getComponent().getClassName());
	}
}
