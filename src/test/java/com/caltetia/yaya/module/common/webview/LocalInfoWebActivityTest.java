package com.caltetia.yaya.module.common.webview;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.caltetia.yaya.module.common.comment.CommentSpamGuard;
import com.caltetia.yaya.module.recreation.HomeFragmentTest;
import com.caltetia.yaya.module.recreation.activity.MediaActivity;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.module.main.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import android.os.Environment;
import com.caltetia.yaya.module.common.download.DownloadTask;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipFile;
import host.Rows;
import host.ServerRule;
import host.Tasks;
import host.Ui;

@RunWith(RobolectricTestRunner.class)
public class LocalInfoWebActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	/** Each test is a run that has sent no comment yet: the guard's time is not carried over. */
	@Before
	@After
	public void noCommentSent() {
		CommentSpamGuard.lastCheckTime = 0;
		Rows.closeAll();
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

	/** A comment written in the article's bar is sent for that article and listed under it on the next visit. */
	@Test
	public void aCommentIsListedUnderTheArticle() throws Exception {
		Tasks.restart();
		Tasks.login();
		String text = "本地文章评论 " + System.nanoTime();
		LocalInfoWebActivity page = open(402);
		int sent = ServerRule.asked("jz.comment.send");
		Ui.click(page, R.id.web_tool_edit);
		Dialog input = ShadowDialog.getLatestDialog();
		((EditText) Ui.shown(input.findViewById(R.id.content_et))).setText(text);
		Ui.click(input.findViewById(R.id.send_btn));
		Tasks.waitFor(() -> ServerRule.asked("jz.comment.send") == sent + 1);
		// the stand-in counts the comment as it comes in and stores it on answering: its reply lands before the page asks again
		Tasks.settle();
		LocalInfoWebActivity again = open(402);
		// each of the page's comment lists is bound by its own reply: the row is read once all have landed
		Tasks.settle();
		Ui.shown(Rows.rowWith(again.recyclerView, text));
	}

	/** Under the article its related articles are listed (the stand-in's of the same star), and a tap opens one. */
	@Test
	public void relatedArticlesAreListedAndOpen() {
		LocalInfoWebActivity page = open(401);
		View related = Rows.rowWith(page.recyclerView, "夏夏频道：彩排日记");
		Ui.click((View) Rows.withText(related, "夏夏频道：彩排日记").getParent());
		WebView web = Rows.next(page, LocalInfoWebActivity.class).mWebView;
		Tasks.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<h3>夏夏频道：彩排日记</h3>"));
	}

	/** Read for more than ten seconds and left with Back, an article earns the reader a point, shown on the Mine tab. */
	@Test
	public void readingAnArticleEarnsAPoint() throws Exception {
		Tasks.restart();
		Tasks.login();
		// the sign-in's own points (the push offer's, when push is on) land first
		Tasks.settle();
		int before = Integer.parseInt(points().getText().toString());
		LocalInfoWebActivity page = open(401);
		Thread.sleep(10100);
		int read = ServerRule.asked("jz.yaya.information.browse.integral");
		page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(page.isFinishing());
		Tasks.waitFor(() -> ServerRule.asked("jz.yaya.information.browse.integral") == read + 1);
		// the stand-in counts the report as it comes in and adds the point on answering: its reply lands before the tab asks
		Tasks.settle();
		TextView points = points();
		Tasks.waitFor(() -> String.valueOf(before + 1).contentEquals(points.getText()));
	}

	/** The points the Mine tab of the main screen shows, once its own request has landed. */
	private static TextView points() throws Exception {
		MainActivity main = Rows.open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		Ui.click(main, R.id.tab_mine);
		shadowOf(Looper.getMainLooper()).idle();
		Tasks.settle();
		return Ui.shown(main.findViewById(R.id.integral_view).findViewById(R.id.tips_txt));
	}

	/** A video row of a media account's page opens the information page, which shows that video. */
	@Test
	public void aMediaPagesVideoRowShowsItsVideo() throws Exception {
		MediaActivity media = Rows.open(MediaActivity.class, new Intent(RuntimeEnvironment.getApplication(), MediaActivity.class)
				.putExtra("informationId", 7312L).putExtra("mediaId", 801L));
		HomeFragmentTest.tap(HomeFragmentTest.waitForText(media.getWindow().getDecorView(), "林夏演唱会彩排"));
		WebView web = Rows.next(media, LocalInfoWebActivity.class).mWebView;
		Tasks.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("<h3>林夏演唱会彩排</h3>") && html.contains("clickVideo(\"http://video.cdn-host.example/mv/7312.mp4"));
	}

	/**
	 * The article pages' ad slot (18) holds the stand-in's download ad, shown from the second visit on
	 * (the first fetches it); its Download label, tapped on the page, brings the app's file to the device.
	 */
	@Test
	@Config(qualifiers = "w360dp-h640dp-xxhdpi")
	public void theArticlesDownloadAdBringsItsFile() throws Exception {
		// a new process has fetched no ads yet (Robolectric keeps the ads that earlier tests' pages fetched or used)
		Tasks.restart();
		Tasks.login();
		// the phone's storage is there (Robolectric starts without it)
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		int asked = ServerRule.asked("jz.ad.mobile.util");
		open(402);
		Tasks.waitFor(() -> ServerRule.asked("jz.ad.mobile.util") > asked);
		Tasks.settle();
		LocalInfoWebActivity page = open(402);
		Ui.layout(page.getWindow().getDecorView());
		View download = page.findViewById(R.id.ad_download_txt);
		// the article's list fills the page, so a tap at the label's centre lands in it
		View container = page.findViewById(R.id.webview_layout);
		assertEquals(container.getWidth() + "x" + container.getHeight(), page.recyclerView.getWidth() + "x" + page.recyclerView.getHeight());
		Ui.click(download);
		File apk = new File(DownloadTask.SAVE_DIR + "粉丝团助手.apk");
		Tasks.waitFor(apk::exists);
		try (ZipFile zip = new ZipFile(apk)) {
			String manifest = new String(zip.getInputStream(zip.getEntry("AndroidManifest.xml")).readAllBytes(), StandardCharsets.UTF_8);
			assertTrue(manifest, manifest.contains("com.example.fanhelper"));
		}
	}

	/** The article's page as a user sees it: its detail loaded and shown by the phone's WebView. */
	private static LocalInfoWebActivity open(long infoId) {
		LocalInfoWebActivity page = Rows.open(LocalInfoWebActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), LocalInfoWebActivity.class).putExtra("infoId", infoId));
		WebView web = page.mWebView;
		Tasks.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		shadowOf(web).getWebViewClient().onPageFinished(web, "file:///android_asset/newsdetail");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		return page;
	}
}
