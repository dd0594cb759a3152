package com.cytabex.yaya.support.app.module.support.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.caltetia.yaya.module.common.webview.InteractWebActivity;
import com.cytabex.yaya.support.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.notify.ServiceHolder;
import app.notify.SessionManager;
import host.ServerRule;
import host.Tasks;
import host.Ui;

import static host.Rows.closeAll;
import static host.Rows.open;
import static host.Rows.rowWith;
import static host.Rows.withText;

/**
 * The DaCall list in a host screen: the call of the user's destiny star, from the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DaCallFragmentTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	/** The account this test signed in with leaves, as a user logs out before another signs in. */
	@After
	public void logout() {
		closeAll();
		if (SessionManager.getInstance().isLogin()) {
			SessionManager.getInstance().logout();
		}
	}

	@Test
	public void starCallListsItsLinksAndALinkOpensTheWebPage() throws Exception {
		Tasks.login();
		Tasks.Probe pick = new Tasks.Probe();
		ServiceHolder.getInstance().getSupportRecordApi().getSupportNotice(2, "周屿", 1, pick);
		assertEquals(0, pick.await().code);

		FragmentActivity host = open(FragmentActivity.class, null);
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, DaCallFragment.newInstance()).commitNow();
		RecyclerView list = host.findViewById(R.id.recycler_view);
		View row = rowWith(list, "#周屿新剧开播#");
		Ui.click(withText(row, "#周屿新剧开播#"));
		Intent next = shadowOf(host).getNextStartedActivity();
		assertEquals(InteractWebActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("http://file.example/call/2/topic.html", next.getStringExtra("webUrl"));
	}
}
