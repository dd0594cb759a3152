package service;

import com.cytabex.yaya.http.okhttp.HttpTask;
import com.cytabex.yaya.support.app.model.Picture;
import com.cytabex.yaya.support.app.model.ResultModel;
import com.cytabex.yaya.support.app.model.StarPicture;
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
    public static final String PHOTO_LIST_API = "jz.reinforce.photo.list";
    public static final String STAR_PHOTO_LIST_API = "jz.reinforce.star.photo.list";

    /** Pictures per page of every list. */
    public static final int PAGE_SIZE = 20;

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

    /**
     * One page of the pictures of a star; refresh is the task's tag.
     */
    public HttpTask requestPhotoList(boolean refresh, long starId, int sourceType, int page,
                                     HttpTask.HttpTaskCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("starId", String.valueOf(starId));
        params.put("sourceType", String.valueOf(sourceType));
        params.put("pageNo", String.valueOf(page));
        params.put("pageSize", String.valueOf(PAGE_SIZE));
        return HttpTask.create(PHOTO_LIST_API, params, Picture.Response.class, refresh, callback, null)
                .setExtraParams(sourceType).submit();
    }

    /**
     * One page of the pictures of an album in the given sort order, with the parameters of the
     * album screen's own request (PhotoRequest.load); refresh is the task's tag.
     */
    public HttpTask requestPhotoListByType(boolean refresh, long albumId, int sourceType, int page, int sortType,
                                           HttpTask.HttpTaskCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("imageTopicId", String.valueOf(albumId));
        params.put("sortType", String.valueOf(sortType));
        params.put("pageNo", String.valueOf(page));
        params.put("pageSize", String.valueOf(PAGE_SIZE));
        params.put("sourceType", String.valueOf(sourceType));
        return HttpTask.create(PHOTO_LIST_API, params, Picture.Response.class, refresh, callback, null)
                .setExtraParams(sourceType).submit();
    }

    /**
     * One page of the pictures of the user's star after startIndex (the last picture loaded, 0 for
     * the first page); refresh is the task's tag.
     */
    public HttpTask requestStarPhotoList(boolean refresh, long startIndex, HttpTask.HttpTaskCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("startIndex", String.valueOf(startIndex));
        params.put("pageSize", String.valueOf(PAGE_SIZE));
        return HttpTask.create(STAR_PHOTO_LIST_API, params, StarPicture.StarPictureResponse.class, refresh, callback, null)
                .submit();
    }
}
