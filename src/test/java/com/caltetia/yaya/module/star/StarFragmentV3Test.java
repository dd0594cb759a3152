package com.caltetia.yaya.module.star;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltetia.yaya.common.view.PullToRefreshRecyclerView;
import com.caltetia.yaya.module.star.activity.StarHallActivity;
import com.cytabex.yaya.support.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import host.Rows;
import host.ServerRule;
import host.Tasks;
import host.Ui;

/**
 * The old main screen's star tab, hosted as that screen adds it: the stars (jz.reinforce.star.list)
 * head the feed of their dynamics (jz.star.index.dynamicv28.list); the title's hall button opens
 * the star hall.
 */
@RunWith(RobolectricTestRunner.class)
public class StarFragmentV3Test {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	@Test
	public void showsTheStarsAndTheirFeedAndOpensTheHall() throws Exception {
		Tasks.login();
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		StarFragmentV3 tab = new StarFragmentV3();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
		RecyclerView list = Ui.shown(((PullToRefreshRecyclerView) tab.getView().findViewById(R.id.refresh_view)).getRefreshableView());
		StringBuilder shown = new StringBuilder();
		Tasks.waitFor(() -> {
			shown.setLength(0);
			for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
				list.scrollToPosition(position);
				Ui.layout(list);
				shown.append(Rows.texts(list));
			}
			return shown.indexOf("今天的彩排顺利结束，谢谢大家的等待！") >= 0;
		});
		Tasks.waitFor(() -> shown.indexOf("林夏|") >= 0 && shown.indexOf("后援会本周应援物料已寄出") >= 0);

		Ui.click(tab.getView().findViewById(R.id.title_view).findViewById(R.id.right_img_btn));
		assertEquals(StarHallActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
	}
}
