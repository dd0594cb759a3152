package com.caltetia.yaya.module.star;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltetia.yaya.common.view.PullToRefreshRecyclerView;
import com.caltetia.yaya.module.MainActivity;
import com.caltetia.yaya.module.recreation.HomeFragmentTest;
import com.caltetia.yaya.module.star.activity.StarHallActivity;
import com.cytabex.yaya.support.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import host.Rows;
import host.ServerRule;
import host.Tasks;
import host.Ui;

/**
 * The old main screen's star tab, opened by its button: the stars (jz.reinforce.star.list)
 * head the feed of their dynamics (jz.star.index.dynamicv28.list); the title's hall button opens
 * the star hall.
 */
@RunWith(RobolectricTestRunner.class)
public class StarFragmentV3Test {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	/** The next start is a first one again, as other tests expect. */
	@After
	public void forgetTheStart() {
		Rows.closeAll();
		new HomeFragmentTest().forgetTheStart();
	}

	@Test
	public void showsTheStarsAndTheirFeedAndOpensTheHall() throws Exception {
		MainActivity main = HomeFragmentTest.openOldMain();
		Tasks.login();
		Ui.click(main, R.id.star_tab);
		View[] shownTab = new View[1];
		Tasks.waitFor(() -> {
			for (Fragment page : main.getSupportFragmentManager().getFragments()) {
				if (page instanceof StarFragmentV3) {
					shownTab[0] = page.getView();
				}
			}
			return shownTab[0] != null;
		});
		View tab = shownTab[0];
		RecyclerView list = Ui.shown(((PullToRefreshRecyclerView) tab.findViewById(R.id.refresh_view)).getRefreshableView());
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

		Ui.click(tab.findViewById(R.id.title_view).findViewById(R.id.right_img_btn));
		Rows.next(main, StarHallActivity.class);
	}

	/**
	 * On the old main screen's star tab, signed in, a pull-down on the feed asks how many dynamics are newer than its
	 * top one (jz.star.channel.fresh) and tells the user; none came since the feed loaded.
	 */
	@Test
	public void aPullDownOnTheFeedTellsHowManyDynamicsAreNew() throws Exception {
		MainActivity main = HomeFragmentTest.openOldMain();
		Tasks.login();
		Ui.click(main, R.id.star_tab);
		shadowOf(Looper.getMainLooper()).idle();
		PullToRefreshRecyclerView feed = main.findViewById(R.id.refresh_view);
		RecyclerView list = Ui.shown(feed.getRefreshableView());
		Tasks.waitFor(() -> {
			Ui.layout(list);
			return Rows.texts(list).contains("今天的彩排顺利结束，谢谢大家的等待！");
		});
		Tasks.settle();

		Ui.pullDown(feed);
		// the tip that tells it shows for a second
		TextView tip = main.findViewById(R.id.update_tip);
		Tasks.waitFor(() -> tip.getText().length() > 0);
		assertEquals(main.getString(R.string.updatenone), tip.getText().toString());
	}
}
