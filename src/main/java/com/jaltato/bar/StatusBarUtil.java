package com.jaltato.bar;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Picks a strategy by API level: window bar colors from Lollipop, translucent flags plus overlay
 * views on KitKat, and nothing below KitKat.
 */
public class StatusBarUtil {

	/**
	 * The color argument is passed on as statusColor, which is resolved as a color resource id
	 * such as android.R.color.black, not as an ARGB value. Light mode stays off.
	 */
	public static void setStatusBarTint(Activity activity, boolean enable, int color) {
		setStatusBarAndNavTint(activity, enable, color, false);
	}

	/**
	 * Tints the status bar, leaving the navigation bar untinted.
	 *
	 * @param activity the activity
	 * @param status the translucent status bar
	 * @param statusColor the status bar color when translucent status bar, @android:color/black for example
	 * @param lightMode enable status bar light mode feature, only support android 6.0+
	 */
	public static void setStatusBarAndNavTint(Activity activity, boolean status, int statusColor, boolean lightMode) {
		// With nav false, Lollipop leaves the navigation bar color as it was, while KitKat clears
		// its translucent flag.
		setSystemBars(activity, status, statusColor, false, 0, lightMode);
	}

	/**
	 * Tints the status bar and the navigation bar.
	 *
	 * @param activity the activity
	 * @param status the translucent status bar
	 * @param statusColor the status bar color when translucent status bar, @android:color/black for example
	 * @param nav the translucent navigation bar
	 * @param navColor the navigation bar color when translucent navigation bar, @android:color/black for example
	 * @param lightMode enable status bar light mode feature, only support android 6.0+
	 */
	public static void setSystemBars(Activity activity, boolean status, int statusColor, boolean nav, int navColor, boolean lightMode) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			setLollipopBars(activity, status, statusColor, nav, navColor, lightMode);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setKitKatBars(activity, status, statusColor, nav, navColor);
		}
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public static void setLollipopBars(Activity activity, boolean status, int statusColor, boolean nav, int navColor, boolean lightMode) {
		Window window = activity.getWindow();
		applyWindowBars(window, status, statusColor, nav, navColor, lightMode);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public static void applyWindowBars(Window window, boolean status, int statusColor, boolean nav, int navColor, boolean lightMode) {
		// The translucent flags must be cleared first, because while they are set the window
		// ignores setStatusBarColor and setNavigationBarColor.
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		int vis = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

		if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && lightMode) {
			// The && short-circuits, so setMeizuDarkIcons runs only when setMiuiDarkIcons fails.
			// The standard light flag is added only when both fail.
			if (!setMiuiDarkIcons(window, true) && !setMeizuDarkIcons(window, true)) {
				vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
			}
		}
		// This replaces every system UI flag, so a call with lightMode false also drops a light
		// status bar set earlier.
		window.getDecorView().setSystemUiVisibility(vis);

		if (status || nav) {
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		} else {
			// Without this flag the colors set below have no effect, so it is dropped only when
			// neither bar is tinted.
			window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		}
		if (status) {
			window.setStatusBarColor(window.getContext().getResources().getColor(statusColor));
		}
		if (nav) {
			window.setNavigationBarColor(window.getContext().getResources().getColor(navColor));
		}
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	public static void setKitKatBars(Activity activity, boolean status, int statusColor, boolean nav, int navColor) {
		Window window = activity.getWindow();
		// These flags must be set before the tinter is built, because its constructor reads them
		// to decide which overlay views to create.
		if (status) {
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		} else {
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		if(nav) {
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		} else {
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
		StatusBarTinter tinter = new StatusBarTinter(activity);
		tinter.setStatusBarTintEnabled(status);
		tinter.setStatusBarResource(statusColor);
		tinter.setNavBarTintEnabled(nav);
		tinter.setNavBarResource(navColor);
	}

	/**
	 * On meizu devices, the following interface can be called to change the
	 * state bar icon into dark (black, original) or bright (white) color.
	 *
	 * @param window the window
	 * @param dark enable the status bar dark icons
	 * @return if success to change status bar icon color
	 */
	public static boolean setMeizuDarkIcons(Window window, boolean dark) {
		boolean result = false;
		if (window != null) {
			try {
				WindowManager.LayoutParams lp = window.getAttributes();
				Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
				Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
				darkFlag.setAccessible(true);
				meizuFlags.setAccessible(true);
				// The bit comes from a static field, hence the null target. A missing field or
				// denied access ends in the catch and returns false.
				int bit = darkFlag.getInt(null);
				int value = meizuFlags.getInt(lp);
				if (dark) {
					value |= bit;
				} else {
					value &= ~bit;
				}
				meizuFlags.setInt(lp, value);
				// Changing the attributes object is not enough; setAttributes pushes it back to
				// the window.
				window.setAttributes(lp);
				result = true;
			} catch (Exception e) {
			}
		}
		return result;
	}

	/**
	 * On miui devices, the following interface can be called to change the
	 * state bar icon into dark (black, original) or bright (white) color.
	 * @param window the window
	 * @param dark enable the status bar dark icons
	 * @return if success to change status bar icon color
	 */
	public static boolean setMiuiDarkIcons(Window window, boolean dark) {
		boolean result = false;
		if (window != null) {
			Class<? extends Window> clazz = window.getClass();
			try {
				Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
				Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
				int darkModeFlag = field.getInt(layoutParams);
				// setExtraFlags takes a value and a mask. Passing darkModeFlag as both sets the
				// bit, and 0 with the mask clears it. Any reflection failure returns false.
				Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
				if (dark) {
					//状态栏亮色且黑色字体
					extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
				} else {
					//清除黑色字体
					extraFlagField.invoke(window, 0, darkModeFlag);
				}
				result=true;
			} catch (Exception e) {
			}
		}
		return result;
	}
}
