/*
 * Declares support history, notice, detail, record, search, count, total and summary requests,
 * each reporting through the supplied callback.
 */
package app.api.spec;

import com.cytabex.yaya.http.okhttp.HttpTask;

public interface SupportRecordApi {
    HttpTask getSupportHistory(boolean init, long id, int page, HttpTask.HttpTaskCallback callback);

    void getSupportNotice(long id, String msg, int page, HttpTask.HttpTaskCallback callback);

    /**
     * Takes both a supportId and a detailId alongside the init flag and page, and returns the
     * HttpTask like getSupportHistory, getSupportRecords and getSupportCount.
     */
    HttpTask getSupportDetailById(boolean init, long supportId, int page, long detailId, HttpTask.HttpTaskCallback callback);

    HttpTask getSupportRecords(boolean init, long id, int page, HttpTask.HttpTaskCallback callback);

    void searchSupportRecords(boolean init, int page, int pageSize, String word, HttpTask.HttpTaskCallback callback);

    HttpTask getSupportCount(long id, HttpTask.HttpTaskCallback callback);

    void getSupportTotal(HttpTask.HttpTaskCallback callback);

    void getSupportSummary(boolean init, int page, int pageSize, HttpTask.HttpTaskCallback callback);
}
