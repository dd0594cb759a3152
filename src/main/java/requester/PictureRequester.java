package requester;

import com.cytabex.yaya.http.okhttp.HttpTask;
import com.cytabex.yaya.support.app.model.Picture;
import com.cytabex.yaya.support.app.model.PictureDetail;
import com.cytabex.yaya.support.app.model.ResultModel;

import java.util.HashMap;
import java.util.Map;

/**
 * The detail of one picture and the picture PK (two pictures of a star voted against each other).
 * A PK reply carries the pictures to show next; its request type (the task's tag) is the screen's
 * own type, which tells a first load from a reload.
 */
public class PictureRequester {

    public static final String PHOTO_INFO_API = "jz.reinforce.photo.info";
    public static final String PHOTO_PK_LIST_API = "jz.reinforce.photo.list.pk";
    // 图片PK投票 (a vote for one picture of the pair; the tree names no request for it)
    public static final String PHOTO_PK_VOTE_API = "jz.reinforce.photo.pk.vote";

    public HttpTask requestPhotoInfo(long pictureId, int type, HttpTask.HttpTaskCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("photoId", String.valueOf(pictureId));
        params.put("type", String.valueOf(type));
        return HttpTask.create(PHOTO_INFO_API, params, PictureDetail.Response.class, type, callback, null).submit();
    }

    /**
     * The PK pictures of starId; type is the screen's check type and comes back as the request
     * type.
     */
    public HttpTask requestPkPictures(int type, long starId, HttpTask.HttpTaskCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("starId", String.valueOf(starId));
        params.put("type", String.valueOf(type));
        return HttpTask.create(PHOTO_PK_LIST_API, params, Picture.Response.class, type, callback, null).submit();
    }

    /**
     * Votes for pictureId in the current pair.
     */
    public HttpTask vote(long pictureId, HttpTask.HttpTaskCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("photoId", String.valueOf(pictureId));
        return HttpTask.create(PHOTO_PK_VOTE_API, params, ResultModel.class, null, callback, null).submit();
    }
}
