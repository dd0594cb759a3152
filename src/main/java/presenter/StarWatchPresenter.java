package presenter;

import com.caltetia.yaya.common.listener.ServiceListener;
import com.cytabex.yaya.http.okhttp.HttpTask;
import com.cytabex.yaya.support.app.model.StarWatchDetail;
import com.cytabex.yaya.support.app.model.StarWatchRecord;

import java.util.ArrayList;
import java.util.List;

import manager.MessageManager;

/**
 * The user's watch record of a star. The months come in pages of ten, newest first, from
 * jz.reinforce.diary.user.detail, whose rows carry each month's watched days and score. The
 * record itself (score, rule and share texts) comes from jz.reinforce.diary.watch.record and
 * reaches the RecordCallback.
 */
public class StarWatchPresenter implements ServiceListener {

    public interface DetailCallback {
        void onDetailsLoaded(boolean clear, List<StarWatchDetail> details);

        /**
         * @param reachLast true when a page came back empty
         */
        void onNoMoreData(boolean reachLast);

        void onLoadFailed(boolean refresh, int code, String message);

        void onLoadFinished(boolean clear);
    }

    public interface RecordCallback {
        void onRecordLoaded(StarWatchRecord record);
    }

    private DetailCallback detailCallback;
    private RecordCallback recordCallback;
    private long starId;

    /**
     * host gets the months when it is a DetailCallback and the record when it is a RecordCallback.
     */
    public StarWatchPresenter(Object host) {
        if (host instanceof DetailCallback) {
            detailCallback = (DetailCallback) host;
        }
        if (host instanceof RecordCallback) {
            recordCallback = (RecordCallback) host;
        }
    }

    /**
     * Sets the star and asks for its record.
     */
    public void setStarId(long starId) {
        this.starId = starId;
        MessageManager.getInstance().getDiaryApi().requestWatchRecord(starId, new HttpTask.HttpTaskCallback() {
            @Override
            public void onStart(HttpTask<?> task) {
            }

            @Override
            public void onSuccess(HttpTask<?> task, Object result) {
                onAction(null, result);
            }

            @Override
            public void onFailure(HttpTask<?> task, int code, String message) {
            }
        });
    }

    /**
     * One page of months; refresh is handed back as the clear flag.
     */
    public void loadDetails(long starId, final int pageIndex, final boolean refresh) {
        this.starId = starId;
        MessageManager.getInstance().getDiaryApi().requestDetails(starId, refresh, pageIndex, new HttpTask.HttpTaskCallback() {
            @Override
            public void onStart(HttpTask<?> task) {
            }

            @Override
            public void onSuccess(HttpTask<?> task, Object result) {
                if (detailCallback == null) {
                    return;
                }
                StarWatchDetail.Note.Response response = result instanceof StarWatchDetail.Note.Response
                        ? (StarWatchDetail.Note.Response) result : null;
                if (response == null || response.isEmpty()) {
                    detailCallback.onNoMoreData(true);
                } else {
                    detailCallback.onDetailsLoaded(refresh, new ArrayList<StarWatchDetail>(response.getTs()));
                }
                detailCallback.onLoadFinished(refresh);
            }

            @Override
            public void onFailure(HttpTask<?> task, int code, String message) {
                if (detailCallback == null) {
                    return;
                }
                detailCallback.onLoadFailed(refresh, code, message);
                detailCallback.onLoadFinished(refresh);
            }
        });
    }

    @Override
    public void onAction(ActionTypes type, Object responseObject) {
        onAction(type, responseObject, null);
    }

    @Override
    public void onAction(ActionTypes type, Object responseObject, Object bean) {
        if (recordCallback != null && responseObject instanceof StarWatchRecord) {
            StarWatchRecord record = (StarWatchRecord) responseObject;
            if (record.getStarId() == 0) {
                record.setStarId(starId);
            }
            recordCallback.onRecordLoaded(record);
        }
    }

    @Override
    public void onAction(ActionTypes type, int code, String msg, Object response) {
    }
}
