/*
 * Declares comment submission, amount submission and sensitive-word checking; ReinforceTask starts
 * all three and receives their responses as the callback.
 */
package app.api.spec;

import com.cytabex.yaya.http.okhttp.HttpTask;

public interface SupportSubmitApi {
    void submitSupportComment(long supportId, String msg, HttpTask.HttpTaskCallback callback);

    void submitSupportAmount(long id, String msg, float amount, String type, HttpTask.HttpTaskCallback callback);

    void checkSensitiveWord(boolean exact, String word, HttpTask.HttpTaskCallback callback);
}
