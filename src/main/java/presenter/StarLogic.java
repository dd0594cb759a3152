package presenter;

import app.AppManager;
import app.comment.StarFanApi;
import app.http.HttpRequest;
import app.http.HttpResponse;
import app.http.RequestListener;
import app.service.ServiceBase;

import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.bean.Dynamic;
import com.caltetia.yaya.common.bean.FansGame;
import com.caltetia.yaya.common.bean.FansGameRule;
import com.caltetia.yaya.common.bean.GoodsInfo;
import com.caltetia.yaya.common.bean.HotDiscuss;
import com.caltetia.yaya.common.bean.HotRing;
import com.caltetia.yaya.common.bean.HotRingDiscuss;
import com.caltetia.yaya.common.bean.IronsInfo;
import com.caltetia.yaya.common.bean.ResultBean;
import com.caltetia.yaya.common.bean.RingSkinBean;
import com.caltetia.yaya.common.bean.SelectHistory;
import com.caltetia.yaya.common.bean.Star;
import com.caltetia.yaya.common.bean.StarGame;
import com.caltetia.yaya.common.bean.parser.BeanListParser;
import com.caltetia.yaya.common.bean.parser.CharmStarListResponse;
import com.caltetia.yaya.common.bean.parser.DetailResult;
import com.caltetia.yaya.common.bean.parser.DynamicListResult;
import com.caltetia.yaya.common.bean.parser.FansUserInfoReward;
import com.caltetia.yaya.common.bean.parser.FocusedStarNResponse;
import com.caltetia.yaya.common.bean.parser.PostsResponse;
import com.caltetia.yaya.common.bean.parser.StarFanPostResponse;
import com.caltetia.yaya.common.bean.parser.StarFocusListResponse;
import com.caltetia.yaya.common.bean.parser.StarHallResponse;
import com.caltetia.yaya.common.bean.parser.StarTypeListResponse;
import com.caltetia.yaya.common.bean.parser.TalentResponse;
import com.caltetia.yaya.common.listener.ServiceListener;
import com.caltetia.yaya.common.listener.ServiceListener.ActionTypes;
import com.caltetia.yaya.logic.manager.SettingManager;
import com.framework.common.utils.JsonUtils;

import org.json.JSONObject;

import java.util.List;

/**
 * Star hall, star focus, fans ranking, show map (confession), ring, community, game and goods
 * calls of the old star screens, on
 * the legacy stack: each request goes to SERVICE_ADDRESS with the service method in the
 * content-type slot, and the reply is parsed into the screen's bean and handed to the
 * ServiceListener on the main thread (code 0 as a result, any other code as an error).
 */
public class StarLogic extends ServiceBase {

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
        send(newRequest(StarFanApi.hallAll), StarHallResponse.class, ActionTypes.TYPE_HALL_TYPE_HOT, null, listener);
    }

    /**
     * The hot stars of the hall, as TYPE_HALL_HOT_LIST.
     */
    public void getHallHotList(ServiceListener listener) {
        send(newRequest(StarFanApi.hallHot), StarHallResponse.class, ActionTypes.TYPE_HALL_HOT_LIST, null, listener);
    }

    /**
     * One page of the stars whose name holds keyword, after the star at startIndex (0 for the
     * first page; mode 1 a new search, 2 more), as TYPE_INTERACT_STAR_SEARCH with the list of
     * stars as the data.
     */
    public void searchStars(String keyword, long startIndex, long iorder, int pageSize, int mode,
                            final ServiceListener listener) {
        HttpRequest request = newRequest(StarFanApi.hallHot);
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
        HttpRequest request = newRequest(StarFanApi.hallType);
        request.addParam("tagId", tagId + "");
        request.addParam("pageNo", pageNo + "");
        request.addParam("pageSize", pageSize + "");
        send(request, StarTypeListResponse.class, ActionTypes.TYPE_HALL_TYPE_LIST, null, listener);
    }

    /**
     * One page of the stars the user focuses, as TYPE_MY_FOUCSLIST.
     */
    public void getMyFocusList(long pageNo, int pageSize, ServiceListener listener) {
        HttpRequest request = newRequest(StarFanApi.fanFocusList);
        request.addParam("pageNo", pageNo + "");
        request.addParam("pageSize", pageSize + "");
        send(request, StarFocusListResponse.class, ActionTypes.TYPE_MY_FOUCSLIST, null, listener);
    }

    /**
     * The stars recommended to focus, as TYPE_STAR_CHANNEL_RECOMMEND.
     */
    public void getRecommendStars(ServiceListener listener) {
        send(newRequest(StarFanApi.channelRecommendStar), FocusedStarNResponse.class, ActionTypes.TYPE_STAR_CHANNEL_RECOMMEND, null, listener);
    }

    /**
     * Focuses (type 1) or unfocuses (type 2) a star, as TYPE_SOLNOVAN_FOCUS_STAR with the extra
     * true for a focus. On success the star takes the new state and ACTION_STAR_FOCUS_CHANGED is
     * posted with it, so every list showing the star can update its row.
     */
    public void focusStar(final Star star, final int type, final ServiceListener listener) {
        HttpRequest request = newRequest(StarFanApi.fanFocus);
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
     * Focuses an official star, as TYPE_INTERACT_STAR_FOCUS with param as the extra.
     */
    public void focusStar(long starId, Object param, ServiceListener listener) {
        HttpRequest request = newRequest(StarFanApi.fanFocus);
        request.addParam("starId", starId + "");
        request.addParam("type", "1");
        send(request, ResultBean.class, ActionTypes.TYPE_INTERACT_STAR_FOCUS, param, listener);
    }

    /**
     * The user's state in the daily fans game (粉丝每日一拉), as TYPE_FANS_GAME_INIT with force as
     * the extra.
     */
    public void requestFansGameInit(boolean force, ServiceListener listener) {
        send(newRequest(StarFanApi.fanToPullRing), FansGame.class, ActionTypes.TYPE_FANS_GAME_INIT, force, listener);
    }

    /**
     * The rule of the daily fans game, as TYPE_FANS_GAME_RULE.
     */
    public void requestFansGameRule(ServiceListener listener) {
        send(newRequest(StarFanApi.fanPullRingRule), FansGameRule.class, ActionTypes.TYPE_FANS_GAME_RULE, null, listener);
    }

    /**
     * The iron fan info of a user for a star, as TYPE_IRONS_USER_INFO with extra handed back.
     */
    public void getIronsUserInfo(long starId, long userId, Object extra, ServiceListener listener) {
        HttpRequest request = newRequest(StarFanApi.fanUserInfoIndex);
        request.addParam("starId", starId + "");
        request.addParam("userId", userId + "");
        send(request, IronsInfo.IronsUserInfo.class, ActionTypes.TYPE_IRONS_USER_INFO, extra, listener);
    }

    /**
     * The charm ranking of the stars (last month's top 20), as TYPE_STAR_CHARM_MONTH_LIST.
     */
    public void loadCharmStarList(ServiceListener listener) {
        send(newRequest(StarFanApi.charmMonthList2), CharmStarListResponse.class, ActionTypes.TYPE_STAR_CHARM_MONTH_LIST, null, listener);
    }

    /**
     * The months that have a fans ranking (the reply's "list"), as TYPE_GET_MONTH_INFO with the
     * list of SelectHistory.SelectMonth as the data.
     */
    public void fetchMonths(final ServiceListener listener) {
        HttpRequest request = newRequest(StarFanApi.fanLoadMonthList);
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
        HttpRequest request = newRequest(StarFanApi.showmapIndex);
        request.addParam("interactId", interactId + "");
        send(request, DetailResult.class, ActionTypes.TYPE_SHOWMAP_DETAIL, null, listener);
    }

    /**
     * One page of the dynamics of a show map (confession) activity, as TYPE_SHOWMAP_DYNAMIC_LIST.
     */
    public void getDynamicList(long startIndex, int pageSize, int pageNo, long interactId, ServiceListener listener) {
        HttpRequest request = newRequest(StarFanApi.showmapList);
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
        HttpRequest request = newRequest(StarFanApi.fanPostsDetail);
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
        HttpRequest request = newRequest(StarFanApi.fanPostsHotReplyList);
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
        HttpRequest request = newRequest(StarFanApi.fanPostsReplyList);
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
        HttpRequest request = newRequest(StarFanApi.detailIndex);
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
        HttpRequest request = newRequest(StarFanApi.fanPostsStarList);
        request.addParam("ringId", ringId + "");
        request.addParam("startIndex", startIndex + "");
        request.addParam("type", mode + "");
        request.addParam("orderType", orderType + "");
        request.addParam("pageNo", pageNo + "");
        request.addParam("pageSize", "10");
        send(request, StarFanPostResponse.class, ActionTypes.TYPE_BBS_RING_POSTS_LIST, null, listener);
    }

    /**
     * The skin of skinCode (a ring detail's skinCode), as TYPE_BBS_RING_SKIN.
     */
    public void requestSkin(String skinCode, ServiceListener listener) {
        HttpRequest request = newRequest(StarFanApi.ringSkin);
        request.addParam("skinCode", skinCode);
        send(request, RingSkinBean.class, ActionTypes.TYPE_BBS_RING_SKIN, null, listener);
    }

    /**
     * The rewards of a star's fans ranking and the way to climb it, as TYPE_FANS_REWARD_USERINFO.
     */
    public void getFansReward(long starId, Object extra, ServiceListener listener) {
        HttpRequest request = newRequest(StarFanApi.indexFanGiftList);
        request.addParam("starId", starId + "");
        send(request, FansUserInfoReward.class, ActionTypes.TYPE_FANS_REWARD_USERINFO, extra, listener);
    }

    /**
     * The talents of a ring (the reply's "membersList"), as TYPE_RING_LIST_TALENT_TOP.
     */
    public void requestTalents(long ringId, ServiceListener listener) {
        HttpRequest request = newRequest(StarFanApi.ringTalentList);
        request.addParam("ringId", ringId + "");
        send(request, TalentResponse.class, ActionTypes.TYPE_RING_LIST_TALENT_TOP, null, listener);
    }

    /**
     * The talents recommended on the community's hot page, as TYPE_TALENT_COMMEND.
     */
    public void requestTalentCommend(ServiceListener listener) {
        send(newRequest(StarFanApi.talentCommend), TalentResponse.class, ActionTypes.TYPE_TALENT_COMMEND, null, listener);
    }

    /**
     * Asks to become the fan leader of a ring, as TYPE_RING_HEADER_REQUEST_CHECK with the page to
     * open (the reply's "url", empty when there is none) as the extra and its "message" as the data.
     */
    public void requestFanLeader(long ringId, final ServiceListener listener) {
        HttpRequest request = newRequest(StarFanApi.ringHeaderApply);
        request.addParam("ringId", ringId + "");
        request.setListener(new RequestListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onResponse(HttpResponse response) {
                if (response.code != 0) {
                    notifyCallback(listener, ActionTypes.TYPE_RING_HEADER_REQUEST_CHECK, response.code, response.message, null);
                    return;
                }
                notifyCallback(listener, ActionTypes.TYPE_RING_HEADER_REQUEST_CHECK,
                        JsonUtils.getString("url", response.toJson()), JsonUtils.getString("message", response.toJson()));
            }
        });
        addRequestParams(request);
    }

    /**
     * The rings the user follows (the reply's "myFoucsList"), as TYPE_FOCUS_RING_LIST.
     */
    public void requestFocusRingList(ServiceListener listener) {
        send(newRequest(StarFanApi.ringFocusList), HotRing.class, ActionTypes.TYPE_FOCUS_RING_LIST, null, listener);
    }

    /**
     * The hot rings (the reply's "bbsRingHotList"), as TYPE_HOT_RING_LIST.
     */
    public void requestHotRings(ServiceListener listener) {
        send(newRequest(StarFanApi.hotRingList), HotRing.class, ActionTypes.TYPE_HOT_RING_LIST, null, listener);
    }

    /**
     * The hot rings and hot discussions of the community's hot page, as TYPE_HOT_RING_DISCUSS.
     */
    public void requestHotRingDiscuss(ServiceListener listener) {
        send(newRequest(StarFanApi.hotRingDiscuss), HotRingDiscuss.class, ActionTypes.TYPE_HOT_RING_DISCUSS, null, listener);
    }

    /**
     * Page pageNo of the hot discussions (type 1 a refresh, 2 more), as TYPE_HOT_DISCUSS_LIST_MORE
     * with the list of HotDiscuss.HotDiscussInfo as the data.
     */
    public void requestHotDiscussList(int pageNo, int pageSize, int type, ServiceListener listener) {
        HttpRequest request = newRequest(StarFanApi.hotDiscussList);
        request.addParam("pageNo", pageNo + "");
        request.addParam("pageSize", pageSize + "");
        request.addParam("type", type + "");
        sendList(request, "bbsHotList", HotDiscuss.HotDiscussInfo.class, ActionTypes.TYPE_HOT_DISCUSS_LIST_MORE, null, listener);
    }

    /**
     * A page of the recommended fan posts after lastId (the reply's "list"), as
     * TYPE_STAR_CHANNEL_FANS_DYNAMIC with the list of Dynamic as the data.
     */
    public void requestDynamicList(long lastId, int pageSize, int syncType, ServiceListener listener) {
        HttpRequest request = newRequest(StarFanApi.fanPostsRecommendList);
        request.addParam("startIndex", lastId + "");
        request.addParam("pageSize", pageSize + "");
        request.addParam("type", syncType + "");
        sendList(request, "list", Dynamic.class, ActionTypes.TYPE_STAR_CHANNEL_FANS_DYNAMIC, null, listener);
    }

    /**
     * Page pageNo of the fan posts that hold keyword, older than publishTime (0 for the first), as
     * TYPE_POSTS_SEARCH with the next page number as the extra and the list of Dynamic as the data.
     */
    public void searchPosts(String keyword, long pageNo, long pageSize, long publishTime, int mode, ServiceListener listener) {
        HttpRequest request = newRequest(StarFanApi.fanPostsSearch);
        request.addParam("keyword", keyword);
        request.addParam("pageNo", pageNo + "");
        request.addParam("pageSize", pageSize + "");
        request.addParam("publishTime", publishTime + "");
        request.addParam("type", mode + "");
        sendList(request, "list", Dynamic.class, ActionTypes.TYPE_POSTS_SEARCH, (int) pageNo + 1, listener);
    }

    /**
     * One star dynamic (the reply's "detail"), as TYPE_INTERACT_STAR_DYNAMIC_DETAIL.
     */
    public void requestDynamicDetail(long dynamicId, final ServiceListener listener) {
        HttpRequest request = newRequest(StarFanApi.dynamicDetail);
        request.addParam("dynamicId", dynamicId + "");
        request.setListener(new RequestListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onResponse(HttpResponse response) {
                if (response.code != 0) {
                    notifyCallback(listener, ActionTypes.TYPE_INTERACT_STAR_DYNAMIC_DETAIL, response.code, response.message, null);
                    return;
                }
                Dynamic dynamic = new Dynamic();
                dynamic.parse(response.toJson("detail"));
                notifyCallback(listener, ActionTypes.TYPE_INTERACT_STAR_DYNAMIC_DETAIL, null, dynamic);
            }
        });
        addRequestParams(request);
    }

    /**
     * Praises a star dynamic, as TYPE_INTERACT_STAR_DYNAMIC_PRAISE with holder as the extra.
     */
    public void praiseDynamic(long dynamicId, Object holder, ServiceListener listener) {
        HttpRequest request = newRequest(StarFanApi.starDynamicPraise);
        request.addParam("dynamicId", dynamicId + "");
        send(request, ResultBean.class, ActionTypes.TYPE_INTERACT_STAR_DYNAMIC_PRAISE, holder, listener);
    }

    /**
     * The star games whose name holds keyword, as TYPE_GAME_SEARCH with the list as the data.
     */
    public void searchGames(String keyword, long startIndex, long iorder, int pageSize, int mode, ServiceListener listener) {
        HttpRequest request = newRequest(StarFanApi.gameSearch);
        request.addParam("keyword", keyword);
        request.addParam("startIndex", startIndex + "");
        request.addParam("iorder", iorder + "");
        request.addParam("pageSize", pageSize + "");
        request.addParam("type", mode + "");
        sendList(request, "list", StarGame.class, ActionTypes.TYPE_GAME_SEARCH, null, listener);
    }

    /**
     * A star game (the reply's "game"), as TYPE_GAME_DETAIL.
     */
    public void requestGameDetail(long gameId, final ServiceListener listener) {
        HttpRequest request = newRequest(StarFanApi.gameDetail);
        request.addParam("gameId", gameId + "");
        request.setListener(new RequestListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onResponse(HttpResponse response) {
                if (response.code != 0) {
                    notifyCallback(listener, ActionTypes.TYPE_GAME_DETAIL, response.code, response.message, null);
                    return;
                }
                StarGame game = new StarGame();
                game.parse(response.toJson("game"));
                notifyCallback(listener, ActionTypes.TYPE_GAME_DETAIL, null, game);
            }
        });
        addRequestParams(request);
    }

    /**
     * A page of a game's posts after startIndex (mode 1 a refresh, 2 more), as
     * TYPE_GAME_POSTS_LIST with the list of Dynamic as the data.
     */
    public void requestGamePosts(long gameId, long startIndex, int pageSize, int mode, ServiceListener listener) {
        HttpRequest request = newRequest(StarFanApi.gamePostsList);
        request.addParam("gameId", gameId + "");
        request.addParam("startIndex", startIndex + "");
        request.addParam("pageSize", pageSize + "");
        request.addParam("type", mode + "");
        sendList(request, "list", Dynamic.class, ActionTypes.TYPE_GAME_POSTS_LIST, null, listener);
    }

    /**
     * The goods of a star gift market, as TYPE_MARKET_GOODS_LIST with the reply's "tip" as the extra
     * and the list of GoodsInfo as the data.
     */
    public void loadMarketGoodsList(long marketId, final ServiceListener listener) {
        HttpRequest request = newRequest(StarFanApi.marketGoodsList);
        request.addParam("marketId", marketId + "");
        request.setListener(new RequestListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onResponse(HttpResponse response) {
                if (response.code != 0) {
                    notifyCallback(listener, ActionTypes.TYPE_MARKET_GOODS_LIST, response.code, response.message, null);
                    return;
                }
                List<GoodsInfo> goods = new BeanListParser<GoodsInfo>().parseArray(GoodsInfo.class,
                        JsonUtils.getJSONArray("list", response.toJson()));
                notifyCallback(listener, ActionTypes.TYPE_MARKET_GOODS_LIST, JsonUtils.getString("tip", response.toJson()), goods);
            }
        });
        addRequestParams(request);
    }

    private HttpRequest newRequest(String method) {
        HttpRequest request = new HttpRequest("POST");
        request.setUrl(SettingManager.SERVICE_ADDRESS);
        request.setContentType(method);
        return request;
    }

    /**
     * Parses the array under key of a code 0 reply into a list of itemClass and hands it over with
     * extra; any other code goes to the error callback.
     */
    private <T extends BaseBean> void sendList(HttpRequest request, final String key, final Class<T> itemClass,
                                               final ActionTypes type, final Object extra, final ServiceListener listener) {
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
                notifyCallback(listener, type, extra,
                        new BeanListParser<T>().parseArray(itemClass, JsonUtils.getJSONArray(key, response.toJson())));
            }
        });
        addRequestParams(request);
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
