/*
 * Tests the password reset reached from the login page against the local server. A wrong code is
 * typed first and refused; the code the server recorded for the number then sets the new password,
 * and the still-open login page signs in with it.
 */
package com.cytabex.yaya.support.app.module.mine;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cytabex.yaya.support.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.notify.SessionManager;
import host.ServerRule;
import host.Tasks;
import host.Ui;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	@After
	public void close() {
		Screens.close();
	}

	/** The field or button that shows this word (the page builds its form without ids). */
	private static <T extends TextView> T withWord(ForgotPasswordActivity page, int word) {
		// Only the direct children of the title bar's parent are searched, matching a hint or a
		// text equal to the string, and the test fails if none matches.
		ViewGroup form = (ViewGroup) page.findViewById(R.id.title_bar).getParent();
		String text = page.getString(word);
		for (int i = 0; i < form.getChildCount(); i++) {
			View child = form.getChildAt(i);
			if (child instanceof TextView && (text.equals(String.valueOf(((TextView) child).getHint())) || text.contentEquals(((TextView) child).getText()))) {
				@SuppressWarnings("unchecked")
				T found = (T) child;
				return found;
			}
		}
		throw new AssertionError("no field says " + text);
	}

	/** From the login page: a wrong code is refused, the code sent sets the new password, which then logs in. */
	@Test
	public void resetWithTheCodeSentThenLogInWithTheNewPassword() throws Exception {
		Screens.logout();
		String mobile = Tasks.newMobile();
		Tasks.register(mobile, "old1234");
		LoginActivity login = Screens.open(LoginActivity.class);
		Ui.click(login, R.id.forgot_password_txt);
		ForgotPasswordActivity page = Screens.next(ForgotPasswordActivity.class);
		Ui.shown(page.findViewById(R.id.title_bar).findViewById(R.id.txt_title));

		Screens.type(withWord(page, R.string.mobile_empty), mobile);
		Button codeButton = withWord(page, R.string.get_identify_code);
		Ui.click(codeButton);
		Screens.toast(page.getString(R.string.identify_send_phone));
		String code = ServerRule.captchaFor(mobile);
		EditText codeField = withWord(page, R.string.identify_code_empty);
		// The wrong code always differs from the one sent: if the server sent 000000 the field
		// gets 111111, otherwise it gets 000000.
		Screens.type(codeField, "000000".equals(code) ? "111111" : "000000");
		Screens.type(withWord(page, R.string.password_new_hint), "newpass8");
		Screens.type(withWord(page, R.string.password_new_again_hint), "newpass8");
		Button submit = withWord(page, R.string.submit);
		Ui.click(submit);
		Screens.toast("验证码错误");
		assertFalse(page.isFinishing());

		Screens.type(codeField, code);
		// Submit is clicked again only once it is enabled.
		Tasks.waitFor(submit::isEnabled);
		Ui.click(submit);
		Tasks.waitFor(page::isFinishing);

		// The login page opened at the start is still open and takes the new password.
		Screens.login(login, mobile, "newpass8");
		Tasks.waitFor(login::isFinishing);
		assertTrue(SessionManager.getInstance().isLogin());
	}
}
