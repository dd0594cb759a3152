package presenter;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.notify.ServiceHolder;
import app.notify.SessionManager;
import cn.jpush.android.api.JPushInterface;
import com.cytabex.yaya.support.app.module.mine.LoginActivity;
import com.cytabex.yaya.support.app.module.mine.Screens;
import com.cytabex.yaya.support.core.jpush.PushManager;
import host.ServerRule;
import host.Tasks;

@RunWith(RobolectricTestRunner.class)
public class LoginPresenterTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	private static Set<String> tags() {
		return JPushInterface.getTags(RuntimeEnvironment.getApplication());
	}

	/** Signs in on the login page, as a user types and taps. */
	private static void login(String mobile) throws Exception {
		Screens.pause();
		ActivityController<LoginActivity> page = Robolectric.buildActivity(LoginActivity.class).setup();
		Screens.login(page.get(), mobile, "secret6");
		Tasks.waitFor(page.get()::isFinishing);
		page.destroy();
	}

	/**
	 * Signed out, the push tags are the visitor's; a sign-in on the login page fetches the user's own
	 * (jz.planet.mine.message.push.tags): none for a new account, then the fan group followed and
	 * the star chosen once the user signs in again.
	 */
	@Test
	public void pushTagsFollowASignIn() throws Exception {
		Set<String> visitor = new HashSet<>(Arrays.asList("visitor"));
		// push is on (the first start leaves it off until the settings switch turns it on)
		PushManager.resume();
		String mobile = Tasks.newMobile();
		Tasks.register(mobile, "secret6");
		SessionManager.getInstance().logout();
		Tasks.waitFor(() -> tags().equals(visitor));
		login(mobile);
		Tasks.waitFor(() -> tags().isEmpty());
		Tasks.Probe follow = new Tasks.Probe();
		ServiceHolder.getInstance().getReinforceApi().updateReinforceStatus(1, 2, follow);
		assertEquals(0, follow.await().code);
		Tasks.Probe star = new Tasks.Probe();
		ServiceHolder.getInstance().getSupportRecordApi().getSupportNotice(1, "林夏", 1, star);
		assertEquals(0, star.await().code);

		SessionManager.getInstance().logout();
		Tasks.waitFor(() -> tags().equals(visitor));
		login(mobile);
		Tasks.waitFor(() -> tags().equals(new HashSet<>(Arrays.asList("f2", "s1"))));
		PushManager.stop();
	}
}
