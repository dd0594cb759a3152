package request;

import com.cytabex.yaya.http.okhttp.HttpTask;
import com.cytabex.yaya.support.app.model.Picture;
import com.cytabex.yaya.support.app.model.ResultModel;

import java.util.HashMap;
import java.util.Map;

import service.PhotoService;

/**
 * The pictures of one album (image topic) and its collection. Extra param 0 of every task is the
 * source type the screen asked with, extra param 1 of a collect task the album id, so each screen
 * only takes its own replies.
 */
public class PhotoRequest {

    /** Pictures per page. */
    public static final int PAGE_SIZE = 20;

    /**
     * One page of the album; refresh is the task's tag.
     */
    public HttpTask load(boolean refresh, long albumId, int sortType, int page, int sourceType,
                         HttpTask.HttpTaskCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("imageTopicId", String.valueOf(albumId));
        params.put("sortType", String.valueOf(sortType));
        params.put("pageNo", String.valueOf(page));
        params.put("pageSize", String.valueOf(PAGE_SIZE));
        params.put("sourceType", String.valueOf(sourceType));
        return HttpTask.create(PhotoService.PHOTO_LIST_API, params, Picture.Response.class, refresh, callback, null)
                .setExtraParams(sourceType).submit();
    }

    /**
     * Collects the album (collect true) or stops collecting it.
     */
    public HttpTask collect(long albumId, boolean collect, int sourceType, HttpTask.HttpTaskCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("imageTopicId", String.valueOf(albumId));
        params.put("type", collect ? "1" : "2");
        params.put("sourceType", String.valueOf(sourceType));
        return HttpTask.create(PhotoService.PHOTO_COLLECT_API, params, ResultModel.class, collect, callback, null)
                .setExtraParams(sourceType, albumId).submit();
    }
}
