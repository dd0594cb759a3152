package com.cytabex.yaya.support.app.module.common.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.caltetia.yaya.common.bean.Comment;
import com.caltetia.yaya.module.common.comment.CommentReplyDetailActivityTest;
import com.caltetia.yaya.module.common.comment.reply.ReplyDetailActivity;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.module.main.activity.MainActivity;
import com.cytabex.yaya.support.app.module.mine.SettingActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import host.ServerRule;
import host.Tasks;
import host.Ui;

/** The title bars (TitleBar of the support screens, CommonTitle of the older ones) show the words a screen sets. */
@RunWith(RobolectricTestRunner.class)
public class TitleBarTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	@Before
	public void fresh() throws Exception {
		Tasks.restart();
	}

	/** The Mine tab's bar shows its title and its right button's word, which opens the settings. */
	@Test
	public void mineTabBarShowsItsTitleAndItsSettingsButtonOpensThem() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		main.findViewById(R.id.tab_mine).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		TitleBar bar = main.getSupportFragmentManager().findFragmentByTag(R.id.tab_mine + "").getView()
				.findViewById(R.id.title_bar);
		assertEquals(main.getString(R.string.main_tab_mine),
				Ui.<TextView>shown(bar.findViewById(R.id.txt_title)).getText().toString());
		assertEquals(main.getString(R.string.main_title_settings),
				Ui.<TextView>shown(bar.findViewById(R.id.txt_right)).getText().toString());
		Ui.click(bar.findViewById(R.id.layout_right));
		assertEquals(SettingActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// the main screen leaves the app's listeners, as when the task is closed
		controller.pause().stop().destroy();
	}

	/** An older screen's bar shows the title it sets in code, and its back button closes the screen. */
	@Test
	public void oldScreenBarShowsItsTitleAndBackCloses() throws Exception {
		Tasks.login();
		Comment comment = CommentReplyDetailActivityTest.commentWithReply("a comment", "its reply");
		ReplyDetailActivity.start(RuntimeEnvironment.getApplication(), comment.modelId, comment.commentId, comment.bussinessId);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		ReplyDetailActivity activity = Robolectric.buildActivity(ReplyDetailActivity.class, intent).setup().get();
		TextView title = activity.findViewById(R.id.title_txt);
		Tasks.waitFor(() -> "1 replies".equals(title.getText().toString()));
		Ui.shown(title);
		Ui.click(activity, R.id.left_btn);
		assertTrue(activity.isFinishing());
	}
}
