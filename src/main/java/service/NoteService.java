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
     * month is any date of the month, as the screens format it (the first day); the days of
     * starId's diaries, or of every star's when starId is 0.
     */
    public HttpTask requestMonthNotes(long starId, String month, HttpTask.HttpTaskCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        if (starId > 0) {
            params.put("starId", String.valueOf(starId));
        }
        params.put("diaryDate", month);
        return HttpTask.create(MessageManager.DiaryApi.DIARY_USER_DETAIL_API, params, StarWatchDetail.Note.Response.class,
                null, callback, null).submit();
    }
}
