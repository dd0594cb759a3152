/*
 * Each method fills a parameter map, passes it with a server method name, a response class, a tag
 * and the caller's callback to HttpTask.create, then submits and returns the task. The three
 * picture lists go through loadList, and the album list shares the same offset parameters. Only
 * deletePicture tags its task with a picture id.
 */
package service;

import com.cytabex.yaya.http.okhttp.HttpTask;
import com.cytabex.yaya.support.app.model.Picture;
import com.cytabex.yaya.support.app.model.PictureCount;
import com.cytabex.yaya.support.app.model.ResultModel;
import com.cytabex.yaya.support.app.model.StarPicture;

import java.util.HashMap;
import java.util.Map;

/**
 * The user's own pictures: the counts, the pictures they uploaded, collected and liked, the
 * albums they collected, and deleting an uploaded picture. Lists are paged by offset, the
 * startIndex of the last item shown (0 for the first page); refresh is the task's tag.
 */
public class PictureService {

    public static final String PHOTO_USER_COUNT_API = "jz.reinforce.photo.user.count";
    public static final String PHOTO_LIST_UPLOAD_API = "jz.reinforce.photo.list.user.upload";
    public static final String PHOTO_LIST_COLLECT_API = "jz.reinforce.photo.list.user.collect";
    public static final String PHOTO_LIST_LIKE_API = "jz.reinforce.photo.list.user.like";
    public static final String TOPIC_COLLECT_LIST_API = "jz.reinforce.image.topic.user.collect";
    public static final String PHOTO_DELETE_API = "jz.reinforce.photo.delete";

    /**
     * Sent as pageSize by pageParams, so it applies to every list request here but not to the
     * count or delete.
     */
    public static final int PAGE_SIZE = 20;

    public HttpTask loadPictureCount(HttpTask.HttpTaskCallback callback) {
        // No parameters and a null tag; the reply is parsed into PictureCount.Response.
        return HttpTask.create(PHOTO_USER_COUNT_API, null, PictureCount.Response.class, null, callback, null).submit();
    }

    public HttpTask loadStarPictures(boolean refresh, long offset, HttpTask.HttpTaskCallback callback) {
        // This list uses the same offset parameters as the picture lists, but it calls the
        // album-collection method and parses StarPicture.Response instead of Picture.Response.
        return HttpTask.create(TOPIC_COLLECT_LIST_API, pageParams(offset), StarPicture.Response.class, refresh,
                callback, null).submit();
    }

    public HttpTask loadUploadedPictures(boolean refresh, long offset, HttpTask.HttpTaskCallback callback) {
        return loadList(PHOTO_LIST_UPLOAD_API, refresh, offset, callback);
    }

    public HttpTask loadCollectedPictures(boolean refresh, long offset, HttpTask.HttpTaskCallback callback) {
        return loadList(PHOTO_LIST_COLLECT_API, refresh, offset, callback);
    }

    public HttpTask loadLikedPictures(boolean refresh, long offset, HttpTask.HttpTaskCallback callback) {
        return loadList(PHOTO_LIST_LIKE_API, refresh, offset, callback);
    }

    public HttpTask deletePicture(long pictureId, HttpTask.HttpTaskCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("photoId", String.valueOf(pictureId));
        // The id, boxed as a Long, becomes the task's tag, so the callback can tell which picture
        // the reply is for.
        return HttpTask.create(PHOTO_DELETE_API, params, ResultModel.class, pictureId, callback, null).submit();
    }

    /**
     * The uploaded, collected and liked lists differ only in the method name; all three parse
     * Picture.Response.
     */
    private HttpTask loadList(String method, boolean refresh, long offset, HttpTask.HttpTaskCallback callback) {
        return HttpTask.create(method, pageParams(offset), Picture.Response.class, refresh, callback, null).submit();
    }

    /**
     * Builds a fresh map on each call; for example, an offset of 40 gives startIndex "40" and
     * pageSize "20".
     */
    private static Map<String, String> pageParams(long offset) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("startIndex", String.valueOf(offset));
        params.put("pageSize", String.valueOf(PAGE_SIZE));
        return params;
    }
}
