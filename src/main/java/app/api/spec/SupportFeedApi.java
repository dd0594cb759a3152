/*
 * Declares support feed, banner, tip, badge, ranking and stats requests, all void and
 * callback-driven. SupportInfoTask uses the first five and SupportListTask uses getSupportStats,
 * both passing a fixed pageSize of 10 to the paged ones.
 */
package app.api.spec;

import com.cytabex.yaya.http.okhttp.HttpTask;

public interface SupportFeedApi {
    void getSupportFeed(boolean init, long supportId, int page, HttpTask.HttpTaskCallback callback);
    void getSupportBanner(long supportId, HttpTask.HttpTaskCallback callback);
    void getSupportTip(long supportId, HttpTask.HttpTaskCallback callback);
    void getSupportBadge(long supportId, HttpTask.HttpTaskCallback callback);
    void getSupportRanking(boolean init, int page, int pageSize, HttpTask.HttpTaskCallback callback);
    void getSupportStats(boolean init, int page, int pageSize, HttpTask.HttpTaskCallback callback);
}
