package com.caltetia.yaya.module.common.webview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;

import com.caltetia.yaya.module.common.comment.CommentSpamGuard;
import com.cytabex.yaya.support.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import host.Rows;
import host.ServerRule;
import host.Tasks;
import host.Ui;

/**
 * An article's page: a comment written in its bar is sent for the article (jz.comment.send), and the page
 * says so. The page stands on the support base, so the comment panel shows its message as a toast of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class InfoWebViewActivityTest {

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

	private static int sent() {
		return ServerRule.asked("jz.comment.send");
	}

	/** A comment written in the bar is sent for the article, said so, and listed under it on the next visit. */
	@Test
	public void aCommentWrittenInTheBarIsSentAndSaidSo() throws Exception {
		Tasks.restart();
		Tasks.login();
		String text = "文章评论 " + System.nanoTime();
		InfoWebViewActivity activity = open();
		int before = sent();
		Ui.click(activity, R.id.web_tool_edit);
		Dialog input = ShadowDialog.getLatestDialog();
		((EditText) Ui.shown(input.findViewById(R.id.content_et))).setText(text);
		Ui.click(input.findViewById(R.id.send_btn));
		Tasks.waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
		Tasks.waitFor(() -> sent() == before + 1);
		// the stand-in counts the comment as it comes in and stores it on answering: its reply lands before the page asks again
		Tasks.settle();
		InfoWebViewActivity again = open();
		// each of the page's comment lists is bound by its own reply: the row is read once all have landed
		Tasks.settle();
		Ui.shown(Rows.rowWith(again.recyclerView, text));
	}

	/** An article left before its page has loaded is not reported as read (jz.yaya.information.browse.integral). */
	@Test
	public void anArticleLeftBeforeItsPageLoadedIsNotMarkedRead() throws Exception {
		Tasks.login();
		InfoWebViewActivity page = Rows.open(InfoWebViewActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), InfoWebViewActivity.class).putExtra("onlyHasId", 401L));
		Tasks.waitFor(() -> shadowOf(page.mWebView).getLastLoadedUrl() != null);
		int read = ServerRule.asked("jz.yaya.information.browse.integral");
		page.onBackPressed();
		Tasks.settle();
		assertEquals(read, ServerRule.asked("jz.yaya.information.browse.integral"));
	}

	/** Article 401's page as a user sees it: loaded and reported finished by the phone's WebView. */
	private static InfoWebViewActivity open() {
		InfoWebViewActivity page = Rows.open(InfoWebViewActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), InfoWebViewActivity.class).putExtra("onlyHasId", 401L));
		WebView web = page.mWebView;
		Tasks.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
		shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
		return page;
	}
}
