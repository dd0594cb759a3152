/*
 * Holds one shared DataService and one InteractService, each exposing a single request service for
 * the search screens. Each request method builds a POST to SettingManager.SERVICE_ADDRESS and
 * names the action through setContentType. It then attaches a listener that turns the response
 * into a parsed bean or into an error code and message, and finishes with ServiceBase's
 * addRequestParams. Results reach callers through notifyCallback with an action type. The hot-word
 * call keeps a list of waiting listeners that add, remove and the response share, so one reply
 * serves every listener attached when it arrives.
 */
package com.caltetia.yaya.module.search;

import app.comment.CommentService;
import app.http.HttpRequest;
import app.http.HttpResponse;
import app.http.RequestListener;
import app.service.ServiceBase;

import com.caltetia.yaya.common.bean.SearchInfo;
import com.caltetia.yaya.common.bean.SearchVideo;
import com.caltetia.yaya.common.bean.parser.SearchHotResult;
import com.caltetia.yaya.common.listener.ServiceListener;
import com.caltetia.yaya.logic.manager.SettingManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Requests of the search screens.
 */
public class ServiceManager {

    /**
     * Created once when the class loads, so every caller shares the same service objects and,
     * through SearchService, the same hot-word listener list.
     */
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

        public SearchService getSearchService() {
            return searchService;
        }
    }

    public static class InteractService {
        private final VideoSearchService videoSearchService = new VideoSearchService();

        public VideoSearchService getVideoSearchService() {
            return videoSearchService;
        }
    }

    /**
     * Video search: the information search (jz.yaya.information.search) with type 1. Success
     * passes the SearchVideo as the last argument.
     */
    public static class VideoSearchService extends ServiceBase {

        /**
         * Sends the same parameters as SearchService.search, with pageNo and pageSize as decimal
         * strings. Both searches report under TYPE_INFORMATION_SEARCH, so a listener that uses
         * both tells them apart by the class of the result object.
         */
        public void searchVideos(String keyword, int type, long pageNo, long pageSize, final ServiceListener listener) {
            HttpRequest request = new HttpRequest("POST");
            request.setUrl(SettingManager.SERVICE_ADDRESS);
            request.setContentType(CommentService.informationSearchAction);
            request.addParam("keyword", keyword);
            request.addParam("type", String.valueOf(type));
            request.addParam("pageNo", String.valueOf(pageNo));
            request.addParam("pageSize", String.valueOf(pageSize));
            request.setListener(new RequestListener() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onResponse(HttpResponse response) {
                    // Code 0 is success. Any other code goes to the listener with the server's
                    // message and a null result.
                    if (response.code == 0) {
                        SearchVideo searchVideo = new SearchVideo();
                        searchVideo.parse(response.getJson());
                        notifyCallback(listener, ServiceListener.ActionTypes.TYPE_INFORMATION_SEARCH, null, searchVideo);
                    } else {
                        notifyCallback(listener, ServiceListener.ActionTypes.TYPE_INFORMATION_SEARCH,
                                response.code, response.message, null);
                    }
                }
            });
            addRequestParams(request);
        }
    }

    /**
     * Information search (jz.yaya.information.search) and the hot search words
     * (jz.yaya.information.soword).
     */
    public static class SearchService extends ServiceBase {

        /** Listeners waiting for the hot words; a removed one gets no answer. */
        private final List<ServiceListener> hotWordListeners = new ArrayList<>();

        /**
         * One page of articles matching the keyword. Success passes the SearchInfo as the last
         * argument.
         */
        public void search(String keyword, int type, long pageNo, int pageSize, final ServiceListener listener) {
            HttpRequest request = new HttpRequest("POST");
            request.setUrl(SettingManager.SERVICE_ADDRESS);
            request.setContentType(CommentService.informationSearchAction);
            request.addParam("keyword", keyword);
            request.addParam("type", String.valueOf(type));
            request.addParam("pageNo", String.valueOf(pageNo));
            request.addParam("pageSize", String.valueOf(pageSize));
            request.setListener(new RequestListener() {
                @Override
                public void onCancel() {
                    // A cancelled search still reaches the listener, with only the action type and
                    // null.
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
            // The contains check keeps a listener from being listed twice. Each add still sends
            // its own request, and a second reply finds the list already emptied by the first and
            // notifies no one.
            synchronized (hotWordListeners) {
                if (!hotWordListeners.contains(listener)) {
                    hotWordListeners.add(listener);
                }
            }
            HttpRequest request = new HttpRequest("POST");
            request.setUrl(SettingManager.SERVICE_ADDRESS);
            request.setContentType(CommentService.sowordAction);
            request.setListener(new RequestListener() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onResponse(HttpResponse response) {
                    // takeHotWordListeners empties the list, so each waiting listener is answered
                    // once, by the first reply to arrive. The reply is parsed again for each
                    // listener, so each one gets its own SearchHotResult.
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
                // Copying and clearing under the lock lets the callbacks run outside it. A
                // listener can then call add or remove from its callback without changing the list
                // being iterated.
                List<ServiceListener> copy = new ArrayList<>(hotWordListeners);
                hotWordListeners.clear();
                return copy;
            }
        }
    }
}
