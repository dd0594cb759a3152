/*
 * Tests the star grid in one flow. The test waits for a star's cell and checks its label for the
 * count of dynamics. It taps the cell and checks the started intent targets
 * InteractSolnoVanPageActivity with star id 1. Then it taps the title's right button and checks
 * the star search screen is started.
 */
package com.caltetia.yaya.module.discover.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltetia.yaya.common.bean.Star;
import com.caltetia.yaya.common.view.PullToRefreshRecyclerView;
import com.cytabex.yaya.support.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.Rows;
import host.ServerRule;
import host.Tasks;
import host.Ui;

@RunWith(RobolectricTestRunner.class)
public class InteractStarActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	/**
	 * The grid shows the stars (jz.star.hall.hot) with the count of their official dynamics; a tap on
	 * a star opens its official page; the search button opens the star search.
	 */
	@Test
	public void listsTheStarsOpensOneAndSearchOpensTheStarSearch() {
		InteractStarActivity activity = Robolectric.buildActivity(InteractStarActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), InteractStarActivity.class)).setup().get();
		RecyclerView grid = ((PullToRefreshRecyclerView) activity.findViewById(R.id.recyclerview)).getRefreshableView();
		// The grid fills after the reply arrives, so the test polls until Rows.row finds the cell
		// with the star's name.
		Tasks.waitFor(() -> Rows.row(grid, "林夏") != null);
		View star = Rows.row(grid, "林夏");
		Ui.shown(star);
		assertNotNull(Rows.withText(star, "2条动态"));
		Ui.click(star);
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(InteractSolnoVanPageActivity.class.getName(), page.getComponent().getClassName());
		// The star travels as a Serializable under KEY_STAR, so it is read back with
		// getSerializableExtra.
		assertEquals(1, ((Star) page.getSerializableExtra(InteractSolnoVanPageActivity.KEY_STAR)).getStarId());

		// The previous intent was already taken off the queue, so the next call sees only the
		// search start.
		Ui.click(activity.findViewById(R.id.right_btn));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(InteractStarSearchActivity.class.getName(), next.getComponent().getClassName());
	}
}
