package com.caltetia.yaya.module.welfare;

import app.comment.StarFanApi;
import app.http.HttpRequest;
import app.http.HttpResponse;
import app.http.RequestListener;
import app.service.ServiceBase;

import com.framework.common.utils.JsonUtils;
import com.caltetia.yaya.common.bean.Dynamic;
import com.caltetia.yaya.common.bean.Interact;
import com.caltetia.yaya.common.bean.WelfareDetail;
import com.caltetia.yaya.common.bean.parser.BeanListParser;
import com.caltetia.yaya.common.bean.parser.WelfareIndexResult;
import com.caltetia.yaya.common.bean.parser.WelfareLoveResult;
import com.caltetia.yaya.common.bean.parser.WelfareLoveUserResult;
import com.caltetia.yaya.common.listener.ServiceListener;
import com.caltetia.yaya.common.listener.ServiceListener.ActionTypes;
import com.caltetia.yaya.logic.manager.SettingManager;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Requests of the welfare (public benefit) screens, sent under the jz.star.public.* names: the
 * index with its lucky number and top fans, the list of activities, one activity's detail, its
 * loving fans, its dynamics and its honor list (with the rewards, or the top ten only). Each
 * success reaches the listener as onAction(type, context, data) with the parsed data; a failure as
 * onAction(type, code, message, context). A cancelled request reports nothing.
 */
public class WelfareService extends ServiceBase {

    /** Turns a successful reply into the data handed to the listener. */
    private interface Parser {
        Object parse(JSONObject json);
    }

    private void send(final ActionTypes type, String method, String[] params, final Object context,
                      final Parser parser, final ServiceListener listener) {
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
                    notifyCallback(listener, type, context, json == null ? null : parser.parse(json));
                } else {
                    notifyCallback(listener, type, response.code, response.message, context);
                }
            }
        });
        addRequestParams(request);
    }

    private static List<Dynamic> dynamics(JSONObject json) {
        List<Dynamic> list = new BeanListParser<Dynamic>().parseList(Dynamic.class, JsonUtils.getJSONArray("list", json));
        return list != null ? list : new ArrayList<Dynamic>();
    }

    public void requestWelfareIndex(ServiceListener listener) {
        send(ActionTypes.TYPE_WELFARE_INDEX, StarFanApi.publicIndex, new String[0], null, new Parser() {
            @Override
            public Object parse(JSONObject json) {
                WelfareIndexResult result = new WelfareIndexResult();
                result.parse(json);
                return result;
            }
        }, listener);
    }

    /**
     * One page of the activities of a tab. loadMode is 1 for a refresh (rows newer than
     * startIndex) and 2 for more (rows older than it); context comes back with the result.
     */
    public void requestWelfareList(long startIndex, int pageSize, int loadMode, int type, Object context, ServiceListener listener) {
        send(ActionTypes.TYPE_WELFARE_LIST, StarFanApi.publicIndexList, new String[] {"startIndex", startIndex + "",
                "pageSize", pageSize + "", "operFlag", loadMode + "", "type", type + ""}, context, new Parser() {
            @Override
            public Object parse(JSONObject json) {
                List<WelfareDetail> list = new BeanListParser<WelfareDetail>().parseList(WelfareDetail.class, JsonUtils.getJSONArray("list", json));
                return list != null ? list : new ArrayList<WelfareDetail>();
            }
        }, listener);
    }

    /**
     * 福利入口: one page of the activities by their time, listType 0 under way, 1 not started,
     * 2 ended; mode 1 refreshes (from startIndex 0, the first page), 2 loads the ones older than
     * startIndex. The rows are the interact pages the benefits list opens.
     */
    public void requestWelfareBenefits(int listType, long startIndex, int mode, ServiceListener listener) {
        send(ActionTypes.TYPE_WALFARE_BENEFITS, StarFanApi.publicIndexList, new String[] {"status", listType + "",
                "startIndex", startIndex + "", "pageSize", "10", "operFlag", mode + ""}, null, new Parser() {
            @Override
            public Object parse(JSONObject json) {
                List<Interact> list = new BeanListParser<Interact>().parseList(Interact.class, JsonUtils.getJSONArray("list", json));
                return list != null ? list : new ArrayList<Interact>();
            }
        }, listener);
    }

    /** The activity's detail; null when the reply holds none. */
    public void requestDetail(long publicId, ServiceListener listener) {
        send(ActionTypes.TYPE_WELFARE_DETAIL, StarFanApi.publicIndexDetail, new String[] {"publicId", publicId + ""}, null, new Parser() {
            @Override
            public Object parse(JSONObject json) {
                if (!json.has("id")) {
                    return null;
                }
                WelfareDetail detail = new WelfareDetail();
                detail.parse(json);
                return detail;
            }
        }, listener);
    }

    public void requestLoveUsers(long publicId, ServiceListener listener) {
        send(ActionTypes.TYPE_WELFARE_LOVE_USER, StarFanApi.publicIndexUser, new String[] {"publicId", publicId + ""}, null, new Parser() {
            @Override
            public Object parse(JSONObject json) {
                WelfareLoveUserResult result = new WelfareLoveUserResult();
                result.parse(json);
                return result;
            }
        }, listener);
    }

    public void requestDynamicList(long publicId, long startIndex, int pageNo, int pageSize, ServiceListener listener) {
        send(ActionTypes.TYPE_WELFARE_DYNAMIC_LIST, StarFanApi.publicDynamic, new String[] {"publicId", publicId + "",
                "startIndex", startIndex + "", "pageNo", pageNo + "", "pageSize", pageSize + ""}, null, new Parser() {
            @Override
            public Object parse(JSONObject json) {
                return dynamics(json);
            }
        }, listener);
    }

    /** The honor list with the caller's rank and the rewards. */
    public void requestHonorListWithRewards(long publicId, ServiceListener listener) {
        requestHonors(StarFanApi.publicLoveTop, publicId, listener);
    }

    /** The top ten of the honor list with the caller's rank. */
    public void requestHonorList(long publicId, ServiceListener listener) {
        requestHonors(StarFanApi.publicLoveTop10, publicId, listener);
    }

    private void requestHonors(String method, long publicId, ServiceListener listener) {
        send(ActionTypes.TYPE_WELFARE_HONOR_LIST, method, new String[] {"publicId", publicId + ""}, null, new Parser() {
            @Override
            public Object parse(JSONObject json) {
                WelfareLoveResult result = new WelfareLoveResult();
                result.parse(json);
                return result;
            }
        }, listener);
    }
}
