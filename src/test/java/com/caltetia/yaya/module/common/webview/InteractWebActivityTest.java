package com.caltetia.yaya.module.common.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;

import com.caltetia.yaya.common.bean.Ad;
import com.cytabex.yaya.support.core.jpush.JpushReceiver;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ad.AdImageHolder;
import adview.AdViewFactory;
import app.AppManager;
import cn.jpush.android.api.JPushInterface;
import host.ServerRule;
import host.Tasks;
import host.Ui;

/**
 * The interact, ad and campaign page: the address it is opened for reaches its WebView.
 */
@RunWith(RobolectricTestRunner.class)
public class InteractWebActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	private static String loaded(Intent intent) {
		InteractWebActivity page = Robolectric.buildActivity(InteractWebActivity.class, intent).setup().get();
		return shadowOf(page.mWebView).getLastLoadedUrl();
	}

	/** A tapped ad opens its page (the ad's htmlUrl), with the session and device appended. */
	@Test
	public void anAdOpensItsPage() throws Exception {
		Tasks.login();
		Ad[] ad = new Ad[1];
		Tasks.waitFor(() -> (ad[0] = AppManager.getInstance().getCacheManager().getAd(18)) != null);
		Activity page = Robolectric.buildActivity(Activity.class).setup().get();
		AdImageHolder holder = (AdImageHolder) AdViewFactory.createViewHolder(ad[0].getAdViewType(), page,
				LayoutInflater.from(page), null, null);
		page.setContentView(holder.contentView);
		holder.bindAd(ad[0]);
		Ui.click(holder.contentView);
		Intent opened = shadowOf(page).getNextStartedActivity();
		assertEquals(InteractWebActivity.class.getName(), opened.getComponent().getClassName());
		String url = loaded(opened);
		assertTrue(url, url.startsWith("http://file.example/static/release/html/app/ad/505.html?"));
		assertTrue(url, url.contains("session="));
	}

	/** A campaign push (1003) opens the campaign's page at the address the push carries. */
	@Test
	public void aCampaignPushOpensItsPage() {
		Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
				.putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "应援打榜")
				.putExtra(JPushInterface.EXTRA_EXTRA, "{\"modelId\":\"1003\",\"bussinessId\":\"77\","
						+ "\"visitUrl\":\"http://file.example/static/release/html/app/interact/77.html\"}");
		new JpushReceiver().onReceive(RuntimeEnvironment.getApplication(), push);
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		String url = loaded(opened);
		assertTrue(url, url.startsWith("http://file.example/static/release/html/app/interact/77.html?interactId=77"));
	}
}
