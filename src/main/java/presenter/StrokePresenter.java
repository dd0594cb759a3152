package presenter;

import app.comment.StarFanApi;
import com.caltetia.yaya.common.bean.Stroke;
import com.cytabex.yaya.http.okhttp.HttpTask;
import com.cytabex.yaya.http.okhttp.HttpTask.HttpTaskCallback;
import com.cytabex.yaya.support.core.base.WeakContextHolder;
import com.framework.common.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import callback.StrokeCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads a star's schedule (strokes, jz.star.index.router) page by page for a StrokeCallback host.
 * Replies for a cancelled task, or when there is no active host, are dropped.
 */
public class StrokePresenter extends WeakContextHolder implements HttpTaskCallback {

    public StrokePresenter(Object host) {
        super(host);
    }

    /**
     * @param starId     明星id
     * @param reset      是否下拉刷新 (newer strokes, put before the ones shown)
     * @param startIndex 游标: the first or last stroke shown, or the index handed to the page
     * @param first      第一次加载
     */
    public void loadStrokes(long starId, final boolean reset, long startIndex, boolean first) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("starId", String.valueOf(starId));
        params.put("startIndex", String.valueOf(startIndex));
        // 1 asks for the strokes newer than startIndex, 2 for the older ones.
        params.put("type", reset ? "1" : "2");
        params.put("isFirst", first ? "1" : "0");
        HttpTask.create(StarFanApi.indexRouter, params, null, reset, this, new HttpTask.ResultListener() {
            @Override
            public void onResult(HttpTask task, Object result, String content) {
                Object host = getActiveHost();
                if (!(host instanceof StrokeCallback)) {
                    return;
                }
                Stroke.Response response = new Stroke.Response();
                try {
                    if (content != null && content.trim().length() > 0) {
                        response.parse(new JSONObject(content));
                    }
                } catch (JSONException e) {
                    Logger.error(e);
                }
                ((StrokeCallback) host).onStrokeLoaded(reset, response.datas, 0, "");
            }

            @Override
            public void onError(HttpTask task, int code, String message) {
                Object host = getActiveHost();
                if (!task.isCanceled() && host instanceof StrokeCallback) {
                    ((StrokeCallback) host).onStrokeLoaded(reset, null, code, message);
                }
            }
        }).submit();
    }

    @Override
    public void onStart(HttpTask<?> task) {
    }

    @Override
    public void onSuccess(HttpTask<?> task, Object o) {
    }

    @Override
    public void onFailure(HttpTask<?> task, int errCode, String errMsg) {
    }
}
