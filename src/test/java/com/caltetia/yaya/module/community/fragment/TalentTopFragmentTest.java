package com.caltetia.yaya.module.community.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltetia.yaya.common.bean.HotRing;
import com.caltetia.yaya.common.bean.User;
import com.caltetia.yaya.common.view.PullToRefreshRecyclerView;
import com.caltetia.yaya.module.community.activity.TalentTopActivity;
import com.cytabex.yaya.support.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;

import host.ServerRule;

/**
 * A ring's page of the talent ranking, created by the ranking for each hot ring. The tree names no
 * request for the talents (the presenter's call sends nothing), so they are handed to the page the
 * way its presenter hands them.
 */
@RunWith(RobolectricTestRunner.class)
public class TalentTopFragmentTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	private static User user(long uid, String nickName) {
		User user = new User();
		user.uid = uid;
		user.nickName = nickName;
		return user;
	}

	private static void texts(View view, StringBuilder out) {
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			out.append(((TextView) view).getText()).append('|');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
		}
	}

	@Test
	public void thePageOfARingListsItsTalentsUnderTheirHeader() throws Exception {
		TalentTopActivity activity = Robolectric.buildActivity(TalentTopActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), TalentTopActivity.class)).setup().get();
		HotRing.HotRingInfo ring = new HotRing.HotRingInfo();
		ring.ringId = 11;
		ring.ringName = "Ring A";
		activity.onHotRingsLoaded(Arrays.asList(ring));
		shadowOf(Looper.getMainLooper()).idle();

		TalentTopFragment page = null;
		for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof TalentTopFragment) page = (TalentTopFragment) fragment;
		}
		assertNotNull(page);
		Field ringId = TalentTopFragment.class.getDeclaredField("ringId");
		ringId.setAccessible(true);
		assertEquals(11L, ringId.get(page));

		page.onTalentList(Arrays.asList(user(1, "Alice"), user(2, "Bob")));
		RecyclerView list = ((PullToRefreshRecyclerView) page.getView().findViewById(R.id.refresh_view)).getRefreshableView();
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 1920);
		assertEquals(3, list.getAdapter().getItemCount());
		StringBuilder shown = new StringBuilder();
		texts(list, shown);
		assertEquals(activity.getString(R.string.talent_man_v) + "|Alice|Bob|", shown.toString());
	}
}
