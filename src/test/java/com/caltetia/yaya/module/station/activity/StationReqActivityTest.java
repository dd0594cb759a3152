/*
 * Drives the station-founding form for star 3 and follows the founded station through to editing
 * its description. form walks the view tree and keeps the three inputs and Submit in order. found
 * first submits the empty form to see the name-required toast, then fills the inputs, submits and
 * waits until a fresh station list shows the new name. theFounderEditsTheDescription reuses found,
 * then moves from the list to the detail, manager and edit screens, building each one from the
 * intent the previous screen queued. found is package-visible, and StationManagerActivityTest
 * calls it too.
 */
package com.caltetia.yaya.module.station.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.caltetia.yaya.common.view.PullToRefreshRecyclerView;
import com.cytabex.yaya.support.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import host.ServerRule;
import host.Tasks;
import host.Ui;

/**
 * Founding a station, opened the way start opens it (the star): the form refuses a station
 * without a name (jz.star.station.apply); with its name, description and reason typed the station
 * is founded, the star's station list shows it and its founder manages it.
 */
@RunWith(RobolectricTestRunner.class)
public class StationReqActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	/**
	 * Walks the tree depth-first with the parent before its children, appending to out and
	 * returning it. A view that is not a ViewGroup adds only itself.
	 */
	private static List<View> all(View view, List<View> out) {
		out.add(view);
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			all(((ViewGroup) view).getChildAt(i), out);
		}
		return out;
	}

	/** The form's fields and its Submit, in their order. */
	private static List<View> form(StationReqActivity form) {
		List<View> out = new ArrayList<>();
		for (View view : all(form.findViewById(android.R.id.content), new ArrayList<>())) {
			// && binds tighter than ||, so every EditText is kept, while other TextViews are kept
			// only when their text equals the submit string. Callers take indexes 0 to 2 as name,
			// description and reason, and index 3 as Submit.
			if (view instanceof EditText || view instanceof TextView
					&& form.getString(R.string.submit).equals(((TextView) view).getText().toString())) {
				out.add(view);
			}
		}
		return out;
	}

	/** Founds a station of star 3 with the form and returns the star's station list. */
	static RecyclerView found(String name) throws Exception {
		StationReqActivity form = Robolectric.buildActivity(StationReqActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), StationReqActivity.class)
						.putExtra("KEY_STAR_ID", 3L).putExtra("KEY_STAR_NAME", "白若溪")).setup().get();
		List<View> controls = form(form);
		// The first Submit, with every field empty, must be refused with the name prompt before
		// anything is typed.
		Ui.click(controls.get(3));
		Tasks.waitFor(() -> "请输入星站名称".equals(ShadowToast.getTextOfLatestToast()));

		((EditText) Ui.shown(controls.get(0))).setText(name);
		((EditText) Ui.shown(controls.get(1))).setText("杭州的溪水们在这里相聚");
		((EditText) Ui.shown(controls.get(2))).setText("我在杭州组织过三次应援");
		// The second Submit succeeds when the form finishes.
		Ui.click(controls.get(3));
		Tasks.waitFor(form::isFinishing);

		// A new list activity loads after the founding, so the new station can appear in it.
		StationListActivity list = Robolectric.buildActivity(StationListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), StationListActivity.class)
						.putExtra("KEY_STAR_ID", 3L).putExtra("KEY_STAR_NAME", "白若溪")).setup().get();
		RecyclerView rows = ((PullToRefreshRecyclerView) list.findViewById(R.id.refresh_view)).getRefreshableView();
		// Each poll lays the list out again, because rows that load after the last layout are not
		// yet child views. Only laid-out children are searched, so the new row must fall within
		// the 1920-pixel height.
		Tasks.waitFor(() -> {
			Ui.layout(rows);
			for (int i = 0; i < rows.getChildCount(); i++) {
				if (name.equals(((TextView) rows.getChildAt(i).findViewById(R.id.station_name)).getText().toString())) {
					return true;
				}
			}
			return false;
		});
		return rows;
	}

	/** Its founder manages it: the description typed on its manager page is saved (jz.star.station.modify). */
	@Test
	public void theFounderEditsTheDescription() throws Exception {
		Tasks.login();
		// The nanoTime suffix ranges from 0 to 999, so names differ between runs against the same
		// server.
		String name = "若溪宁波站" + System.nanoTime() % 1000;
		RecyclerView rows = found(name);
		View row = null;
		// Scans the children left laid out by found; if several rows match, the last one wins.
		for (int i = 0; i < rows.getChildCount(); i++) {
			if (name.equals(((TextView) rows.getChildAt(i).findViewById(R.id.station_name)).getText().toString())) row = rows.getChildAt(i);
		}
		Ui.click(row);
		// The detail screen is built from the intent the row tap queued, the same one the app
		// would start.
		StationDetailActivity detail = Robolectric.buildActivity(StationDetailActivity.class,
				shadowOf((android.app.Activity) row.getContext()).getNextStartedActivity()).setup().get();
		// The publish button becoming visible is the sign the test waits for before it opens More.
		Tasks.waitFor(() -> detail.findViewById(R.id.publish_button).getVisibility() == View.VISIBLE);
		Thread.sleep(600);
		Ui.click(detail, R.id.right_txt);
		Ui.click(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), detail.getString(R.string.station_manage)));
		StationManagerActivity manager = Robolectric.buildActivity(StationManagerActivity.class,
				shadowOf(detail).getNextStartedActivity()).setup().get();
		// The manager screen shows the description typed in found, and tapping that text opens the
		// edit screen.
		Ui.click(withText(manager.findViewById(android.R.id.content), "杭州的溪水们在这里相聚"));
		StationDescriptionEditActivity edit = Robolectric.buildActivity(StationDescriptionEditActivity.class,
				shadowOf(manager).getNextStartedActivity()).setup().get();
		EditText input = null;
		// Keeps the last EditText in tree order as the input.
		for (View view : all(edit.findViewById(android.R.id.content), new ArrayList<>())) {
			if (view instanceof EditText) input = (EditText) view;
		}
		assertEquals("杭州的溪水们在这里相聚", input.getText().toString());
		Ui.shown(input).setText("宁波的溪水们，周末一起去看演出");
		Ui.click(withText(edit.findViewById(android.R.id.content), edit.getString(R.string.submit)));
		Tasks.waitFor(edit::isFinishing);
		// The new description is checked in the result intent under "KEY_STATION_DESC", not on the
		// server.
		assertEquals("宁波的溪水们，周末一起去看演出", shadowOf(edit).getResultIntent().getStringExtra("KEY_STATION_DESC"));
	}

	/**
	 * Returns the first view, in pre-order, whose text equals text exactly, or null when there is
	 * none.
	 */
	private static View withText(View view, String text) {
		for (View child : all(view, new ArrayList<>())) {
			if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) {
				return child;
			}
		}
		return null;
	}
}
