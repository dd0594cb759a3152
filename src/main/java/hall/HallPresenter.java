package hall;

import app.api.StarApi;

import com.cytabex.yaya.http.okhttp.HttpEvent;
import com.cytabex.yaya.support.app.model.Star;
import com.jaltato.util.xlistener.EventBus;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * The star hall's hot list. StarDataSource.loadHot sends it without a callback, so the reply
 * arrives on the EventBus, which the presenter listens to between onCreate and onDestroy. The
 * stars fill the hot group in the server's (heat) order and the total group by name.
 */
public class HallPresenter implements EventBus.EventListener {

    public interface HallView {
        void onLoadStarted();

        /**
         * @param errorCode the number of stars; 0 or less removes the group
         */
        void updateHotSection(List<Star> stars, int errorCode);

        /**
         * @param errorCode the number of stars; 0 or less removes the group
         */
        void updateTotalSection(List<Star> stars, int errorCode, int total);

        void onLoadFinished(boolean isRefresh);

        void onLoadError(int errorCode, String errorMessage);

        void onNoMoreData();
    }

    protected HallView view;

    public HallPresenter(HallView view) {
        this.view = view;
    }

    public void onCreate() {
        EventBus.getInstance().register(this);
    }

    public void onDestroy() {
        EventBus.getInstance().unregister(this);
    }

    @Override
    public boolean onEvent(Object event) {
        if (event instanceof HttpEvent.HttpSuccessEvent) {
            HttpEvent.HttpSuccessEvent e = (HttpEvent.HttpSuccessEvent) event;
            if (StarApi.STAR_LIST_API.equals(e.getTask().getMethod()) && e.getT() instanceof Star.Response) {
                onHotLoaded((Star.Response) e.getT());
            }
        } else if (event instanceof HttpEvent.ErrorEvent) {
            HttpEvent.ErrorEvent e = (HttpEvent.ErrorEvent) event;
            if (StarApi.STAR_LIST_API.equals(e.getTask().getMethod())) {
                view.onLoadError(e.getCode(), e.getMessage());
                view.onLoadFinished(true);
            }
        }
        // Other listeners of the bus still get the event.
        return false;
    }

    private void onHotLoaded(Star.Response response) {
        List<Star> stars = response.isEmpty() ? new ArrayList<Star>() : response.getTs();
        view.updateHotSection(stars, stars.size());

        List<Star> byName = new ArrayList<>(stars);
        final Collator collator = Collator.getInstance(Locale.CHINA);
        Collections.sort(byName, new Comparator<Star>() {
            @Override
            public int compare(Star a, Star b) {
                return collator.compare(a.getStarName() == null ? "" : a.getStarName(),
                        b.getStarName() == null ? "" : b.getStarName());
            }
        });
        view.updateTotalSection(byName, byName.size(), byName.size());
        view.onLoadFinished(true);
    }
}
