package viewmodel;

import app.api.StarApi;

import com.caltetia.yaya.common.base.BaseViewModel;
import com.caltetia.yaya.common.bean.Star;
import com.caltetia.yaya.common.listener.ServiceListener;
import com.cytabex.yaya.http.okhttp.HttpTask;
import com.framework.common.utils.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import callback.StarListCallback;
import progress.HallProgressListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The stars of the star tab: the first page of the star list (jz.reinforce.star.list, 40 stars).
 * The last reply is kept in the preferences, so a load can hand the stored list before the
 * request (CACHE_BEFORE_HTTP), instead of it (ONLY_CACHE) or when it fails
 * (CACHE_WHEN_HTTP_FAILED).
 */
public class StarListModel extends BaseViewModel {

    private static final String KEY_STAR_LIST = "KEY_STAR_TAB_LIST";

    // Results are handed over by the ResultListener of each task; the callback only keeps them
    // off the EventBus.
    private static final HttpTask.HttpTaskCallback NO_CALLBACK = new HttpTask.HttpTaskCallback() {
        @Override
        public void onStart(HttpTask<?> task) {
        }

        @Override
        public void onSuccess(HttpTask<?> task, Object result) {
        }

        @Override
        public void onFailure(HttpTask<?> task, int code, String message) {
        }
    };

    public StarListModel() {
        super();
    }

    public void loadStarList(final BaseViewModel.Cache cache, final StarListCallback callback,
                             final HallProgressListener progressListener) {
        if (cache == Cache.ONLY_CACHE || cache == Cache.CACHE_BEFORE_HTTP) {
            List<Star> stars = parseStars(dataManager.getString(KEY_STAR_LIST, ""));
            callback.onCacheLoaded(stars != null, stars);
        }
        if (cache == Cache.ONLY_CACHE) {
            return;
        }

        if (progressListener != null) {
            progressListener.showProgress();
        }
        requestStars(new HttpTask.ResultListener() {
            @Override
            public void onResult(HttpTask task, Object result, String content) {
                if (progressListener != null) {
                    progressListener.hideProgress();
                }
                List<Star> stars = parseStars(content);
                if (stars == null) {
                    callback.onFailed(-1, "");
                    return;
                }
                dataManager.putString(KEY_STAR_LIST, content);
                callback.onStarsLoaded(stars);
            }

            @Override
            public void onError(HttpTask task, int code, String message) {
                if (progressListener != null) {
                    progressListener.hideProgress();
                }
                if (cache == Cache.CACHE_WHEN_HTTP_FAILED) {
                    List<Star> stars = parseStars(dataManager.getString(KEY_STAR_LIST, ""));
                    callback.onCacheLoaded(stars != null, stars);
                }
                callback.onFailed(code, message);
            }
        });
    }

    /**
     * The same list for the star switch dialog, reported as TYPE_STAR_MY_LIST with the list of
     * stars as the data.
     */
    public void fetchFocusStars(final ServiceListener listener) {
        listener.onAction(ServiceListener.ActionTypes.TYPE_STAR_MY_LIST, null);
        requestStars(new HttpTask.ResultListener() {
            @Override
            public void onResult(HttpTask task, Object result, String content) {
                List<Star> stars = parseStars(content);
                if (stars != null) {
                    dataManager.putString(KEY_STAR_LIST, content);
                }
                listener.onAction(ServiceListener.ActionTypes.TYPE_STAR_MY_LIST, null, stars);
            }

            @Override
            public void onError(HttpTask task, int code, String message) {
                listener.onAction(ServiceListener.ActionTypes.TYPE_STAR_MY_LIST, code, message, null);
            }
        });
    }

    private void requestStars(HttpTask.ResultListener listener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", "1");
        params.put("pageNo", "1");
        params.put("pageSize", "40");
        HttpTask.create(StarApi.STAR_LIST_API, params, null, Boolean.TRUE, NO_CALLBACK, listener).submit();
    }

    /**
     * The stars of a reply ("list", or "dynamicsList"), null for an empty or unreadable one. The
     * server names a star by starId and starName, the old Star by id and realName.
     */
    private static List<Star> parseStars(String content) {
        if (content == null || content.trim().length() == 0) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(content);
            JSONArray array = json.optJSONArray("list");
            if (array == null) {
                array = json.optJSONArray("dynamicsList");
            }
            List<Star> stars = new ArrayList<>();
            if (array == null) {
                return stars;
            }
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                if (obj == null) {
                    continue;
                }
                Star star = new Star();
                star.parse(obj);
                if (star.id == 0) {
                    star.id = obj.optLong("starId");
                }
                if (star.realName == null || star.realName.length() == 0) {
                    star.realName = star.starName;
                }
                stars.add(star);
            }
            return stars;
        } catch (JSONException e) {
            Logger.error(e);
            return null;
        }
    }
}
