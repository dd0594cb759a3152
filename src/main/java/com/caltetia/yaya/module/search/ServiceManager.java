package com.caltetia.yaya.module.search;

import app.http.HttpRequest;
import app.http.HttpResponse;
import app.http.RequestListener;
import app.service.ServiceBase;

import com.framework.common.utils.JsonUtils;
import com.caltetia.yaya.common.bean.Dynamic;
import com.caltetia.yaya.common.bean.SearchInfo;
import com.caltetia.yaya.common.bean.SearchVideo;
import com.caltetia.yaya.common.bean.Star;
import com.caltetia.yaya.common.bean.parser.BeanListParser;
import com.caltetia.yaya.common.bean.parser.SearchHotResult;
import com.caltetia.yaya.common.listener.ServiceListener;
import com.caltetia.yaya.logic.manager.SettingManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Requests of the search screens.
 */
public class ServiceManager {

    private static final DataService dataService = new DataService();
    private static final InteractService interactService = new InteractService();

    public static DataService getDataService() {
        return dataService;
    }

    public static InteractService getInteractService() {
        return interactService;
    }

    public static class DataService {
        private final SearchService searchService = new SearchService();
        private final SearchPostService searchPostService = new SearchPostService();

        public SearchService getSearchService() {
            return searchService;
        }

        public SearchPostService getSearchPostService() {
            return searchPostService;
        }
    }

    public static class InteractService {
        private final VideoSearchService videoSearchService = new VideoSearchService();
        private final StarSearchService starSearchService = new StarSearchService();

        public VideoSearchService getVideoSearchService() {
            return videoSearchService;
        }

        public StarSearchService getStarSearchService() {
            return starSearchService;
        }
    }

    /**
     * One search request: a success reaches the listener as onAction(type, extra, data) with the
     * data that parse makes of the reply, a failure as onAction(type, code, message, null).
     */
    abstract static class SearchRequest extends ServiceBase {

        abstract Object extra(JSONObject json);

        abstract Object parse(JSONObject json);

        void send(final ServiceListener.ActionTypes type, String method, String[] params, final ServiceListener listener) {
            HttpRequest request = new HttpRequest("POST");
            request.setUrl(SettingManager.SERVICE_ADDRESS);
            request.setContentType(method);
            for (int i = 0; i + 1 < params.length; i += 2) {
                request.addParam(params[i], params[i + 1]);
            }
            request.setListener(new RequestListener() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onResponse(HttpResponse response) {
                    if (response.code == 0) {
                        JSONObject json = response.getJson();
                        notifyCallback(listener, type, extra(json), parse(json));
                    } else {
                        notifyCallback(listener, type, response.code, response.message, null);
                    }
                }
            });
            addRequestParams(request);
        }
    }

    /** Video search: the information search (jz.yaya.information.search) with type 1. */
    public static class VideoSearchService extends SearchRequest {

        public void searchVideos(String keyword, int type, long pageNo, long pageSize, ServiceListener listener) {
            send(ServiceListener.ActionTypes.TYPE_INFORMATION_SEARCH, SearchService.INFORMATION_SEARCH, new String[] {"keyword", keyword,
                    "type", String.valueOf(type), "pageNo", String.valueOf(pageNo), "pageSize", String.valueOf(pageSize)}, listener);
        }

        @Override
        Object extra(JSONObject json) {
            return null;
        }

        @Override
        Object parse(JSONObject json) {
            SearchVideo searchVideo = new SearchVideo();
            searchVideo.parse(json);
            return searchVideo;
        }
    }

    /**
     * Star search by keyword (jz.reinforce.star.list.search), paged after the last star's
     * startIndex and iorder; mode 1 refreshes, 2 loads more. The data is the List of Star.
     */
    public static class StarSearchService extends SearchRequest {
        private static final String STAR_SEARCH = "jz.reinforce.star.list.search";

        public void searchStars(String keyword, long startIndex, long iorder, int pageSize, int mode, ServiceListener listener) {
            send(ServiceListener.ActionTypes.TYPE_INTERACT_STAR_SEARCH, STAR_SEARCH, new String[] {"keyword", keyword,
                    "startIndex", String.valueOf(startIndex), "iorder", String.valueOf(iorder), "pageSize", String.valueOf(pageSize),
                    "mode", String.valueOf(mode)}, listener);
        }

        @Override
        Object extra(JSONObject json) {
            return null;
        }

        @Override
        Object parse(JSONObject json) {
            return new BeanListParser<Star>().parseList(Star.class, JsonUtils.getJSONArray("list", json));
        }
    }

    /**
     * Post search by keyword (jz.star.fan.posts.search): page pageNo of pageSize. The extra is the
     * page to ask for next, the data the List of Dynamic.
     */
    public static class SearchPostService extends SearchRequest {
        // 搜索帖子
        private static final String POSTS_SEARCH = "jz.star.fan.posts.search";

        public void search(String keyword, long pageNo, int pageSize, long startIndex, int mode, ServiceListener listener) {
            send(ServiceListener.ActionTypes.TYPE_POSTS_SEARCH, POSTS_SEARCH, new String[] {"keyword", keyword,
                    "pageNo", String.valueOf(pageNo), "pageSize", String.valueOf(pageSize), "startIndex", String.valueOf(startIndex),
                    "mode", String.valueOf(mode)}, listener);
        }

        @Override
        Object extra(JSONObject json) {
            return JsonUtils.getInt("pageNo", json);
        }

        @Override
        Object parse(JSONObject json) {
            return new BeanListParser<Dynamic>().parseList(Dynamic.class, JsonUtils.getJSONArray("list", json));
        }
    }

    /**
     * Information search (jz.yaya.information.search) and the hot search words
     * (jz.yaya.information.soword).
     */
    public static class SearchService extends ServiceBase {
        static final String INFORMATION_SEARCH = "jz.yaya.information.search";
        private static final String HOT_WORDS = "jz.yaya.information.soword";

        /** Listeners waiting for the hot words; a removed one gets no answer. */
        private final List<ServiceListener> hotWordListeners = new ArrayList<>();

        /**
         * One page of articles matching the keyword. Success passes the SearchInfo as the last
         * argument.
         */
        public void search(String keyword, int type, long pageNo, int pageSize, final ServiceListener listener) {
            HttpRequest request = new HttpRequest("POST");
            request.setUrl(SettingManager.SERVICE_ADDRESS);
            request.setContentType(INFORMATION_SEARCH);
            request.addParam("keyword", keyword);
            request.addParam("type", String.valueOf(type));
            request.addParam("pageNo", String.valueOf(pageNo));
            request.addParam("pageSize", String.valueOf(pageSize));
            request.setListener(new RequestListener() {
                @Override
                public void onCancel() {
                    notifyCallback(listener, ServiceListener.ActionTypes.TYPE_INFORMATION_SEARCH, null);
                }

                @Override
                public void onResponse(HttpResponse response) {
                    if (response.code == 0) {
                        SearchInfo searchInfo = new SearchInfo();
                        searchInfo.parse(response.getJson());
                        notifyCallback(listener, ServiceListener.ActionTypes.TYPE_INFORMATION_SEARCH, null, searchInfo);
                    } else {
                        notifyCallback(listener, ServiceListener.ActionTypes.TYPE_INFORMATION_SEARCH,
                                response.code, response.message, null);
                    }
                }
            });
            addRequestParams(request);
        }

        /**
         * Asks for the hot search words for this listener. The answer (a SearchHotResult) goes to
         * the listeners still attached when it arrives.
         */
        public void add(ServiceListener listener) {
            synchronized (hotWordListeners) {
                if (!hotWordListeners.contains(listener)) {
                    hotWordListeners.add(listener);
                }
            }
            HttpRequest request = new HttpRequest("POST");
            request.setUrl(SettingManager.SERVICE_ADDRESS);
            request.setContentType(HOT_WORDS);
            request.setListener(new RequestListener() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onResponse(HttpResponse response) {
                    for (ServiceListener waiting : takeHotWordListeners()) {
                        if (response.code == 0) {
                            SearchHotResult result = new SearchHotResult();
                            result.parse(response.getJson());
                            notifyCallback(waiting, ServiceListener.ActionTypes.TYPE_INFO_HOT_SEARCH_WORD, null, result);
                        } else {
                            notifyCallback(waiting, ServiceListener.ActionTypes.TYPE_INFO_HOT_SEARCH_WORD,
                                    response.code, response.message, null);
                        }
                    }
                }
            });
            addRequestParams(request);
        }

        /** Detaches the listener, so a hot-word answer still on its way is not delivered to it. */
        public void remove(ServiceListener listener) {
            synchronized (hotWordListeners) {
                hotWordListeners.remove(listener);
            }
        }

        private List<ServiceListener> takeHotWordListeners() {
            synchronized (hotWordListeners) {
                List<ServiceListener> copy = new ArrayList<>(hotWordListeners);
                hotWordListeners.clear();
                return copy;
            }
        }
    }
}
