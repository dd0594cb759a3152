/*
 * Receives share events: start and completion for a Platform, and cancellation without one.
 */
package app.share.callback;

import com.caltetia.share.Platform;

public interface PlatformShareCallback {

	public void onShareStart(Platform platform);

	public void onShareComplete(Platform platform);

	public void onShareCancel();

}
