package com.caltetia.yaya.module.star.fragment;

import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.AppManager;

import com.caltetia.yaya.common.bean.Star;
import com.caltetia.yaya.common.view.PullToRefreshRecyclerView;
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
 * The old star fan ranking, given its star as KEY_STAR (no screen in the tree hosts it; a plain
 * activity does here).
 */
@RunWith(RobolectricTestRunner.class)
public class StarFanTopFragmentTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	/**
	 * The screen shows the star's top fan (jz.star.index.fan.topN) with the ranking's rewards
	 * (jz.star.index.fan.gift.list), then its latest month ranking (jz.star.fan.month.top20).
	 */
	@Test
	public void showsTheMonthRankingAndTheTopFanWithItsRewards() {
		Star star = new Star();
		star.id = 1;
		StarFanTopFragment fragment = open(star);

		RecyclerView list = Ui.shown(((PullToRefreshRecyclerView) fragment.getView().findViewById(R.id.pull_to_refresh_recyclerview)).getRefreshableView());
		StringBuilder shown = new StringBuilder();
		Tasks.waitFor(() -> {
			Ui.layout(list);
			shown.setLength(0);
			shown.append(Rows.texts(list));
			return shown.indexOf("林夏签名海报") >= 0 && shown.indexOf("4100") >= 0;
		});
		// the month's top fan first, then November's ranking 屿你同行 5200 ahead of 夏夏的小太阳 4100
		assertTrue(shown.toString(), shown.toString().startsWith("1  屿你同行|2600") && shown.indexOf("|1  屿你同行|5200|2  夏夏的小太阳|4100|") > 0);
	}

	/**
	 * A signed-in follower of the star also gets a row of their own place (jz.star.fan.userinfo.index):
	 * a new fan is not ranked yet and has no pull value.
	 */
	@Test
	public void showsTheSignedInFollowersOwnPlace() throws Exception {
		Tasks.login();
		String me = AppManager.getInstance().getUserManager().getLoginUser().nickName;
		Star star = new Star();
		star.id = 1;
		star.isFocus = 1;
		StarFanTopFragment fragment = open(star);

		RecyclerView list = Ui.shown(((PullToRefreshRecyclerView) fragment.getView().findViewById(R.id.pull_to_refresh_recyclerview)).getRefreshableView());
		String score = fragment.getString(R.string.you_has_score, "0");
		StringBuilder shown = new StringBuilder();
		Tasks.waitFor(() -> {
			list.scrollToPosition(list.getAdapter().getItemCount() - 1);
			Ui.layout(list);
			shown.setLength(0);
			shown.append(Rows.texts(list));
			return shown.indexOf(me + "|" + score) >= 0;
		});
	}

	/** Nothing in the tree creates the fragment: it is shown for the star in a plain screen. */
	private static StarFanTopFragment open(Star star) {
		Bundle args = new Bundle();
		args.putSerializable(StarFanTopFragment.STAR_ARG_KEY, star);
		StarFanTopFragment fragment = new StarFanTopFragment();
		fragment.setArguments(args);
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		return fragment;
	}
}
