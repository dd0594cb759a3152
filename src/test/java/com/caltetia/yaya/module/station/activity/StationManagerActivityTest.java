package com.caltetia.yaya.module.station.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.caltetia.yaya.common.bean.Station;
import com.caltetia.yaya.common.bean.StationMember;
import com.caltetia.yaya.module.common.SelectImageActivityTest;
import com.cytabex.yaya.support.app.module.picture.activity.AlbumHomeActivityTest;
import com.cytabex.yaya.support.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;

import host.Rows;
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

	/** The station's page opens the manager screen from its More, once the founder's role has come. */
	static StationManagerActivity manage(Station station) {
		StationDetailActivity detail = Rows.open(StationDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), StationDetailActivity.class).putExtra("KEY_STATION", station));
		View[] manage = new View[1];
		Tasks.waitFor(() -> {
			Ui.click(detail, R.id.right_txt);
			manage[0] = Rows.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), detail.getString(R.string.station_manage));
			if (manage[0] == null) {
				ShadowDialog.getLatestDialog().dismiss();
			}
			return manage[0] != null;
		});
		Ui.click(manage[0]);
		return Rows.next(detail, StationManagerActivity.class);
	}

	/** The founder's logo, picked and cropped, is uploaded and becomes the station's logo. */
	@Test
	public void aPickedLogoBecomesTheStationsLogo() throws Exception {
		String name = "若溪台州站" + System.nanoTime() % 100000;
		RecyclerView rows = StationReqActivityTest.found(name);
		Ui.click(Rows.row(rows, name));
		Station station = shadowOf((Activity) rows.getContext()).getNextStartedActivity().getParcelableExtra("KEY_STATION");
		StationManagerActivity manager = manage(station);
		Ui.click(manager.findViewById(R.id.logo_view));
		Ui.click(Rows.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), manager.getString(R.string.select_from_album)));
		File picture = AlbumHomeActivityTest.takePicture("logo" + System.nanoTime() + ".png");
		SelectImageActivityTest.pickAndCrop(manager, picture);
		Tasks.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));

		Station again = manage(station).getIntent().getParcelableExtra(StationManagerActivity.STATION_EXTRA_KEY);
		try (InputStream in = new URL(again.getLogo()).openStream()) {
			assertArrayEquals(Files.readAllBytes(picture.toPath()), in.readAllBytes());
		}
		Rows.closeAll();
	}
}
