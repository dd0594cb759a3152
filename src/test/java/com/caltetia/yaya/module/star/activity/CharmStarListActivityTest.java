/*
 * Tests the charm ranking screen against a server started once for the class. Each test calls
 * Tasks.restart, builds the activity from a plain intent and waits for the row of 周屿 before
 * acting, so every check runs on a loaded list. The first checks the ranked rows and last month's
 * champion row, whose head icon must start StarActivity for star 1. The second taps the rule row
 * and reads the web page's URL over the network to find the rule text.
 */
package com.caltetia.yaya.module.star.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltetia.yaya.common.view.PullToRefreshRecyclerView;
import com.caltetia.yaya.module.common.webview.InteractWebActivity;
import com.cytabex.yaya.support.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import host.Rows;
import host.ServerRule;
import host.Tasks;
import host.Ui;

/**
 * The charm ranking (jz.star.charm.month.list2): last month's champion above the ranked stars; a
 * tap on the champion opens its star page.
 */
@RunWith(RobolectricTestRunner.class)
public class CharmStarListActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	@Test
	public void listsTheStarsAndTheChampionOpensItsPage() throws Exception {
		Tasks.restart();
		CharmStarListActivity activity = Robolectric.buildActivity(CharmStarListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), CharmStarListActivity.class)).setup().get();
		RecyclerView list = ((PullToRefreshRecyclerView) activity.findViewById(R.id.recyclerview)).getRefreshableView();
		// Rows.row gives null until a row holds the name, so this wait ends once the ranking has
		// loaded.
		Tasks.waitFor(() -> Rows.row(list, "周屿") != null);
		Ui.shown(Rows.row(list, "白若溪"));

		// Calendar.MONTH counts from 0, so (month + 11) % 12 + 1 is last month counted from 1: in
		// January, (0 + 11) % 12 + 1 = 12; in March, (2 + 11) % 12 + 1 = 2.
		View champion = Rows.row(list, "Champion of month " + ((java.util.Calendar.getInstance().get(java.util.Calendar.MONTH) + 11) % 12 + 1));
		Ui.shown(champion.findViewById(R.id.name_txt));
		Ui.click(champion.findViewById(R.id.head_icon));
		// Robolectric records the intent the tap started instead of opening the screen, so it can
		// be read here.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(StarActivity.class.getName(), next.getComponent().getClassName());
		// The default of 0 makes a missing extra fail this assertion instead of passing unnoticed.
		assertEquals(1L, next.getLongExtra(StarActivity.EXTRA_STAR_ID, 0));
	}

	/** Rules opens the ranking's rule page (its starInstruction), which holds the rule text. */
	@Test
	public void rulesOpenTheRulePage() throws Exception {
		Tasks.restart();
		CharmStarListActivity activity = Robolectric.buildActivity(CharmStarListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), CharmStarListActivity.class)).setup().get();
		RecyclerView list = ((PullToRefreshRecyclerView) activity.findViewById(R.id.recyclerview)).getRefreshableView();
		Tasks.waitFor(() -> Rows.row(list, "周屿") != null);
		// The rule row is found by the localized rule string, then its rule_txt child takes the
		// tap.
		Ui.click(Ui.shown(Rows.row(list, activity.getString(R.string.rule)).findViewById(R.id.rule_txt)));
		InteractWebActivity page = Rows.next(activity, InteractWebActivity.class);
		String url = page.getIntent().getStringExtra("webUrl");
		// try-with-resources closes the stream even when the assertion fails.
		try (InputStream in = new URL(url).openStream()) {
			assertTrue(url, new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("魅力值由粉丝上个月的打榜、签到和应援累计而来"));
		}
		// Main-looper tasks still queued run before the screens are closed.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Rows.closeAll();
	}
}
