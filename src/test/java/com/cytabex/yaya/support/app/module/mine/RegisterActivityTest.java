/*
 * Walks registration from the login page. A code is requested for a fresh mobile, a wrong code is
 * refused, and the right one registers the number and signs in. After signing out, the registered
 * password must log in on a new login page. The sent code is read back from the server with
 * ServerRule.captchaFor.
 */
package com.cytabex.yaya.support.app.module.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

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
public class RegisterActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	@After
	public void close() {
		Screens.close();
	}

	/**
	 * From the login page: the code the stand-in sent registers the mobile (a wrong one is refused) and signs in; the
	 * password registered then logs in on the login page.
	 */
	@Test
	public void registerWithTheCodeSentThenLogInWithThePassword() throws Exception {
		Screens.logout();
		LoginActivity login = Screens.open(LoginActivity.class);
		Ui.click(login, R.id.immediately_register_txt);
		RegisterActivity register = Screens.next(RegisterActivity.class);
		String mobile = Tasks.newMobile();
		Screens.type(register, R.id.mobile_et, mobile);
		Button codeButton = register.findViewById(R.id.identify_code_btn);
		Ui.click(codeButton);
		Screens.toast(register.getString(R.string.identify_send_phone));
		String code = ServerRule.captchaFor(mobile);
		assertNotNull(code);
		// After a code is sent, the code button stays disabled.
		assertFalse(codeButton.isEnabled());

		// The wrong code must differ from the real one, so the test types 111111 when the sent
		// code happens to be 000000 and types 000000 otherwise.
		Screens.type(register, R.id.identify_code_et, "000000".equals(code) ? "111111" : "000000");
		Screens.type(register, R.id.password_et, "mine777");
		Ui.click(register, R.id.register_btn);
		Screens.toast("验证码错误");
		assertFalse(SessionManager.getInstance().isLogin());

		Screens.type(register, R.id.identify_code_et, code);
		// The pause moves the second tap on register out of the double-tap window, so the tap is
		// not dropped.
		Screens.pause();
		Ui.click(register, R.id.register_btn);
		Tasks.waitFor(register::isFinishing);
		assertEquals(mobile, SessionManager.getInstance().getCurrentUser().getMobile());

		// Signing out makes the new login page start as a visitor, so only the password can sign
		// the user back in.
		Screens.logout();
		LoginActivity again = Screens.open(LoginActivity.class);
		Screens.login(again, mobile, "mine777");
		Tasks.waitFor(again::isFinishing);
		assertTrue(SessionManager.getInstance().isLogin());
	}
}
