/*
 * Sends the information, video, support and media requests to one server and turns each reply into
 * the callback its caller waits for. Every request is a POST to SettingManager.SERVICE_ADDRESS
 * that names its server method with setContentType, carries its arguments as string parameters and
 * is handed to ServiceBase.addRequestParams. In most methods a reply with code 0 is parsed into a
 * bean or parser object and delivered through the four-argument notifyCallback as type, extra and
 * data. Any other code goes through the five-argument form with the reply's code and message. The
 * private send helper holds this pattern for many methods, while the rest build their requests
 * inline.
 */
package app.comment;

import android.widget.TextView;

import app.api.SupportApi;
import app.http.HttpRequest;
import app.http.HttpResponse;
import app.http.RequestListener;
import app.notify.TickNotifier;
import app.service.ExtendedServiceApi;
import app.service.ServiceBase;

import com.framework.common.utils.JsonUtils;
import com.framework.common.utils.Logger;
import com.caltetia.yaya.common.bean.ContentBean;
import com.caltetia.yaya.common.bean.Famous;
import com.caltetia.yaya.common.bean.FamousH5;
import com.caltetia.yaya.common.bean.SupportVotedUser;
import com.caltetia.yaya.common.bean.WeSupport;
import com.caltetia.yaya.common.bean.parser.BeanListParser;
import com.caltetia.yaya.common.bean.parser.CategoryListResult;
import com.caltetia.yaya.common.bean.parser.FamousListResult;
import com.caltetia.yaya.common.bean.parser.HomeNewsParser;
import com.caltetia.yaya.common.bean.parser.InfoRelatedResult;
import com.caltetia.yaya.common.bean.parser.MediaInfoBean;
import com.caltetia.yaya.common.bean.parser.RecreationCommList;
import com.caltetia.yaya.common.bean.parser.SupportReinforceParse;
import com.caltetia.yaya.common.bean.parser.VideoDetailResponse;
import com.caltetia.yaya.common.bean.parser.VideoLovedResponse;
import com.caltetia.yaya.common.bean.parser.VideoReleatedResponse;
import com.caltetia.yaya.common.bean.parser.VoteResult;
import com.caltetia.yaya.common.listener.ServiceListener;
import com.caltetia.yaya.logic.manager.SettingManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class InformationServiceImpl extends ServiceBase implements ExtendedServiceApi{
    /**
     * The server method names passed to setContentType. Every request in this class goes to the
     * same SettingManager.SERVICE_ADDRESS, so this value is what tells the requests apart.
     */
    public static final String CATEGORY_LIST_API = "jz.yaya.category.list";
    public static final String INFORMATION_LIST_API = "jz.yaya.information.list";
    public static final String INFORMATION_DETAIL_API = "jz.yaya.information.detail";

    public static final String INFORMATION_INDEX_API = "jz.yaya.information.index";
    /**
     * Used by bindTextView and, through it, sendPraise, always with the parameter type set to 1.
     */
    public static final String INFORMATION_DOT_API = "jz.yaya.information.dot";
    /**
     * Shared by requestWithType and loadRelatedVideos, which send different parameters and parse
     * the reply into different result types.
     */
    public static final String INFORMATION_DETAIL_RELATED_API = "jz.yaya.information.detail.related";
    public static final String BROWSE_INTEGRAL_API = "jz.yaya.information.browse.integral";

    public static final String WEMEDIA_INDEX_API = "jz.yaya.information.wemadia.index.v2";

    // 自媒体列表
    public final static String WEMEDIA_LIST_API = "jz.yaya.information.wemadia.list";

    // 支持列表
    public final static String REINFORCE_LIST_API = "jz.yaya.reinforce.list";
    // 我的支持
    public final static String REINFORCE_USER_API = "jz.reinforce.reinforce.user";
    // 我的支持 - 我的积分
    public final static String REINFORCE_USER_INTEGRAL_API = "jz.reinforce.reinforce.user.integral";
    // 支持详情
    public final static String REINFORCE_INFO_API = "jz.reinforce.reinforce.info";

    public final static String TOPIC_DETAIL_API = "jz.yaya.information.topic.detail";
    // 视频详情
    public final static String VIDEO_PLAY_API = "jz.yaya.information.video.play";
    // 猜你喜欢
    public final static String VIDEO_GUESS_API = "jz.yaya.information.video.guess";
    // 视频下面选手的列表
    public final static String VIDEO_FAMOUS_LIST_API = "jz.yaya.information.video.famous.list";
    // 给选手投票
    public final static String VIDEO_FAMOUS_VOTE_API = "jz.yaya.information.video.famous.vote";
    // 选手H5
    public final static String VIDEO_FAMOUS_PAGE_API = "jz.yaya.information.video.famous.page";

    /**
     * Notifies the listener with TYPE_INFO_SEND_PRAISE, the TextView and 1 before the request is
     * even built, so that callback fires whether or not the request later succeeds. The request
     * gets no RequestListener, so no reply from the server ever reaches the listener through this
     * method.
     */
    @Override
    public void bindTextView(long id, TextView textView, ServiceListener serviceListener) {
        this.notifyCallback(serviceListener, ServiceListener.ActionTypes.TYPE_INFO_SEND_PRAISE, textView, 1);
        HttpRequest httppbjz = new HttpRequest("POST");
        httppbjz.setUrl(SettingManager.SERVICE_ADDRESS);
        httppbjz.setContentType(INFORMATION_DOT_API);
        httppbjz.addParam("informationId", String.valueOf(id));
        httppbjz.addParam("type", String.valueOf(1));
        super.addRequestParams(httppbjz);
    }

    /**
     * Sends the same request as bindTextView with a null TextView, so the early
     * TYPE_INFO_SEND_PRAISE callback carries null in that slot.
     */
    @Override
    public void sendPraise(long id, ServiceListener listener) {
        bindTextView(id, null, listener);
    }

    /**
     * The caller gets no callback at all: the reply is only logged when its code is 0, and other
     * codes and cancellation are ignored.
     */
    @Override
    public void markAsRead(long contentId) {
        HttpRequest httppbjz = new HttpRequest("POST");
        httppbjz.setUrl(SettingManager.SERVICE_ADDRESS);
        httppbjz.setContentType(BROWSE_INTEGRAL_API);
        httppbjz.addParam("informationId", String.valueOf(contentId));
        httppbjz.setListener(new RequestListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onResponse(HttpResponse httppbjz) {
                if (httppbjz.code == 0) {
                    Logger.i("InfoImpl", "----10秒上报=" + httppbjz.getBody());
                }
            }
        });
        super.addRequestParams(httppbjz);
    }

    /**
     * 获取资讯支持列表
     * @param pageNo
     * @param pageSize
     * @param serviceListener
     */
    @Override
    public void requestSupportList(int pageNo, int pageSize, int type, final ServiceListener serviceListener) {
        // On success the reply's list array is parsed into WeSupport beans and passed as the data
        // with a null extra. The pageNo, pageSize and type values are sent unchanged as decimal
        // strings.
        HttpRequest httppbjz = new HttpRequest("POST");
        httppbjz.setUrl(SettingManager.SERVICE_ADDRESS);
        httppbjz.setContentType(REINFORCE_LIST_API);
        httppbjz.addParam("pageNo", String.valueOf(pageNo));
        httppbjz.addParam("pageSize", String.valueOf(pageSize));
        httppbjz.addParam("type", String.valueOf(type));
        httppbjz.setListener(new RequestListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onResponse(HttpResponse httppbjz) {
                if (httppbjz.code == 0) {
                    JSONObject jsonObject = httppbjz.getJson();
                    // A code-0 reply with no JSON body, or with a body lacking the list key, still
                    // goes out through the failure form. It then carries the reply's code, which
                    // is 0 here, and its message, so a listener cannot rely on a non-zero code to
                    // spot this case.
                    if (jsonObject != null && jsonObject.has("list")) {
                        JSONArray jsonArray = JsonUtils.getArray("list", jsonObject);

                        BeanListParser beanListParser = new BeanListParser();
                        List list = beanListParser.parseArray(WeSupport.class, jsonArray);
                        notifyCallback(serviceListener, ServiceListener.ActionTypes.TYPE_SUPPORT_LIST, null, list);
                    } else {
                        notifyCallback(serviceListener, ServiceListener.ActionTypes.TYPE_SUPPORT_LIST, httppbjz.code, httppbjz.message, null);
                    }
                } else {
                    notifyCallback(serviceListener, ServiceListener.ActionTypes.TYPE_SUPPORT_LIST, httppbjz.code, httppbjz.message, null);
                }
            }
        });
        super.addRequestParams(httppbjz);
    }

    @Override
    public void requestSupportDetail(long reinforceId, final ServiceListener serviceListener) {
        HttpRequest httppbjz = new HttpRequest("POST");
        httppbjz.setUrl(SettingManager.SERVICE_ADDRESS);
        httppbjz.setContentType(REINFORCE_INFO_API);
        httppbjz.addParam("reinforceId", String.valueOf(reinforceId));
        httppbjz.setListener(new RequestListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onResponse(HttpResponse httppbjz) {
                if (httppbjz.code == 0) {
                    JSONObject jsonObject = httppbjz.getJson();
                    SupportReinforceParse reinforceParse = null;
                    // Only a non-null object with at least one key is parsed. A missing or empty
                    // body is reported through the failure form with the fixed code 9001 and the
                    // reply's message, even though the server answered with code 0.
                    if (jsonObject != null && jsonObject.length() != 0) {
                        reinforceParse = new SupportReinforceParse();
                        reinforceParse.parse(jsonObject);
                        notifyCallback(serviceListener, ServiceListener.ActionTypes.TYPE_SUPPORT_DETAIL, null, reinforceParse);
                    } else {
                        notifyCallback(serviceListener, ServiceListener.ActionTypes.TYPE_SUPPORT_DETAIL, 9001, httppbjz.message, null);
                    }
                } else {
                    notifyCallback(serviceListener, ServiceListener.ActionTypes.TYPE_SUPPORT_DETAIL, httppbjz.code, httppbjz.message, null);
                }
            }
        });
        super.addRequestParams(httppbjz);
    }

    /**
     * selectId and reinforceId are final because the anonymous listener reads them when the reply
     * arrives. On success the listener gets selectId as the extra and no data, and only after that
     * call is TickNotifier given the reinforceId. A failed reply reaches the listener but never
     * calls TickNotifier.
     */
    @Override
    public void requestSupportTakePart(final long reinforceId, final long selectId, int contributionValue, final ServiceListener serviceListener) {
        HttpRequest httppbjz = new HttpRequest("POST");
        httppbjz.setUrl(SettingManager.SERVICE_ADDRESS);
        httppbjz.setContentType(REINFORCE_USER_API);
        httppbjz.addParam("reinforceId", String.valueOf(reinforceId));
        httppbjz.addParam("selectId", String.valueOf(selectId));
        httppbjz.addParam("contributionValue", String.valueOf(contributionValue));
        httppbjz.setListener(new RequestListener() {
            @Override
            public void onCancel() {

            }
            @Override
            public void onResponse(HttpResponse httppbjz) {
                if (httppbjz.code == 0) {
                    notifyCallback(serviceListener, ServiceListener.ActionTypes.TYPE_SUPPORT_TAKEPART, selectId, null);
                    TickNotifier.getInstance().notifyTick(reinforceId);
                } else {
                    notifyCallback(serviceListener, ServiceListener.ActionTypes.TYPE_SUPPORT_TAKEPART, httppbjz.code, httppbjz.message, null);
                }
            }
        });
        super.addRequestParams(httppbjz);
    }

    @Override
    public void requestSupportIntegral(long reinforceId, final ServiceListener serviceListener) {
        HttpRequest httppbjz = new HttpRequest("POST");
        httppbjz.setUrl(SettingManager.SERVICE_ADDRESS);
        httppbjz.setContentType(REINFORCE_USER_INTEGRAL_API);
        httppbjz.addParam("reinforceId", String.valueOf(reinforceId));
        httppbjz.setListener(new RequestListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onResponse(HttpResponse httppbjz) {
                if (httppbjz.code == 0) {
                    JSONObject jsonObject = httppbjz.getJson();
                    // The count stays 0 when the reply has no JSON body, so every code-0 reply
                    // yields a number; the int is boxed to an Integer for the callback.
                    int integralCount = 0;
                    if (jsonObject != null) {
                        integralCount = JsonUtils.getInt("integralCount", jsonObject);
                    }

                    notifyCallback(serviceListener, ServiceListener.ActionTypes.TYPE_SUPPORT_INTEGRAL, null, integralCount);
                } else {
                    notifyCallback(serviceListener, ServiceListener.ActionTypes.TYPE_SUPPORT_INTEGRAL, httppbjz.code, httppbjz.message, null);
                }
            }
        });
        super.addRequestParams(httppbjz);
    }

    /**
     * 应援用户: the supporters of a support, newest first.
     */
    @Override
    public void requestReinforceUsers(long reinforceId, final ServiceListener serviceListener) {
        HttpRequest httppbjz = new HttpRequest("POST");
        httppbjz.setUrl(SettingManager.SERVICE_ADDRESS);
        httppbjz.setContentType(SupportApi.REINFORCE_USER_LIST_API);
        httppbjz.addParam("reinforceId", String.valueOf(reinforceId));
        httppbjz.setListener(new RequestListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onResponse(HttpResponse httppbjz) {
                if (httppbjz.code == 0) {
                    List list = new BeanListParser().parseArray(SupportVotedUser.class,
                            JsonUtils.getArray("list", httppbjz.getJson()));
                    notifyCallback(serviceListener, ServiceListener.ActionTypes.TYPE_SUPPORT_USERS, null, list);
                } else {
                    notifyCallback(serviceListener, ServiceListener.ActionTypes.TYPE_SUPPORT_USERS, httppbjz.code, httppbjz.message, null);
                }
            }
        });
        super.addRequestParams(httppbjz);
    }

    @Override
    public void requestVideoPlay(long informationId, final ServiceListener listener) {
        HttpRequest httppbjz = new HttpRequest("POST");
        httppbjz.setUrl(SettingManager.SERVICE_ADDRESS);
        httppbjz.setContentType(VIDEO_PLAY_API);
        httppbjz.addParam("informationId", String.valueOf(informationId));

        httppbjz.setListener(new RequestListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onResponse(HttpResponse httppbjz) {

            }
        }) ;
        super.addRequestParams(httppbjz);
    }

    @Override
    public void requestPage(int pageNo, int pageSize, long id, ServiceListener servicelistener) {

    }

    /**
     * 获取分类(频道)列表.
     * @param type 0 娱乐, 1 视频
     */
    @Override
    public void requestByType(int type, final ServiceListener servicelistener) {
        // The type is sent as a parameter, and the reply is parsed whole into a CategoryListResult
        // that arrives as the data with a null extra.
        HttpRequest httppbjz = new HttpRequest("POST");
        httppbjz.setUrl(SettingManager.SERVICE_ADDRESS);
        httppbjz.setContentType(CATEGORY_LIST_API);
        httppbjz.addParam("type", String.valueOf(type));
        httppbjz.setListener(new RequestListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onResponse(HttpResponse httppbjz) {
                if (httppbjz.code == 0) {
                    CategoryListResult categoryListResult = new CategoryListResult();
                    categoryListResult.parse(httppbjz.getJson());
                    notifyCallback(servicelistener, ServiceListener.ActionTypes.TYPE_CATEGORY_LIST, null, categoryListResult);
                } else {
                    notifyCallback(servicelistener, ServiceListener.ActionTypes.TYPE_CATEGORY_LIST, httppbjz.code, httppbjz.message, null);
                }
            }
        });
        super.addRequestParams(httppbjz);
    }

    @Override
    public void request(long id, ServiceListener servicelistener) {

    }

    /**
     * 资讯相关: the related articles of an article, with its comment count and share URL.
     */
    @Override
    public void requestWithType(long id, int type, ServiceListener servicelistener) {
        // Goes through send, so a code-0 reply without a JSON body reaches the listener with null
        // data instead of an empty InfoRelatedResult, and a failure carries a null extra.
        send(ServiceListener.ActionTypes.TYPE_INFO_RELATED, INFORMATION_DETAIL_RELATED_API, new String[] {"informationId", String.valueOf(id),
                "type", String.valueOf(type)}, null, new Parser() {
            @Override
            public Object parse(JSONObject json) {
                InfoRelatedResult result = new InfoRelatedResult();
                result.parse(json);
                return result;
            }
        }, servicelistener);
    }

    @Override
    public void requestRange(long id, long secondId, int pageNo, int pageSize, ServiceListener servicelistener) {

    }

    @Override
    public void requestPageRange(int pageNo, int pageSize, long id, long secondId, int value, int secondValue, ServiceListener servicelistener) {

    }

    /**
     * 获取资讯详情. The whole reply goes back as the extra (callers cache it), and the "detail"
     * object as a ContentBean; without one the result is null.
     */
    @Override
    public void requestDetail(long id, final ServiceListener servicelistener) {
        HttpRequest httppbjz = new HttpRequest("POST");
        httppbjz.setUrl(SettingManager.SERVICE_ADDRESS);
        httppbjz.setContentType(INFORMATION_DETAIL_API);
        httppbjz.addParam("informationId", String.valueOf(id));
        httppbjz.setListener(new RequestListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onResponse(HttpResponse httppbjz) {
                if (httppbjz.code == 0) {
                    JSONObject jsonObject = httppbjz.getJson();
                    JSONObject detailJson = JsonUtils.getJSONObject("detail", jsonObject);
                    ContentBean contentBean = null;
                    // A detail object with no keys is treated like a missing one. In both cases
                    // the listener still gets the whole reply as the extra, so callers must handle
                    // a success that carries no ContentBean.
                    if (detailJson != null && detailJson.length() != 0) {
                        contentBean = new ContentBean();
                        contentBean.parse(detailJson);
                    }
                    notifyCallback(servicelistener, ServiceListener.ActionTypes.TYPE_INFORMATION_DETAIL, jsonObject, contentBean);
                } else {
                    notifyCallback(servicelistener, ServiceListener.ActionTypes.TYPE_INFORMATION_DETAIL, httppbjz.code, httppbjz.message, null);
                }
            }
        });
        super.addRequestParams(httppbjz);
    }

    /** Turns a successful reply's data object into what the listener is handed. */
    private interface Parser {
        /**
         * Called only for a code-0 reply whose JSON body is not null. Its return value is passed
         * on unchanged as the listener's data.
         */
        Object parse(JSONObject json);
    }

    /**
     * Sends one of the requests below with the parameters in name, value pairs. A success reaches
     * the listener as onAction(type, extra, parsed data), a failure as onAction(type, code,
     * message, extra).
     */
    private void send(final ServiceListener.ActionTypes type, String method, String[] params, final Object extra,
                      final Parser parser, final ServiceListener listener) {
        // Each call builds a fresh request and listener. The type, extra, parser and listener
        // parameters are final because the anonymous RequestListener captures them for when the
        // reply arrives.
        HttpRequest httppbjz = new HttpRequest("POST");
        httppbjz.setUrl(SettingManager.SERVICE_ADDRESS);
        httppbjz.setContentType(method);
        // Walks the array two entries at a time, as a name and then its value. An odd trailing
        // entry has no partner and is skipped: five entries add the pairs at indexes 0,1 and 2,3
        // and drop index 4.
        for (int i = 0; i + 1 < params.length; i += 2) {
            httppbjz.addParam(params[i], params[i + 1]);
        }
        httppbjz.setListener(new RequestListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onResponse(HttpResponse httppbjz) {
                if (httppbjz.code == 0) {
                    JSONObject jsonObject = httppbjz.getJson();
                    // A null body skips the parser and sends null data. The extra given to send
                    // comes back on both the success and the failure branch, so a caller can
                    // attach a value and receive it again with the result.
                    notifyCallback(listener, type, extra, jsonObject == null ? null : parser.parse(jsonObject));
                } else {
                    notifyCallback(listener, type, httppbjz.code, httppbjz.message, extra);
                }
            }
        });
        super.addRequestParams(httppbjz);
    }

    /**
     * 首页资讯. A full refresh (requestType 1) sends cursor 0; paging goes on from the cursor time.
     */
    @Override
    public void requestNews(int refreshMode, int pageNo, int pageSize, long cursorTime, int requestType, ServiceListener listener) {
        // Every argument is sent as given. This method does not set or check cursorTime for any
        // requestType or refresh mode, so any rule tying them together is up to the caller. The
        // reply is parsed by HomeNewsParser with a null extra.
        send(ServiceListener.ActionTypes.TYPE_HOME_NEWS_LIST, INFORMATION_INDEX_API, new String[] {"mode", String.valueOf(refreshMode),
                "pageNo", String.valueOf(pageNo), "pageSize", String.valueOf(pageSize), "cursorTime", String.valueOf(cursorTime),
                "requestType", String.valueOf(requestType)}, null, new Parser() {
            @Override
            public Object parse(JSONObject json) {
                HomeNewsParser homeNewsParser = new HomeNewsParser();
                homeNewsParser.parse(json);
                return homeNewsParser;
            }
        }, listener);
    }

    /**
     * 频道资讯列表 (type 0). loadMode 1 asks for the ones newer than startIndex (the newest page on a
     * first load), 2 for the ones older than it.
     */
    @Override
    public void requestCommList(int type, int pageSize, long categoryId, long startIndex, int loadMode, int firstLoad, ServiceListener listener) {
        requestChannelList(type, pageSize, categoryId, startIndex, loadMode, firstLoad, false, listener);
    }

    /**
     * 频道视频列表 (type 1), paged as requestCommList.
     */
    @Override
    public void loadVideos(int type, int pageSize, long categoryId, long startIndex, int loadMode, int firstLoad, ServiceListener listener) {
        requestChannelList(type, pageSize, categoryId, startIndex, loadMode, firstLoad, true, listener);
    }

    /**
     * Both requestCommList and loadVideos land here with the same API and the same callback type,
     * TYPE_RECREATION_COMMLIST, so a listener that uses both must tell the results apart by its
     * own state. The videos flag only chooses between parseToVideo and parse. The type argument is
     * sent unchanged and is not tied to the flag.
     */
    private void requestChannelList(int type, int pageSize, long categoryId, long startIndex, int loadMode, int firstLoad,
                                    final boolean videos, ServiceListener listener) {
        send(ServiceListener.ActionTypes.TYPE_RECREATION_COMMLIST, INFORMATION_LIST_API, new String[] {"type", String.valueOf(type),
                "categoryId", String.valueOf(categoryId), "pageSize", String.valueOf(pageSize), "startIndex", String.valueOf(startIndex),
                "loadMode", String.valueOf(loadMode), "firstLoad", String.valueOf(firstLoad)}, null, new Parser() {
            @Override
            public Object parse(JSONObject json) {
                RecreationCommList commList = new RecreationCommList();
                if (videos) {
                    commList.parseToVideo(json);
                } else {
                    commList.parse(json);
                }
                return commList;
            }
        }, listener);
    }

    /**
     * 视频详情 with its related and "guess you like" videos; the listener is told first that the
     * request starts (TYPE_VIDEO_DETAIL).
     */
    @Override
    public void loadVideoDetail(long videoId, ServiceListener listener) {
        // The start notice goes out as TYPE_VIDEO_DETAIL through the three-argument notifyCallback
        // with a null value. The result and any failure arrive as TYPE_VIDEO_DETAIL_NEW, so a
        // listener needs both types to follow one load.
        notifyCallback(listener, ServiceListener.ActionTypes.TYPE_VIDEO_DETAIL, null);
        send(ServiceListener.ActionTypes.TYPE_VIDEO_DETAIL_NEW, VIDEO_PLAY_API, new String[] {"informationId", String.valueOf(videoId)},
                null, new Parser() {
            @Override
            public Object parse(JSONObject json) {
                VideoDetailResponse response = new VideoDetailResponse();
                response.parse(json);
                return response;
            }
        }, listener);
    }

    /**
     * 相关视频, after the video lastId of the list (0: the first page). The mode (1 refresh, 2 more)
     * comes back as the extra, also when the request starts.
     */
    @Override
    public void loadRelatedVideos(long videoId, long lastId, long pageSize, int mode, ServiceListener listener) {
        // The start notice and the result share TYPE_VIDEO_RELEATED_LOVED, so the listener tells
        // them apart only by which notifyCallback form delivers them. The mode is boxed to an
        // Integer each time. For example, mode 2 gives a start callback with 2 and, on success,
        // type, 2 and a VideoReleatedResponse.
        notifyCallback(listener, ServiceListener.ActionTypes.TYPE_VIDEO_RELEATED_LOVED, mode);
        send(ServiceListener.ActionTypes.TYPE_VIDEO_RELEATED_LOVED, INFORMATION_DETAIL_RELATED_API, new String[] {
                "informationId", String.valueOf(videoId), "lastId", String.valueOf(lastId), "pageSize", String.valueOf(pageSize)},
                mode, new Parser() {
            @Override
            public Object parse(JSONObject json) {
                VideoReleatedResponse response = new VideoReleatedResponse();
                response.parse(json);
                return response;
            }
        }, listener);
    }

    /**
     * 猜你喜欢, paged as loadRelatedVideos.
     */
    @Override
    public void loadGuessVideos(String relatedword, long videoId, long lastId, long pageSize, int mode, ServiceListener listener) {
        // A null relatedword is sent as an empty string, while videoId, lastId and pageSize go as
        // decimal strings. The start notice and the result share TYPE_VIDEO_GUESS_LOVED with the
        // mode as the extra, as in loadRelatedVideos.
        notifyCallback(listener, ServiceListener.ActionTypes.TYPE_VIDEO_GUESS_LOVED, mode);
        send(ServiceListener.ActionTypes.TYPE_VIDEO_GUESS_LOVED, VIDEO_GUESS_API, new String[] {"relatedword", relatedword == null ? "" : relatedword,
                "informationId", String.valueOf(videoId), "lastId", String.valueOf(lastId), "pageSize", String.valueOf(pageSize)},
                mode, new Parser() {
            @Override
            public Object parse(JSONObject json) {
                VideoLovedResponse response = new VideoLovedResponse();
                response.parse(json);
                return response;
            }
        }, listener);
    }

    /**
     * The famous people of a video to vote for; showLoading comes back as the extra, also when the
     * request starts.
     */
    @Override
    public void loadFamousList(long videoId, ServiceListener listener, boolean showLoading) {
        // showLoading is boxed to a Boolean and comes back unchanged on the start notice, on
        // success and on failure. The listener therefore always knows which value this call was
        // made with.
        notifyCallback(listener, ServiceListener.ActionTypes.TYPE_VIDEO_FAMOUS_LIST, showLoading);
        send(ServiceListener.ActionTypes.TYPE_VIDEO_FAMOUS_LIST, VIDEO_FAMOUS_LIST_API, new String[] {"informationId", String.valueOf(videoId)},
                showLoading, new Parser() {
            @Override
            public Object parse(JSONObject json) {
                FamousListResult result = new FamousListResult();
                result.parse(json);
                return result;
            }
        }, listener);
    }

    /** A vote for the famous person; the person comes back as the extra. */
    @Override
    public void voteFamous(long videoId, Famous famous, ServiceListener listener) {
        // famous must not be null, since its famousId is read while the parameters are built,
        // before anything is sent. The same object returns as the extra on success and on failure.
        send(ServiceListener.ActionTypes.TYPE_VIDEO_VOTE, VIDEO_FAMOUS_VOTE_API, new String[] {"informationId", String.valueOf(videoId),
                "famousId", String.valueOf(famous.famousId)}, famous, new Parser() {
            @Override
            public Object parse(JSONObject json) {
                VoteResult result = new VoteResult();
                result.parse(json);
                return result;
            }
        }, listener);
    }

    /** The famous person's page: the FamousH5 comes as the extra and the famous id as the data. */
    @Override
    public void loadFamousH5(final long famousId, final ServiceListener listener) {
        // famousId is final because the anonymous listener reads it when the reply arrives; it is
        // boxed to a Long as the data. Unlike the send-based methods, a failure here carries a
        // null extra.
        HttpRequest httppbjz = new HttpRequest("POST");
        httppbjz.setUrl(SettingManager.SERVICE_ADDRESS);
        httppbjz.setContentType(VIDEO_FAMOUS_PAGE_API);
        httppbjz.addParam("famousId", String.valueOf(famousId));
        httppbjz.setListener(new RequestListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onResponse(HttpResponse httppbjz) {
                if (httppbjz.code == 0) {
                    FamousH5 famousH5 = new FamousH5();
                    famousH5.parse(httppbjz.getJson());
                    notifyCallback(listener, ServiceListener.ActionTypes.TYPE_FAMOUS_H5, famousH5, famousId);
                } else {
                    notifyCallback(listener, ServiceListener.ActionTypes.TYPE_FAMOUS_H5, httppbjz.code, httppbjz.message, null);
                }
            }
        });
        super.addRequestParams(httppbjz);
    }

    /** 媒体号头像: the media, the caller's subscription and the share URL. */
    @Override
    public void getMediaHeader(long mediaId, ServiceListener listener) {
        // The media id goes to the server under the parameter name thirdPartyUserId, and the whole
        // reply is parsed into a MediaInfoBean with a null extra.
        send(ServiceListener.ActionTypes.TYPE_MEDIA_HEADER, WEMEDIA_INDEX_API, new String[] {"thirdPartyUserId", String.valueOf(mediaId)},
                null, new Parser() {
            @Override
            public Object parse(JSONObject json) {
                MediaInfoBean infoBean = new MediaInfoBean();
                infoBean.parse(json);
                return infoBean;
            }
        }, listener);
    }

    /**
     * 媒体号下资讯列表: pageType 1 asks for the ones newer than the publish time timeId (the newest
     * page for 0), 2 for the ones older than it.
     */
    @Override
    public void getMediaList(long mediaId, long timeId, int pageSize, int pageType, ServiceListener listener) {
        send(ServiceListener.ActionTypes.TYPE_MEDIA_LIST, WEMEDIA_LIST_API, new String[] {"thirdPartyUserId", String.valueOf(mediaId),
                "timeId", String.valueOf(timeId), "pageSize", String.valueOf(pageSize), "pageType", String.valueOf(pageType)},
                null, new Parser() {
            @Override
            public Object parse(JSONObject json) {
                // A null list from the parser becomes an empty ArrayList, so a code-0 reply with a
                // body always yields a non-null list. A reply without a body still gives null
                // data, because send skips the parser in that case.
                List<ContentBean> list = new BeanListParser<ContentBean>().parseList(ContentBean.class, JsonUtils.getJSONArray("list", json));
                return list != null ? list : new ArrayList<ContentBean>();
            }
        }, listener);
    }
}
