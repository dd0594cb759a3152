package com.cytabex.yaya.support.app.module.star.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltetia.yaya.common.bean.WeiboDynamic;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.FanGroup;
import com.cytabex.yaya.support.app.model.Support;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.solnovan.SolnoVanAdapter;
import host.ServerRule;
import host.Tasks;
import host.Ui;

/**
 * The star home page, opened the way the star lists open it (SolnoVanActivityBuilder with the star's id,
 * name and portrait).
 */
@RunWith(RobolectricTestRunner.class)
public class SolnoVanActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	/** The tab of the header's tab bar, as the list shows it now. */
	private static View tab(RecyclerView list, int index) {
		Ui.layout(list);
		return ((ViewGroup) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tabs)).getChildAt(index);
	}

	/**
	 * The header names the star and the first tab lists the star's fan groups
	 * (jz.reinforce.fans.star.list), whose Follow button follows one (jz.reinforce.fans.focus); the
	 * Posts tab lists the star's posts (jz.social.dynamic.list.star) and the Support tab its supports
	 * (jz.reinforce.reinforce.star.list).
	 */
	@Test
	public void showsTheStarsFanGroupsPostsAndSupportsAndFollowsAFanGroup() throws Exception {
		Tasks.login();
		new SolnoVanActivityBuilder().with(RuntimeEnvironment.getApplication()).id(1L).name("林夏")
				.portrait("http://cdn.service.example/star/1_200x200.png").start();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		SolnoVanActivity activity = Robolectric.buildActivity(SolnoVanActivity.class, intent).setup().get();
		RecyclerView list = activity.findViewById(R.id.recycler_view);
		SolnoVanAdapter adapter = (SolnoVanAdapter) list.getAdapter();
		Tasks.waitFor(() -> adapter.getChildCount() == 2);
		assertEquals("林夏全球后援会", ((FanGroup) adapter.getChildAt(0)).getFansClubName());

		Ui.layout(list);
		View header = list.findViewHolderForAdapterPosition(0).itemView;
		assertEquals("林夏", Ui.shown((TextView) ((ViewGroup) header).getChildAt(1)).getText().toString());
		Ui.click(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.root_layout));
		Tasks.waitFor(() -> StarPictureActivityTest.shownText(list, "Following") != null);

		Ui.click(tab(list, 1));
		Tasks.waitFor(() -> adapter.getChildCount() == 2 && adapter.getChildAt(0) instanceof WeiboDynamic);
		Ui.click(tab(list, 2));
		Tasks.waitFor(() -> adapter.getChildCount() == 1 && adapter.getChildAt(0) instanceof Support);
		assertEquals(101L, ((Support) adapter.getChildAt(0)).getId());
	}
}
