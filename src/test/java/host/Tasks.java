package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import app.http.ProtocolManager;
import app.notify.ServiceHolder;

import com.cytabex.yaya.http.okhttp.HttpTask;

/**
 * Waiting for HttpTask results, the account every login test needs, and the app's process start.
 */
public final class Tasks {

	private static final AtomicLong MOBILES = new AtomicLong(System.currentTimeMillis() % 100000000L);

	private Tasks() {
	}

	/** Records the one result a task reports. */
	public static class Probe implements HttpTask.HttpTaskCallback {
		public volatile boolean done;
		public Object result;
		public int code;
		public String message;

		@Override
		public void onStart(HttpTask<?> task) {
		}

		@Override
		public void onSuccess(HttpTask<?> task, Object result) {
			this.result = result;
			done = true;
		}

		@Override
		public void onFailure(HttpTask<?> task, int code, String message) {
			this.code = code;
			this.message = message;
			done = true;
		}

		public Probe await() {
			waitFor(() -> done);
			return this;
		}
	}

	/** Runs the main looper until the condition holds (HttpTask posts its results there), at most 30 s (CI machines are slower). */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("no result within 30 s");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** A mobile number no other test uses. */
	public static String newMobile() {
		return "13" + String.format("%09d", MOBILES.incrementAndGet() % 1000000000L);
	}

	/** Registers the mobile the way the register page does: captcha request, then register with that captcha. */
	public static void register(String mobile, String password) throws Exception {
		Probe captcha = new Probe();
		ServiceHolder.getInstance().getAccountApi().requestVerifyCode(mobile, 2, captcha);
		assertEquals(captcha.message, 0, captcha.await().code);
		String code = ServerRule.captchaFor(mobile);
		assertNotNull(code);
		Probe register = new Probe();
		ServiceHolder.getInstance().getAccountApi().changePassword(mobile, password, code, "", register);
		assertEquals(register.message, 0, register.await().code);
	}

	/** A new account, registered and then signed in through the login page's presenter. */
	public static String login() throws Exception {
		String mobile = newMobile();
		register(mobile, "secret6");
		final int[] code = {Integer.MIN_VALUE};
		listener.LoginListener listener = new listener.LoginListener() {
			@Override
			public void onLogin(int errCode, String errMsg, com.cytabex.yaya.support.app.model.User user) {
				code[0] = errCode;
			}

			@Override
			public void onOpenLogin(int errCode, String errMsg, com.cytabex.yaya.support.app.model.User user) {
			}
		};
		new presenter.LoginPresenter(listener).login(mobile, "secret6");
		// the presenter holds its listener weakly
		waitFor(() -> code[0] != Integer.MIN_VALUE && listener != null);
		assertEquals(0, code[0]);
		return mobile;
	}

	/** Logs in as the stand-in's open-login user named by key, as the login page's presenter does. */
	public static void openLogin(String key) {
		final com.cytabex.yaya.support.app.model.User[] done = new com.cytabex.yaya.support.app.model.User[1];
		listener.LoginListener listener = new listener.LoginListener() {
			@Override
			public void onLogin(int errCode, String errMsg, com.cytabex.yaya.support.app.model.User user) {
				done[0] = user;
			}

			@Override
			public void onOpenLogin(int errCode, String errMsg, com.cytabex.yaya.support.app.model.User user) {
			}
		};
		new presenter.LoginPresenter(listener).openLogin("open-" + key, key, 1, key, "");
		// the presenter holds its listener weakly
		waitFor(() -> done[0] != null && listener != null);
	}

	/**
	 * What a new process starts from: the app's singletons and its database session unset, the preference
	 * store reopened. Robolectric makes a new application per test but keeps these statics.
	 */
	public static void restart() throws Exception {
		// a call that an earlier test left in flight reports on this looper: let it land, and drop what it started
		settle();
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
		// the app's managers start afresh: no ads fetched yet, and no screens of earlier tests, which never closed, on the stack
		clear(app.AppManager.class, "instance");
		clear(app.notify.SessionManager.class, "instance");
		clear(com.caltetia.yaya.module.common.CollectManager.class, "instance");
		clear(com.cytabex.yaya.support.core.greendao.DaoSessionHolder.class, "daoSession");
		clear(app.config.ServerEnvironment.class, "instance");
		clear(com.jaltato.preference.PageCache.class, "instance");
		com.jaltato.preference.PageCache.init(RuntimeEnvironment.getApplication());
	}

	/**
	 * Lets every call in flight land and report: HttpTask's OkHttp calls, which report on the main looper, and
	 * the legacy requests on ProtocolManager's pool, which report on their own thread. A reply may send the
	 * next request, so this waits until all are idle after the main looper has run.
	 */
	public static void settle() throws Exception {
		do {
			waitFor(Tasks::idle);
			shadowOf(Looper.getMainLooper()).idle();
		} while (!idle());
	}

	private static boolean idle() {
		try {
			okhttp3.OkHttpClient http = (okhttp3.OkHttpClient) HostApplication.field(HttpTask.class, "client").get(null);
			if (http != null && http.dispatcher().runningCallsCount() + http.dispatcher().queuedCallsCount() > 0) {
				return false;
			}
			ThreadPoolExecutor executor = (ThreadPoolExecutor) HostApplication.field(ProtocolManager.class, "executor").get(ProtocolManager.getInstance());
			// a task is counted completed only after its run, and so its reply's handling, has returned
			return executor.getCompletedTaskCount() == executor.getTaskCount();
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static void clear(Class<?> type, String name) throws Exception {
		HostApplication.field(type, name).set(null, null);
	}
}
