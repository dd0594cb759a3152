package views;

import com.cytabex.yaya.support.app.model.Diary;

import java.util.List;

/**
 * The diary list screen as its presenter sees it: the answers to loading a page of diaries and to
 * deleting one, each with the server's code (0 is success) and message.
 */
public interface EventHandler {
    void onDiaryLoaded(boolean isRefresh, int retCode, String retMsg, List<Diary> diary);

    void onDiaryDeleted(int retCode, String retMsg);
}
