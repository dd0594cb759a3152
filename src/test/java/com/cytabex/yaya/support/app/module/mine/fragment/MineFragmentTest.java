/*
 * Covers the Mine tab of the main screen, for a visitor and for a signed-in user, along with the
 * feedback and about-us pages it opens. mineTab opens MainActivity, lets pending calls settle, and
 * then selects the tab. Each row tap is checked by the intent it starts, through Screens.started.
 * Server calls are counted with ServerRule.asked, and views without ids are found by their hint or
 * their text. Screens.close destroys the opened screens and signs out after every test.
 */
package com.cytabex.yaya.support.app.module.mine.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltetia.yaya.module.common.webview.InteractWebActivity;
import com.cytabex.yaya.support.BuildConfig;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.IntegralResponse;
import com.cytabex.yaya.support.app.module.fangroup.activity.MyFansGroupActivity;
import com.cytabex.yaya.support.app.module.main.activity.MainActivity;
import com.cytabex.yaya.support.app.module.mine.AboutUsActivity;
import com.cytabex.yaya.support.app.module.mine.FeedBackActivity;
import com.cytabex.yaya.support.app.module.mine.LoginActivity;
import com.cytabex.yaya.support.app.module.mine.PersonalCenterActivity;
import com.cytabex.yaya.support.app.module.mine.RegisterActivity;
import com.cytabex.yaya.support.app.module.mine.Screens;
import com.cytabex.yaya.support.app.module.support.activity.MySupportActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.notify.ServiceHolder;
import host.ServerRule;
import host.Tasks;
import host.Ui;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	@After
	public void close() {
		Screens.close();
	}

	private static MainActivity mineTab() throws Exception {
		MainActivity main = Screens.open(MainActivity.class);
		// what the sign-in and the screen send by themselves (the push offer's points) lands before the tab asks
		Tasks.settle();
		// The tab is selected only after settling, so the points it shows are read after those
		// earlier calls have landed.
		Ui.click(main, R.id.tab_mine);
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** A visitor's rows ask for a login where they need an account and open their pages otherwise. */
	@Test
	public void visitorRowsAskForALoginOrOpenTheirPages() throws Exception {
		Screens.logout();
		MainActivity main = mineTab();
		// A visitor sees the login and register buttons, and the account layout stays hidden.
		assertFalse(main.findViewById(R.id.login_layout).isShown());
		Ui.click(main, R.id.immediately_login_btn);
		Screens.started(LoginActivity.class);
		Ui.click(main, R.id.register_btn);
		Screens.started(RegisterActivity.class);
		// Points, fans and support each need an account, so for a visitor each of these rows
		// starts the login page instead.
		for (int row : new int[] {R.id.integral_view, R.id.fans_view, R.id.support_view}) {
			Ui.click(main, row);
			Screens.started(LoginActivity.class);
		}
		// The waiting-star row only shows the no_market toast.
		Ui.click(main, R.id.wait_star_view);
		Screens.toast(main.getString(R.string.no_market));
		Ui.click(main, R.id.feed_back_view);
		Screens.started(FeedBackActivity.class);
		Ui.click(main, R.id.about_us_view);
		Screens.started(AboutUsActivity.class);
	}

	/** Signed in, the rows open the account's pages; the points come from the stand-in and open their page. */
	@Test
	public void signedInRowsOpenTheAccountsPages() throws Exception {
		Tasks.login();
		MainActivity main = mineTab();
		// Signed in, the visitor layout is hidden and the head image leads to the personal centre.
		assertFalse(main.findViewById(R.id.unlogin_layout).isShown());
		Ui.click(main, R.id.head_img);
		Screens.started(PersonalCenterActivity.class);
		Ui.click(main, R.id.fans_view);
		Screens.started(MyFansGroupActivity.class);
		Ui.click(main, R.id.support_view);
		Screens.started(MySupportActivity.class);
		// Reads the points figure from the server through a Probe. The account API call used here
		// answers with an IntegralResponse, and its integral count is the number the row must
		// show.
		Tasks.Probe index = new Tasks.Probe();
		ServiceHolder.getInstance().getAccountApi().logout(index);
		String score = String.valueOf(((IntegralResponse) index.await().result).getIntegralNum());
		TextView points = Ui.shown(main.findViewById(R.id.integral_view).findViewById(R.id.tips_txt));
		// The tip is polled because the figure may arrive after the tab has opened.
		Tasks.waitFor(() -> score.contentEquals(points.getText()));
		Ui.click(main, R.id.integral_view);
		Screens.started(InteractWebActivity.class);
	}

	/** Feedback: titled, its two fields hinted; the message sent (jz.common.userfeedback.report) closes the page. */
	@Test
	public void feedbackIsTitledHintedAndSent() throws Exception {
		Tasks.login();
		MainActivity main = mineTab();
		Ui.click(main, R.id.feed_back_view);
		FeedBackActivity page = Screens.next(FeedBackActivity.class);
		TextView title = Ui.shown(page.findViewById(R.id.title_bar).findViewById(R.id.txt_title));
		assertEquals(page.getString(R.string.mine_feedback), title.getText().toString());
		Screens.type(hinted(page, R.string.feedback_content_hint), "The star list could load faster");
		Screens.type(hinted(page, R.string.feedback_contact_hint), "bar@example.com");
		// Earlier reports are counted first, so the check after the tap proves that exactly one
		// more report was sent.
		int sent = ServerRule.asked("jz.common.userfeedback.report");
		Screens.tap(page.getWindow().getDecorView(), page.getString(R.string.submit));
		Tasks.waitFor(page::isFinishing);
		assertEquals(sent + 1, ServerRule.asked("jz.common.userfeedback.report"));
	}

	/** The form field with this hint (the page builds its form without ids). */
	private static EditText hinted(FeedBackActivity page, int hint) {
		// The fields are siblings of the title bar, so the title bar's parent is the form that
		// gets searched.
		ViewGroup form = (ViewGroup) page.findViewById(R.id.title_bar).getParent();
		for (int i = 0; i < form.getChildCount(); i++) {
			View child = form.getChildAt(i);
			// String.valueOf turns a missing hint into the text null, so a field without a hint
			// never matches and never throws.
			if (child instanceof EditText && page.getString(hint).equals(String.valueOf(((EditText) child).getHint()))) {
				return (EditText) child;
			}
		}
		// Reaching this point means no child of the form carries that hint, and the test fails
		// with the hint in its message.
		throw new AssertionError("no field hints " + page.getString(hint));
	}

	/** About us: titled, the logo, name, version and the page's words below the title bar; back closes it. */
	@Test
	public void aboutUsShowsItsTitleNameAndWords() throws Exception {
		Screens.logout();
		MainActivity main = mineTab();
		Ui.click(main, R.id.about_us_view);
		AboutUsActivity page = Screens.next(AboutUsActivity.class);
		View titleBar = page.findViewById(R.id.title_bar);
		TextView title = Ui.shown(titleBar.findViewById(R.id.txt_title));
		assertEquals(page.getString(R.string.mine_about_us), title.getText().toString());
		assertNotNull(((ImageView) Ui.shown(page, R.id.logo_img)).getDrawable());
		int[] words = {R.id.appname_txt, R.id.version_txt, R.id.description_txt, R.id.constact_txt};
		// The version line is formatted with the build's version name, so the expected text
		// follows the build.
		String[] said = {page.getString(R.string.app_name), page.getString(R.string.version_code, BuildConfig.VERSION_NAME),
				page.getString(R.string.about_us_description), page.getString(R.string.about_us_contact)};
		// Starting from the title bar's bottom, each line's top must not lie above the previous
		// line's bottom, which keeps the four lines stacked in order.
		int below = titleBar.getBottom();
		for (int i = 0; i < words.length; i++) {
			TextView word = Ui.shown(page, words[i]);
			assertEquals(said[i], word.getText().toString());
			assertTrue(said[i] + " over the line above it", word.getTop() >= below);
			below = word.getBottom();
		}
		// The title bar's left button acts as back and must finish the page.
		Ui.click(titleBar.findViewById(R.id.layout_left));
		assertTrue(page.isFinishing());
	}
}
