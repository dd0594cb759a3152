/*
 * Sends two kinds of application as POST requests to the one service address: founding a station
 * for a star, and joining an existing station as a member. Each method builds its request, sets a
 * listener that moves the reply onto the main thread through AppManager.mainHandler, and then
 * hands the request to ServiceBase's addRequestParams. A reply code of 0 goes to the callback's
 * success method with the server's message. Any other code goes to the matching failed method with
 * both the code and the message.
 */
package service;

import app.AppManager;
import app.comment.StarFanApi;
import app.http.HttpRequest;
import app.http.HttpResponse;
import app.http.RequestListener;
import app.service.ServiceBase;

import callback.StationRequestCallback;

import com.caltetia.yaya.common.bean.LoginUser;
import com.caltetia.yaya.common.bean.Station;
import com.caltetia.yaya.logic.manager.SettingManager;

/**
 * Asks to found a station for a star, or to join a station as a member. Results reach the
 * callback on the main thread; a cancelled request reports nothing.
 */
public class StationRequestService extends ServiceBase {

    /**
     * uid is sent as loginId; numeric values become decimal text by string concatenation, so a
     * starId of 42 is sent as "42".
     */
    public void requestStation(long uid, long starId, String starName, String name, String desc,
                               String logoUrl, String reqDesc, final StationRequestCallback callback) {
        HttpRequest request = new HttpRequest("POST");
        request.setUrl(SettingManager.SERVICE_ADDRESS);
        // Both methods use the same URL, so the API method name put in the content type is what
        // tells the two requests apart.
        request.setContentType(StarFanApi.stationApply);
        request.addParam("loginId", uid + "");
        request.addParam("starId", starId + "");
        request.addParam("starName", starName);
        request.addParam("stationName", name);
        request.addParam("stationDesc", desc);
        request.addParam("logo", logoUrl);
        request.addParam("applyDesc", reqDesc);
        request.setListener(new RequestListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onResponse(final HttpResponse response) {
                AppManager.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only code 0 counts as success; the server's message is passed in both
                        // branches so the callback can show its text either way.
                        if (response.code == 0) {
                            callback.onStationRequestSuccess(response.message);
                        } else {
                            callback.onStationRequestFailed(response.code, response.message);
                        }
                    }
                });
            }
        });
        // The listener is attached before this call, so it is already in place when the request is
        // handed over.
        addRequestParams(request);
    }

    /**
     * starId and stationId both come from the Station object, and the user's uid becomes loginId,
     * so a Station without its starId set sends 0.
     */
    public void requestMember(LoginUser user, Station station, String reqDesc, final StationRequestCallback callback) {
        HttpRequest request = new HttpRequest("POST");
        request.setUrl(SettingManager.SERVICE_ADDRESS);
        request.setContentType(StarFanApi.stationApplyJoin);
        request.addParam("loginId", user.uid + "");
        request.addParam("starId", station.starId + "");
        request.addParam("stationId", station.id + "");
        request.addParam("applyDesc", reqDesc);
        request.setListener(new RequestListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onResponse(final HttpResponse response) {
                AppManager.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response.code == 0) {
                            callback.onMemberRequestSuccess(response.message);
                        } else {
                            callback.onMemberRequestFailed(response.code, response.message);
                        }
                    }
                });
            }
        });
        addRequestParams(request);
    }
}
