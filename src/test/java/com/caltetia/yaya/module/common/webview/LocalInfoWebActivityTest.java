package com.caltetia.yaya.module.common.webview;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.ServerRule;
import host.Tasks;

@RunWith(RobolectricTestRunner.class)
public class LocalInfoWebActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	/** Opened with an article id, the page asks the server for the article and shows its title and source. */
	@Test
	public void showsTheServersArticle() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalInfoWebActivity.class)
				.putExtra("infoId", 401L);
		LocalInfoWebActivity activity = Robolectric.buildActivity(LocalInfoWebActivity.class, intent).setup().get();

		WebView web = activity.mWebView;
		Tasks.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("林夏新专辑制作花絮"));
		assertTrue(html, html.contains("丫丫编辑部"));
	}
}
