package com.wbtech.ums;


import android.content.Intent;

import com.cytabex.yaya.support.app.module.launch.activity.LaunchActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import host.ServerRule;
import host.Tasks;

@RunWith(RobolectricTestRunner.class)
public class UmsAgentTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	/** Opening the app records p_open, and leaving the splash posts it to the UMS address. */
	@Test
	public void appOpenEventReachesTheUmsServer() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(RuntimeEnvironment.getApplication(), LaunchActivity.class);
		Robolectric.buildActivity(LaunchActivity.class, launcher).setup().pause();
		Tasks.waitFor(UmsAgentTest::openEventPosted);
	}

	private static boolean openEventPosted() {
		try {
			for (Map<String, Object> event : ServerRule.umsEvents()) {
				if ("ums.postEvent".equals(event.get("_method"))
						&& String.valueOf(event.get("content")).contains("\"event_identifier\":\"p_open\"")) {
					return true;
				}
			}
			return false;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
