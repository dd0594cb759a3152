package presenter;

import app.AppManager;
import app.http.HttpRequest;
import app.http.HttpResponse;
import app.http.RequestListener;
import app.service.ServiceBase;

import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.bean.Dynamic;
import com.caltetia.yaya.common.bean.FansGame;
import com.caltetia.yaya.common.bean.FansGameRule;
import com.caltetia.yaya.common.bean.HotRing;
import com.caltetia.yaya.common.bean.IronsInfo;
import com.caltetia.yaya.common.bean.ResultBean;
import com.caltetia.yaya.common.bean.SelectHistory;
import com.caltetia.yaya.common.bean.Star;
import com.caltetia.yaya.common.bean.parser.BeanListParser;
import com.caltetia.yaya.common.bean.parser.CharmStarListResponse;
import com.caltetia.yaya.common.bean.parser.DetailResult;
import com.caltetia.yaya.common.bean.parser.DynamicListResult;
import com.caltetia.yaya.common.bean.parser.FansRankResponse;
import com.caltetia.yaya.common.bean.parser.FocusedStarNResponse;
import com.caltetia.yaya.common.bean.parser.PostsResponse;
import com.caltetia.yaya.common.bean.parser.StarFanPostResponse;
import com.caltetia.yaya.common.bean.parser.StarFocusListResponse;
import com.caltetia.yaya.common.bean.parser.StarHallResponse;
import com.caltetia.yaya.common.bean.parser.StarTypeListResponse;
import com.caltetia.yaya.common.listener.ServiceListener;
import com.caltetia.yaya.common.listener.ServiceListener.ActionTypes;
import com.caltetia.yaya.logic.manager.SettingManager;
import com.framework.common.utils.JsonUtils;

import org.json.JSONObject;

import java.util.List;

/**
 * Star hall, star focus, fans ranking, show map (confession) and ring calls of the old star screens, on
 * the legacy stack: each request goes to SERVICE_ADDRESS with the service method in the
 * content-type slot, and the reply is parsed into the screen's bean and handed to the
 * ServiceListener on the main thread (code 0 as a result, any other code as an error).
 */
public class StarLogic extends ServiceBase {

    private static final String HALL_ALL = "jz.star.hall.all";//大厅默认
    private static final String HALL_HOT = "jz.star.hall.hot";//大厅搜索
    private static final String HALL_TYPE = "jz.star.hall.type";//大厅分类
    private static final String FAN_FOCUS = "jz.star.fan.focus";
    private static final String FAN_FOCUS_LIST = "jz.star.fan.foucsList";//粉丝圈关注行情
    private static final String FAN_LOAD_MONTH_LIST = "jz.star.fan.load.month.list";
    private static final String CHARM_MONTH_LIST2 = "jz.star.charm.month.list2";//上个月top20
    private static final String FAN_MONTH_TOP20 = "jz.star.fan.month.top20";
    private static final String SHOWMAP_INDEX = "jz.star.showmap.index";//秀场首页
    private static final String SHOWMAP_LIST = "jz.star.showmap.list";//秀场列表
    private static final String CHANNEL_RECOMMEND_STAR = "jz.star.channel.recommendStar";//频道推荐行情
    private static final String FAN_TO_PULL_RING = "jz.star.fan.to.pull.ring";//粉丝每日一拉
    private static final String FAN_PULL_RING_RULE = "jz.star.fan.pull.ring.rule";//粉丝每日一拉规则
    private static final String FAN_USERINFO_INDEX = "jz.star.fan.userinfo.index";
    private static final String FAN_POSTS_DETAIL = "jz.star.fan.posts.detail";//帖子明细
    private static final String FAN_POSTS_HOT_REPLY_LIST = "jz.star.fan.posts.hot.reply.list";//最热回复列表
    private static final String FAN_POSTS_REPLY_LIST = "jz.star.fan.posts.reply.list";//帖子回复列表
    private static final String FAN_POSTS_STAR_LIST = "jz.star.fan.posts.star.list";//群主贴
    private static final String DETAIL_INDEX = "jz.star.detail.index";//职业圈粉丝自定义圈子详情首页

    private static StarLogic instance;

    public static synchronized StarLogic getInstance() {
        if (instance == null) {
            instance = new StarLogic();
        }
        return instance;
    }

    /**
     * Hall tags and hot stars of the first hall load, as TYPE_HALL_TYPE_HOT.
     */
    public void getHallHot(ServiceListener listener) {
        send(newRequest(HALL_ALL), StarHallResponse.class, ActionTypes.TYPE_HALL_TYPE_HOT, null, listener);
    }

    /**
     * The hot stars of the hall, as TYPE_HALL_HOT_LIST.
     */
    public void getHallHotList(ServiceListener listener) {
        send(newRequest(HALL_HOT), StarHallResponse.class, ActionTypes.TYPE_HALL_HOT_LIST, null, listener);
    }

    /**
     * One page of the stars whose name holds keyword, after the star at startIndex (0 for the
     * first page; mode 1 a new search, 2 more), as TYPE_INTERACT_STAR_SEARCH with the list of
     * stars as the data.
     */
    public void searchStars(String keyword, long startIndex, long iorder, int pageSize, int mode,
                            final ServiceListener listener) {
        HttpRequest request = newRequest(HALL_HOT);
        request.addParam("keyword", keyword);
        request.addParam("startIndex", startIndex + "");
        request.addParam("iorder", iorder + "");
        request.addParam("pageSize", pageSize + "");
        request.addParam("type", mode + "");
        request.setListener(new RequestListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onResponse(HttpResponse response) {
                if (response.code != 0) {
                    notifyCallback(listener, ActionTypes.TYPE_INTERACT_STAR_SEARCH, response.code, response.message, null);
                    return;
                }
                StarHallResponse result = new StarHallResponse();
                result.parse(response.toJson());
                notifyCallback(listener, ActionTypes.TYPE_INTERACT_STAR_SEARCH, null, result.getStars());
            }
        });
        addRequestParams(request);
    }

    /**
     * One page of the stars of a hall tag, as TYPE_HALL_TYPE_LIST.
     */
    public void getHallTypeList(int tagId, long pageNo, int pageSize, ServiceListener listener) {
        HttpRequest request = newRequest(HALL_TYPE);
        request.addParam("tagId", tagId + "");
        request.addParam("pageNo", pageNo + "");
        request.addParam("pageSize", pageSize + "");
        send(request, StarTypeListResponse.class, ActionTypes.TYPE_HALL_TYPE_LIST, null, listener);
    }

    /**
     * One page of the stars the user focuses, as TYPE_MY_FOUCSLIST.
     */
    public void getMyFocusList(long pageNo, int pageSize, ServiceListener listener) {
        HttpRequest request = newRequest(FAN_FOCUS_LIST);
        request.addParam("pageNo", pageNo + "");
        request.addParam("pageSize", pageSize + "");
        send(request, StarFocusListResponse.class, ActionTypes.TYPE_MY_FOUCSLIST, null, listener);
    }

    /**
     * The stars recommended to focus, as TYPE_STAR_CHANNEL_RECOMMEND.
     */
    public void getRecommendStars(ServiceListener listener) {
        send(newRequest(CHANNEL_RECOMMEND_STAR), FocusedStarNResponse.class, ActionTypes.TYPE_STAR_CHANNEL_RECOMMEND, null, listener);
    }

    /**
     * Focuses (type 1) or unfocuses (type 2) a star, as TYPE_SOLNOVAN_FOCUS_STAR with the extra
     * true for a focus. On success the star takes the new state and ACTION_STAR_FOCUS_CHANGED is
     * posted with it, so every list showing the star can update its row.
     */
    public void focusStar(final Star star, final int type, final ServiceListener listener) {
        HttpRequest request = newRequest(FAN_FOCUS);
        request.addParam("starId", star.id + "");
        request.addParam("type", type + "");
        request.setListener(new RequestListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onResponse(HttpResponse response) {
                if (response.code == 0) {
                    ResultBean result = new ResultBean();
                    if (response.toJson() != null) {
                        result.parse(response.toJson());
                    }
                    AppManager.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            star.setIsFocus(type == 1 ? 1 : 0);
                            AppManager.getInstance().getEventBus().post("ACTION_STAR_FOCUS_CHANGED", star, null);
                        }
                    });
                    notifyCallback(listener, ActionTypes.TYPE_SOLNOVAN_FOCUS_STAR, type == 1, result);
                } else {
                    notifyCallback(listener, ActionTypes.TYPE_SOLNOVAN_FOCUS_STAR, response.code, response.message, type == 1);
                }
            }
        });
        addRequestParams(request);
    }

    /**
     * The fans ranking of a star for one month, as TYPE_FANS_MONTH_LIST.
     */
    public void getFansMonthList(long starId, int year, int month, int pageSize, ServiceListener listener) {
        HttpRequest request = newRequest(FAN_MONTH_TOP20);
        request.addParam("starId", starId + "");
        request.addParam("year", year + "");
        request.addParam("month", month + "");
        request.addParam("pageSize", pageSize + "");
        send(request, FansRankResponse.class, ActionTypes.TYPE_FANS_MONTH_LIST, null, listener);
    }

    /**
     * The user's state in the daily fans game (粉丝每日一拉), as TYPE_FANS_GAME_INIT with force as
     * the extra.
     */
    public void requestFansGameInit(boolean force, ServiceListener listener) {
        send(newRequest(FAN_TO_PULL_RING), FansGame.class, ActionTypes.TYPE_FANS_GAME_INIT, force, listener);
    }

    /**
     * The rule of the daily fans game, as TYPE_FANS_GAME_RULE.
     */
    public void requestFansGameRule(ServiceListener listener) {
        send(newRequest(FAN_PULL_RING_RULE), FansGameRule.class, ActionTypes.TYPE_FANS_GAME_RULE, null, listener);
    }

    /**
     * The iron fan info of a user for a star, as TYPE_IRONS_USER_INFO with extra handed back.
     */
    public void getIronsUserInfo(long starId, long userId, Object extra, ServiceListener listener) {
        HttpRequest request = newRequest(FAN_USERINFO_INDEX);
        request.addParam("starId", starId + "");
        request.addParam("userId", userId + "");
        send(request, IronsInfo.IronsUserInfo.class, ActionTypes.TYPE_IRONS_USER_INFO, extra, listener);
    }

    /**
     * The charm ranking of the stars (last month's top 20), as TYPE_STAR_CHARM_MONTH_LIST.
     */
    public void loadCharmStarList(ServiceListener listener) {
        send(newRequest(CHARM_MONTH_LIST2), CharmStarListResponse.class, ActionTypes.TYPE_STAR_CHARM_MONTH_LIST, null, listener);
    }

    /**
     * The months that have a fans ranking (the reply's "list"), as TYPE_GET_MONTH_INFO with the
     * list of SelectHistory.SelectMonth as the data.
     */
    public void fetchMonths(final ServiceListener listener) {
        HttpRequest request = newRequest(FAN_LOAD_MONTH_LIST);
        request.setListener(new RequestListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onResponse(HttpResponse response) {
                if (response.code != 0) {
                    notifyCallback(listener, ActionTypes.TYPE_GET_MONTH_INFO, response.code, response.message, null);
                    return;
                }
                List<SelectHistory.SelectMonth> months = new BeanListParser<SelectHistory.SelectMonth>()
                        .parseArray(SelectHistory.SelectMonth.class, JsonUtils.getJSONArray("list", response.toJson()));
                notifyCallback(listener, ActionTypes.TYPE_GET_MONTH_INFO, null, months);
            }
        });
        addRequestParams(request);
    }

    /**
     * The detail of a show map (confession) activity, as TYPE_SHOWMAP_DETAIL.
     */
    public void getConfessDetail(long interactId, ServiceListener listener) {
        HttpRequest request = newRequest(SHOWMAP_INDEX);
        request.addParam("interactId", interactId + "");
        send(request, DetailResult.class, ActionTypes.TYPE_SHOWMAP_DETAIL, null, listener);
    }

    /**
     * One page of the dynamics of a show map (confession) activity, as TYPE_SHOWMAP_DYNAMIC_LIST.
     */
    public void getDynamicList(long startIndex, int pageSize, int pageNo, long interactId, ServiceListener listener) {
        HttpRequest request = newRequest(SHOWMAP_LIST);
        request.addParam("startIndex", startIndex + "");
        request.addParam("pageSize", pageSize + "");
        request.addParam("pageNo", pageNo + "");
        request.addParam("interactId", interactId + "");
        send(request, DynamicListResult.class, ActionTypes.TYPE_SHOWMAP_DYNAMIC_LIST, null, listener);
    }

    /**
     * The detail of a fan post, as TYPE_POSTS_DETAIL with the post (the reply's "fanPosts") as a
     * Dynamic.
     */
    public void requestDetail(long postsId, long fanId, final ServiceListener listener) {
        HttpRequest request = newRequest(FAN_POSTS_DETAIL);
        request.addParam("postsId", postsId + "");
        request.addParam("fanId", fanId + "");
        request.setListener(new RequestListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onResponse(HttpResponse response) {
                if (response.code != 0) {
                    notifyCallback(listener, ActionTypes.TYPE_POSTS_DETAIL, response.code, response.message, null);
                    return;
                }
                Dynamic dynamic = null;
                if (response.toJson() != null) {
                    JSONObject json = response.toJson("fanPosts");
                    dynamic = new Dynamic();
                    dynamic.parse(json != null ? json : response.toJson());
                }
                notifyCallback(listener, ActionTypes.TYPE_POSTS_DETAIL, null, dynamic);
            }
        });
        addRequestParams(request);
    }

    /**
     * The hot replies of a fan post, as TYPE_POSTS_HOT_REPLY_LIST.
     */
    public void requestHotReplies(long postsId, long starId, ServiceListener listener) {
        HttpRequest request = newRequest(FAN_POSTS_HOT_REPLY_LIST);
        request.addParam("postsId", postsId + "");
        request.addParam("starId", starId + "");
        send(request, PostsResponse.class, ActionTypes.TYPE_POSTS_HOT_REPLY_LIST, null, listener);
    }

    /**
     * One page of the replies of a fan post after replyId (0 for the first page), as
     * TYPE_POSTS_REPLY_LIST with the page number as the extra.
     */
    public void requestReplies(long postsId, long starId, long replyId, int pageSize, int type, int pageNo,
                               ServiceListener listener) {
        HttpRequest request = newRequest(FAN_POSTS_REPLY_LIST);
        request.addParam("postsId", postsId + "");
        request.addParam("starId", starId + "");
        request.addParam("replyId", replyId + "");
        request.addParam("pageSize", pageSize + "");
        request.addParam("type", type + "");
        request.addParam("pageNo", pageNo + "");
        send(request, PostsResponse.class, ActionTypes.TYPE_POSTS_REPLY_LIST, pageNo, listener);
    }

    /**
     * The detail of a ring (the reply's "ringInfo"), as TYPE_BBS_RING_DETAIL with null as the
     * extra.
     */
    public void requestRingDetail(long ringId, ServiceListener listener) {
        requestRingDetail(ringId, null, listener);
    }

    /**
     * The detail of a ring, as TYPE_BBS_RING_DETAIL with withPosts as the extra: the ring page
     * reloads its posts when it is true.
     */
    public void requestRingDetailWithPosts(long ringId, boolean withPosts, ServiceListener listener) {
        requestRingDetail(ringId, withPosts, listener);
    }

    private void requestRingDetail(long ringId, final Object extra, final ServiceListener listener) {
        HttpRequest request = newRequest(DETAIL_INDEX);
        request.addParam("ringId", ringId + "");
        request.setListener(new RequestListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onResponse(HttpResponse response) {
                if (response.code != 0) {
                    notifyCallback(listener, ActionTypes.TYPE_BBS_RING_DETAIL, response.code, response.message, extra);
                    return;
                }
                HotRing.HotRingInfo info = new HotRing.HotRingInfo();
                info.parse(response.toJson("ringInfo"));
                notifyCallback(listener, ActionTypes.TYPE_BBS_RING_DETAIL, extra, info);
            }
        });
        addRequestParams(request);
    }

    /**
     * One page of the posts of a ring after startIndex (mode 1 a refresh, 2 more), in orderType
     * (1 newest reply, 2 newest post, 3 cream only), as TYPE_BBS_RING_POSTS_LIST.
     */
    public void requestPosts(long ringId, long startIndex, int mode, int orderType, int pageNo, ServiceListener listener) {
        HttpRequest request = newRequest(FAN_POSTS_STAR_LIST);
        request.addParam("ringId", ringId + "");
        request.addParam("startIndex", startIndex + "");
        request.addParam("type", mode + "");
        request.addParam("orderType", orderType + "");
        request.addParam("pageNo", pageNo + "");
        request.addParam("pageSize", "10");
        send(request, StarFanPostResponse.class, ActionTypes.TYPE_BBS_RING_POSTS_LIST, null, listener);
    }

    private HttpRequest newRequest(String method) {
        HttpRequest request = new HttpRequest("POST");
        request.setUrl(SettingManager.SERVICE_ADDRESS);
        request.setContentType(method);
        return request;
    }

    /**
     * Parses a code 0 reply into a new beanClass and hands it over with extra; any other code goes
     * to the error callback. A cancelled request reports nothing.
     */
    private void send(HttpRequest request, final Class<? extends BaseBean> beanClass, final ActionTypes type,
                      final Object extra, final ServiceListener listener) {
        request.setListener(new RequestListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onResponse(HttpResponse response) {
                if (response.code != 0) {
                    notifyCallback(listener, type, response.code, response.message, extra);
                    return;
                }
                BaseBean bean;
                try {
                    bean = beanClass.newInstance();
                } catch (Exception e) {
                    notifyCallback(listener, type, -1, String.valueOf(e.getMessage()), extra);
                    return;
                }
                if (response.toJson() != null) {
                    bean.parse(response.toJson());
                }
                notifyCallback(listener, type, extra, bean);
            }
        });
        addRequestParams(request);
    }
}
