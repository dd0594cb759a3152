/*
 * Receives sign-detail results from SignDetailTask; failures pass a null response.
 */
package integral.sign.callback;

import com.cytabex.yaya.support.app.model.UserIntegral;

public interface SignDetailCallback {
    void onSignDetail(int code, String message, long requestTime, UserIntegral.Response response);
}
