/*
 * Builds a POST to the service address whose content type names the station-modify call and whose
 * params carry the login id, station id and new description, then hands it to the inherited
 * addRequestParams. The listener reads the reply inside a Runnable posted to the main handler,
 * where the code picks the callback method.
 */
package presenter;

import app.AppManager;
import app.comment.StarFanApi;
import app.http.HttpRequest;
import app.http.HttpResponse;
import app.http.RequestListener;
import app.service.ServiceBase;

import callback.StationDescCallback;

import com.caltetia.yaya.logic.manager.SettingManager;

/**
 * Saves a station's description. On success the callback gets the server's message and the
 * description sent; results reach it on the main thread, and a cancelled request reports nothing.
 */
public class StationDescPresenter extends ServiceBase {

    public void updateStationDesc(long uid, long stationId, final String desc, final StationDescCallback callback) {
        HttpRequest request = new HttpRequest("POST");
        request.setUrl(SettingManager.SERVICE_ADDRESS);
        request.setContentType(StarFanApi.stationModify);
        // Both ids go out as decimal strings built by concatenation; desc is sent unchanged.
        request.addParam("loginId", uid + "");
        request.addParam("stationId", stationId + "");
        request.addParam("stationDesc", desc);
        request.setListener(new RequestListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onResponse(final HttpResponse response) {
                AppManager.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only code 0 counts as success; any other value goes to onFailure with
                        // the server's code and message.
                        if (response.code == 0) {
                            callback.onSuccess(response.message, desc);
                        } else {
                            callback.onFailure(response.code, response.message);
                        }
                    }
                });
            }
        });
        // The listener is attached before this call, so it is in place whatever addRequestParams
        // does with the request.
        addRequestParams(request);
    }
}
