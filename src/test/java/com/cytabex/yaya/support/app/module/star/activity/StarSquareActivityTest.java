package com.cytabex.yaya.support.app.module.star.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.Star;
import com.cytabex.yaya.support.app.module.star.fragment.StarHallFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import adapter.StarAdapter;
import dialog.CreateStarDialog;
import host.ServerRule;
import host.Tasks;
import host.Ui;

/**
 * The star square, opened as a launcher would (no extras): its first page is the star hall.
 */
@RunWith(RobolectricTestRunner.class)
public class StarSquareActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	private static StarHallFragment open() {
		StarSquareActivity activity = Robolectric.buildActivity(StarSquareActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), StarSquareActivity.class)).setup().get();
		return (StarHallFragment) activity.getSupportFragmentManager().getFragments().get(0);
	}

	private static StarAdapter adapter(StarHallFragment hall) {
		return (StarAdapter) ((RecyclerView) hall.getView().findViewById(R.id.recycler_view)).getAdapter();
	}

	/**
	 * The hall lists the server's stars (jz.reinforce.star.list) in the hot group, in the server's
	 * order, and in the total group.
	 */
	@Test
	public void hallShowsTheServersStarsInHotAndTotalGroupsAndAStarOpensItsPage() {
		StarHallFragment hall = open();
		StarAdapter adapter = adapter(hall);
		Tasks.waitFor(() -> adapter.findGroupPosition(17) != -1);

		int hot = adapter.findGroupPosition(16);
		assertEquals(0, hot);
		assertEquals(4, adapter.getChildCount(hot));
		assertEquals("林夏", ((Star) adapter.getChild(hot, 0)).getStarName());
		assertEquals(4, adapter.getChildCount(adapter.findGroupPosition(17)));

		RecyclerView list = hall.getView().findViewById(R.id.recycler_view);
		Ui.layout(list);
		Ui.click(list.findViewHolderForAdapterPosition(adapter.getGroupAdapterPosition(hot) + 2).itemView);
		Intent star = shadowOf(hall.getActivity()).getNextStartedActivity();
		assertEquals(SolnoVanActivity.class.getName(), star.getComponent().getClassName());
	}

	/**
	 * A keyword typed in the search dialog, opened from the search header, replaces the groups with
	 * the stars whose name has it (jz.reinforce.star.list.search); the header's back button brings
	 * the hall's groups back.
	 */
	@Test
	public void searchFromTheHeaderShowsMatchingStarsAndBackReturnsToTheHall() {
		StarHallFragment hall = open();
		RecyclerView list = hall.getView().findViewById(R.id.recycler_view);
		StarAdapter adapter = (StarAdapter) list.getAdapter();
		Tasks.waitFor(() -> adapter.findGroupPosition(16) != -1);

		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 1920);
		ViewGroup header = (ViewGroup) list.findViewHolderForAdapterPosition(0).itemView;
		header.getChildAt(1).performClick();
		EditText input = ShadowDialog.getLatestDialog().findViewById(R.id.search_input);
		input.setText("周");
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Tasks.waitFor(() -> adapter.findGroupPosition(16) == -1 && adapter.getChildCount() > 0);
		assertEquals(1, adapter.getChildCount());
		assertEquals("周屿", ((Star) adapter.getChildAt(0)).getStarName());
		// the one star is all there is: no "Loading…" under it
		assertEquals(null, StarPictureActivityTest.shownText(list, hall.getString(R.string.pull_up_to_refresh_refreshing_label)));

		header.getChildAt(0).performClick();
		Tasks.waitFor(() -> adapter.findGroupPosition(16) != -1);
		assertEquals(0, adapter.getChildCount());
	}

	/**
	 * The header's sort button opens the sort popup and puts the hall in search mode, where back
	 * stays on the screen; closing the popup returns to the hall's hot list.
	 */
	@Test
	public void sortButtonOpensThePopupAndClosingItReturnsToTheHall() {
		StarHallFragment hall = open();
		RecyclerView list = hall.getView().findViewById(R.id.recycler_view);
		StarAdapter adapter = (StarAdapter) list.getAdapter();
		Tasks.waitFor(() -> adapter.findGroupPosition(16) != -1);
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 1920);

		((ViewGroup) list.findViewHolderForAdapterPosition(0).itemView).getChildAt(2).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		assertEquals(View.VISIBLE, hall.getView().findViewById(R.id.mask).getVisibility());

		popup.dismiss();
		assertFalse(hall.handleBackPressed());
		Tasks.waitFor(() -> adapter.findGroupPosition(16) != -1);
	}

	/**
	 * The Watch ranking tab shows the stand-in's watch ranking of the stars; there the title bar's
	 * right button says Rules and opens the rule page.
	 */
	@Test
	public void watchRankingTabListsTheRankingAndItsRulesButtonOpensTheRules() {
		StarSquareActivity activity = Robolectric.buildActivity(StarSquareActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), StarSquareActivity.class)).setup().get();
		ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tab_bar)).getChildAt(0);
		Ui.click(tabs.getChildAt(1));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(1, ((android.support.v4.view.ViewPager) activity.findViewById(R.id.view_pager)).getCurrentItem());
		View ranking = activity.getSupportFragmentManager().getFragments().get(1).getView();
		Tasks.waitFor(() -> StarPictureActivityTest.shownText(ranking, "周屿") != null);
		Ui.shown(StarPictureActivityTest.shownText(ranking, "林夏"));

		Ui.shown(StarPictureActivityTest.shownText(activity.findViewById(R.id.title_bar), "Rules"));
		Ui.click(activity, R.id.layout_right);
		Intent rules = shadowOf(activity).getNextStartedActivity();
		assertTrue(rules.getStringExtra("webUrl").endsWith("/watch/rule.html"));
	}

	/**
	 * On the hall's page the title bar's right button opens the create-star dialog.
	 */
	@Test
	public void rightButtonOnTheHallOpensTheCreateStarDialog() {
		StarSquareActivity activity = Robolectric.buildActivity(StarSquareActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), StarSquareActivity.class)).setup().get();
		activity.findViewById(R.id.layout_right).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof CreateStarDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}
