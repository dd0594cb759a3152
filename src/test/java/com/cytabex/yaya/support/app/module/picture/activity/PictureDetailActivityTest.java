package com.cytabex.yaya.support.app.module.picture.activity;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import java.time.Duration;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.module.picture.adapter.PictureAdapter;
import com.cytabex.yaya.support.app.module.star.activity.StarPictureActivityTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import host.ServerRule;
import host.Tasks;
import host.Ui;

import static org.robolectric.Shadows.shadowOf;

/**
 * A picture's detail, opened from the star's pictures: its comment row takes a comment, its Like and Favourite
 * mark it for my pictures.
 */
@RunWith(RobolectricTestRunner.class)
public class PictureDetailActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	/** The shown row of the picture's list that holds the text. */
	public static View row(PictureDetailActivity detail, String text) {
		RecyclerView list = ((ViewGroup) detail.findViewById(R.id.view_pager)).findViewById(R.id.recycler_view);
		Ui.layout(list);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (shows(list.getChildAt(i), text)) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	private static boolean shows(View view, String text) {
		if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (shows(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void theCommentRowOpensTheInputAndASentCommentIsListed() throws Exception {
		PictureDetailActivity detail = StarPictureActivityTest.openPictureOfStar1();
		Tasks.waitFor(() -> row(detail, "Comment") != null);
		// the picture's and comments' replies bind the list again: the row is read once all have landed
		Tasks.settle();
		Ui.click(row(detail, "Comment"));
		Dialog input = ShadowDialog.getLatestDialog();
		assertTrue(input.isShowing());

		// nothing typed: nothing is sent, the input stays open and asks for a comment
		Ui.click(input.findViewById(R.id.send_btn));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(input.isShowing());
		Tasks.waitFor(() -> detail.getString(R.string.input_please).equals(ShadowToast.getTextOfLatestToast()));

		String text = "lovely stage " + System.nanoTime();
		((EditText) input.findViewById(R.id.content_et)).setText(text);
		Ui.click(input.findViewById(R.id.send_btn));
		Tasks.waitFor(() -> row(detail, text) != null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertTrue(!input.isShowing());
	}

	/** Like and Favourite under the picture mark it for the user, whose pictures then list it under Favourites and Liked. */
	@Test
	public void aLikedAndFavouritedPictureIsListedInMyPictures() throws Exception {
		PictureDetailActivity detail = StarPictureActivityTest.openPictureOfStar1();
		View pager = detail.findViewById(R.id.view_pager);
		Tasks.waitFor(() -> row(detail, "Like") != null);
		// the picture's details (whose like and favourite the taps flip) have landed
		Tasks.settle();
		Ui.click(StarPictureActivityTest.shownText(pager, "Favourite"));
		Ui.click(StarPictureActivityTest.shownText(pager, "Like"));
		// both are stored before the user turns to their pictures
		Tasks.settle();

		MyPictureActivity mine = Robolectric.buildActivity(MyPictureActivity.class).setup().get();
		RecyclerView rows = mine.findViewById(R.id.recycler_view);
		for (String tab : new String[] {"Favourites 1", "Liked 1"}) {
			Tasks.waitFor(() -> StarPictureActivityTest.shownText(mine.getWindow().getDecorView(), tab) != null);
			Ui.click(StarPictureActivityTest.shownText(mine.getWindow().getDecorView(), tab));
			Tasks.waitFor(() -> {
				PictureAdapter listed = (PictureAdapter) rows.getAdapter();
				for (int i = 0; i < listed.getItemCount(); i++) {
					if (listed.getPicture(i) != null && listed.getPicture(i).getStarId() == 1L) {
						return true;
					}
				}
				return false;
			});
		}
	}
}
