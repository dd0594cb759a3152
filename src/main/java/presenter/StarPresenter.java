package presenter;

import app.AppManager;
import app.api.StarApi;
import app.comment.StarFanApi;
import app.reinforce.TaskManager;
import com.caltetia.yaya.common.base.BaseViewModel;
import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.bean.Dynamic;
import com.caltetia.yaya.common.bean.Interact;
import com.caltetia.yaya.common.bean.Public;
import com.caltetia.yaya.common.bean.StarDetail;
import com.caltetia.yaya.common.bean.StarImage;
import com.caltetia.yaya.common.bean.Stroke;
import com.caltetia.yaya.common.bean.SupportAndActivity;
import com.caltetia.yaya.common.bean.WeSupport;
import com.caltetia.yaya.common.bean.parser.SolnoVanDynamicResponse;
import com.caltetia.yaya.logic.manager.AppPreferences;
import com.caltetia.yaya.module.star.StarFragmentV3;
import com.framework.common.utils.Logger;
import com.cytabex.yaya.http.okhttp.HttpTask;
import com.cytabex.yaya.http.okhttp.HttpTask.HttpTaskCallback;
import com.cytabex.yaya.support.app.model.ResultModel;
import com.cytabex.yaya.support.app.model.Star;
import com.cytabex.yaya.support.app.model.StarPicture;
import com.cytabex.yaya.support.core.base.WeakContextHolder;

import listener.StarListener;

import org.json.JSONException;
import org.json.JSONObject;

import page.PageListener;
import viewmodel.StarListModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads and searches star lists and sends love beans, reporting to a StarListener host. Replies
 * for a cancelled task, or when there is no active host, are dropped.
 */
public class StarPresenter extends WeakContextHolder implements HttpTaskCallback {

    /**
     * The star of a star page: its info, its detail (focus and sign-in state) and its home data.
     */
    public interface StarCallback {
        void onStarUpdated(com.caltetia.yaya.common.bean.Star star);

        void onStarDetailLoaded(StarDetail detail);

        void onStarDetailError(int errorCode, String message);

        void onStarRankLoaded(int rank);

        void onNeedLogin(int errorCode, String message);

        void onCheckRed(boolean havingLeftRedTime, long leftRedTime);
    }

    /**
     * The dynamics, images, publics and strokes of a star page.
     */
    public interface DynamicCallback {
        void clearDynamics();

        void onGameLoaded(SolnoVanDynamicResponse.MobileGame game);

        void onDynamicListLoaded(boolean refresh, List<BaseBean> dynamics);

        void onDynamicListError(boolean refresh, int errorCode, String message);

        void onDynamicAdded(Dynamic dynamic);

        void onHotDynamic(Dynamic dynamic, int totalStrokeCount);

        void onDynamicError(boolean refresh, int errorCode, String message, int type);

        void onDynamicsLoaded(int type, boolean refresh, Dynamic.StarV3.ListResponse dynamics, int errorCode, String message);

        void onImagesLoaded(boolean refresh, List<StarImage> images, int errorCode, String message);

        void onPublicLoaded(List<Public> publicList);

        void onPublicError(int errorCode, String message);

        void onStrokeLoaded(Stroke stroke, boolean hasMoreStroke);
    }

    /**
     * The supports and the support/activity banners of a star page.
     */
    public interface SupportCallback {
        void onSupportLoaded(int errorCode, String message, List<WeSupport> supports);

        void onSupportsLoaded(List<SupportAndActivity> supports);
    }

    /**
     * The followed stars of the old star tab.
     */
    public interface StarListCallback {
        void onStarListLoaded(boolean fromCache, List<com.caltetia.yaya.common.bean.Star> stars, int errCode, String errMsg);

        void onStarsUpdated(List<com.caltetia.yaya.common.bean.Star> stars);
    }

    /**
     * The feed of the old star tab.
     */
    public interface FeedCallback {
        void onFeedLoaded(boolean fromCache, StarFragmentV3.PageRequest request, List<BaseBean> data, int errCode, String errMsg);

        void onNewDynamicCount(int freshCount);

        void onLoadEmpty();

        void onLoadFailed();
    }

    /**
     * The cards and the refresh state of the old star tab.
     */
    public interface ViewCallback {
        void updateInteract(Interact interact, WeSupport laud);

        void finishRefresh();

        void retryLoad();

        void onPageStart();

        void onPageEnd();
    }

    // Cache key of the interact and support cards of the old star tab, followed by "_" and the
    // card type.
    private static final String KEY_STAR_TAB_CARDS = "KEY_STAR_TAB_CARDS";

    /**
     * Feed tasks still running; reset cancels them.
     */
    private final List<HttpTask> feedTasks = new java.util.ArrayList<HttpTask>();

    // Cache keys of the star page replies, each followed by "_" and the star id.
    private static final String KEY_STAR_INFO = "KEY_STAR_PAGE_INFO";
    private static final String KEY_STAR_DETAIL = "KEY_STAR_PAGE_DETAIL";
    private static final String KEY_STAR_HOME = "KEY_STAR_PAGE_HOME";
    private static final String KEY_STAR_BANNER = "KEY_STAR_PAGE_BANNER";
    private static final String KEY_STAR_IMAGES = "KEY_STAR_PAGE_IMAGES";

    /**
     * Page of the star dynamics last asked for; a refresh starts again from 1.
     */
    private int dynamicPageNo;

    public StarPresenter(Object host) {
        super(host);
    }

    /**
     * @param refresh 是否下拉刷新
     * @param page    当前页
     */
    public void loadStars(boolean refresh, int page) {
        // The page size is fixed at 40, for both listing and search.
        TaskManager.getStarService().loadList(refresh, page, 40, this);
    }

    /**
     * @param refresh  是否下拉刷新
     * @param page     当前页
     * @param criteria 查询匹配条件
     */
    public void searchStars(boolean refresh, int page, String criteria) {
        TaskManager.getStarService().searchList(refresh, page, 40, criteria, this);
    }

    /**
     * 打赏
     *
     * @param loveBeans 爱心数
     * @param sourceId  达人id
     * @param requestId 请求id
     */
    public void setLoveBeans(long loveBeans, String sourceId, int requestId) {
        // requestId comes back with the reply, so the host can match each result to the request
        // that sent it.
        TaskManager.getStarService().setLoveBeans(loveBeans, sourceId, requestId, this);
    }

    /**
     * One page of the pictures of the user's star (jz.reinforce.star.photo.list), newer pictures
     * first; lastTs is the time of the last picture shown, 0 for the first page. With a null
     * callback the result comes through the EventBus.
     */
    public HttpTask loadPictures(boolean refresh, long lastTs, HttpTaskCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("starId", String.valueOf(app.notify.SessionManager.getInstance().getCurrentUser().getStarId()));
        params.put("startIndex", String.valueOf(lastTs));
        params.put("pageSize", "20");
        return HttpTask.create("jz.reinforce.star.photo.list", params,
                StarPicture.StarPictureResponse.class, refresh, callback, null).submit();
    }

    /**
     * The star's info (jz.reinforce.star.info), handed to onStarUpdated. ONLY_CACHE and
     * CACHE_BEFORE_HTTP hand the stored reply first; CACHE_WHEN_HTTP_FAILED hands it when the
     * request fails.
     */
    public void loadStar(final BaseViewModel.Cache cache, final com.caltetia.yaya.common.bean.Star star) {
        final String key = KEY_STAR_INFO + "_" + star.id;
        if (cache == BaseViewModel.Cache.ONLY_CACHE || cache == BaseViewModel.Cache.CACHE_BEFORE_HTTP) {
            deliverStar(readCache(key), star.id);
        }
        if (cache == BaseViewModel.Cache.ONLY_CACHE) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("starId", String.valueOf(star.id));
        HttpTask.create(StarApi.STAR_INFO_API, params, null, null, this, new HttpTask.ResultListener() {
            @Override
            public void onResult(HttpTask task, Object result, String content) {
                writeCache(key, content);
                deliverStar(content, star.id);
            }

            @Override
            public void onError(HttpTask task, int code, String message) {
                if (task.isCanceled()) {
                    return;
                }
                if (cache == BaseViewModel.Cache.CACHE_WHEN_HTTP_FAILED) {
                    deliverStar(readCache(key), star.id);
                }
                Object host = getActiveHost();
                if (host instanceof StarCallback) {
                    ((StarCallback) host).onNeedLogin(code, message);
                }
            }
        }).submit();
    }

    /**
     * The star's focus and sign-in state. The tree sends no request for it, so only what the cache
     * holds is handed over (onStarDetailError when it holds nothing or NO_CACHE is asked).
     */
    public void loadStarDetail(BaseViewModel.Cache cache, com.caltetia.yaya.common.bean.Star star) {
        Object host = getActiveHost();
        if (!(host instanceof StarCallback)) {
            return;
        }
        JSONObject json = cache == BaseViewModel.Cache.NO_CACHE ? null : toJson(readCache(KEY_STAR_DETAIL + "_" + star.id));
        if (json == null) {
            ((StarCallback) host).onStarDetailError(0, "");
            return;
        }
        StarDetail detail = new StarDetail();
        detail.parse(json);
        ((StarCallback) host).onStarDetailLoaded(detail);
    }

    /**
     * The star's home dynamics. The tree sends no request for them, so only what the cache holds
     * (a "list" of dynamics) is handed to onDynamicListLoaded; nothing is handed when it is empty.
     */
    public void loadHomeDynamics(BaseViewModel.Cache cache, com.caltetia.yaya.common.bean.Star star) {
        Object host = getActiveHost();
        if (!(host instanceof DynamicCallback) || cache == BaseViewModel.Cache.NO_CACHE) {
            return;
        }
        JSONObject json = toJson(readCache(KEY_STAR_HOME + "_" + star.id));
        if (json == null) {
            return;
        }
        Dynamic.StarV3.ListResponse response = new Dynamic.StarV3.ListResponse();
        response.parse(json);
        if (!response.isEmpty()) {
            ((DynamicCallback) host).onDynamicListLoaded(true, response.datas);
        }
    }

    /**
     * The first page of the star's supports (jz.reinforce.reinforce.star.list), handed to
     * onSupportLoaded.
     */
    public void loadSupportList(com.caltetia.yaya.common.bean.Star star) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", "1");
        params.put("starId", String.valueOf(star.id));
        params.put("pageNo", "1");
        params.put("pageSize", "10");
        HttpTask.create(StarApi.REINFORCE_STAR_LIST_API, params, null, Boolean.TRUE, this, new HttpTask.ResultListener() {
            @Override
            public void onResult(HttpTask task, Object result, String content) {
                Object host = getActiveHost();
                if (!(host instanceof SupportCallback)) {
                    return;
                }
                WeSupport.StarWeSupportResponse response = new WeSupport.StarWeSupportResponse();
                JSONObject json = toJson(content);
                if (json != null) {
                    response.parse(json);
                }
                ((SupportCallback) host).onSupportLoaded(0, "", response.weSupports);
            }

            @Override
            public void onError(HttpTask task, int code, String message) {
                Object host = getActiveHost();
                if (!task.isCanceled() && host instanceof SupportCallback) {
                    ((SupportCallback) host).onSupportLoaded(code, message, null);
                }
            }
        }).submit();
    }

    /**
     * The star's support and activity banners. The tree sends no request for them, so only what the
     * cache holds ("starBanners") is handed to onSupportsLoaded.
     */
    public void loadActivityList(com.caltetia.yaya.common.bean.Star star) {
        Object host = getActiveHost();
        if (!(host instanceof SupportCallback)) {
            return;
        }
        JSONObject json = toJson(readCache(KEY_STAR_BANNER + "_" + star.id));
        if (json == null) {
            return;
        }
        SupportAndActivity.Response response = new SupportAndActivity.Response();
        response.parse(json);
        if (!response.isEmpty()) {
            ((SupportCallback) host).onSupportsLoaded(response.datas);
        }
    }

    /**
     * One page of the star's dynamics (jz.reinforce.social.dynamic.list.star), handed to
     * onDynamicsLoaded with the filter type the page asked for. startIndex is the last item's
     * startIndex, 0 for the first page.
     */
    public void loadDynamicsByType(com.caltetia.yaya.common.bean.Star star, final int type, final boolean refresh, long startIndex) {
        dynamicPageNo = refresh ? 1 : dynamicPageNo + 1;
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", refresh ? "1" : "2");
        params.put("starId", String.valueOf(star.id));
        params.put("pageNo", String.valueOf(dynamicPageNo));
        params.put("pageSize", "10");
        params.put("startIndex", String.valueOf(startIndex));
        HttpTask.create(StarApi.STAR_DYNAMIC_LIST_API, params, null, refresh, this, new HttpTask.ResultListener() {
            @Override
            public void onResult(HttpTask task, Object result, String content) {
                Object host = getActiveHost();
                if (host instanceof DynamicCallback) {
                    Dynamic.StarV3.ListResponse response = new Dynamic.StarV3.ListResponse();
                    JSONObject json = toJson(content);
                    if (json != null) {
                        response.parse(json);
                    }
                    ((DynamicCallback) host).onDynamicsLoaded(type, refresh, response, 0, "");
                }
                if (host instanceof PageListener) {
                    ((PageListener) host).onRefreshFinished();
                }
            }

            @Override
            public void onError(HttpTask task, int code, String message) {
                Object host = getActiveHost();
                if (task.isCanceled()) {
                    if (host instanceof PageListener) {
                        ((PageListener) host).onRefreshCancelled();
                    }
                    return;
                }
                if (host instanceof DynamicCallback) {
                    ((DynamicCallback) host).onDynamicsLoaded(type, refresh, null, code, message);
                }
                if (host instanceof PageListener) {
                    ((PageListener) host).onRefreshFinished();
                }
            }
        }).submit();
    }

    /**
     * The star's pictures. The tree sends no request for the pictures of a given star, so only
     * what the cache holds ("starImagess") is handed to onImagesLoaded.
     */
    public void loadDynamics(com.caltetia.yaya.common.bean.Star star, boolean refresh, long startIndex) {
        Object host = getActiveHost();
        if (host instanceof DynamicCallback) {
            List<StarImage> images = null;
            JSONObject json = toJson(readCache(KEY_STAR_IMAGES + "_" + star.id));
            if (json != null) {
                StarImage.Response response = new StarImage.Response();
                response.parse(json);
                images = response.datas;
            }
            ((DynamicCallback) host).onImagesLoaded(refresh, images, 0, "");
        }
        if (host instanceof PageListener) {
            ((PageListener) host).onRefreshFinished();
        }
    }

    /**
     * Cancels the feed requests still running, so their replies are dropped, before the old star
     * tab loads again.
     */
    public void reset() {
        for (HttpTask task : feedTasks) {
            task.cancel();
        }
        feedTasks.clear();
    }

    /**
     * The followed stars stored by the last star list load, handed to onStarListLoaded (null when
     * nothing is stored), then the ones the server holds now (fromCache false), which start the
     * feed.
     */
    public void loadFromCache() {
        new StarListModel().loadStarList(BaseViewModel.Cache.CACHE_BEFORE_HTTP, new callback.StarListCallback() {
            @Override
            public void onStarsLoaded(List<com.caltetia.yaya.common.bean.Star> stars) {
                Object host = getActiveHost();
                if (host instanceof StarListCallback) {
                    ((StarListCallback) host).onStarListLoaded(false, stars, 0, "");
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                Object host = getActiveHost();
                if (host instanceof StarListCallback) {
                    ((StarListCallback) host).onStarListLoaded(false, null, code, msg);
                }
            }

            @Override
            public void onCacheLoaded(boolean cacheExist, List<com.caltetia.yaya.common.bean.Star> starList) {
                Object host = getActiveHost();
                if (host instanceof StarListCallback) {
                    ((StarListCallback) host).onStarListLoaded(true, cacheExist ? starList : null, 0, "");
                }
            }
        }, null);
    }

    /**
     * One page of the feed of the old star tab (jz.star.index.dynamicv28.list) after startIndex (0
     * for the first page), handed to onFeedLoaded with the request. hasStars tells the server
     * whether the user follows any star (type 1) or not (type 2).
     */
    public void loadFeed(boolean hasStars, long startIndex, final StarFragmentV3.PageRequest request) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", hasStars ? "1" : "2");
        params.put("startIndex", String.valueOf(startIndex));
        params.put("pageSize", "10");
        Object host = getActiveHost();
        if (host instanceof ViewCallback) {
            ((ViewCallback) host).onPageStart();
        }
        HttpTask task = HttpTask.create(StarFanApi.indexDynamicListV28, params, null, request.refresh, this, new HttpTask.ResultListener() {
            @Override
            public void onResult(HttpTask task, Object result, String content) {
                feedTasks.remove(task);
                Object host = getActiveHost();
                if (task.isCanceled() || host == null) {
                    return;
                }
                Dynamic.StarV3.ListResponse response = new Dynamic.StarV3.ListResponse();
                JSONObject json = toJson(content);
                if (json != null) {
                    response.parse(json);
                }
                if (host instanceof FeedCallback) {
                    ((FeedCallback) host).onFeedLoaded(false, request, response.datas, 0, "");
                }
                endPage(host);
            }

            @Override
            public void onError(HttpTask task, int code, String message) {
                feedTasks.remove(task);
                Object host = getActiveHost();
                if (task.isCanceled() || host == null) {
                    return;
                }
                if (host instanceof FeedCallback) {
                    ((FeedCallback) host).onFeedLoaded(false, request, null, code, message);
                }
                endPage(host);
            }
        });
        feedTasks.add(task);
        task.submit();
    }

    /**
     * The interact card and the support card of the old star tab for a load type (1 logged out, 2
     * retry, 3 more with followed stars). The tree sends no request for them, so only what the
     * cache holds ("interact" and "support") is handed to updateInteract; onLoadEmpty when it
     * holds nothing.
     */
    public void loadByType(int type) {
        Object host = getActiveHost();
        JSONObject json = toJson(readCache(KEY_STAR_TAB_CARDS + "_" + type));
        if (json == null) {
            if (host instanceof FeedCallback) {
                ((FeedCallback) host).onLoadEmpty();
            }
            return;
        }
        Interact interact = null;
        WeSupport support = null;
        JSONObject interactJson = json.optJSONObject("interact");
        if (interactJson != null) {
            interact = new Interact();
            interact.parse(interactJson);
        }
        JSONObject supportJson = json.optJSONObject("support");
        if (supportJson != null) {
            support = new WeSupport();
            support.parse(supportJson);
        }
        if (host instanceof ViewCallback) {
            ((ViewCallback) host).updateInteract(interact, support);
        }
    }

    /**
     * How many dynamics are newer than the top one shown (jz.star.channel.fresh), handed to
     * onNewDynamicCount; onLoadFailed when the request fails.
     */
    public void loadDynamic(long startIndex, int dynamicType, long dynamicId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("startIndex", String.valueOf(startIndex));
        params.put("dynamicType", String.valueOf(dynamicType));
        params.put("dynamicId", String.valueOf(dynamicId));
        HttpTask.create(StarFanApi.channelFresh, params, null, null, this, new HttpTask.ResultListener() {
            @Override
            public void onResult(HttpTask task, Object result, String content) {
                Object host = getActiveHost();
                if (!(host instanceof FeedCallback)) {
                    return;
                }
                StarFragmentV3.RefreshBean bean = new StarFragmentV3.RefreshBean();
                JSONObject json = toJson(content);
                if (json != null) {
                    bean.parse(json);
                }
                ((FeedCallback) host).onNewDynamicCount(bean.freshCount);
            }

            @Override
            public void onError(HttpTask task, int code, String message) {
                Object host = getActiveHost();
                if (!task.isCanceled() && host instanceof FeedCallback) {
                    ((FeedCallback) host).onLoadFailed();
                }
            }
        }).submit();
    }

    private static void endPage(Object host) {
        if (host instanceof ViewCallback) {
            ((ViewCallback) host).finishRefresh();
            ((ViewCallback) host).onPageEnd();
        }
    }

    private void deliverStar(String content, long starId) {
        Object host = getActiveHost();
        JSONObject json = toJson(content);
        if (!(host instanceof StarCallback) || json == null) {
            return;
        }
        // The reply holds the star under starPlanetBo, named by starId and starName.
        JSONObject bo = json.optJSONObject("starPlanetBo");
        if (bo == null) {
            bo = json;
        }
        com.caltetia.yaya.common.bean.Star star = new com.caltetia.yaya.common.bean.Star();
        star.parse(bo);
        if (star.id == 0) {
            star.id = bo.optLong("starId", starId);
        }
        if (star.realName == null || star.realName.length() == 0) {
            star.realName = star.starName;
        }
        ((StarCallback) host).onStarUpdated(star);
    }

    private static String readCache(String key) {
        return getPrefs().getString(key, "");
    }

    private static void writeCache(String key, String content) {
        getPrefs().putString(key, content);
    }

    private static AppPreferences getPrefs() {
        return AppManager.getInstance().getCacheManager().getPrefs();
    }

    /**
     * Null for an empty or unreadable reply.
     */
    private static JSONObject toJson(String content) {
        if (content == null || content.trim().length() == 0) {
            return null;
        }
        try {
            return new JSONObject(content);
        } catch (JSONException e) {
            Logger.error(e);
            return null;
        }
    }

    @Override
    public void onStart(HttpTask<?> task) {
    }

    @Override
    public void onFailure(HttpTask<?> task, int errCode, String errMsg) {
        if (task.isCanceled())
            return;
        Object host = getActiveHost();
        if (host == null)
            return;
        switch (task.getMethod()) {
            case "jz.reinforce.user.lovebeans.set":
                if (host instanceof StarListener)
                    ((StarListener) host).onLoveBeansSet(task.getRequestId(), errCode, errMsg, null);
                break;
            case "jz.reinforce.star.list":
                if (host instanceof StarListener)
                    ((StarListener) host).onStarList(errCode, errMsg, task.isRefresh(), null);
                break;
            case "jz.reinforce.star.list.search":
                if (host instanceof StarListener)
                    ((StarListener) host).onStarSearch(errCode, errMsg, task.isRefresh(), null);
                break;
        }
    }

    @Override
    public void onSuccess(HttpTask<?> task, Object o) {
        if (task.isCanceled())
            return;
        Object host = getActiveHost();
        if (host == null)
            return;
        switch (task.getMethod()) {
            case "jz.reinforce.user.lovebeans.set":
                if (host instanceof StarListener) {
                    ResultModel result = (ResultModel) o;
                    ((StarListener) host).onLoveBeansSet(task.getRequestId(), 0, "", result);
                }
                break;
            case "jz.reinforce.star.list":
                if (host instanceof StarListener) {
                    Star.Response response = (Star.Response) o;
                    ((StarListener) host).onStarList(0, "", task.isRefresh(), response);
                }
                break;
            case "jz.reinforce.star.list.search":
                if (host instanceof StarListener) {
                    Star.Response response = (Star.Response) o;
                    ((StarListener) host).onStarSearch(0, "", task.isRefresh(), response);
                }
                break;
        }
    }
}
