package com.cytabex.yaya.support.app.module.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.cytabex.yaya.support.app.model.User;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.notify.ServiceHolder;
import app.notify.SessionManager;
import host.Tasks;
import host.Ui;

/**
 * What a user of the account screens does: opens the screen a tap started, types, waits for a toast.
 */
public final class Screens {

	private static final List<ActivityController<?>> OPENED = new ArrayList<>();

	private Screens() {
	}

	/** The screen that the last tap started, checked to be this one. */
	public static Intent started(Class<? extends Activity> type) {
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent;
		do {
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertNotNull("nothing was started", intent);
		} while (intent.getComponent() == null);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Opens the screen that the last tap started, as the system does, and checks which one it is. */
	public static <T extends Activity> T next(Class<T> type) {
		return open(type, started(type));
	}

	/** Opens the screen as a launcher or another app would. */
	public static <T extends Activity> T open(Class<T> type) {
		return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
	}

	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		OPENED.add(controller);
		shadowOf(Looper.getMainLooper()).idle();
		return controller.get();
	}

	/**
	 * Closes the screens the test opened, so that they stop listening to the app's notices before the next test, and
	 * leaves as a visitor.
	 */
	public static void close() {
		for (int i = OPENED.size() - 1; i >= 0; i--) {
			OPENED.get(i).destroy();
		}
		OPENED.clear();
		logout();
	}

	public static void type(EditText field, String text) {
		Ui.shown(field).requestFocus();
		field.setText(text);
	}

	public static void type(Activity activity, int id, String text) {
		type((EditText) activity.findViewById(id), text);
	}

	/** Waits for the toast with this text (ToastUtil shows toasts from its own thread). */
	public static void toast(String text) {
		Tasks.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** InputUtil drops a second tap on the same control within 500 ms, as a double tap. */
	public static void pause() throws InterruptedException {
		Thread.sleep(600);
	}

	/** Taps the word: the touch goes to the first view from the word up that takes clicks, as on a screen. */
	public static void tap(View root, String word) {
		View view = withText(root, word);
		assertNotNull("no view says " + word, view);
		while (!view.isClickable()) {
			view = (View) view.getParent();
		}
		Ui.click(view);
	}

	/** The view in this tree that shows the word, as a user finds a row without an id. */
	public static View withText(View root, String word) {
		if (root instanceof TextView && word.contentEquals(((TextView) root).getText())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = withText(((ViewGroup) root).getChildAt(i), word);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The current user as the stand-in answers for the session. */
	public static User onServer() {
		Tasks.Probe probe = new Tasks.Probe();
		ServiceHolder.getInstance().getAccountApi().saveUser(SessionManager.getInstance().getCurrentUser(), probe);
		return (User) probe.await().result;
	}

	/** The stored session outlives a test in this JVM: start as a visitor. */
	public static void logout() {
		if (SessionManager.getInstance().isLogin()) {
			SessionManager.getInstance().logout();
		}
	}

	/** Logs in on the login page with the mobile and password, as a user types them. */
	public static void login(LoginActivity page, String mobile, String password) {
		type(page, com.cytabex.yaya.support.R.id.mobile_et, mobile);
		type(page, com.cytabex.yaya.support.R.id.password_et, password);
		Ui.click(page, com.cytabex.yaya.support.R.id.login_btn);
	}
}
