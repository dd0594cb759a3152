package mvp;

import com.cytabex.yaya.http.okhttp.HttpResultCode;

import contract.RemindView;

/**
 * Reads and sets the diary reminder for the RemindView. The server methods for the reminder are
 * not known to this app (no jz.* method for it is declared), so both answer resultFailed at once
 * and the screen keeps the reminder in its local settings only.
 */
public class RemindPresenter {

    private static final String NO_METHOD = "diary reminder is not kept on the server";

    private final RemindView view;

    public RemindPresenter(RemindView view) {
        this.view = view;
    }

    public void getRemind() {
        view.onGetRemindResult(HttpResultCode.resultFailed, NO_METHOD, null);
    }

    public void setRemind(String remindTime, boolean remind) {
        view.onSetRemindTimeResult(HttpResultCode.resultFailed, NO_METHOD, remind);
    }
}
