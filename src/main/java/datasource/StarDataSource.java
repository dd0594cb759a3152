package datasource;

import app.notify.ServiceHolder;

import com.cytabex.yaya.http.okhttp.HttpTask;

/**
 * Stars shown in the star hall.
 */
public class StarDataSource {

    /** Stars in the hot section. */
    public static final int HOT_SIZE = 40;

    /**
     * The hot stars: the first page of the star list, which the server orders by heat. The page
     * is sent as a refresh.
     */
    public void loadHot(HttpTask.HttpTaskCallback callback) {
        ServiceHolder.getInstance().getSupportRecordApi().getSupportSummary(true, 0, HOT_SIZE, callback);
    }
}
