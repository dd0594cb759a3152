/*
 * Declares two callback-driven support list requests: a sized page and a home listing.
 */
package app.api.spec;

import com.cytabex.yaya.http.okhttp.HttpTask;

public interface SupportListApi {
    void getSupportPage(int pageSize, HttpTask.HttpTaskCallback callback);

    void getSupportHome(HttpTask.HttpTaskCallback callback);
}
