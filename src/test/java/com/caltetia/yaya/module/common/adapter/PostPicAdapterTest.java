/*
 * Checks, under Robolectric with native graphics, that a PostPicAdapter holding one ImageItem
 * fetches that picture from the server started for the class and decodes it into its ListView row.
 * The test lays the list out repeatedly until the row's ImageView holds a BitmapDrawable, then
 * compares the decoded width with the width the item declares.
 */
package com.caltetia.yaya.module.common.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.ListView;

import com.caltetia.yaya.module.star.view.richeditor.ImageItem;
import com.cytabex.yaya.support.R;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import host.ServerRule;
import host.Tasks;
import host.Ui;

/**
 * A post's pictures in a list, one row each. Real graphics, as on a phone: the pictures are decoded
 * into their rows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PostPicAdapterTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	/** The row shows its picture, served by the picture host. */
	@Test
	public void aRowShowsItsPicture() throws Exception {
		Activity page = Robolectric.buildActivity(Activity.class).setup().get();
		ListView list = new ListView(page);
		page.setContentView(list);
		list.setAdapter(new PostPicAdapter(page, Arrays.asList(new ImageItem("http://img.cdn-host.example/photo/701_720x960.png", 720, 960))));
		// The picture arrives asynchronously, so each poll lays the list out again to bind the
		// row; until the fetch lands, the ImageView holds no BitmapDrawable.
		Tasks.waitFor(() -> {
			Ui.layout(list);
			Drawable shown = ((ImageView) list.getChildAt(0).findViewById(R.id.image)).getDrawable();
			return shown instanceof BitmapDrawable;
		});
		Drawable shown = Ui.shown((ImageView) list.getChildAt(0).findViewById(R.id.image)).getDrawable();
		// Passes only if the decoded bitmap keeps the 720-pixel width declared in the ImageItem.
		assertEquals(720, ((BitmapDrawable) shown).getBitmap().getWidth());
	}
}
