/*
 * Tests that SessionManager's state survives Tasks.restart. A login through LoginPresenter must
 * come back after a restart with the same mobile, the same session and a positive uid. A logout
 * with nobody signed in must leave the number of stored users unchanged. Each test begins from a
 * restarted app state.
 */
package app.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.cytabex.yaya.support.app.model.User;

import host.ServerRule;
import host.Tasks;
import listener.LoginListener;
import presenter.LoginPresenter;

@RunWith(RobolectricTestRunner.class)
public class SessionManagerTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	@Before
	public void freshProcess() throws Exception {
		// Restarts the app state but does not clear what was stored, which is why the logout test
		// signs out first.
		Tasks.restart();
	}

	@Test
	public void loginThroughThePresenterSurvivesARestart() throws Exception {
		String mobile = Tasks.newMobile();
		Tasks.register(mobile, "secret3");

		// MIN_VALUE marks that onLogin has not run yet, because any code the server returns, 0
		// included, differs from it.
		final int[] code = {Integer.MIN_VALUE};
		LoginListener host = new LoginListener() {
			@Override
			public void onLogin(int errCode, String errMsg, User user) {
				code[0] = errCode;
			}

			@Override
			public void onOpenLogin(int errCode, String errMsg, User user) {
			}
		};
		new LoginPresenter(host).login(mobile, "secret3");
		Tasks.waitFor(() -> code[0] != Integer.MIN_VALUE);
		assertEquals(0, code[0]);
		// Read before the restart so that the reloaded user can be compared with it.
		String session = SessionManager.getInstance().getCurrentUser().getSession();

		Tasks.restart();

		SessionManager fresh = SessionManager.getInstance();
		assertTrue(fresh.isLogin());
		assertEquals(mobile, fresh.getCurrentUser().getMobile());
		assertEquals(session, fresh.getCurrentUser().getSession());
		assertTrue(fresh.getCurrentUser().getUid() > 0);
	}

	/** A logout while nobody is signed in (a second tap in the account list after a switch failed) stores no blank account. */
	@Test
	public void logoutWhileSignedOutStoresNoBlankAccount() throws Exception {
		SessionManager sessions = SessionManager.getInstance();
		// Brings the state to signed out, whatever stored login an earlier test left behind.
		if (sessions.isLogin()) {
			sessions.logout();
		}
		assertFalse(sessions.isLogin());
		int stored = sessions.getUsers().size();

		sessions.logout();

		assertEquals(stored, sessions.getUsers().size());
	}
}
