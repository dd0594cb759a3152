/*
 * Declares a status query that returns its HttpTask and a void cancel request.
 */
package app.api.spec;

import com.cytabex.yaya.http.okhttp.HttpTask;

public interface SupportStatusApi {
    HttpTask getSupportStatus(HttpTask.HttpTaskCallback callback);
    void cancelSupport(long supportId, HttpTask.HttpTaskCallback callback);
}
