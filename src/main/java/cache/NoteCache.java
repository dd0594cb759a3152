package cache;

import com.cytabex.yaya.http.okhttp.HttpEvent;
import com.cytabex.yaya.http.okhttp.HttpTask;
import com.cytabex.yaya.support.app.model.StarWatchDetail;
import com.jaltato.util.xlistener.EventBus;

import java.util.HashMap;
import java.util.Map;

import manager.MessageManager;

/**
 * How many diary days each month has, as the month-notes replies (NoteService, on the EventBus)
 * last told. The watch record asks the server only for months with none known.
 */
public class NoteCache implements EventBus.EventListener, HttpTask.ResultListener {

    private static NoteCache instance;

    private final Map<String, Integer> counts = new HashMap<>();

    public static synchronized NoteCache getInstance() {
        if (instance == null) {
            instance = new NoteCache();
            EventBus.getInstance().register(instance);
        }
        return instance;
    }

    /**
     * The diary days known for the month, 0 when none are.
     */
    public synchronized int getNoteCount(int year, int month) {
        Integer count = counts.get(year + "-" + month);
        return count == null ? 0 : count;
    }

    @Override
    public boolean onEvent(Object event) {
        if (event instanceof HttpEvent.HttpSuccessEvent) {
            HttpEvent.HttpSuccessEvent e = (HttpEvent.HttpSuccessEvent) event;
            if (MessageManager.DiaryApi.DIARY_USER_DETAIL_API.equals(e.getTask().getMethod())) {
                onResult(e.getTask(), e.getT(), null);
            }
        }
        // Other listeners still get the reply.
        return false;
    }

    /**
     * Counts a months reply as soon as it arrives, before the screens hear it on the EventBus: the
     * my-diary screen sends its first page this way, so that it asks again for no month it was told.
     */
    @Override
    public synchronized void onResult(HttpTask task, Object data, String msg) {
        if (data instanceof StarWatchDetail.Note.Response) {
            StarWatchDetail.Note.Response response = (StarWatchDetail.Note.Response) data;
            for (int i = 0, size = response.size(); i < size; i++) {
                StarWatchDetail.Note note = response.getTs().get(i);
                counts.put(note.getYear() + "-" + note.getMonth(),
                        note.getDays() == null ? 0 : note.getDays().size());
            }
        }
    }

    @Override
    public void onError(HttpTask task, int code, String msg) {
    }
}
