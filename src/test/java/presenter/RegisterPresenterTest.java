package presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.cytabex.yaya.support.app.model.Model;
import com.cytabex.yaya.support.app.model.User;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.ServerRule;
import host.Tasks;
import listener.RegisterListener;

@RunWith(RobolectricTestRunner.class)
public class RegisterPresenterTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	/** Records what the presenter reports, as the register page receives it. */
	static class Host implements RegisterListener {
		volatile Integer captchaCode, registerCode, loginCode;

		@Override
		public void onCaptchaSent(int errCode, String errMsg, Model model) {
			captchaCode = errCode;
		}

		@Override
		public void onRegister(int errCode, String errMsg, Model model) {
			registerCode = errCode;
		}

		@Override
		public void onLogin(int errCode, String errMsg, User u) {
			loginCode = errCode;
		}

		@Override
		public void onOpenLogin(int errCode, String errMsg, User u) {
		}
	}

	/**
	 * What register stores decides later answers: only the registered password logs in, and the mobile can
	 * no longer get a register captcha.
	 */
	@Test
	public void registrationDecidesLaterAnswers() throws Exception {
		String mobile = Tasks.newMobile();
		Host host = new Host();
		RegisterPresenter presenter = new RegisterPresenter(host);

		presenter.sendRegisterCaptcha(mobile);
		Tasks.waitFor(() -> host.captchaCode != null);
		assertEquals(0, (int) host.captchaCode);
		// the register page hands over the password before the captcha
		presenter.register(mobile, "secret45", ServerRule.captchaFor(mobile));
		Tasks.waitFor(() -> host.registerCode != null);
		assertEquals(0, (int) host.registerCode);

		presenter.login(mobile, "wrong45");
		Tasks.waitFor(() -> host.loginCode != null);
		assertNotEquals(0, (int) host.loginCode);
		host.loginCode = null;
		presenter.login(mobile, "secret45");
		Tasks.waitFor(() -> host.loginCode != null);
		assertEquals(0, (int) host.loginCode);

		host.captchaCode = null;
		presenter.sendRegisterCaptcha(mobile);
		Tasks.waitFor(() -> host.captchaCode != null);
		assertNotEquals(0, (int) host.captchaCode);
	}
}
