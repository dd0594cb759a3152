/*
 * Drives UserServiceClient against the server started by ServerRule and records each
 * ServiceListener callback as a string. The test can then compare both the success form and the
 * error form, which carries a code and a message. A new mobile must get a success answer plus a
 * captcha held by the server, and a five-digit number must come back with code 33 and the server's
 * message.
 */
package app.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.caltetia.yaya.common.listener.ServiceListener;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import host.ServerRule;
import host.Tasks;

/** The older client (app/http, commons-httpclient) reaches the stand-in and parses its answers. */
@RunWith(RobolectricTestRunner.class)
public class UserServiceClientTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	/** Records each onAction as "type code message". */
	static class Listener implements ServiceListener {
		final List<String> calls = new ArrayList<>();

		@Override
		public void onAction(ActionTypes type, Object responseObject) {
			// The two-argument form is logged as cancelled, so it can never be mistaken for the
			// "TYPE 0" success line.
			calls.add(type + " cancelled");
		}

		@Override
		public void onAction(ActionTypes type, Object responseObject, Object bean) {
			calls.add(type + " 0");
		}

		@Override
		public void onAction(ActionTypes type, int code, String msg, Object response) {
			calls.add(type + " " + code + " " + msg);
		}
	}

	@Test
	public void captchaRequestIsAnsweredAndErrorsCarryTheServerCode() throws Exception {
		String mobile = Tasks.newMobile();
		Listener listener = new Listener();
		UserServiceClient client = new UserServiceClient();

		client.requestMobileCaptcha(mobile, 2, listener);
		// Waits for exactly one call before reading it; the error answer of the next request is
		// then expected at index 1.
		Tasks.waitFor(() -> listener.calls.size() == 1);
		assertEquals("TYPE_USRE_MOBILE_CAPTCHA 0", listener.calls.get(0));
		assertNotNull("the stand-in sent the captcha", ServerRule.captchaFor(mobile));

		client.requestMobileCaptcha("12345", 2, listener);
		Tasks.waitFor(() -> listener.calls.size() == 2);
		assertEquals("TYPE_USRE_MOBILE_CAPTCHA 33 请输入正确的手机号", listener.calls.get(1));
	}
}
