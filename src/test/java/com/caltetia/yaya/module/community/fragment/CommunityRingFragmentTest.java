package com.caltetia.yaya.module.community.fragment;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltetia.yaya.module.community.view.PullToRefreshCommRingView;
import com.cytabex.yaya.support.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import host.ServerRule;
import host.Tasks;

/**
 * The community's ring tab, shown in its page as the community screen adds it.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityRingFragmentTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	private static void texts(View view, StringBuilder out) {
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			out.append(((TextView) view).getText()).append('|');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
		}
	}

	/** Shown to the user, the tab lists the server's circle tags (jz.star.tag.list) and the rings of the first. */
	@Test
	public void showsThePlatesAndTheRingsOfTheFirst() {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		CommunityRingFragment fragment = new CommunityRingFragment();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		fragment.setUserVisibleHint(true);

		RecyclerView list = ((PullToRefreshCommRingView) fragment.getView().findViewById(R.id.comm_ring_view)).getRecyclerViewView();
		// the plate tabs and the two rings of the first plate
		Tasks.waitFor(() -> list.getAdapter().getItemCount() == 3);
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 1920);
		StringBuilder shown = new StringBuilder();
		texts(list, shown);
		assertTrue(shown.toString(), shown.toString().startsWith("明星|影视|"));
		assertTrue(shown.toString(), shown.toString().contains("林夏圈") && shown.toString().contains("周屿圈"));
	}
}
