package contract;

import com.cytabex.yaya.support.app.model.DiaryRemind;

/**
 * The diary reminder screen as its presenter sees it: the answers to reading and to setting the
 * reminder, each with the server's code (0 is success) and message.
 */
public interface RemindView {
    void onGetRemindResult(int code, String message, DiaryRemind diaryRemind);

    void onSetRemindTimeResult(int code, String message, boolean setOrReset);
}
