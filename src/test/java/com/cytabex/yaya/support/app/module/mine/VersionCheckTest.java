package com.cytabex.yaya.support.app.module.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.cytabex.yaya.support.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import host.ServerRule;
import host.Tasks;
import host.Ui;

/**
 * The settings screen's version check: the stand-in compares the version the app sends with the
 * latest version in its data (1.2.0.13, the installed one) or the one its setting publishes.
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

	/** A newer version at the server is offered with its number; OK opens its download address. */
	@Test
	public void aNewerVersionIsOfferedAndOpened() {
		System.setProperty("stub.server.latestVersion", "1.3.0.1");
		try {
			SettingActivity settings = check();
			Tasks.waitFor(() -> ShadowDialog.getLatestDialog() != null);
			Dialog offer = ShadowDialog.getLatestDialog();
			TextView message = Ui.shown(offer.findViewById(android.R.id.message));
			assertTrue(message.getText().toString(), message.getText().toString().contains("1.3.0.1"));
			Ui.click(offer.findViewById(android.R.id.button1));
			Tasks.waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null);
			Intent download = shadowOf(settings).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, download.getAction());
			assertTrue(download.getDataString(), download.getDataString().endsWith("/yaya-1.3.0.1.apk"));
		} finally {
			System.clearProperty("stub.server.latestVersion");
		}
	}
}
