package com.caltetia.yaya.module.recreation.fragment;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import host.ServerRule;
import host.Tasks;

@RunWith(RobolectricTestRunner.class)
public class RecreationFragmentTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	/** Shown with no cached channels, the recreation page asks the server for the type 0 channels and makes a tab of each. */
	@Test
	public void tabsAreTheServersChannels() {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		RecreationFragment fragment = new RecreationFragment();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		fragment.setUserVisibleHint(true);

		Tasks.waitFor(() -> fragment.currentChannel != null);
		assertEquals("推荐", fragment.currentChannel.name);
		assertEquals(3, fragment.createFragments(false).size());
	}
}
