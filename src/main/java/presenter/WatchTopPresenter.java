package presenter;

import com.caltetia.yaya.common.listener.ServiceListener;
import com.cytabex.yaya.http.okhttp.HttpTask;
import com.cytabex.yaya.support.app.model.StarWatch;

import java.util.ArrayList;
import java.util.List;

import manager.MessageManager;

/**
 * The watch (guard) ranking of the stars, jz.reinforce.diary.watch.top. Its StarWatch.Response
 * fills the view: the banner with the rule page, the ranked stars, and the user's own destiny star
 * with its rank.
 */
public class WatchTopPresenter implements ServiceListener {

    public interface WatchTopView {
        void onStarsLoaded(List<StarWatch> starWatches);

        void onLoadError(int code, String error);

        /** Title of the screen. */
        void setTitle(String title);

        /** Title row on top of the ranking. */
        void setHeaderTitle(String title);

        void addMyDestiny(StarWatch.MyDestiny watch);

        /** The banner on top of the ranking, which carries the rule page. */
        void addBanner(StarWatch.Response response);

        void onLoadFinished();
    }

    private WatchTopView view;

    public WatchTopPresenter(WatchTopView view) {
        this.view = view;
    }

    public void loadData() {
        MessageManager.getInstance().getDiaryApi().requestWatchTop(new HttpTask.HttpTaskCallback() {
            @Override
            public void onStart(HttpTask<?> task) {
            }

            @Override
            public void onSuccess(HttpTask<?> task, Object result) {
                onAction(null, result);
            }

            @Override
            public void onFailure(HttpTask<?> task, int code, String message) {
                onAction(null, code, message, null);
            }
        });
    }

    @Override
    public void onAction(ActionTypes type, Object responseObject) {
        onAction(type, responseObject, null);
    }

    @Override
    public void onAction(ActionTypes type, Object responseObject, Object bean) {
        if (responseObject instanceof StarWatch.Response) {
            StarWatch.Response response = (StarWatch.Response) responseObject;
            view.addBanner(response);
            view.onStarsLoaded(response.isEmpty() ? new ArrayList<StarWatch>() : response.getTs());
            if (response.getLovebean() != null) {
                view.addMyDestiny(response.getLovebean());
            }
        }
        view.onLoadFinished();
    }

    @Override
    public void onAction(ActionTypes type, int code, String msg, Object response) {
        view.onLoadError(code, msg);
        view.onLoadFinished();
    }
}
