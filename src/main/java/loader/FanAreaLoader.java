/*
 * Builds POST requests to SettingManager.SERVICE_ADDRESS, with the api method carried as the
 * content type, and hands each to ServiceBase.addRequestParams once its listener is set. Replies
 * come back through the Listener and are turned into LoadCallback calls posted to the main
 * handler. loadStar makes two independent requests whose replies may arrive in either order.
 * loadFeed stores refreshed pages in feedCache and can read them back on failure, and loadSkin
 * reads skinCache before asking the server.
 */
package loader;

import android.text.TextUtils;

import app.AppManager;
import app.comment.StarFanApi;
import app.http.HttpRequest;
import app.http.HttpResponse;
import app.http.RequestListener;
import app.service.ServiceBase;

import com.caltetia.yaya.common.base.BaseViewModel;
import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.bean.ConfessDetail;
import com.caltetia.yaya.common.bean.Dynamic;
import com.caltetia.yaya.common.bean.HotRing;
import com.caltetia.yaya.common.bean.RingSkinBean;
import com.caltetia.yaya.common.bean.Star;
import com.caltetia.yaya.common.bean.parser.BeanListParser;
import com.caltetia.yaya.common.bean.parser.DynamicListResult;
import com.caltetia.yaya.logic.manager.AppPreferences;
import com.caltetia.yaya.logic.manager.SettingManager;
import com.framework.common.utils.JsonUtils;

import org.json.JSONObject;

import callback.LoadCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a star's fan area (追星小屋) for FanAreaActivity on the legacy stack: the ring info and its
 * show map (confessions), the pages of posts, the hot and all dynamics lists, and the ring skin.
 * Every result goes to the LoadCallback on the main thread.
 */
public class FanAreaLoader extends ServiceBase {

    /** Posts asked for per page; a shorter page is the last one. */
    private static final int PAGE_SIZE = 10;

    /**
     * The cache manager's preferences, which are not specific to this screen, so feed keys carry
     * the star id.
     */
    private final AppPreferences feedCache = AppManager.getInstance().getCacheManager().getPrefs();
    /**
     * Skin store read by loadSkin, keyed by skin code.
     */
    private final AppPreferences skinCache = new AppPreferences("RING_SKIN");

    /**
     * The ring info of the star (onRingInfoLoaded, or onRingError) and its show map
     * (onShowMapLoadStart, onConfessLoaded or onShowMapError, then onShowMapLoadEnd).
     */
    public void loadStar(final Star star, final LoadCallback callback) {
        // Ids are sent as strings, as every parameter here is.
        HttpRequest ringRequest = newRequest(StarFanApi.detailIndex);
        ringRequest.addParam("starId", star.id + "");
        ringRequest.addParam("ringId", star.ringId + "");
        ringRequest.setListener(new Listener() {
            @Override
            void onResult(final HttpResponse response) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (response.code != 0) {
                            callback.onRingError(response.code, response.message);
                            return;
                        }
                        HotRing.HotRingInfo info = new HotRing.HotRingInfo();
                        // Parsed from the "ringInfo" object when there is one, else from the whole
                        // body; with neither, an empty HotRingInfo is still delivered.
                        JSONObject json = response.toJson("ringInfo");
                        if (json == null) {
                            json = response.toJson();
                        }
                        if (json != null) {
                            info.parse(json);
                        }
                        callback.onRingInfoLoaded(info);
                    }
                });
            }
        });
        // Handed over last, after its params and listener are in place.
        addRequestParams(ringRequest);

        // Called at once on the caller's thread, before the show map request; the ring reply may
        // come before or after the show map calls.
        callback.onShowMapLoadStart();
        HttpRequest showMapRequest = newRequest(StarFanApi.showmapIndexList);
        showMapRequest.addParam("starId", star.id + "");
        showMapRequest.setListener(new Listener() {
            @Override
            void onResult(final HttpResponse response) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (response.code != 0) {
                            callback.onShowMapError(response.code, response.message);
                        } else {
                            // The confessions are read from the body's "list" array.
                            List<ConfessDetail> list = new BeanListParser<ConfessDetail>().parseArray(ConfessDetail.class,
                                    JsonUtils.getJSONArray("list", response.toJson()));
                            callback.onConfessLoaded(0, "", list);
                        }
                        // Called after both the success and the error call, closing what
                        // onShowMapLoadStart opened.
                        callback.onShowMapLoadEnd();
                    }
                });
            }
        });
        addRequestParams(showMapRequest);
    }

    /**
     * One page of the posts of the star's ring: pinned posts ("topList") and the rest ("list"),
     * after lastId (0 for the first page). A refresh clears the shown posts when its page arrives.
     * With CACHE_WHEN_HTTP_FAILED the last first page stored is shown when the request fails.
     */
    public void loadFeed(final BaseViewModel.Cache cache, final long starId, final boolean refresh, long lastId,
                         int pageIndex, int orderType, final LoadCallback callback) {
        // Called at once on the caller's thread; onDynamicLoadEnd comes on the main thread before
        // the page or the failure.
        callback.onDynamicLoadStart();
        HttpRequest request = newRequest(StarFanApi.fanPostsStarList);
        request.addParam("starId", starId + "");
        // lastId goes out as startIndex and pageIndex as pageNo.
        request.addParam("startIndex", lastId + "");
        request.addParam("pageNo", pageIndex + "");
        request.addParam("pageSize", PAGE_SIZE + "");
        request.addParam("orderType", orderType + "");
        // The key holds only the star id, so each star has one stored page whatever the orderType.
        final String cacheKey = "KEY_FAN_AREA_FEED_" + starId;
        request.setListener(new Listener() {
            @Override
            void onResult(final HttpResponse response) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onDynamicLoadEnd();
                        if (response.code == 0) {
                            // Only refresh replies are stored, as the whole body, so the key holds
                            // the latest refreshed page.
                            if (refresh && response.toJson() != null) {
                                feedCache.putString(cacheKey, response.toJson().toString());
                            }
                            deliverPage(response.toJson(), refresh, callback);
                            return;
                        }
                        // The stored page is read only for CACHE_WHEN_HTTP_FAILED; only a parsed
                        // object with at least one key is used, otherwise onLoadFailed gets the
                        // reply's code and message.
                        JSONObject cached = cache == BaseViewModel.Cache.CACHE_WHEN_HTTP_FAILED
                                ? JsonUtils.parseObject(feedCache.getString(cacheKey, "")) : null;
                        if (cached != null && cached.length() > 0) {
                            // The caller's refresh flag is kept, so a failed refresh still clears
                            // the sections and shows the stored page.
                            deliverPage(cached, refresh, callback);
                        } else {
                            callback.onLoadFailed(refresh, response.code, response.message);
                        }
                    }
                });
            }
        });
        addRequestParams(request);
    }

    /**
     * The hot and all dynamics lists of the star's ring (onListsLoaded).
     */
    public void loadRing(long starId, final LoadCallback callback) {
        HttpRequest request = newRequest(StarFanApi.fanPostsRecommendList);
        request.addParam("starId", starId + "");
        request.setListener(new Listener() {
            @Override
            void onResult(final HttpResponse response) {
                // Parsed on the thread that calls onResponse; an error or empty body makes no
                // callback at all.
                if (response.code != 0 || response.toJson() == null) {
                    return;
                }
                final DynamicListResult result = new DynamicListResult();
                result.parse(response.toJson());
                post(new Runnable() {
                    @Override
                    public void run() {
                        // Each list becomes a new BaseBean list, with null giving an empty one.
                        callback.onListsLoaded(toBeans(result.topList), toBeans(result.list));
                    }
                });
            }
        });
        addRequestParams(request);
    }

    /**
     * The ring skin of skinCode: what the skin cache holds, else the skin the server names by that
     * code (jz.star.ring.skin); onSkinLoaded gets null when there is none.
     */
    public void loadSkin(String skinCode, final LoadCallback callback) {
        RingSkinBean bean = null;
        // The skin is looked for under its code in the skin store first.
        String jsonStr = skinCache.getString("KEY_SKIN_CODE_" + skinCode, "");
        if (!TextUtils.isEmpty(jsonStr)) {
            JSONObject json = JsonUtils.parseObject(jsonStr);
            if (json != null && json.length() > 0) {
                bean = new RingSkinBean();
                bean.parse(json);
            }
        }
        if (bean != null) {
            // A stored skin is given at once on the caller's thread, without a post and without a
            // request.
            callback.onSkinLoaded(bean);
            return;
        }
        HttpRequest request = newRequest(StarFanApi.ringSkin);
        request.addParam("skinCode", skinCode);
        request.setListener(new Listener() {
            @Override
            void onResult(HttpResponse response) {
                // Parsed only for code 0; any other code gives null.
                final RingSkinBean skin = response.code == 0 ? new RingSkinBean() : null;
                if (skin != null) {
                    skin.parse(response.toJson());
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSkinLoaded(skin);
                    }
                });
            }
        });
        addRequestParams(request);
    }

    /**
     * Builds the page from a reply or stored body; null JSON gives empty lists. With PAGE_SIZE 10,
     * a page of 10 posts is not the last, while 7 is; an empty page is also the last.
     */
    private void deliverPage(JSONObject json, boolean refresh, LoadCallback callback) {
        DynamicListResult result = new DynamicListResult();
        if (json != null) {
            result.parse(json);
        }
        List<BaseBean> more = toBeans(result.list);
        if (refresh) {
            // Cleared before onPageLoaded, so a refreshed page replaces the shown posts instead of
            // adding to them.
            callback.clearSections();
        }
        callback.onPageLoaded(refresh, toBeans(result.topList), more, more.size() < PAGE_SIZE);
    }

    /**
     * Always returns a new list, empty for null input.
     */
    private static List<BaseBean> toBeans(List<Dynamic> list) {
        List<BaseBean> beans = new ArrayList<BaseBean>();
        if (list != null) {
            beans.addAll(list);
        }
        return beans;
    }

    private HttpRequest newRequest(String method) {
        // Every request here POSTs to the same address.
        HttpRequest request = new HttpRequest("POST");
        request.setUrl(SettingManager.SERVICE_ADDRESS);
        request.setContentType(method);
        return request;
    }

    private static void post(Runnable runnable) {
        // Runs on the main thread through AppManager's handler.
        AppManager.mainHandler.post(runnable);
    }

    /**
     * A cancelled request reports nothing.
     */
    private abstract static class Listener implements RequestListener {
        @Override
        public void onResponse(HttpResponse response) {
            // Runs on whatever thread the request layer calls onResponse; the subclasses post to
            // the main thread themselves.
            onResult(response);
        }

        @Override
        public void onCancel() {
        }

        abstract void onResult(HttpResponse response);
    }
}
