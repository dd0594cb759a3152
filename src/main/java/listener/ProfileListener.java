/*
 * Callbacks for a finished avatar upload and a profile update, each with an error code, a message
 * and a result.
 */
package listener;

import com.cytabex.yaya.support.app.model.Model;
import com.caltetia.yaya.common.bean.parser.FileUploadResponse;

public interface ProfileListener {
    /**
     * 上传头像回调
     */
    public void onUploadSuccess(int errCode, String errMsg, FileUploadResponse model);

    /**
     * 更新Profile
     */
    public void onProfileUpdate(int errCode, String errMsg, Model model);
}
