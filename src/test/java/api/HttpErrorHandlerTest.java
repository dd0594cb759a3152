/*
 * Checks that a request made with a session the server does not know ends in a logout. The call's
 * result must carry SESSION_EXPIRED, the session manager must report no login, and the login
 * screen must be started on the main looper. The logout must still hold after Tasks.restart
 * reloads the app state.
 */
package api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.notify.ServiceHolder;
import app.notify.SessionManager;

import com.cytabex.yaya.support.app.model.User;
import com.cytabex.yaya.support.app.module.mine.LoginActivity;

import host.ServerRule;
import host.Tasks;

@RunWith(RobolectricTestRunner.class)
public class HttpErrorHandlerTest {

	@BeforeClass
	public static void server() throws Exception {
		// Started once for the class; each test then resets the app state through Tasks.restart.
		ServerRule.startServer();
	}

	@Before
	public void freshProcess() throws Exception {
		Tasks.restart();
	}

	@Test
	public void unknownSessionLogsOutAndOpensLogin() throws Exception {
		User user = new User();
		user.setUid(987654321L);
		user.setLogin(true);
		// The nanoTime suffix gives a session value that no earlier run has used.
		user.setSession("no-such-session-" + System.nanoTime());
		SessionManager.getInstance().saveUser(user);
		SessionManager.getInstance().setCurrentUser(user);

		Tasks.Probe probe = new Tasks.Probe();
		ServiceHolder.getInstance().getAccountApi().deleteUser(0, probe);
		assertEquals(ApiErrorCodes.SESSION_EXPIRED, probe.await().code);
		assertFalse(SessionManager.getInstance().isLogin());

		// Runs the main-looper tasks due within the next 100 ms, so that a posted start of the
		// login screen has happened before the next started activity is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

		// the logout was stored, not only held in memory
		Tasks.restart();
		assertFalse(SessionManager.getInstance().isLogin());
	}
}
