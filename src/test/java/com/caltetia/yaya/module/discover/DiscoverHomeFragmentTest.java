package com.caltetia.yaya.module.discover;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.cytabex.yaya.support.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import host.ServerRule;
import host.Tasks;

@RunWith(RobolectricTestRunner.class)
public class DiscoverHomeFragmentTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	/** Shown in its tab, the discover page asks the server for the ads of slot 14 and shows them as its banner, one dot each. */
	@Test
	public void bannerShowsTheServersAds() {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		DiscoverHomeFragment fragment = new DiscoverHomeFragment();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

		View root = fragment.getView();
		Tasks.waitFor(() -> root.findViewById(R.id.header_layout).getVisibility() == View.VISIBLE);
		assertEquals(2, ((LinearLayout) root.findViewById(R.id.point_layout)).getChildCount());
	}
}
