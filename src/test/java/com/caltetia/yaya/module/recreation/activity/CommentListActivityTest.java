package com.caltetia.yaya.module.recreation.activity;

import static com.caltetia.yaya.module.recreation.HomeFragmentTest.closeScreens;
import static com.caltetia.yaya.module.recreation.HomeFragmentTest.tap;
import static com.caltetia.yaya.module.recreation.HomeFragmentTest.waitForText;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.caltetia.yaya.common.bean.ContentBean;
import com.caltetia.yaya.module.common.comment.CommentSpamGuard;
import com.caltetia.yaya.module.recreation.HomeFragmentTest;
import com.cytabex.yaya.support.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import host.ServerRule;
import host.Tasks;

/** The comment list of an article: a comment written there is the server's, listed on a new visit. */
@RunWith(RobolectricTestRunner.class)
public class CommentListActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	@After
	public void close() {
		closeScreens();
	}

	private static CommentListActivity open() {
		ContentBean article = new ContentBean();
		article.id = 402;
		article.title = "周屿新剧幕后故事";
		article.commentStatus = 1;
		Activity page = Robolectric.buildActivity(Activity.class).setup().get();
		CommentListActivity.start(page, article);
		return HomeFragmentTest.open(CommentListActivity.class, shadowOf(page).getNextStartedActivity());
	}

	@Test
	public void listsACommentWrittenThere() throws Exception {
		Tasks.login();
		// no comment sent in the last 20 s, as on a new start
		CommentSpamGuard.lastCheckTime = 0;
		CommentListActivity page = open();
		tap(page.findViewById(R.id.web_tool_edit));
		View input = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		String text = "列表评论" + System.currentTimeMillis() % 100000;
		((EditText) input.findViewById(R.id.content_et)).setText(text);
		tap(input.findViewById(R.id.send_btn));
		// the page shows the comment at once and sends it after: its reply lands before a new page asks for the list
		Tasks.settle();

		waitForText(open().getWindow().getDecorView(), text);
	}
}
