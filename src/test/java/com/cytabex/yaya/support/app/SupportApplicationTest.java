package com.cytabex.yaya.support.app;

import com.caltetia.yaya.YaYaApliction;
import com.facebook.drawee.backends.pipeline.Fresco;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SupportApplicationTest {

	@Test
	public void startStepsRun() {
		assertSame(RuntimeEnvironment.getApplication(), SupportApplication.getInstance());
		assertSame(RuntimeEnvironment.getApplication(), YaYaApliction.getInstance());
		assertTrue(Fresco.hasBeenInitialized());
	}
}
