/*
 * Both methods send their request through the shared DiaryApi and pass each HttpTask result
 * straight to the view on the callback it arrives on. A success is reported with code 0 and a null
 * message, and a failure passes the task's code and message through unchanged.
 */
package mvp;

import com.cytabex.yaya.http.okhttp.HttpTask;
import com.cytabex.yaya.support.app.model.DiaryRemind;

import contract.RemindView;
import manager.MessageManager;

/**
 * Reads and sets the diary reminder for the RemindView through jz.reinforce.diary.remind.query
 * and .set, answering with the server's code (0 on success) and message.
 */
public class RemindPresenter {

    private final RemindView view;

    public RemindPresenter(RemindView view) {
        this.view = view;
    }

    public void getRemind() {
        MessageManager.getInstance().getDiaryApi().requestRemind(new HttpTask.HttpTaskCallback() {
            @Override
            public void onStart(HttpTask<?> task) {
            }

            @Override
            public void onSuccess(HttpTask<?> task, Object result) {
                // requestRemind builds its task with DiaryRemind.class as the result type, which
                // is what this cast relies on.
                view.onGetRemindResult(0, null, (DiaryRemind) result);
            }

            @Override
            public void onFailure(HttpTask<?> task, int code, String message) {
                view.onGetRemindResult(code, message, null);
            }
        });
    }

    /**
     * remind is final so both callbacks can echo it. The view always gets the requested state
     * back, on failure too, not a state read from the server.
     */
    public void setRemind(String remindTime, final boolean remind) {
        MessageManager.getInstance().getDiaryApi().setRemind(remindTime, remind, new HttpTask.HttpTaskCallback() {
            @Override
            public void onStart(HttpTask<?> task) {
            }

            @Override
            public void onSuccess(HttpTask<?> task, Object result) {
                view.onSetRemindTimeResult(0, null, remind);
            }

            @Override
            public void onFailure(HttpTask<?> task, int code, String message) {
                view.onSetRemindTimeResult(code, message, remind);
            }
        });
    }
}
