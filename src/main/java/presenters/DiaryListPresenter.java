/*
 * Each method sends one request through MessageManager's diary API and turns its success or
 * failure into exactly one EventHandler call. The view gets a code and message instead of an
 * exception, and for a list load it also gets back the isRefresh flag it passed in, so it can tell
 * a replacing load from an appended page.
 */
package presenters;

import com.cytabex.yaya.http.okhttp.HttpTask;
import com.cytabex.yaya.support.app.model.Diary;

import manager.MessageManager;
import views.EventHandler;

/**
 * Loads pages of the diary list and deletes diaries for the diary list screen, answering through
 * EventHandler with the server's code (0 on success) and message.
 */
public class DiaryListPresenter {

    private final EventHandler view;

    public DiaryListPresenter(EventHandler view) {
        this.view = view;
    }

    /**
     * Page pageIndex (from 0) of the user's diaries, jz.reinforce.diary.list.
     */
    public void loadDiaryList(final boolean isRefresh, int pageIndex) {
        // The view counts pages from 0 but the request takes pageIndex + 1, so a view asking for
        // page 0 gets server page 1.
        MessageManager.getInstance().getDiaryApi().requestDiaries(isRefresh, pageIndex + 1, new HttpTask.HttpTaskCallback() {
            @Override
            public void onStart(HttpTask<?> task) {
            }

            @Override
            public void onSuccess(HttpTask<?> task, Object result) {
                // A success whose result is not a Diary.Response still reports code 0, with a null
                // list.
                view.onDiaryLoaded(isRefresh, 0, null,
                        result instanceof Diary.Response ? ((Diary.Response) result).getTs() : null);
            }

            @Override
            public void onFailure(HttpTask<?> task, int code, String message) {
                view.onDiaryLoaded(isRefresh, code, message, null);
            }
        });
    }

    public void deleteDiary(Diary diary) {
        MessageManager.getInstance().getDiaryApi().deleteDiary(diary, new HttpTask.HttpTaskCallback() {
            @Override
            public void onStart(HttpTask<?> task) {
            }

            @Override
            public void onSuccess(HttpTask<?> task, Object result) {
                // The result body is not read; any success reports code 0 and a null message.
                view.onDiaryDeleted(0, null);
            }

            @Override
            public void onFailure(HttpTask<?> task, int code, String message) {
                view.onDiaryDeleted(code, message);
            }
        });
    }
}
