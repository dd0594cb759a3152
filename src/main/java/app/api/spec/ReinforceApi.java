/*
 * Declares reinforce queries and one status update, each reporting through the supplied callback.
 * getReinforceInfo, getReinforceUsers and getMyRank also return their HttpTask, and the rest
 * return void. Paged calls take an init flag and a page, and most also take a pageSize.
 */
package app.api.spec;

import com.cytabex.yaya.http.okhttp.HttpTask;

public interface ReinforceApi {
    HttpTask getReinforceInfo(long id, HttpTask.HttpTaskCallback callback);

    HttpTask getReinforceUsers(boolean init, long id, int page, long ownerId, HttpTask.HttpTaskCallback callback);

    void updateReinforceStatus(int pageId, long userId, HttpTask.HttpTaskCallback callback);

    void getReinforceList(boolean init, int page, int pageSize, HttpTask.HttpTaskCallback callback);

    void searchReinforce(boolean init, int page, int pageSize, String word, HttpTask.HttpTaskCallback callback);

    HttpTask getMyRank(long id, HttpTask.HttpTaskCallback callback);

    void getRankList(HttpTask.HttpTaskCallback callback);

    void getMyReinforceList(boolean init, int page, int pageSize, HttpTask.HttpTaskCallback callback);
}
