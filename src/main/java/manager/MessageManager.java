package manager;

import api.PictureApi;
import app.reinforce.TaskManager;
import event.DeleteEvent;
import event.UpdateEvent;
import datasource.StarDataSource;
import presenter.StarPresenter;
import request.PhotoRequest;
import requester.CommentRequester;
import requester.PictureRequester;
import service.NoteService;
import service.PhotoService;
import service.PictureService;

import com.cytabex.yaya.http.okhttp.HttpTask;
import com.cytabex.yaya.support.app.model.Barrage;
import com.cytabex.yaya.support.app.model.Diary;
import com.cytabex.yaya.support.app.model.DiaryRemind;
import com.cytabex.yaya.support.app.model.ResultModel;
import com.cytabex.yaya.support.app.model.StarWatch;
import com.cytabex.yaya.support.app.model.StarWatchDetail;
import com.cytabex.yaya.support.app.model.StarWatchRecord;
import com.cytabex.yaya.support.app.model.Weather;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jaltato.util.xlistener.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out the request clients of the diary (note), picture, barrage and message screens.
 * Requests sent without a callback report through the EventBus as HttpEvent, which the screens
 * match by method name; diary changes are also posted as UpdateEvent and DeleteEvent.
 */
public class MessageManager {

    private static MessageManager instance;

    private final DiaryApi diaryApi = new DiaryApi();
    private final BarrageRequester barrageRequester = new BarrageRequester();
    private final PictureRequester pictureRequester = new PictureRequester();
    private final PhotoService photoService = new PhotoService();
    private final PhotoRequest photoRequest = new PhotoRequest();
    private final PictureService pictureService = new PictureService();
    private final CommentRequester commentRequester = new CommentRequester();
    private final NoteService noteService = new NoteService();
    private final StarDataSource starDataSource = new StarDataSource();
    private final PictureApi pictureApi = new PictureApi();

    public static synchronized MessageManager getInstance() {
        if (instance == null) {
            instance = new MessageManager();
        }
        return instance;
    }

    public DiaryApi getDiaryApi() {
        return diaryApi;
    }

    public DiaryApi getDiaryService() {
        return diaryApi;
    }

    public BarrageRequester getBarrageRequester() {
        return barrageRequester;
    }

    public PictureRequester getPictureRequester() {
        return pictureRequester;
    }

    public PhotoService getPhotoService() {
        return photoService;
    }

    public PhotoRequest getPhotoRequest() {
        return photoRequest;
    }

    public PictureService getPictureService() {
        return pictureService;
    }

    public CommentRequester getCommentRequester() {
        return commentRequester;
    }

    public NoteService getNoteService() {
        return noteService;
    }

    public StarDataSource getStarDataSource() {
        return starDataSource;
    }

    /**
     * Checks and publishes the pictures the user uploads.
     */
    public PictureApi getPictureApi() {
        return pictureApi;
    }

    /**
     * A presenter with no host: its requests report through the EventBus only.
     */
    public StarPresenter getStarPresenter() {
        return new StarPresenter(null);
    }

    /**
     * The loader of the user's message lists (loadMessages).
     */
    public TaskManager getMessageLoader() {
        return TaskManager.getInstance();
    }

    /**
     * The diaries the user writes for the star they watch over.
     */
    public static class DiaryApi {

        public static final String DIARY_QUERY_API = "jz.reinforce.diary.query";
        public static final String DIARY_RECORD_API = "jz.reinforce.diary.record";
        public static final String DIARY_DELETE_API = "jz.reinforce.diary.delete";
        public static final String DIARY_TOTAL_API = "jz.reinforce.diary.total";
        public static final String DIARY_USER_DETAIL_API = "jz.reinforce.diary.user.detail";
        public static final String DIARY_WEATHER_API = "jz.reinforce.diary.weather";
        /** The user's diaries, newest first, a page at a time (the diary list). */
        public static final String DIARY_LIST_API = "jz.reinforce.diary.list";
        /** The diary reminder kept for the user: read it, and set it on or off with its time. */
        public static final String DIARY_REMIND_QUERY_API = "jz.reinforce.diary.remind.query";
        public static final String DIARY_REMIND_SET_API = "jz.reinforce.diary.remind.set";
        /** The stars ranked by watch score, with the rule page and the user's own star. */
        public static final String WATCH_TOP_API = "jz.reinforce.diary.watch.top";
        /** The user's watch record of a star: score, days in a row, rule and share texts. */
        public static final String WATCH_RECORD_API = "jz.reinforce.diary.watch.record";

        /**
         * How many diaries the user wrote for starId.
         */
        public HttpTask requestTotal(long starId) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("starId", String.valueOf(starId));
            return HttpTask.create(DIARY_TOTAL_API, params, Diary.Total.class, null, null, null).submit();
        }

        /**
         * One page (10 months) of the months the user wrote in for starId (for every star when
         * starId is 0), newest first; refresh is the task's tag.
         */
        public HttpTask requestDetails(long starId, boolean refresh, int pageIndex, HttpTask.HttpTaskCallback callback) {
            Map<String, String> params = new HashMap<String, String>();
            if (starId > 0) {
                params.put("starId", String.valueOf(starId));
            }
            params.put("pageNo", String.valueOf(pageIndex));
            params.put("pageSize", "10");
            return HttpTask.create(DIARY_USER_DETAIL_API, params, StarWatchDetail.Note.Response.class,
                    refresh, callback, cache.NoteCache.getInstance()).submit();
        }

        /**
         * One page (pageNo from 1) of the user's diaries, 20 to a page as the list shows them.
         */
        public HttpTask requestDiaries(boolean refresh, int pageNo, HttpTask.HttpTaskCallback callback) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("pageNo", String.valueOf(pageNo));
            params.put("pageSize", "20");
            return HttpTask.create(DIARY_LIST_API, params, Diary.Response.class, refresh, callback, null).submit();
        }

        public HttpTask requestRemind(HttpTask.HttpTaskCallback callback) {
            return HttpTask.create(DIARY_REMIND_QUERY_API, new HashMap<String, String>(), DiaryRemind.class, null,
                    callback, null).submit();
        }

        public HttpTask setRemind(String remindTime, boolean remind, HttpTask.HttpTaskCallback callback) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("remindTime", remindTime);
            params.put("remind", String.valueOf(remind));
            return HttpTask.create(DIARY_REMIND_SET_API, params, ResultModel.class, remind, callback, null).submit();
        }

        public HttpTask requestWatchTop(HttpTask.HttpTaskCallback callback) {
            return HttpTask.create(WATCH_TOP_API, new HashMap<String, String>(), StarWatch.Response.class, null,
                    callback, null).submit();
        }

        public HttpTask requestWatchRecord(long starId, HttpTask.HttpTaskCallback callback) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("starId", String.valueOf(starId));
            return HttpTask.create(WATCH_RECORD_API, params, StarWatchRecord.class, null, callback, null).submit();
        }

        /**
         * The diary of one day (date as the screens format it); type is the task's request type
         * (1 when editing, 2 when reading).
         */
        public HttpTask queryDiaryByDate(String date, int type, HttpTask.HttpTaskCallback callback) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("diaryDate", date);
            return HttpTask.create(DIARY_QUERY_API, params, Diary.class, type, callback, null).submit();
        }

        public HttpTask queryDiary(String diaryDate, int type, HttpTask.HttpTaskCallback callback) {
            return queryDiaryByDate(diaryDate, type, callback);
        }

        /**
         * Saves a new diary; on success the saved diary is posted as UpdateEvent.
         */
        public HttpTask recordDiary(final Diary diary, HttpTask.HttpTaskCallback callback) {
            return HttpTask.create(DIARY_RECORD_API, toParams(diary), ResultModel.class, diary, callback,
                    new PostOnSuccess(new UpdateEvent(diary))).submit();
        }

        /**
         * Saves a changed diary (the same call as a new one: the id tells them apart).
         */
        public HttpTask updateDiary(Diary diary, HttpTask.HttpTaskCallback callback) {
            return recordDiary(diary, callback);
        }

        /**
         * Deletes a diary; on success it is posted as DeleteEvent.
         */
        public HttpTask deleteDiary(Diary diary, HttpTask.HttpTaskCallback callback) {
            Map<String, String> params = new HashMap<String, String>();
            JsonElement id = new Gson().toJsonTree(diary).getAsJsonObject().get("id");
            params.put("id", id == null ? "0" : id.getAsString());
            return HttpTask.create(DIARY_DELETE_API, params, ResultModel.class, diary, callback,
                    new PostOnSuccess(new DeleteEvent(diary))).submit();
        }

        /**
         * Today's weather of the city with the given short code.
         */
        public HttpTask queryWeather(String cityCode, HttpTask.HttpTaskCallback callback) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("city", cityCode);
            return HttpTask.create(DIARY_WEATHER_API, params, Weather.Response.class, null, callback, null).submit();
        }

        /**
         * Every field the diary holds is sent under its own name.
         */
        private static Map<String, String> toParams(Diary diary) {
            Map<String, String> params = new HashMap<String, String>();
            if (diary == null) {
                return params;
            }
            JsonObject json = new Gson().toJsonTree(diary).getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
                JsonElement value = entry.getValue();
                if (value != null && !value.isJsonNull()) {
                    params.put(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
                }
            }
            return params;
        }
    }

    /**
     * The barrage (bullet comments) of a weekly recommendation.
     */
    public static class BarrageRequester {

        public static final String BARRAGE_LIST_API = "jz.reinforce.week.recommend.barrage.list";

        public HttpTask requestBarrage(long weekRecommendId, long startIndex, int pageSize,
                                       HttpTask.HttpTaskCallback callback) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("weekRecommendId", String.valueOf(weekRecommendId));
            params.put("startIndex", String.valueOf(startIndex));
            params.put("pageSize", String.valueOf(pageSize));
            return HttpTask.create(BARRAGE_LIST_API, params, Barrage.Response.class, startIndex == 0, callback, null)
                    .submit();
        }
    }

    /**
     * Posts an event once the server accepted the change (isSuccess of its ResultModel).
     */
    private static class PostOnSuccess implements HttpTask.ResultListener {
        private final Object event;

        PostOnSuccess(Object event) {
            this.event = event;
        }

        @Override
        public void onResult(HttpTask task, Object data, String msg) {
            if (data instanceof ResultModel && ((ResultModel) data).isSuccess()) {
                EventBus.getInstance().post(event);
            }
        }

        @Override
        public void onError(HttpTask task, int code, String msg) {
        }
    }
}
