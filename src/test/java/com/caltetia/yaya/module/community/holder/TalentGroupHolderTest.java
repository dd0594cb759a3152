/*
 * Binds a TalentGroupHolder by hand, outside any list, while the session is logged out. The row's
 * top-level text views must be exactly the fan leader title and then the request button. Tapping
 * the request must start LoginActivity. TalentTopActivity only supplies the context and the
 * activity whose started intents are checked.
 */
package com.caltetia.yaya.module.community.holder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.caltetia.yaya.module.common.ViewTypeBean;
import com.caltetia.yaya.module.community.activity.TalentTopActivity;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.module.mine.LoginActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.AppManager;
import app.notify.SessionManager;
import host.ServerRule;

/**
 * The fan leader header of the talent lists: its title and request button, which asks a logged-out
 * user to log in first.
 */
@RunWith(RobolectricTestRunner.class)
public class TalentGroupHolderTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	@Test
	public void theFanLeaderRequestAsksALoggedOutUserToLogIn() {
		// the session outlives a test in this JVM: start as a visitor
		if (SessionManager.getInstance().isLogin()) {
			SessionManager.getInstance().logout();
		}
		TalentTopActivity activity = Robolectric.buildActivity(TalentTopActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), TalentTopActivity.class)).setup().get();
		// Guards the premise: if the logout did not take, the login redirect below would not be
		// exercised.
		assertFalse(AppManager.getInstance().getUserManager().getLoginUser().isLogin);
		// A bare FrameLayout is the parent, so the holder's row is inflated outside any
		// RecyclerView.
		TalentGroupHolder holder = new TalentGroupHolder(activity, new FrameLayout(activity));
		// The bean wraps a Param for ring 7 with the false flag; the holder reads it in bindData.
		holder.bindData(0, new ViewTypeBean(2, new TalentGroupHolder.Param(7L, false)));

		TextView request = null;
		StringBuilder titles = new StringBuilder();
		// Only the row's direct children are read, so both text views must sit at its top level.
		android.view.ViewGroup row = (android.view.ViewGroup) holder.itemView;
		for (int i = 0; i < row.getChildCount(); i++) {
			if (row.getChildAt(i) instanceof TextView) {
				TextView text = (TextView) row.getChildAt(i);
				titles.append(text.getText()).append('|');
				if (text.getText().toString().equals(activity.getString(R.string.fan_leader_request))) request = text;
			}
		}
		// Each text is followed by "|", so this one string fixes both the number and the order of
		// the text views.
		assertEquals(activity.getString(R.string.fan_leader) + "|" + activity.getString(R.string.fan_leader_request) + "|", titles.toString());

		request.performClick();
		// getNextStartedActivity removes and returns the oldest intent started from the activity.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
	}
}
