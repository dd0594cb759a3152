/*
 * Receives third-party login events: start, end, and success with an OtherLogin.
 */
package app.share.callback;

import com.caltetia.share.OtherLogin;

public interface OtherLoginCallback {

	public void onLoginSuccess(OtherLogin login);

	public void onLoginStart();

	public void onLoginEnd();
}
