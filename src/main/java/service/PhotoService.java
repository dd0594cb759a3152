package service;

import com.cytabex.yaya.http.okhttp.HttpTask;
import com.cytabex.yaya.support.app.model.ResultModel;
import com.cytabex.yaya.support.app.module.picture.activity.PictureDetailActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Likes and collections of single pictures. The task's tag carries the picture id and the state
 * asked for (PhotoActionParams), so a failed reply can be rolled back on the right picture.
 */
public class PhotoService {

    public static final String PHOTO_LIKE_API = "jz.reinforce.photo.user.like";
    public static final String PHOTO_COLLECT_API = "jz.reinforce.photo.user.collect";

    /**
     * Extra param 0 of a collect request made for a single picture (albums use their source
     * type there).
     */
    public static final int COLLECT_SOURCE_PHOTO = 1;

    public HttpTask likePhoto(long photoId, boolean like, HttpTask.HttpTaskCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("photoId", String.valueOf(photoId));
        params.put("type", like ? "1" : "2");
        return HttpTask.create(PHOTO_LIKE_API, params, ResultModel.class,
                new PictureDetailActivity.PhotoActionParams(photoId, like), callback, null).submit();
    }

    public HttpTask collectPhoto(long photoId, boolean collect, HttpTask.HttpTaskCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("photoId", String.valueOf(photoId));
        params.put("type", collect ? "1" : "2");
        return HttpTask.create(PHOTO_COLLECT_API, params, ResultModel.class,
                new PictureDetailActivity.PhotoActionParams(photoId, collect), callback, null)
                .setExtraParams(COLLECT_SOURCE_PHOTO).submit();
    }
}
