package app.config;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServerEnvironmentTest {

	@Test
	public void releaseEnvironmentPointsAtTheReleaseRouter() {
		ServerEnvironment.getInstance().setRelease(true);
		assertEquals("http://gateway.service.example/router", ServerEnvironment.getInstance().getServerAddress());
	}
}
