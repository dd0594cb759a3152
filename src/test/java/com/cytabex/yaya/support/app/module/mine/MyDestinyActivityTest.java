/*
 * Checks the destiny page for a signed-in user. Its title and its list must be shown, with the
 * list placed below the title bar. Once the list has filled from the server, a tap on its first
 * row must start the star page. Screens.close destroys the opened screens and signs out after the
 * test.
 */
package com.cytabex.yaya.support.app.module.mine;

import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.module.star.activity.SolnoVanActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.ServerRule;
import host.Tasks;
import host.Ui;

@RunWith(RobolectricTestRunner.class)
public class MyDestinyActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	@After
	public void close() {
		Screens.close();
	}

	/** The stars come from the stand-in below the title; a tap on one opens its page. */
	@Test
	public void listsTheStarsAndATapOpensTheStarsPage() throws Exception {
		Tasks.login();
		MyDestinyActivity page = Screens.open(MyDestinyActivity.class);
		Ui.shown(page.findViewById(R.id.title_bar).findViewById(R.id.txt_title));
		RecyclerView list = Ui.shown(page, R.id.recyclerview);
		// getLocationInWindow fills x and then y, so at[1] is the list's top edge, and it must not
		// sit above the title bar's bottom.
		int[] at = new int[2];
		list.getLocationInWindow(at);
		assertTrue(at[1] >= page.findViewById(R.id.title_bar).getBottom());
		// The test polls until the adapter reports more than one item, then lays the list out
		// before tapping its first child.
		Tasks.waitFor(() -> list.getAdapter().getItemCount() > 1);
		Ui.layout(list);
		Ui.click(list.getChildAt(0));
		Screens.started(SolnoVanActivity.class);
	}
}
