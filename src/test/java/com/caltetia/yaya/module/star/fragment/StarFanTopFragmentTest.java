package com.caltetia.yaya.module.star.fragment;

import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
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

import host.ServerRule;
import host.Tasks;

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

	private static void texts(View view, StringBuilder out) {
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			out.append(((TextView) view).getText()).append('|');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
		}
	}

	/** The screen asks the server for the star's top fan (jz.star.index.fan.topN) and shows it first, with its pull value. */
	@Test
	public void showsTheServersTopFan() {
		Star star = new Star();
		star.id = 1;
		Bundle args = new Bundle();
		args.putSerializable(StarFanTopFragment.STAR_ARG_KEY, star);
		StarFanTopFragment fragment = new StarFanTopFragment();
		fragment.setArguments(args);
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

		RecyclerView list = ((PullToRefreshRecyclerView) fragment.getView().findViewById(R.id.pull_to_refresh_recyclerview)).getRefreshableView();
		Tasks.waitFor(() -> list.getAdapter().getItemCount() == 1);
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 1920);
		StringBuilder shown = new StringBuilder();
		texts(list, shown);
		// star 1's fans: 屿你同行 2600 ahead of 夏夏的小太阳 1800
		assertTrue(shown.toString(), shown.toString().startsWith("1  屿你同行|2600|"));
	}
}
