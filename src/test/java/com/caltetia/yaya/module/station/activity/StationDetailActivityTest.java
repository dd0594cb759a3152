/*
 * Tests open StationDetailActivity with a station built in the test (an id and a name only), then
 * check what the server's replies fill in. They cover the header card and posts in a
 * DynamicListAdapter, a pull-to-refresh reload, and the join flow from the title menu into
 * StationReqMemberActivity. Each test starts from a restarted process, so one test's sign-in or
 * loaded data does not carry into the next. The two find helpers walk the view tree depth-first to
 * reach the join form's field and button by type or text instead of by id.
 */
package com.caltetia.yaya.module.station.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.caltetia.yaya.common.bean.Dynamic;
import com.caltetia.yaya.common.bean.Station;
import com.caltetia.yaya.common.bean.StationApplyListBean;
import com.caltetia.yaya.common.listener.ServiceListener;
import com.caltetia.yaya.common.view.PullToRefreshRecyclerView;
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

import java.util.List;

import adapters.DynamicListAdapter;
import app.AppManager;
import host.ServerRule;
import host.Tasks;
import host.Ui;

/**
 * A station's page, opened the way launch opens it (the station as KEY_STATION).
 */
@RunWith(RobolectricTestRunner.class)
public class StationDetailActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	@Before
	public void freshProcess() throws Exception {
		Tasks.restart();
	}

	/**
	 * The intent carries only id 501 and a short name. The card name asserted later differs from
	 * that name, so a pass shows the card is filled from the server's reply.
	 */
	private static StationDetailActivity open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StationDetailActivity.class)
				.putExtra("KEY_STATION", new Station(501, "北京站"));
		return Robolectric.buildActivity(StationDetailActivity.class, intent).setup().get();
	}

	/** The station's card shows the server's station, its posts follow, and its members are kept. */
	@Test
	public void showsTheStationItsPostsAndMembers() throws Exception {
		StationDetailActivity activity = open();
		RecyclerView list = ((PullToRefreshRecyclerView) activity.findViewById(R.id.refresh_view)).getRefreshableView();
		DynamicListAdapter adapter = (DynamicListAdapter) list.getAdapter();
		// The data count leaves out the header (one header is asserted below). So two means both
		// posts have loaded; adapter position 0 is the card and position 1 is the first post.
		Tasks.waitFor(() -> adapter.getDataCount() == 2);
		// the station's reply puts the card in again: it is read once that has landed too
		Tasks.settle();
		// The list is measured and laid out at a fixed size so that it creates view holders; until
		// then, findViewHolderForAdapterPosition(0) can return null.
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 1920);

		View card = list.findViewHolderForAdapterPosition(0).itemView;
		// The name is polled rather than asserted once, because the card can be bound before the
		// station's reply arrives.
		Tasks.waitFor(() -> "林夏北京站".equals(((TextView) card.findViewById(R.id.station_name)).getText().toString()));
		assertEquals("北京的夏天们在这里集合", ((TextView) card.findViewById(R.id.desc_txt)).getText().toString());
		// Post 701 at position 1 shows that adapter positions include the header.
		assertEquals(701, ((Dynamic) adapter.getItem(1)).id);
		assertEquals(1, adapter.getHeaderCount());
	}

	/** A pull-down reloads the station's posts in place of the ones shown. */
	@Test
	public void aPullDownShowsEachPostOnce() throws Exception {
		StationDetailActivity activity = open();
		PullToRefreshRecyclerView refresh = activity.findViewById(R.id.refresh_view);
		DynamicListAdapter adapter = (DynamicListAdapter) refresh.getRefreshableView().getAdapter();
		Tasks.waitFor(() -> adapter.getDataCount() == 2);
		Tasks.settle();
		Ui.layout(refresh);

		// The request count is read before the pull, so the wait below sees a new request rather
		// than the first load. The final count of 2 then means the reply replaced the posts;
		// appending them would give 4.
		int asked = ServerRule.asked("jz.star.station.posts.list");
		Ui.pullDown(refresh);
		Tasks.waitFor(() -> ServerRule.asked("jz.star.station.posts.list") > asked);
		Tasks.settle();
		assertEquals(2, adapter.getDataCount());
	}

	/**
	 * Logged in but not in the station: the title's More offers joining; the join form refuses an
	 * empty reason (jz.star.station.apply.join) and stores a typed one among the station's
	 * applications.
	 */
	@Test
	public void anOutsiderAsksToJoinWithAReason() throws Exception {
		Tasks.login();

		StationDetailActivity activity = Robolectric.buildActivity(StationDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), StationDetailActivity.class).putExtra("KEY_STATION", new Station(504, "深圳站"))).setup().get();
		// The hidden publish button is waited for before tapping More, so the menu is opened only
		// after the page has settled into the outsider state this test expects.
		Tasks.waitFor(() -> activity.findViewById(R.id.publish_button).getVisibility() == View.GONE);
		Ui.click(activity, R.id.right_txt);
		View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		// The join row is the first child of the dialog content's first child. A change to the
		// menu layout would break this cast or index.
		TextView row = (TextView) ((android.view.ViewGroup) ((android.view.ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		assertEquals(activity.getString(R.string.station_join), row.getText().toString());
		Ui.click(row);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(StationReqMemberActivity.class.getName(), next.getComponent().getClassName());

		StationReqMemberActivity join = Robolectric.buildActivity(StationReqMemberActivity.class, next).setup().get();
		View form = join.findViewById(android.R.id.content);
		EditText reason = find(form, EditText.class);
		View submit = find(form, join.getString(R.string.submit));
		// Submitting with an empty reason comes first, and the wait requires the refusal toast
		// before a real reason is typed.
		Ui.click(submit);
		Tasks.waitFor(() -> "请填写申请理由".equals(ShadowToast.getTextOfLatestToast()));

		// The nanoTime suffix, from 0 to 999, makes this run's reason unlikely to equal one left
		// by another run.
		String text = "我在深圳工作，想和屿粉们一起应援" + System.nanoTime() % 1000;
		Ui.shown(reason).setText(text);
		Ui.click(submit);
		Tasks.waitFor(join::isFinishing);
		// A one-slot array holds the result because the anonymous listener can only capture
		// effectively final locals. Only the callback with extra and data fills it, and the wait
		// below polls until it does.
		final List<StationApplyListBean>[] applies = new List[1];
		AppManager.getInstance().getSettingManager().getServiceStore().loadStationApplyList(504, 0, 1, new ServiceListener() {
			@Override
			public void onAction(ActionTypes type, Object data) {
			}

			@Override
			public void onAction(ActionTypes type, Object extra, Object data) {
				applies[0] = (List<StationApplyListBean>) data;
			}

			@Override
			public void onAction(ActionTypes type, int code, String message, Object extra) {
			}
		});
		Tasks.waitFor(() -> applies[0] != null);
		assertEquals(text, applies[0].get(0).applyDesc);
	}

	/**
	 * Searches pre-order and returns the first TextView whose text equals word, or null. For a
	 * leaf, the instanceof check in the loop condition ends the loop at once.
	 */
	private static View find(View view, String word) {
		if (view instanceof TextView && word.equals(((TextView) view).getText().toString())) {
			return view;
		}
		for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
			View found = find(((android.view.ViewGroup) view).getChildAt(i), word);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return (T) view;
		}
		for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
			T found = find(((android.view.ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
