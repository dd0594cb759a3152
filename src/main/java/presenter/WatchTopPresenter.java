package presenter;

import app.AppManager;

import com.caltetia.yaya.common.listener.ServiceListener;
import com.cytabex.yaya.support.app.model.StarWatch;

import java.util.ArrayList;
import java.util.List;

/**
 * The watch (guard) ranking of the stars. The tree names no request for the ranking, so loadData
 * goes to the legacy store's request(ServiceListener), which sends nothing; a StarWatch.Response
 * handed to the listener fills the view: the ranked stars, the banner title, and the user's own
 * destiny star with its rank.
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

        void onLoadFinished();
    }

    private WatchTopView view;

    public WatchTopPresenter(WatchTopView view) {
        this.view = view;
    }

    public void loadData() {
        AppManager.getInstance().getServiceManager().getCacheStore().request(this);
    }

    @Override
    public void onAction(ActionTypes type, Object responseObject) {
        onAction(type, responseObject, null);
    }

    @Override
    public void onAction(ActionTypes type, Object responseObject, Object bean) {
        if (responseObject instanceof StarWatch.Response) {
            StarWatch.Response response = (StarWatch.Response) responseObject;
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
