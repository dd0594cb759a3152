/*
 * Tests the star page opened with a Star in its intent. Position 0 of the list is the star's
 * header, bound from that Star, with its signature and a follow button. Logged out, tapping follow
 * must open the login screen and leave the button enabled. Logged in, the tap must reach the
 * server and mark the adapter's star as followed. Each test restarts first, and both let pending
 * work settle before reading the header.
 */
package com.caltetia.yaya.module.discover.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.caltetia.yaya.common.bean.Star;
import com.caltetia.yaya.common.view.PullToRefreshRecyclerView;
import com.caltetia.yaya.module.discover.adapter.StarDynamicDetailAdapter;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.module.mine.LoginActivity;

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

@RunWith(RobolectricTestRunner.class)
public class InteractSolnoVanPageActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	@Before
	public void freshProcess() throws Exception {
		// Runs before every test, unlike the server start, which runs once for the class.
		Tasks.restart();
	}

	/**
	 * The Star goes in as the KEY_STAR extra, and setup takes the activity through create to
	 * resume.
	 */
	private static InteractSolnoVanPageActivity open(Star star) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), InteractSolnoVanPageActivity.class)
				.putExtra(InteractSolnoVanPageActivity.KEY_STAR, star);
		return Robolectric.buildActivity(InteractSolnoVanPageActivity.class, intent).setup().get();
	}

	/**
	 * A fixed 1080×1920 measure and layout make RecyclerView create its visible rows; without that
	 * pass, findViewHolderForAdapterPosition(0) returns null. Position 0 is cast to the header's
	 * holder type.
	 */
	private static StarDynamicDetailAdapter.DynamicViewHolder header(InteractSolnoVanPageActivity activity) {
		RecyclerView list = ((PullToRefreshRecyclerView) activity.findViewById(R.id.pull_to_refresh_recyclerview))
				.getRefreshableView();
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 1920);
		return (StarDynamicDetailAdapter.DynamicViewHolder) list.findViewHolderForAdapterPosition(0);
	}

	/** Opened with its star, the page shows the star's signature above the follow button; a logged-out tap on follow opens the login page. */
	@Test
	public void opensWithItsStarAndSendsALoggedOutFollowerToLogin() throws Exception {
		// The signature is set on the Star before it goes into the intent, so the header can show
		// it only if it binds from the passed object.
		Star star = new Star(1, "林夏");
		star.signature = "谢谢大家的等待";
		InteractSolnoVanPageActivity activity = open(star);
		// the first page's reply binds the list again: the header is read once it has landed
		Tasks.settle();
		StarDynamicDetailAdapter.DynamicViewHolder header = header(activity);
		assertEquals("谢谢大家的等待", header.contentText.getText().toString());
		assertEquals(View.VISIBLE, header.focusButton.getVisibility());

		Ui.click(header.focusButton);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		// After redirecting to login, the follow button must still be enabled.
		assertTrue(header.focusButton.isEnabled());
	}

	/** A logged-in follow goes to the server, which stores it: the page's star is then followed. */
	@Test
	public void followIsStoredByTheServer() throws Exception {
		Tasks.login();

		// No signature is set here; only the follow state is checked.
		InteractSolnoVanPageActivity activity = open(new Star(1, "林夏"));
		Tasks.settle();
		StarDynamicDetailAdapter.DynamicViewHolder header = header(activity);
		Ui.click(header.focusButton);
		RecyclerView list = ((PullToRefreshRecyclerView) activity.findViewById(R.id.pull_to_refresh_recyclerview))
				.getRefreshableView();
		// Item 0 is the Star the header binds, and the poll waits until its isFocus field becomes
		// 1.
		Star shown = (Star) ((StarDynamicDetailAdapter) list.getAdapter()).getItem(0);
		Tasks.waitFor(() -> shown.isFocus == 1);
	}
}
