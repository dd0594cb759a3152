package com.caltetia.yaya;

import android.content.Intent;
import android.os.Looper;

import app.notify.SessionManager;

import com.cytabex.yaya.support.app.model.User;
import com.cytabex.yaya.support.app.module.main.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class YaYaAplictionTest {

	@Before
	public void freshProcess() throws Exception {
		host.Tasks.restart();
	}

	@Test
	public void logoutAndRestartLogsOutAndOpensMainOnceAfterADelay() {
		User user = new User();
		user.setMobile(host.Tasks.newMobile());
		user.setLogin(true);
		user.setSession("session-" + System.nanoTime());
		SessionManager.getInstance().saveUser(user);
		SessionManager.getInstance().setCurrentUser(user);
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		YaYaApliction.getInstance().logoutAndRestart("session expired");
		// a repeated call right after is dropped
		YaYaApliction.getInstance().logoutAndRestart("session expired");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
		assertNull(app.getNextStartedActivity());
		assertTrue(SessionManager.getInstance().isLogin());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Intent started = app.getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertFalse(SessionManager.getInstance().isLogin());
		assertNull(app.getNextStartedActivity());
	}
}
