package api;

import com.cytabex.yaya.http.okhttp.HttpTask;
import com.cytabex.yaya.support.app.model.ResultModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Picture upload calls. A null callback makes the reply arrive as an HttpEvent on the EventBus.
 */
public class PictureApi {
    public static final String PHOTO_CHECK_MD5_API = "jz.reinforce.photo.check.md5";
    public static final String PHOTO_UPLOAD_API = "jz.reinforce.photo.upload";

    /**
     * Asks whether a picture with this MD5 is new; the reply's isSuccess is false for one
     * uploaded before. The tag travels with the task.
     */
    public HttpTask checkMd5(String md5, Object tag, HttpTask.HttpTaskCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("md5", md5 == null ? "" : md5);
        return HttpTask.create(PHOTO_CHECK_MD5_API, params, ResultModel.class, tag, callback, null).submit();
    }

    /**
     * Publishes an uploaded picture to a star's album (the album's image topic).
     */
    public HttpTask publishPicture(long albumId, String url, int width, int height, String md5, int type,
                                   HttpTask.HttpTaskCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("imageTopicId", String.valueOf(albumId));
        params.put("url", url == null ? "" : url);
        params.put("width", String.valueOf(width));
        params.put("height", String.valueOf(height));
        params.put("md5", md5 == null ? "" : md5);
        params.put("type", String.valueOf(type));
        return HttpTask.create(PHOTO_UPLOAD_API, params, ResultModel.class, null, callback, null).submit();
    }
}
