package com.caltetia.yaya.module.station.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.caltetia.yaya.common.bean.Station;
import com.caltetia.yaya.common.view.PullToRefreshRecyclerView;
import com.cytabex.yaya.support.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import host.Rows;
import host.ServerRule;
import host.Tasks;
import host.Ui;

/**
 * A station's join applications, opened the way start opens it (the station): the list comes from
 * the server (jz.star.station.member.apply.list), and the founder's accept and refuse go to the
 * server (jz.star.station.member.apply.reply).
 */
@RunWith(RobolectricTestRunner.class)
public class StationApplyListActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	@Before
	public void loggedIn() throws Exception {
		Tasks.restart();
		Tasks.login();
	}

	static final String REASON = "我在温州读书，想和溪水们一起应援";

	/**
	 * A station founded with the form by a new account, and an application to it from another new
	 * account with the join form; the founder is signed in again.
	 */
	static Station applied(String founder, String applicant) throws Exception {
		Tasks.openLogin(founder);
		String name = "若溪温州站" + System.nanoTime() % 100000;
		RecyclerView rows = StationReqActivityTest.found(name);
		Ui.click(Rows.row(rows, name));
		Station station = shadowOf((Activity) rows.getContext()).getNextStartedActivity().getParcelableExtra("KEY_STATION");

		Tasks.openLogin(applicant);
		StationReqMemberActivity join = Rows.open(StationReqMemberActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), StationReqMemberActivity.class).putExtra("KEY_STATION", station));
		Ui.shown(input(join.findViewById(android.R.id.content))).setText(REASON);
		Ui.click(Rows.withText(join.findViewById(android.R.id.content), join.getString(R.string.submit)));
		Tasks.waitFor(join::isFinishing);
		Tasks.openLogin(founder);
		return station;
	}

	private static EditText input(View view) {
		for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
			EditText found = input(((android.view.ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return view instanceof EditText ? (EditText) view : null;
	}

	/** The station's applications, opened as its page's More opens them for the founder. */
	static RecyclerView applications(Station station) {
		StationApplyListActivity activity = Rows.open(StationApplyListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), StationApplyListActivity.class).putExtra("station", station));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		return ((PullToRefreshRecyclerView) activity.findViewById(R.id.pull_to_refresh_recyclerview)).getRefreshableView();
	}

	/** The founder's Accept marks the application joined, and the applicant is among the station's members. */
	@Test
	public void anAcceptedApplicantIsAmongTheMembers() throws Exception {
		String applicant = "applicant" + System.nanoTime();
		Station station = applied("founder" + System.nanoTime(), applicant);
		RecyclerView list = applications(station);
		Ui.click(Rows.rowWith(list, REASON).findViewById(R.id.accept_btn));
		Tasks.waitFor(() -> Rows.rowWith(list, REASON).findViewById(R.id.has_join_txt).isShown());

		// the station's page, opened again until its members have come, lists the applicant on its manager screen
		Tasks.waitFor(() -> {
			StationManagerActivity manager = StationManagerActivityTest.manage(station);
			Ui.click(Rows.withText(manager.findViewById(android.R.id.content), manager.getString(R.string.a12_station_members)));
			RecyclerView members = manager.findViewById(R.id.member_list);
			Tasks.waitFor(members::isShown);
			return Rows.row(members, applicant) != null;
		});
		Rows.closeAll();
	}

	/** The founder's Refuse, on a row swiped open, takes the application off the list for good. */
	@Test
	public void aRefusedApplicationLeavesTheList() throws Exception {
		Station station = applied("founder" + System.nanoTime(), "applicant" + System.nanoTime());
		RecyclerView list = applications(station);
		// a finger swipes the row to the left, which pins it open on its refuse button
		View row = Rows.rowWith(list, REASON);
		long t = SystemClock.uptimeMillis();
		float y = row.getTop() + row.getHeight() / 2f;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1000, y, 0));
		for (int x = 950; x >= 100; x -= 50) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t += 10, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 100, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Ui.click(Rows.rowWith(list, REASON).findViewById(R.id.refuse_btn));
		Tasks.waitFor(() -> list.getAdapter().getItemCount() == 0);

		RecyclerView again = applications(station);
		Tasks.waitFor(() -> Rows.withText(again.getRootView(), again.getContext().getString(R.string.no_content_tip)) != null);
		assertEquals(0, again.getAdapter().getItemCount());
		Rows.closeAll();
	}

	/**
	 * A tap opens the application's detail for a result, which shows the applicant's reason; its
	 * accept, handed back when the founder leaves the detail, marks the row joined.
	 */
	@Test
	public void theDetailsAcceptMarksTheRowJoined() throws Exception {
		Station station = applied("founder" + System.nanoTime(), "applicant" + System.nanoTime());
		RecyclerView list = applications(station);
		Activity activity = (Activity) list.getContext();
		Ui.click(Rows.rowWith(list, REASON));
		Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
		StationApplayDetailActivity detail = Rows.open(StationApplayDetailActivity.class, request);
		assertEquals(REASON, ((TextView) Ui.shown(detail, R.id.request_desc_txt)).getText().toString());
		View accept = detail.findViewById(R.id.accept_btn);
		Ui.click(accept);
		Tasks.waitFor(() -> accept.getVisibility() == View.GONE);
		Ui.click(detail, R.id.left_btn);

		shadowOf(activity).receiveResult(request, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		Ui.shown(Rows.rowWith(list, REASON).findViewById(R.id.has_join_txt));
		Rows.closeAll();
	}
}
