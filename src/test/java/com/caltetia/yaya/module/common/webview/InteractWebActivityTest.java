package com.caltetia.yaya.module.common.webview;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.caltetia.yaya.common.bean.Ad;

import com.cytabex.yaya.support.core.jpush.JpushReceiver;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

import java.util.List;
import java.util.ArrayList;
import host.ServerRule;
import host.Tasks;

/**
 * The interact, ad and campaign page: the address it is opened for reaches its WebView.
 */
@RunWith(RobolectricTestRunner.class)
public class InteractWebActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	private final List<ActivityController<?>> opened = new ArrayList<>();

	private <T extends ActivityController<?>> T open(T controller) {
		opened.add(controller);
		return controller;
	}

	/** Screens left open would go on hearing later tests' events. */
	@After
	public void close() {
		for (ActivityController<?> controller : opened) {
			controller.destroy();
		}
	}

	private String loaded(Intent intent) {
		InteractWebActivity page = open(Robolectric.buildActivity(InteractWebActivity.class, intent).setup()).get();
		return shadowOf(page.mWebView).getLastLoadedUrl();
	}

	/** An ad's page (the ad's htmlUrl, as Ad.parse reads it) opens with the session and device appended. */
	@Test
	public void anAdOpensItsPage() throws Exception {
		Tasks.login();
		Ad ad = new Ad();
		ad.parse(new JSONObject("{\"id\":505,\"isJump\":1,\"open\":1,\"title\":\"粉丝团助手\","
				+ "\"htmlUrl\":\"http://file.example/static/release/html/app/ad/505.html\"}"));
		Activity host = open(Robolectric.buildActivity(Activity.class).setup()).get();
		InteractWebActivity.openAd(host, ad);
		String url = loaded(shadowOf(host).getNextStartedActivity());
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
