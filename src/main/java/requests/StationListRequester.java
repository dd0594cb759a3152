package requests;

import app.AppManager;
import app.comment.StarFanApi;
import app.http.HttpRequest;
import app.http.HttpResponse;
import app.http.RequestListener;
import app.service.ServiceBase;

import callbacks.StationListCallback;

import com.caltetia.yaya.common.bean.Star;
import com.caltetia.yaya.common.bean.Station;
import com.caltetia.yaya.common.bean.parser.StationResponse;
import com.caltetia.yaya.logic.manager.SettingManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a star's stations, ten at a time, with jz.star.station.list. A full reload (reset) clears
 * the list through onReset before the first page arrives, and hands over the address of the page
 * where a new station is asked for. Results reach the callback on the main thread; a cancelled
 * request reports nothing.
 */
public class StationListRequester extends ServiceBase {

    private static final int PAGE_SIZE = 10;

    public void requestStations(final boolean reset, Star star, long lastId, final StationListCallback callback) {
        HttpRequest request = new HttpRequest("POST");
        request.setUrl(SettingManager.SERVICE_ADDRESS);
        request.setContentType(StarFanApi.stationList);
        request.addParam("starId", star.id + "");
        // A full reload starts again from the top.
        request.addParam("startIndex", (reset ? 0 : lastId) + "");
        request.addParam("pageSize", PAGE_SIZE + "");
        request.setListener(new RequestListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onResponse(final HttpResponse response) {
                final StationResponse result = new StationResponse();
                if (response.code == 0 && response.getJson() != null) {
                    result.parse(response.getJson());
                }
                AppManager.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response.code == 0) {
                            List<Station> stations = result.getStationSize() > 0 ? result.getStationsList() : new ArrayList<Station>();
                            if (reset) {
                                callback.onReset();
                                callback.onH5UrlLoaded(result.applyStationUrl);
                            }
                            callback.onStationsLoaded(reset, stations, false, 0, response.message);
                        } else {
                            callback.onStationsLoaded(reset, new ArrayList<Station>(), true, response.code, response.message);
                        }
                    }
                });
            }
        });
        addRequestParams(request);
    }
}
