/*
 * Drives TalentActivity as another screen would open it and checks the ring's talent list and the
 * fan leader request. open() has a plain host activity call TalentActivity.start and launches the
 * intent Robolectric recorded, so the extras come from the production start method. The main test
 * waits for the list to fill, finds the request button by its text, and taps it twice. The first
 * tap must open the ring's header web page and the second must end in a refusal toast. The server
 * starts once for the class.
 */
package com.caltetia.yaya.module.community.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltetia.yaya.common.view.PullToRefreshRecyclerView;
import com.cytabex.yaya.support.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


import host.Rows;
import host.ServerRule;
import host.Tasks;
import host.Ui;

/**
 * A ring's talent page, opened by the intent that TalentActivity.start builds.
 */
@RunWith(RobolectricTestRunner.class)
public class TalentActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		// Runs once before all tests of the class, not before each one.
		ServerRule.startServer();
	}

	/**
	 * A throwaway activity calls start, the intent it started is taken off its queue, and a new
	 * TalentActivity is built from it and taken through setup (create, start, resume).
	 */
	private static TalentActivity open(long ringId, boolean isFanArea) {
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		TalentActivity.start(from, ringId, isFanArea);
		Intent intent = shadowOf(from).getNextStartedActivity();
		return Robolectric.buildActivity(TalentActivity.class, intent).setup().get();
	}

	/**
	 * The ring's talents (jz.star.ring.talent.list) are listed under the fan leader row, whose Apply
	 * sends the application (jz.star.ring.header.apply) and opens its page; a second one is refused.
	 */
	@Test
	public void listsTheRingsTalentsAndItsApplyAsksToLeadTheFans() throws Exception {
		// Logged in, so the request tap goes to the server rather than to the login screen that a
		// visitor would get.
		Tasks.login();
		TalentActivity activity = open(1101L, false);
		RecyclerView list = ((PullToRefreshRecyclerView) activity.findViewById(R.id.refresh_recycler_view)).getRefreshableView();
		// The list is laid out on every poll, since rows exist as child views only after a layout
		// pass.
		Tasks.waitFor(() -> {
			Ui.layout(list);
			return Rows.texts(list).contains("屿你同行|");
		});
		// The message is the whole row text, so a failure shows what the list held.
		assertTrue(Rows.texts(list), Rows.texts(list).contains("夏夏的小太阳|"));

		// Only rows currently attached as children are searched, and the search stops at the first
		// match; apply stays null if no row holds the request text.
		View apply = null;
		for (int i = 0; i < list.getChildCount() && apply == null; i++) {
			apply = find(list.getChildAt(i), activity.getString(R.string.fan_leader_request));
		}
		Ui.click(apply);
		// peek leaves the intent queued, so the next line can still take it with
		// getNextStartedActivity.
		Tasks.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		// Only the ending of the webUrl extra is checked, so the host part of the address may
		// vary.
		String page = shadowOf(activity).getNextStartedActivity().getStringExtra("webUrl");
		assertTrue(page, page.endsWith("/ring/1101/header.html"));
		// Keeps the second tap well apart in time from the first.
		Thread.sleep(600);
		Ui.click(apply);
		// String.valueOf turns a missing toast (null) into the text "null", so the poll can call
		// contains before any toast exists.
		Tasks.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("申请过"));
	}

	/**
	 * Depth-first search returning the first TextView, in child order, whose whole text equals
	 * text, or null; a view that is not a ViewGroup fails the loop condition at once.
	 */
	private static View find(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void theTitleBackButtonClosesThePage() {
		TalentActivity activity = open(7L, false);
		View back = activity.findViewById(R.id.left_btn);
		Ui.click(back);
		// isFinishing becomes true as soon as finish() is called, without waiting for the activity
		// to be destroyed.
		assertTrue(activity.isFinishing());
	}
}
