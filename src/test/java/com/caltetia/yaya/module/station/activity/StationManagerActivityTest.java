package com.caltetia.yaya.module.station.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.caltetia.yaya.common.bean.Station;
import com.caltetia.yaya.common.bean.StationMember;
import com.cytabex.yaya.support.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import host.ServerRule;
import host.Tasks;
import host.Ui;

/**
 * A station's manager screen, opened the way start opens it (the station with its members, as the
 * station page loaded them).
 */
@RunWith(RobolectricTestRunner.class)
public class StationManagerActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	@Before
	public void loggedIn() throws Exception {
		Tasks.restart();
		Tasks.login();
	}

	private static StationMember member(long stationId, long memberId, String name) {
		StationMember m = new StationMember();
		m.stationId = stationId;
		m.memberId = memberId;
		m.nickName = name;
		return m;
	}

	private static StationManagerActivity open(long stationId, int isOpen) {
		Station station = new Station(stationId, "station " + stationId);
		station.isOpen = isOpen;
		station.members = new ArrayList<>();
		station.members.add(member(stationId, 9001, "夏夏的小太阳"));
		station.members.add(member(stationId, 9002, "屿你同行"));
		station.memberCount = 2;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StationManagerActivity.class)
				.putExtra(StationManagerActivity.STATION_EXTRA_KEY, station);
		return Robolectric.buildActivity(StationManagerActivity.class, intent).setup().get();
	}

	/** The views of the layout, in their order: title, name, description, count, expand, collapse, open toggle. */
	private static View child(StationManagerActivity activity, int index) {
		ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		return root.getChildAt(index);
	}

	/** Expanded, a member's remove button takes the member out of the station on the server and the list. */
	@Test
	public void removingAMemberTakesItOutOfTheList() {
		StationManagerActivity activity = open(501, 0);
		Ui.click(child(activity, 4));
		RecyclerView list = (RecyclerView) activity.findViewById(R.id.member_list);
		Tasks.waitFor(list::isShown);
		Ui.layout(list);
		assertEquals(2, list.getAdapter().getItemCount());
		assertEquals(View.GONE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_delete).getVisibility());

		Ui.click(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_delete));
		assertEquals(1, list.getAdapter().getItemCount());
		Tasks.waitFor(() -> "已移除".equals(ShadowToast.getTextOfLatestToast()));

		// a second removal of the same member is refused by the server and the row comes back
		StationManagerActivity again = open(501, 0);
		Ui.click(child(again, 4));
		RecyclerView list2 = (RecyclerView) again.findViewById(R.id.member_list);
		Tasks.waitFor(list2::isShown);
		Ui.layout(list2);
		Ui.click(list2.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_delete));
		Tasks.waitFor(() -> list2.getAdapter().getItemCount() == 2);
	}

	/** The open toggle asks the server for the other state and the station keeps it. */
	@Test
	public void theOpenToggleSwitchesJoiningWithoutReview() {
		StationManagerActivity activity = open(502, 0);
		Ui.click(child(activity, 6));
		Tasks.waitFor(() -> "已开启免审核加入".equals(ShadowToast.getTextOfLatestToast()));
		Ui.click(child(activity, 6));
		Tasks.waitFor(() -> "已关闭免审核加入".equals(ShadowToast.getTextOfLatestToast()));
	}
}
