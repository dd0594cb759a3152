package callbacks;

import com.caltetia.yaya.common.bean.Station;
import java.util.List;

/**
 * Results of loading the station list and its H5 page.
 */
public interface StationListCallback {
    void onStationsLoaded(boolean reset, List<Station> result, boolean haveError, int error, String errorString);

    void onH5UrlLoaded(String h5Url);

    void onReset();
}
