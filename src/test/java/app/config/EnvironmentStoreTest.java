package app.config;

import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Tasks;

@RunWith(RobolectricTestRunner.class)
public class EnvironmentStoreTest {

	@Test
	public void environmentChosenIsKeptAcrossARestart() throws Exception {
		Tasks.restart();
		ServerEnvironment.getInstance().setDemo(true);

		Tasks.restart();
		assertTrue(ServerEnvironment.getInstance().isDemo());
		// a second, unforced choice leaves the stored one in place
		ServerEnvironment.getInstance().setDev(false);
		assertTrue(ServerEnvironment.getInstance().isDemo());
	}

	@After
	public void backToRelease() {
		ServerEnvironment.getInstance().setRelease(true);
	}
}
