package service;

import com.cytabex.yaya.http.okhttp.HttpTask;
import com.cytabex.yaya.support.app.model.StarWatchDetail;

import manager.MessageManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The days of one month on which the user wrote a diary, for the watch record calendar.
 */
public class NoteService {

    /**
     * month is any date of the month, as the screens format it (the first day).
     */
    public HttpTask requestMonthNotes(String month, HttpTask.HttpTaskCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("diaryDate", month);
        return HttpTask.create(MessageManager.DiaryApi.DIARY_USER_DETAIL_API, params, StarWatchDetail.Note.Response.class,
                null, callback, null).submit();
    }
}
