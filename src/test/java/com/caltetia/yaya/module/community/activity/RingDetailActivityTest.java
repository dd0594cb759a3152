package com.caltetia.yaya.module.community.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltetia.yaya.common.bean.Ad;
import com.caltetia.yaya.common.view.PullToRefreshRecyclerView;
import com.caltetia.yaya.module.common.webview.InteractWebActivity;
import com.caltetia.yaya.module.star.activity.PublishPostsActivity;
import com.cytabex.yaya.support.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import host.Rows;
import host.ServerRule;
import host.Tasks;
import host.Ui;

/**
 * A ring's page, opened the way a post's ring link opens it (launchById): the ring's detail
 * (jz.star.detail.index) and its posts (jz.star.fan.posts.star.list); its Publish button opens the
 * editor, a too short post is refused, a post that passes is stored and the ring lists it.
 */
@RunWith(RobolectricTestRunner.class)
public class RingDetailActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	/** Waits until the list, scrolled row by row as a user does, shows the text. */
	private static void waitShown(RingDetailActivity activity, String text) {
		RecyclerView list = Ui.shown(((PullToRefreshRecyclerView) activity.findViewById(R.id.recyclerview)).getRefreshableView());
		StringBuilder shown = new StringBuilder();
		Tasks.waitFor(() -> {
			shown.setLength(0);
			for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
				list.scrollToPosition(position);
				Ui.layout(list);
				shown.append(Rows.texts(list));
			}
			return shown.indexOf(text) >= 0;
		});
	}

	@Test
	public void showsTheRingsPostsAndListsAPostPublishedFromIt() throws Exception {
		Tasks.login();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RingDetailActivity.class)
				.putExtra(RingDetailActivity.KEY_RING_ID, 1101L);
		RingDetailActivity ring = Robolectric.buildActivity(RingDetailActivity.class, intent).setup().get();
		waitShown(ring, "林夏圈|夏天们的家|");
		waitShown(ring, "今天的彩排顺利结束，谢谢大家的等待！");
		// the post's row shows its poster, the fan group that posted it, beside the portrait
		View post = Rows.row(((PullToRefreshRecyclerView) ring.findViewById(R.id.recyclerview)).getRefreshableView(), "今天的彩排顺利结束，谢谢大家的等待！");
		assertEquals("林夏全球后援会", Ui.shown((TextView) post.findViewById(R.id.name_txt)).getText().toString());
		waitShown(ring, "后援会本周应援物料已寄出");

		Ui.click(ring, R.id.send_btn);
		ShadowActivity.IntentForResult started = shadowOf(ring).getNextStartedActivityForResult();
		PublishPostsActivity publish = Robolectric.buildActivity(PublishPostsActivity.class, started.intent).setup().get();
		((TextView) Ui.shown(publish, R.id.title_et)).setText("周末应援集合");
		publish.getLastEditText().setText("周六见");
		Thread.sleep(600);
		Ui.click(publish, R.id.right_txt);
		String tooShort = publish.getString(R.string.publish_posts_content_tip);
		Tasks.waitFor(() -> tooShort.equals(ShadowToast.getTextOfLatestToast()));

		String content = "周六下午两点在体育馆东门集合，统一发放应援手幅和灯牌" + System.nanoTime() % 1000;
		publish.getLastEditText().setText(content);
		Thread.sleep(600);
		Ui.click(publish, R.id.right_txt);
		Tasks.waitFor(publish::isFinishing);
		shadowOf(ring).receiveResult(started.intent, shadowOf(publish).getResultCode(), shadowOf(publish).getResultIntent());
		waitShown(ring, content);
		assertTrue(ring.findViewById(R.id.send_btn).isShown());
	}

	/** A ring whose skin (skinCode) is not cached yet gets it (jz.star.ring.skin), then shows its posts in it. */
	@Test
	public void showsTheRingsPostsInItsSkin() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RingDetailActivity.class)
				.putExtra(RingDetailActivity.KEY_RING_ID, 1102L);
		RingDetailActivity ring = Robolectric.buildActivity(RingDetailActivity.class, intent).setup().get();
		waitShown(ring, "周屿圈|屿你同行|");
		waitShown(ring, "新剧海报来啦");
		TextView name = (TextView) Rows.withText(((PullToRefreshRecyclerView) ring.findViewById(R.id.recyclerview)).getRefreshableView(), "周屿圈");
		assertEquals(Color.parseColor("#1D5B79"), name.getCurrentTextColor());
		assertEquals(Color.parseColor("#E8F4FA"), ((ColorDrawable) ring.findViewById(R.id.main_layout).getBackground()).getColor());
	}

	/**
	 * The ring's ad position (19) puts its ad among the posts from the second visit on (the first fetches it);
	 * a tap on the ad's row opens the ad.
	 */
	@Test
	public void showsTheRingsAdAmongItsPostsAndATapOpensIt() throws Exception {
		// a new process has fetched no ads yet (Robolectric keeps the ads that earlier tests' pages fetched or used)
		Tasks.restart();
		int asked = ServerRule.asked("jz.ad.mobile.util");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RingDetailActivity.class)
				.putExtra(RingDetailActivity.KEY_RING_ID, 1101L);
		waitShown(Robolectric.buildActivity(RingDetailActivity.class, intent).setup().get(), "今天的彩排顺利结束，谢谢大家的等待！");
		// the first visit fetched the position's ad (jz.ad.mobile.util)
		Tasks.waitFor(() -> ServerRule.asked("jz.ad.mobile.util") > asked);
		Tasks.settle();
		RingDetailActivity ring = Robolectric.buildActivity(RingDetailActivity.class, intent).setup().get();
		View ad = Rows.rowWith(((PullToRefreshRecyclerView) ring.findViewById(R.id.recyclerview)).getRefreshableView(), "圈子专属灯牌");
		Ui.click(ad);
		Intent opened = shadowOf(ring).getNextStartedActivity();
		assertEquals(InteractWebActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(507L, ((Ad) opened.getSerializableExtra("mAd")).id);
	}
}
