/*
 * Each public request builds a flat key/value array and hands it to send with a Reply. send posts
 * the request to the service address and runs that Reply on the main handler once the response
 * arrives. Each Reply needs code 0 and a JSON body, parses a bean from it and calls the matching
 * StationDetailCallback method; otherwise it reports the server's code and message. requestPosts
 * reports errors through onLoadError with its reset flag instead of onRequestFailed.
 */
package requests;

import app.AppManager;
import app.comment.StarFanApi;
import app.http.HttpRequest;
import app.http.HttpResponse;
import app.http.RequestListener;
import app.service.ServiceBase;

import callbacks.StationDetailCallback;

import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.bean.Dynamic;
import com.caltetia.yaya.common.bean.Station;
import com.caltetia.yaya.common.bean.StationMember;
import com.caltetia.yaya.common.bean.parser.BeanListParser;
import com.caltetia.yaya.logic.manager.SettingManager;
import com.framework.common.utils.JsonUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a station's page: the station itself (jz.star.station.detail), the caller's role in it
 * (the same method with the caller's loginId; the reply's "role"), its members with the time of
 * the latest join request (jz.star.station.member.list), and its posts, ten at a time
 * (jz.star.station.posts.list). Results reach the callback on the main thread; a cancelled
 * request reports nothing.
 */
public class StationDetailRequester extends ServiceBase {

    /**
     * Serves both as the requested page size and as the threshold in requestPosts for deciding
     * that no further page exists.
     */
    private static final int PAGE_SIZE = 10;

    /** What to do with a reply, on the main thread. */
    private interface Reply {
        void onReply(HttpResponse response, JSONObject json);
    }

    /**
     * params alternates key and value, so {"stationId", "5", "loginId", "7"} adds two parameters;
     * a trailing key without a value is skipped by the i + 1 bound.
     */
    private void send(String method, String[] params, final Reply reply) {
        HttpRequest request = new HttpRequest("POST");
        request.setUrl(SettingManager.SERVICE_ADDRESS);
        // The API method name travels as the request's content type, while the URL is the same for
        // every call.
        request.setContentType(method);
        for (int i = 0; i + 1 < params.length; i += 2) {
            request.addParam(params[i], params[i + 1]);
        }
        request.setListener(new RequestListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onResponse(final HttpResponse response) {
                // Responses arrive off the main thread, so the Reply is posted to the main handler
                // before it touches any callback.
                AppManager.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        reply.onReply(response, response.getJson());
                    }
                });
            }
        });
        // Hands the finished request to ServiceBase; the listener must be set before this call so
        // no response is missed.
        addRequestParams(request);
    }

    public void requestStation(long stationId, final StationDetailCallback callback) {
        send(StarFanApi.stationDetail, new String[] {"stationId", stationId + ""}, new Reply() {
            @Override
            public void onReply(HttpResponse response, JSONObject json) {
                // A code-0 reply that parses to no station falls through to onRequestFailed, which
                // then carries code 0.
                if (response.code == 0 && json != null) {
                    Station.InfoResponse info = new Station.InfoResponse();
                    info.parse(json);
                    if (info.station != null) {
                        callback.onStationLoaded(info.station);
                        return;
                    }
                }
                callback.onRequestFailed(response.code, response.message);
            }
        });
    }

    public void requestUserRole(long uid, long stationId, final StationDetailCallback callback) {
        send(StarFanApi.stationDetail, new String[] {"stationId", stationId + "", "loginId", uid + ""}, new Reply() {
            @Override
            public void onReply(HttpResponse response, JSONObject json) {
                if (response.code == 0 && json != null) {
                    // The role is parsed from the same detail reply, requested this time with the
                    // caller's loginId.
                    Station.Role role = new Station.Role();
                    role.parse(json);
                    callback.onRoleLoaded(role);
                } else {
                    callback.onRequestFailed(response.code, response.message);
                }
            }
        });
    }

    public void requestMembers(long stationId, final StationDetailCallback callback) {
        send(StarFanApi.stationMemberList, new String[] {"stationId", stationId + ""}, new Reply() {
            @Override
            public void onReply(HttpResponse response, JSONObject json) {
                if (response.code == 0 && json != null) {
                    StationMember.Response members = new StationMember.Response();
                    members.parse(json);
                    // The stored time is read first, so the new one is compared with it.
                    callback.onReadNewRequestTime();
                    callback.onNewRequestTime(members.recentMemberApplyTime);
                    // A reply without a member list is passed on as an empty list, so the callback
                    // never sees null here.
                    callback.onMembersLoaded(members.members != null ? members.members : new ArrayList<StationMember>());
                } else {
                    callback.onRequestFailed(response.code, response.message);
                }
            }
        });
    }

    public void requestPosts(final boolean reset, long stationId, long lastId, int pageNo, final StationDetailCallback callback) {
        // Both the last shown post's id (startIndex) and the page number are sent with each page
        // request.
        send(StarFanApi.stationPostsList, new String[] {"stationId", stationId + "", "startIndex", lastId + "",
                "pageNo", pageNo + "", "pageSize", PAGE_SIZE + ""}, new Reply() {
            @Override
            public void onReply(HttpResponse response, JSONObject json) {
                if (response.code != 0 || json == null) {
                    callback.onLoadError(reset, response.code, response.message);
                    return;
                }
                // Posts come from the reply's "list" array; if it is absent or unparsable, result
                // stays empty rather than null.
                List<Dynamic> posts = new BeanListParser<Dynamic>().parseList(Dynamic.class, JsonUtils.getJSONArray("list", json));
                List<BaseBean> result = new ArrayList<BaseBean>();
                if (posts != null) {
                    result.addAll(posts);
                }
                // Fewer than PAGE_SIZE posts marks the last page: 7 posts gives true. Exactly 10
                // gives false even when nothing remains, so one more request follows and returns
                // fewer than 10.
                callback.onPostsLoaded(reset, result, result.size() < PAGE_SIZE);
                // A station without posts shows the empty row.
                if (reset && result.isEmpty()) {
                    callback.onEmpty();
                }
            }
        });
    }
}
