package host;

import java.util.List;
import java.util.Map;

/**
 * The server stand-in, one for the whole JVM: Robolectric loads test classes anew in each sandbox, so the
 * server is reached through the system class loader's copy of {@code stubs.server.StubServer}.
 */
public final class ServerRule {

	private ServerRule() {
	}

	private static Class<?> server() throws Exception {
		return ClassLoader.getSystemClassLoader().loadClass("stubs.server.StubServer");
	}

	public static synchronized void startServer() throws Exception {
		if (System.getProperty("stub.server.started") == null) {
			server().getMethod("start", int.class).invoke(null, 80);
			System.setProperty("stub.server.started", "true");
		}
	}

	/** The captcha the stand-in's "SMS gateway" sent to this mobile. */
	public static String captchaFor(String mobile) throws Exception {
		return (String) server().getMethod("captchaFor", String.class).invoke(null, mobile);
	}

	/** How many times the app asked the stand-in for this method so far. */
	public static int asked(String method) {
		try {
			return (Integer) server().getMethod("asked", String.class).invoke(null, method);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Holds the stand-in's replies (true) or lets them go (false). */
	public static void hold(boolean on) throws Exception {
		server().getMethod("hold", boolean.class).invoke(null, on);
	}

	/** The analytics events the stand-in received. */
	@SuppressWarnings("unchecked")
	public static List<Map<String, Object>> umsEvents() throws Exception {
		return (List<Map<String, Object>>) server().getMethod("umsEvents").invoke(null);
	}
}
