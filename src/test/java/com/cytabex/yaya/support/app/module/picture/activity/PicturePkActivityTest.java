package com.cytabex.yaya.support.app.module.picture.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.cytabex.yaya.http.okhttp.HttpTask;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.Picture;
import com.cytabex.yaya.support.app.model.PictureDetail;
import com.cytabex.yaya.support.app.module.star.activity.StarPictureActivityTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import host.ServerRule;
import host.Tasks;
import host.Ui;
import manager.MessageManager;
import requester.PictureRequester;
import router.ArgumentInjector;
import storage.LocalStorage;

/**
 * The picture PK, opened from a star picture's detail: the picture against one of its star (picked from the star's PK list),
 * and a vote for one of them.
 */
@RunWith(RobolectricTestRunner.class)
public class PicturePkActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	private static long likes(long pictureId) {
		Tasks.Probe info = new Tasks.Probe();
		MessageManager.getInstance().getPictureRequester().requestPhotoInfo(pictureId, 1, info);
		return ((PictureDetail.Response) info.await().result).getPhotoInfo().getLikeCount();
	}

	/** Opens a picture of star 1 and taps its "Picture PK" row; returns the intent that the tap starts. */
	private static Intent tapPicturePk() throws Exception {
		PictureDetailActivity detail = StarPictureActivityTest.openPictureOfStar1();
		Tasks.waitFor(() -> PictureDetailActivityTest.row(detail, "Picture PK") != null);
		// the comments' replies bind the list again: the row is read once all have landed
		Tasks.settle();
		Ui.click(PictureDetailActivityTest.row(detail, "Picture PK"));
		return shadowOf(detail).getNextStartedActivity();
	}

	@Test
	public void showsThePictureAgainstOneOfItsStarAndAVoteCountsForIt() throws Exception {
		Intent intent = tapPicturePk();
		PicturePkActivity pk = Robolectric.buildActivity(PicturePkActivity.class, intent).setup().get();
		Tasks.waitFor(() -> pk.findViewById(R.id.right_vote_button).getTag() instanceof Picture);

		Picture left = (Picture) pk.findViewById(R.id.left_vote_button).getTag();
		Picture right = (Picture) pk.findViewById(R.id.right_vote_button).getTag();
		Ui.shown(((ViewGroup) ((ViewGroup) pk.findViewById(R.id.left_pk_layout)).getChildAt(1)).getChildAt(0));
		Ui.shown(((ViewGroup) ((ViewGroup) pk.findViewById(R.id.right_pk_layout)).getChildAt(1)).getChildAt(0));
		assertEquals(1L, left.getStarId());
		assertEquals(1L, right.getStarId());

		long before = likes(right.getId());
		Ui.click(pk, R.id.right_vote_button);
		Tasks.waitFor(() -> likes(right.getId()) == before + 1);
	}

	@Test
	public void anEmptyStoredListStillShowsThePictureAgainstOneOfItsStar() throws Exception {
		Intent intent = tapPicturePk();
		Picture picture = intent.getParcelableExtra(ArgumentInjector.KEY_PREFIX + "extra");
		LocalStorage.getInstance().putPkPictures("[]", picture.getStarId());
		int asked = ServerRule.asked(PictureRequester.PHOTO_PK_LIST_API);
		PicturePkActivity pk = Robolectric.buildActivity(PicturePkActivity.class, intent).setup().get();
		Tasks.waitFor(() -> ServerRule.asked(PictureRequester.PHOTO_PK_LIST_API) > asked);
		Tasks.settle();
		LocalStorage.getInstance().putPkPictures("", picture.getStarId());

		// the older list is asked for, and its reply shows the first pair: the picture on the left
		assertEquals(picture.getId(), ((Picture) pk.findViewById(R.id.left_vote_button).getTag()).getId());
		assertTrue(pk.findViewById(R.id.right_vote_button).getTag() instanceof Picture);
	}

	@Test
	public void aVoteOnceTheListRunsOutKeepsThePictureShownUntilMoreArrive() throws Exception {
		Intent intent = tapPicturePk();
		Picture picture = intent.getParcelableExtra(ArgumentInjector.KEY_PREFIX + "extra");
		PicturePkActivity pk = Robolectric.buildActivity(PicturePkActivity.class, intent).setup().get();
		Tasks.waitFor(() -> pk.findViewById(R.id.right_vote_button).getTag() instanceof Picture);
		ViewGroup left = pk.findViewById(R.id.left_pk_layout);

		// star 1 has two pictures: the pair takes one of them and the first vote the other
		Ui.click(pk, R.id.right_vote_button);
		Tasks.settle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		ServerRule.hold(true);
		try {
			Ui.click(pk, R.id.right_vote_button);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			// while the older list is asked for, the left picture stays on show
			assertTrue(((ViewGroup) left.getChildAt(1)).getChildAt(0).getTag() instanceof Picture);
		} finally {
			ServerRule.hold(false);
		}
		Tasks.settle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		LocalStorage.getInstance().putPkPictures("", picture.getStarId());

		// the list's reply flips the left side onto a picture of the star
		assertEquals(1L, ((Picture) ((ViewGroup) left.getChildAt(1)).getChildAt(0).getTag()).getStarId());
	}
}
