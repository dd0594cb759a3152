/*
 * Opens a welfare activity's detail by public id 602 only, then waits for the title, the company
 * name and the dynamics layout to come from the server. Next it waits for the fans area to hold
 * two children and a "love total" line formatted with 1. Tapping the fans' row must queue the love
 * list with the same id and status 1. Tasks.restart runs before each test.
 */
package com.caltetia.yaya.module.welfare;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytabex.yaya.support.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.ServerRule;
import host.Tasks;
import host.Ui;

/**
 * A welfare activity's detail, opened the way startByPublicId opens it (the activity's id only).
 */
@RunWith(RobolectricTestRunner.class)
public class WelfareDetailActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	@Before
	public void freshProcess() throws Exception {
		Tasks.restart();
	}

	/**
	 * The detail, its first dynamic and its loving fans come from the server; the fans' row opens
	 * the activity's love list.
	 */
	@Test
	public void showsTheDetailItsDynamicAndFansAndOpensTheLoveList() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WelfareDetailActivity.class)
				.putExtra("publicId", 602L);
		WelfareDetailActivity activity = Robolectric.buildActivity(WelfareDetailActivity.class, intent).setup().get();
		TextView title = (TextView) activity.findViewById(R.id.title);
		// The title is filled asynchronously, so the test polls rather than asserting at once.
		Tasks.waitFor(() -> "守护流浪小动物".equals(title.getText().toString()));
		assertEquals("爱宠之家", ((TextView) activity.findViewById(R.id.company_name)).getText().toString());
		// status 1: the first dynamic is shown
		View dynamics = activity.findViewById(R.id.all_dynamic_layout);
		Tasks.waitFor(() -> dynamics.getVisibility() == View.VISIBLE);

		ViewGroup addLayout = (ViewGroup) activity.findViewById(R.id.welfare_detail_add_layout);
		// Both conditions are polled together, because the children and the total text can arrive
		// at different times. The format argument 1 is the fan count the server returns for 602.
		Tasks.waitFor(() -> addLayout.getChildCount() == 2
				&& activity.getString(R.string.welfare_love_total_format, 1).equals(
						((TextView) addLayout.findViewById(R.id.more_txt)).getText().toString()));
		// The tap goes to the parent of welfare_all_userlayout, the fans' row.
		Ui.click(((View) addLayout.findViewById(R.id.welfare_all_userlayout).getParent()));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(WelfareLoveListActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(602L, next.getLongExtra("publicId", 0));
		// The status the detail loaded, 1, is handed on to the love list.
		assertEquals(1, next.getIntExtra("status", 0));
	}
}
