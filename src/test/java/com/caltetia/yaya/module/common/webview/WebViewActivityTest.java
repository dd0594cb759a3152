package com.caltetia.yaya.module.common.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.caltetia.share.ShareDialog;

import com.cytabex.yaya.support.app.module.mine.PersonalCenterActivity;
import com.cytabex.yaya.support.R;
import com.tencent.tauth.Tencent;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.ArrayList;
import java.time.Duration;

import host.ServerRule;
import host.Tasks;
import host.Ui;

/**
 * The generic web page and its JS bridge ("object"), as a page's script calls it.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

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

	/** What the page's script reaches through the bridge the screen gave it (no script runs here). */
	private static WebViewActivity.JsBridge bridge(WebView web) {
		return (WebViewActivity.JsBridge) shadowOf(web).getJavascriptInterface("object");
	}

	/**
	 * The page fills the screen; the bridge's webGotoNative type 2 opens the article, which asks the
	 * server for it (jz.yaya.information.detail) and loads its page; userCenter opens the personal
	 * center.
	 */
	@Test
	public void anArticleOpensFromTheBridge() throws Exception {
		Tasks.login();
		Activity host = open(Robolectric.buildActivity(Activity.class).setup()).get();
		WebViewActivity.start(host, "Events", "http://file.example/static/release/html/app/events.html");
		WebViewActivity page = open(Robolectric.buildActivity(WebViewActivity.class, shadowOf(host).getNextStartedActivity())
				.setup()).get();
		WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.webview_layout)).getChildAt(0);
		// Robolectric's WebView keeps no frame of its own; what it was measured to is what it fills
		Ui.shown(page.findViewById(R.id.webview_layout));
		assertTrue(web.isShown() && web.getMeasuredWidth() == 1080 && web.getMeasuredHeight() > 1500);
		assertEquals("http://file.example/static/release/html/app/events.html", shadowOf(web).getLastLoadedUrl());
		WebViewActivity.JsBridge bridge = bridge(web);

		bridge.webGotoNative("{\"type\":2,\"id\":401}");
		Tasks.waitFor(() -> true);
		Intent article = shadowOf(page).getNextStartedActivity();
		assertEquals(InfoWebViewActivity.class.getName(), article.getComponent().getClassName());
		InfoWebViewActivity info = open(Robolectric.buildActivity(InfoWebViewActivity.class, article).setup()).get();
		Tasks.waitFor(() -> "http://file.example/info/401.html".equals(shadowOf(info.mWebView).getLastLoadedUrl()));

		pause();
		bridge.userCenter("9001");
		Tasks.waitFor(() -> true);
		assertEquals(PersonalCenterActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
	}

	/** The page's share opens the share sheet, whose targets show their names; "Copy link" copies the page's link. */
	@Test
	public void shareSheetCopiesTheLink() throws Exception {
		Activity host = open(Robolectric.buildActivity(Activity.class).setup()).get();
		WebViewActivity.start(host, "Events", "http://file.example/static/release/html/app/events.html");
		WebViewActivity page = open(Robolectric.buildActivity(WebViewActivity.class, shadowOf(host).getNextStartedActivity())
				.setup()).get();
		WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.webview_layout)).getChildAt(0);
		bridge(web).shareOut(
				"{\"title\":\"应援打榜\",\"detail\":\"一起来\",\"url\":\"http://file.example/share/77.html\"}");
		Tasks.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog);
		ShareDialog sheet = (ShareDialog) ShadowDialog.getLatestDialog();
		RecyclerView targets = sheet.findViewById(R.id.recyclerview);
		Ui.layout(targets);
		assertEquals(6, targets.getChildCount());
		TextView copy = (TextView) targets.getChildAt(5);
		assertEquals("Copy link", copy.getText().toString());
		Ui.click(copy);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(!sheet.isShowing());
		ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("http://file.example/share/77.html", clipboard.getText().toString());
	}

	/**
	 * Each of the sheet's five targets, shown with its name, closes the sheet when tapped: WeChat, Moments and Weibo have
	 * no SDK in this build (the share ends cancelled and shows nothing); QQ and QZone hand QQ the page's title and link
	 * (the phone has QQ; its stand-in keeps what it is handed and answers cancelled).
	 */
	@Test
	public void eachShareTargetClosesTheSheetAndQqIsHandedThePage() throws Exception {
		Activity host = open(Robolectric.buildActivity(Activity.class).setup()).get();
		WebViewActivity.start(host, "Events", "http://file.example/static/release/html/app/events.html");
		WebViewActivity page = open(Robolectric.buildActivity(WebViewActivity.class, shadowOf(host).getNextStartedActivity())
				.setup()).get();
		WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.webview_layout)).getChildAt(0);
		List<String> names = Arrays.asList("WeChat", "Moments", "Weibo", "QQ", "Qzone");
		for (int i = 0; i < names.size(); i++) {
			bridge(web).shareOut(
					"{\"title\":\"应援打榜\",\"detail\":\"一起来\",\"url\":\"http://file.example/share/77.html\"}");
			ShareDialog sheet = (ShareDialog) ShadowDialog.getLatestDialog();
			RecyclerView grid = sheet.findViewById(R.id.recyclerview);
			Ui.layout(grid);
			TextView target = (TextView) grid.getChildAt(i);
			assertEquals(names.get(i), target.getText().toString());
			int shares = Tencent.shares.size();
			Ui.click(target);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			assertTrue(!sheet.isShowing());
			if (i >= 3) {
				Tasks.waitFor(() -> Tencent.shares.size() > shares);
				String handed = Tencent.shares.get(shares);
				assertTrue(handed, handed.startsWith(names.get(i) + " ") && handed.contains("title=应援打榜")
						&& handed.contains("targetUrl=http://file.example/share/77.html"));
			}
		}
		// each sheet had its link shortened for Weibo, without a word of a missing network
		assertFalse(ShadowToast.showedToast(page.getString(R.string.no_network_to_remind)));
	}

	/** A page that orders its own targets (QQ, then Weibo): the first one shown, QQ, is the one handed the page. */
	@Test
	public void aPageOrderedSheetSharesToTheTargetTapped() throws Exception {
		Activity host = open(Robolectric.buildActivity(Activity.class).setup()).get();
		WebViewActivity.start(host, "Events", "http://file.example/static/release/html/app/events.html");
		WebViewActivity page = open(Robolectric.buildActivity(WebViewActivity.class, shadowOf(host).getNextStartedActivity())
				.setup()).get();
		WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.webview_layout)).getChildAt(0);
		bridge(web).shareOut("{\"title\":\"应援打榜\",\"detail\":\"一起来\",\"url\":\"http://file.example/share/77.html\","
				+ "\"platformArr\":[3,5]}");
		Tasks.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog);
		ShareDialog sheet = (ShareDialog) ShadowDialog.getLatestDialog();
		RecyclerView grid = sheet.findViewById(R.id.recyclerview);
		Ui.layout(grid);
		assertEquals(2, grid.getChildCount());
		TextView qq = (TextView) grid.getChildAt(0);
		assertEquals("QQ", qq.getText().toString());
		int shares = Tencent.shares.size();
		Ui.click(qq);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Tasks.waitFor(() -> Tencent.shares.size() > shares);
		assertTrue(Tencent.shares.get(shares), Tencent.shares.get(shares).startsWith("QQ ")
				&& Tencent.shares.get(shares).contains("targetUrl=http://file.example/share/77.html"));
	}

	/** The device's details and id go to the screen's own site; a page of another site that the web view went on to gets none. */
	@Test
	public void anotherSitesPageGetsNoDeviceInfo() throws Exception {
		Activity host = open(Robolectric.buildActivity(Activity.class).setup()).get();
		WebViewActivity.start(host, "Events", "http://file.example/static/release/html/app/events.html");
		WebViewActivity page = open(Robolectric.buildActivity(WebViewActivity.class, shadowOf(host).getNextStartedActivity())
				.setup()).get();
		WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.webview_layout)).getChildAt(0);
		shadowOf(web).getWebViewClient().onPageStarted(web, "http://file.example/static/release/html/app/events.html", null);
		assertTrue(bridge(web).getDeviceInfo().contains("\"platform\":\"android\""));
		shadowOf(web).getWebViewClient().onPageStarted(web, "http://elsewhere.example/page.html", null);
		assertEquals("", bridge(web).getDeviceInfo());
		assertEquals("", bridge(web).getUdid());
	}

	/** A user takes a moment between taps: the app drops a tap that follows the last one too closely. */
	private static void pause() throws InterruptedException {
		Thread.sleep(900);
	}
}
