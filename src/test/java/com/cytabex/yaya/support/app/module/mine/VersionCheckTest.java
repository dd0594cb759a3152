package com.cytabex.yaya.support.app.module.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.cytabex.yaya.support.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import host.ServerRule;
import host.Tasks;
import host.Ui;

/**
 * The settings screen's version check: the stand-in compares the version the app sends with the
 * latest version in its data (1.2.0.13, the installed one).
 */
@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	private static SettingActivity check() {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		Ui.click(settings, R.id.version_update_view);
		assertTrue(settings.isVisible());
		// the answer hides the checking spinner
		Tasks.waitFor(() -> !settings.isVisible());
		return settings;
	}

	@Test
	public void latestInstalledSaysSo() {
		SettingActivity settings = check();
		Tasks.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(settings.getString(R.string.is_new_version), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void olderInstalledFindsTheUpdate() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "1.1.9.20";
		check();
		// no "newest version" toast follows from ToastUtil's own thread
		Thread.sleep(500);
		assertNull(ShadowToast.getTextOfLatestToast());
	}
}
