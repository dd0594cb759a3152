/*
 * Robolectric tests for a star's picture list, with public static helpers that other tests reuse.
 * openPicturesOfStar1 gives a new signed-in user star 1 on the server, opens the pictures screen
 * and waits for the first page. openPictureOfStar1 builds on it: it checks every laid-out picture
 * row, taps the first one and opens the detail screen from the intent that tap started. shownText
 * searches a view tree depth-first for a visible TextView with a given text.
 */
package com.cytabex.yaya.support.app.module.star.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.Picture;
import com.cytabex.yaya.support.app.module.picture.activity.PictureDetailActivity;
import com.cytabex.yaya.support.app.module.picture.adapter.PictureAdapter;
import com.cytabex.yaya.support.app.module.star.holder.StarPictureHolder;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.notify.ServiceHolder;
import host.ServerRule;
import host.Tasks;
import host.Ui;

/**
 * A star's pictures, for the signed-in user's star.
 */
@RunWith(RobolectricTestRunner.class)
public class StarPictureActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	/** A new user whose star is 1 (林夏) opens the star's pictures. */
	public static StarPictureActivity openPicturesOfStar1() throws Exception {
		// Restarting comes before signing in, so the sign-in and the star set below belong to a
		// new user.
		Tasks.restart();
		Tasks.login();
		Tasks.Probe star = new Tasks.Probe();
		ServiceHolder.getInstance().getSupportRecordApi().getSupportNotice(1, "林夏", 1, star);
		// The probe's message is the failure text, and reply code 0 is required.
		assertEquals(star.message, 0, star.await().code);
		StarPictureActivity pictures = Robolectric.buildActivity(StarPictureActivity.class).setup().get();
		RecyclerView list = pictures.findViewById(R.id.recycler_view);
		// A positive last start index is taken to mean the first page has loaded.
		Tasks.waitFor(() -> ((PictureAdapter) list.getAdapter()).getLastStartIndex() > 0);
		// The layout creates the child views that callers walk.
		Ui.layout(list);
		return pictures;
	}

	/** A tap on a picture of star 1 opens its detail. */
	public static PictureDetailActivity openPictureOfStar1() throws Exception {
		StarPictureActivity pictures = openPicturesOfStar1();
		RecyclerView list = pictures.findViewById(R.id.recycler_view);
		StarPictureHolder first = null;
		// Only the laid-out children are walked, not the whole adapter, and rows of other holder
		// types are skipped.
		for (int i = 0; i < list.getChildCount(); i++) {
			RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
			if (holder instanceof StarPictureHolder) {
				// The first picture holder is kept, while the loop still checks every row's star
				// id.
				first = first == null ? (StarPictureHolder) holder : first;
				Picture picture = ((PictureAdapter) list.getAdapter()).getPicture(holder.getAdapterPosition());
				assertEquals(1L, picture.getStarId());
			}
		}
		Ui.click(first.itemView);
		// The detail is built from this same recorded intent, so it receives the extras the tap
		// set.
		Intent detail = shadowOf(pictures).getNextStartedActivity();
		assertEquals(PictureDetailActivity.class.getName(), detail.getComponent().getClassName());
		return Robolectric.buildActivity(PictureDetailActivity.class, detail).setup().get();
	}

	/** The shown text view of the list that says the text. */
	public static TextView shownText(View view, String text) {
		Ui.layout(view);
		// contentEquals compares characters, so styled text still matches.
		if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView found = shownText(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		// Null means there is no shown match in this subtree, and callers use it to assert
		// absence.
		return null;
	}

	@Test
	public void showsThePicturesOfTheUsersStarAndATapOpensOne() throws Exception {
		assertTrue(openPictureOfStar1() != null);
	}
}
