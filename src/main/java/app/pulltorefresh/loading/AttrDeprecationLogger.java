/*
 * Logs a warning under one fixed tag, naming a deprecated attribute and the attribute that
 * replaces it.
 */
package app.pulltorefresh.loading;

import android.util.Log;

public class AttrDeprecationLogger {

	static final String LOG_TAG = "PullToRefresh";

	public static void warnDeprecatedAttr(final String oldAttr, final String newAttr) {
		Log.w(LOG_TAG,	"You're using the deprecated " + oldAttr + " attr, please switch over to " + newAttr);
	}
}
