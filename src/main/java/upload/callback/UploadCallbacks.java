/*
 * Declares the callback that receives either the uploaded file URLs or an error code and message.
 */
package upload.callback;

import java.util.List;

public interface UploadCallbacks {
    /**
     * 文件上传的结果Listener
     */
    interface ResultListener{
        void onUploaded(List<String> urlList);
        void onError(int errorCode, String errorMsg);
    }
}
