package com.cytabex.yaya.support.app.module.star.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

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

	/** A new user whose star is 1 (林夏) opens the star's pictures; a tap on a picture opens its detail. */
	public static PictureDetailActivity openPictureOfStar1() throws Exception {
		Tasks.login();
		Tasks.Probe star = new Tasks.Probe();
		ServiceHolder.getInstance().getSupportRecordApi().getSupportNotice(1, "林夏", 1, star);
		assertEquals(star.message, 0, star.await().code);
		StarPictureActivity pictures = Robolectric.buildActivity(StarPictureActivity.class).setup().get();
		RecyclerView list = pictures.findViewById(R.id.recycler_view);
		Tasks.waitFor(() -> ((PictureAdapter) list.getAdapter()).getLastStartIndex() > 0);
		Ui.layout(list);
		StarPictureHolder first = null;
		for (int i = 0; i < list.getChildCount(); i++) {
			RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
			if (holder instanceof StarPictureHolder) {
				first = first == null ? (StarPictureHolder) holder : first;
				Picture picture = ((PictureAdapter) list.getAdapter()).getPicture(holder.getAdapterPosition());
				assertEquals(1L, picture.getStarId());
			}
		}
		Ui.click(first.itemView);
		Intent detail = shadowOf(pictures).getNextStartedActivity();
		assertEquals(PictureDetailActivity.class.getName(), detail.getComponent().getClassName());
		return Robolectric.buildActivity(PictureDetailActivity.class, detail).setup().get();
	}

	@Test
	public void showsThePicturesOfTheUsersStarAndATapOpensOne() throws Exception {
		assertTrue(openPictureOfStar1() != null);
	}
}
