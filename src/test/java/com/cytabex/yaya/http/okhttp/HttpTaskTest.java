package com.cytabex.yaya.http.okhttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.notify.ServiceHolder;
import app.notify.SessionManager;

import com.cytabex.yaya.support.app.model.LoginResponse;
import com.cytabex.yaya.support.app.model.User;

import host.ServerRule;
import host.Tasks;

@RunWith(RobolectricTestRunner.class)
public class HttpTaskTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	@Before
	public void freshProcess() throws Exception {
		Tasks.restart();
	}

	/**
	 * The stand-in answers by the method parameter and knows the caller only by the session parameter that
	 * the interceptor adds from the current user: the member detail it returns is that user's.
	 */
	@Test
	public void apiCallCarriesMethodAndSessionAndReplyIsParsedIntoTheModel() throws Exception {
		String mobile = Tasks.newMobile();
		Tasks.register(mobile, "secret1");

		Tasks.Probe login = new Tasks.Probe();
		ServiceHolder.getInstance().getAccountApi().loginByPassword(mobile, "secret1", login);
		assertEquals(login.message, 0, login.await().code);
		String session = ((LoginResponse) login.result).getSessionId();
		assertFalse(session == null || session.isEmpty());

		User user = new User();
		user.setLogin(true);
		user.setSession(session);
		SessionManager.getInstance().setCurrentUser(user);

		Tasks.Probe detail = new Tasks.Probe();
		ServiceHolder.getInstance().getAccountApi().deleteUser(0, detail);
		assertEquals(detail.message, 0, detail.await().code);
		User me = (User) detail.result;
		assertEquals(mobile, me.getMobile());
		assertTrue(me.getUid() > 0);
	}

	/** An error envelope reaches the caller's onFailure as its code and message, not as a parsed model. */
	@Test
	public void errorReplyReachesTheCallerAsCodeAndMessage() {
		Tasks.Probe probe = new Tasks.Probe();
		ServiceHolder.getInstance().getAccountApi().requestVerifyCode("123", 2, probe);
		probe.await();
		assertEquals(33, probe.code);
		assertEquals("请输入正确的手机号", probe.message);
		assertEquals(null, probe.result);
	}
}
