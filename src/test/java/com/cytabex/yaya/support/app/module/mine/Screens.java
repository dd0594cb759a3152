package com.cytabex.yaya.support.app.module.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import app.notify.SessionManager;
import host.Tasks;
import host.Ui;

/**
 * What a user of the account screens does: opens the screen a tap started, types, waits for a toast.
 */
final class Screens {

	private Screens() {
	}

	/** Opens the screen that the last tap started, as the system does, and checks which one it is. */
	static <T extends Activity> T next(Class<T> type) {
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent;
		do {
			intent = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertNotNull("nothing was started", intent);
		} while (intent.getComponent() == null);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	static void type(EditText field, String text) {
		Ui.shown(field).requestFocus();
		field.setText(text);
	}

	static void type(Activity activity, int id, String text) {
		type((EditText) activity.findViewById(id), text);
	}

	/** Waits for the toast with this text (ToastUtil shows toasts from its own thread). */
	static void toast(String text) {
		Tasks.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** InputUtil drops a second tap on the same control within 500 ms, as a double tap. */
	static void pause() throws InterruptedException {
		Thread.sleep(600);
	}

	/** The stored session outlives a test in this JVM: start as a visitor. */
	static void logout() {
		if (SessionManager.getInstance().isLogin()) {
			SessionManager.getInstance().logout();
		}
	}

	/** Logs in on the login page with the mobile and password, as a user types them. */
	static void login(LoginActivity page, String mobile, String password) {
		type(page, com.cytabex.yaya.support.R.id.mobile_et, mobile);
		type(page, com.cytabex.yaya.support.R.id.password_et, password);
		Ui.click(page, com.cytabex.yaya.support.R.id.login_btn);
	}
}
