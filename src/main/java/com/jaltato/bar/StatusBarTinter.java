package com.jaltato.bar;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.lang.reflect.Method;

/**
 * Draws plain views behind translucent system bars. A view exists only for a bar that is
 * translucent, and every setter checks that flag first, so a bar without a view is skipped
 * silently.
 */
public class StatusBarTinter {

	private boolean statusTranslucent;

	private boolean navTranslucent;

	private boolean statusBarTinted;

	private boolean navBarTinted;

	private final BarConfig config;

	private View statusBarView;

	private View navBarView;

	/**
	 * ARGB with alpha 0x99 (153 of 255, about 60%) black. It shows until a tint is applied.
	 */
	public static final int DEFAULT_SHADE_COLOR = 0x99000000;

	/**
	 * Instantiates a new tinter.
	 * 
	 * @param activity the activity whose decor view receives the tint views
	 */
	@TargetApi(19)
	public StatusBarTinter(Activity activity) {
		Window w = activity.getWindow();
		ViewGroup decorViewGroup = (ViewGroup) w.getDecorView();
		// enable SystemBarTint for the target
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			TypedArray a = activity.obtainStyledAttributes(new int[] {
					android.R.attr.windowTranslucentStatus,
					android.R.attr.windowTranslucentNavigation
			});
			// recycle must run even if reading fails, hence the finally.
			try {
				statusTranslucent = a.getBoolean(0, false);
				navTranslucent = a.getBoolean(1, false);
			} finally {
				a.recycle();
			}
			WindowManager.LayoutParams attrs = w.getAttributes();
			// Window flags can only switch translucency on; they never override a theme that
			// already requested it.
			if ((attrs.flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0) {
				statusTranslucent = true;
			}
			if ((attrs.flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) != 0) {
				navTranslucent = true;
			}
		}
		// config receives the values before the navigation bar check below, so its translucentNav
		// can still be true on a device without a navigation bar.
		config = new BarConfig(activity, statusTranslucent, navTranslucent);
		// device might not have virtual navigation keys
		if (!config.hasNavBar()) {
			// Without a navigation bar no nav view is created, and every nav setter does nothing.
			navTranslucent = false;
		}
		if (statusTranslucent) {
			this.initStatusBar(activity, decorViewGroup);
		}
		if (navTranslucent) {
			this.initNavBar(activity, decorViewGroup);
		}
	}

	/**
	 * Apply the specified color tint to the status bar.
	 * 
	 * @param enabled true to enable tint
	 */
	public void setStatusBarTintEnabled(boolean enabled) {
		// The flag is stored even when the bar is not translucent. The view is touched only when
		// the bar is translucent, because only then was the view created.
		statusBarTinted = enabled;
		if (statusTranslucent)
			statusBarView.setVisibility(enabled ? View.VISIBLE : View.GONE);
	}

	/**
	 * Apply the specified color tint to the navigation bar.
	 * 
	 * @param enabled true to enable tint
	 */
	public void setNavBarTintEnabled(boolean enabled) {
		navBarTinted = enabled;
		if (navTranslucent)
			navBarView.setVisibility(enabled ? View.VISIBLE : View.GONE);
	}

	/**
	 * Apply the specified color tint to all system UI bars.
	 * 
	 * @param color The color of the background
	 */
	public void setTintColor(int color) {
		setStatusBarColor(color);
		setNavBarColor(color);
	}

	/**
	 * Apply the specified drawable or color resource to all system UI bars.
	 * 
	 * @param res The identifier of the resource
	 */
	public void setTintResource(int res) {
		setStatusBarResource(res);
		setNavBarResource(res);
	}

	/**
	 * Apply the specified drawable to all system UI bars.
	 * 
	 * @param drawable The drawable to use as the background, or null to remove it
	 */
	public void setTintDrawable(Drawable drawable) {
		setStatusBarDrawable(drawable);
		setNavBarDrawable(drawable);
	}

	/**
	 * Apply the specified alpha to all system UI bars.
	 * 
	 * @param alpha The alpha to use
	 */
	public void setTintAlpha(float alpha) {
		setStatusBarAlpha(alpha);
		setNavBarAlpha(alpha);
	}

	/**
	 * Apply the specified color tint to the status bar.
	 * 
	 * @param color The color of the background
	 */
	public void setStatusBarColor(int color) {
		if (statusTranslucent)
			statusBarView.setBackgroundColor(color);
	}

	/**
	 * Apply the specified drawable or color resource to the status bar.
	 * 
	 * @param res The identifier of the resource
	 */
	public void setStatusBarResource(int res) {
		if (statusTranslucent)
			statusBarView.setBackgroundResource(res);
	}

	/**
	 * Apply the specified drawable to the status bar.
	 * 
	 * @param drawable The drawable to use as the background, or null to remove
	 *            it
	 */
	public void setStatusBarDrawable(Drawable drawable) {
		if (statusTranslucent)
			statusBarView.setBackgroundDrawable(drawable);
	}

	/**
	 * Apply the specified alpha to the status bar.
	 * 
	 * @param alpha The alpha to use
	 */
	@TargetApi(11)
	public void setStatusBarAlpha(float alpha) {
		// setAlpha needs API 11; below that the call is skipped without error.
		if (statusTranslucent && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			statusBarView.setAlpha(alpha);
	}

	/**
	 * Apply the specified color tint to the navigation bar.
	 * 
	 * @param color The color of the background
	 */
	public void setNavBarColor(int color) {
		if (navTranslucent) navBarView.setBackgroundColor(color);
	}

	/**
	 * Apply the specified drawable or color resource to the navigation bar.
	 * 
	 * @param res The identifier of the resource
	 */
	public void setNavBarResource(int res) {
		if (navTranslucent)
			navBarView.setBackgroundResource(res);
	}

	/**
	 * Apply the specified drawable to the navigation bar.
	 * 
	 * @param drawable The drawable to use as the background, or null to remove
	 *            it
	 */
	public void setNavBarDrawable(Drawable drawable) {
		if (navTranslucent)
			navBarView.setBackgroundDrawable(drawable);
	}

	/**
	 * Apply the specified alpha to the navigation bar.
	 * 
	 * @param alpha The alpha to use
	 */
	@TargetApi(11)
	public void setNavBarAlpha(float alpha) {
		if (navTranslucent && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			navBarView.setAlpha(alpha);
	}

	/**
	 * Gets the config tint.
	 * 
	 * @return the {@link com.jaltato.bar.StatusBarTinter.BarConfig} instance.
	 */
	public BarConfig getConfig() {
		return config;
	}

	/**
	 * Is status bar tint enabled.
	 * 
	 * @return true if enabled
	 */
	public boolean isStatusBarTinted() {
		return statusBarTinted;
	}

	/**
	 * Checks if the navigation bar tint is enabled.
	 * 
	 * @return true if enabled
	 */
	public boolean isNavBarTinted() {
		return navBarTinted;
	}

	private void initStatusBar(Context context, ViewGroup decorViewGroup) {
		statusBarView = new View(context);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, config.getStatusBarHeight());
		params.gravity = Gravity.TOP;
		// On phones in landscape the navigation bar sits on the right, so the status tint stops
		// short of it instead of overlapping the nav tint.
		if (navTranslucent && !config.isTablet()) {
			params.rightMargin = config.getNavBarWidth();
		}
		statusBarView.setLayoutParams(params);
		statusBarView.setBackgroundColor(DEFAULT_SHADE_COLOR);
		// The view starts hidden with the shade color and appears only after
		// setStatusBarTintEnabled(true).
		statusBarView.setVisibility(View.GONE);
		// It is added last to the decor view, so it draws above the content.
		decorViewGroup.addView(statusBarView);
	}

	private void initNavBar(Context context, ViewGroup decorViewGroup) {
		navBarView = new View(context);
		FrameLayout.LayoutParams params;
		// isTablet means the navigation bar sits at the bottom, giving a full-width strip of
		// navBarHeight. Otherwise the view is a full-height strip of navBarWidth on the right.
		if (config.isTablet()) {
			params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, config.getNavBarHeight());
			params.gravity = Gravity.BOTTOM;
		} else {
			params = new FrameLayout.LayoutParams(config.getNavBarWidth(), ViewGroup.LayoutParams.MATCH_PARENT);
			params.gravity = Gravity.RIGHT;
		}
		navBarView.setLayoutParams(params);
		navBarView.setBackgroundColor(DEFAULT_SHADE_COLOR);
		navBarView.setVisibility(View.GONE);
		decorViewGroup.addView(navBarView);
	}

	/**
	 * Class which describes system bar sizing and other characteristics for the current
	 * device configuration.
	 *
	 */
	public static class BarConfig {
		/**
		 * 状态栏高度资源名
		 */
		private static final String STATUS_BAR_HEIGHT_RES = "status_bar_height";
		
		/**
		 * 导航栏高度资源名
		 */
		private static final String NAV_BAR_HEIGHT_RES = "navigation_bar_height";
		
		/**
		 * 横屏时导航栏高度资源名
		 */
		private static final String NAV_BAR_HEIGHT_LANDSCAPE_RES = "navigation_bar_height_landscape";
		
		/**
		 * 导航栏宽度资源名
		 */
		private static final String NAV_BAR_WIDTH_RES = "navigation_bar_width";
		
		/**
		 * 是否显示导航栏资源名（判断导航栏是否存在时使用）
		 */
		private static final String SHOW_NAV_BAR_RES = "config_showNavigationBar";

		private final float smallestWidthDp;
		private final int navBarHeight;
		private final int navBarWidth;
		private final boolean hasNavBar;
		private final int statusBarHeight;
		private final int actionBarHeight;
		private final boolean portrait;
		private final boolean translucentStatus;
		private final boolean translucentNav;

		/**
		 * portrait must be set before calcNavBarHeight, which picks the resource by it. hasNavBar
		 * follows from the height, so a zero or missing height counts as no navigation bar.
		 */
		private BarConfig(Activity activity, boolean translucentStatus, boolean translucentNav) {
			Resources res = activity.getResources();
			portrait = res.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
			smallestWidthDp = getSmallestWidthDp(activity);
			statusBarHeight = getDimenPixelSize(res, STATUS_BAR_HEIGHT_RES);
			actionBarHeight = calcActionBarHeight(activity);
			navBarHeight = calcNavBarHeight(activity);
			navBarWidth = calcNavBarWidth(activity);
			hasNavBar = navBarHeight > 0;
			this.translucentStatus = translucentStatus;
			this.translucentNav = translucentNav;
		}

		@TargetApi(14)
		private int calcActionBarHeight(Context context) {
			int result = 0;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				TypedValue tv = new TypedValue();
				context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true);
				result = TypedValue.complexToDimensionPixelSize(tv.data, context
					.getResources().getDisplayMetrics());
			}
			return result;
		}

		@TargetApi(14)
		private int calcNavBarHeight(Context context) {
			int result = 0;
			Resources res = context.getResources();
			// hasNavBar(Context) weighs both the system property hint and the platform config.
			// Without a navigation bar the height stays 0.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && hasNavBar(context)) {
				String key;
				if (portrait) {
					key = NAV_BAR_HEIGHT_RES;
				} else {
					key = NAV_BAR_HEIGHT_LANDSCAPE_RES;
				}
				result = getDimenPixelSize(res, key);
			}
			return result;
		}

		@TargetApi(14)
		private int calcNavBarWidth(Context context) {
			int result = 0;
			Resources res = context.getResources();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && hasNavBar(context)) {
				result = getDimenPixelSize(res, NAV_BAR_WIDTH_RES);
			}
			return result;
		}

		@TargetApi(14)
		private boolean hasNavBar(Context context) {
			boolean result = false;
			Resources res = context.getResources();
			int resourceId = res.getIdentifier(SHOW_NAV_BAR_RES, "bool", "android");
			// A resource id of 0 means the platform resource is absent, so the permanent menu key
			// decides instead.
			if (resourceId != 0) {
				// check override flag (see static block)
				boolean hasNavigationBar = res.getBoolean(resourceId);
				String navOverride = systemMainKeysHint;
				// "1" forces no navigation bar and "0" forces one. Any other value, including
				// null, keeps the resource value.
				if ("1".equals(navOverride)) {
					hasNavigationBar = false;
				} else if ("0".equals(navOverride)) {
					hasNavigationBar = true;
				}
				result = hasNavigationBar;
			} else { // fallback
				result = !ViewConfiguration.get(context).hasPermanentMenuKey();
			}
			return result;
		}

		/**
		 * 获取系统尺寸相关的资源
		 *
		 * @param res Resources
		 * @param key 资源名
		 * @return 资源值
		 */
		private int getDimenPixelSize(Resources res, String key) {
			int result = 0;
			int resourceId = res.getIdentifier(key, "dimen", "android");
			// A missing platform dimension gives 0 rather than an exception.
			if (resourceId > 0) {
				result = res.getDimensionPixelSize(resourceId);
			}
			return result;
		}

		@SuppressLint("NewApi")
		private float getSmallestWidthDp(Activity activity) {
			DisplayMetrics metrics = new DisplayMetrics();
			// Real metrics include the area under the system bars, so the value does not shrink
			// with them. For example, 1080 x 1920 px at density 3.0 gives 360 x 640 dp, so the
			// smallest width is 360.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
			} else {
				activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			}
			float widthDp = metrics.widthPixels / metrics.density;
			float heightDp = metrics.heightPixels / metrics.density;
			return Math.min(widthDp, heightDp);
		}

		/**
		 * Should a navigation bar appear at the bottom of the screen in the current
		 * device configuration? A navigation bar may appear on the right side of
		 * the screen in certain configurations.
		 *
		 * @return True if navigation should appear at the bottom of the screen, False otherwise.
		 */
		public boolean isTablet() {
			// True means the navigation bar is at the bottom. That holds for any screen at least
			// 600 dp wide, or any device in portrait. A 360 dp phone in landscape returns false
			// and gets a right-side bar.
			return smallestWidthDp >= 600 || portrait;
		}

		/**
		 * Get the height of the system status bar.
		 *
		 * @return The height of the status bar (in pixels).
		 */
		public int getStatusBarHeight() {
			return statusBarHeight;
		}

		/**
		 * Get the height of the action bar.
		 * 
		 * @return The height of the action bar (in pixels).
		 */
		public int getActionBarHeight() {
			return actionBarHeight;
		}

		/**
		 * Does this device have a system navigation bar?
		 *
		 * @return True if this device uses soft key navigation, False otherwise.
		 */
		public boolean hasNavBar() {
			return hasNavBar;
		}

		/**
		 * Get the height of the system navigation bar.
		 *
		 * @return The height of the navigation bar (in pixels). If the device does not have
		 * soft navigation keys, this will always return 0.
		 */
		public int getNavBarHeight() {
			return navBarHeight;
		}

		/**
		 * Get the width of the system navigation bar when it is placed vertically on the screen.
		 *
		 * @return The width of the navigation bar (in pixels). If the device does not have
		 * soft navigation keys, this will always return 0.
		 */
		public int getNavBarWidth() {
			return navBarWidth;
		}

		/**
		 * Get the layout inset for any system UI that appears at the top of the screen.
		 *
		 * @param withActionBar True to include the height of the action bar, False otherwise.
		 */
		public int getTopInset(boolean withActionBar) {
			// The status bar height counts only when the status bar is translucent. For example, a
			// 72 px status bar and a 168 px action bar give 240 with the action bar and 72
			// without.
			return (translucentStatus ? statusBarHeight : 0) + (withActionBar ? actionBarHeight : 0);
		}

		/**
		 * Get the layout inset for any system UI that appears at the bottom of the screen.
		 *
		 */
		public int getNavBarBottomInset() {
			// The bottom and right insets exclude each other: isTablet decides which one can be
			// non-zero.
			return translucentNav && isTablet() ? navBarHeight : 0;
		}

		/**
		 * Get the layout inset for any system UI that appears at the right of the screen.
		 *
		 */
		public int getNavBarRightInset() {
			return translucentNav && !isTablet() ? navBarWidth : 0;
		}
	}

	/**
	 * Read once when the class loads. It stays null below API 19 or when the SystemProperties call
	 * fails.
	 */
	private static String systemMainKeysHint;

	static {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			try {
				Class<?> c = Class.forName("android.os.SystemProperties");
				Method m = c.getDeclaredMethod("get", String.class);
				m.setAccessible(true);
				// SystemProperties is a hidden platform class, so it is reached by reflection. Any
				// Throwable leaves the hint null.
				systemMainKeysHint = (String) m.invoke(null, "qemu.hw.mainkeys");
			} catch (Throwable ignored) {
				systemMainKeysHint = null;
			}
		}
	}
}
