/*
 * Uploads the avatar and sends profile edits for the current user taken from SessionManager, then
 * reports to the host if it implements ProfileListener. Each edit resends the fields it does not
 * change, read from the current user, so the request always carries the full profile. Results are
 * told apart by type: a FileUploadResponse goes to onUploadSuccess, and anything else goes to
 * onProfileUpdate.
 */
package presenter;

import app.notify.ServiceHolder;
import app.notify.SessionManager;

import com.cytabex.yaya.http.okhttp.HttpTask;
import com.cytabex.yaya.http.okhttp.HttpTask.HttpTaskCallback;
import com.cytabex.yaya.support.app.model.Model;
import com.cytabex.yaya.support.app.model.User;
import com.cytabex.yaya.support.core.base.WeakContextHolder;
import com.caltetia.yaya.common.bean.parser.FileUploadResponse;

import listener.ProfileListener;

import java.io.File;

public class ProfilePresenter extends WeakContextHolder implements HttpTaskCallback {

    public ProfilePresenter(Object host) {
        super(host);
    }

    /**
     * 上传头像
     */
    public void uploadHead(File file) {
        // The current user's head URL is what is passed as the token argument.
        String token = SessionManager.getInstance().getCurrentUser().getHeadUrl();
        ServiceHolder.getInstance().getAccountApi().uploadAvatar(file, token, this);
    }

    /**
     * 修改性别等简要信息
     *
     * @param nickName      昵称
     * @param gender        性别
     * @param constellation 附带修改星座
     */
    public void updateProfile(String nickName, int gender,String constellation) {
        User user = SessionManager.getInstance().getCurrentUser();
        // Both the stored constellation and the new one are sent, along with the current head URL,
        // age and signature.
        ServiceHolder.getInstance().getAccountApi().registerAccount(nickName,user.getHeadUrl(),gender,
                user.getAge(),user.getSignature(),user.getConstellation(), constellation, this);
    }

    /**
     * 修改简要信息及详细信息
     */
    public void updateFullProfile(String firstDetail,String secondDetail,String thirdDetail,String fourthDetail){
        User user = SessionManager.getInstance().getCurrentUser();
        ServiceHolder.getInstance().getAccountApi().registerAccountFull(user.getNickName(),user.getHeadUrl(),user.getSex(),
                user.getAge(),user.getSignature(), user.getConstellation(),user.getBirthday(), firstDetail,secondDetail,
                thirdDetail,fourthDetail,this);
    }

    @Override
    public void onStart(HttpTask<?> task) {

    }

    @Override
    public void onSuccess(HttpTask<?> task, Object o) {
        Object host = getActiveHost();
        if (host == null || !(host instanceof ProfileListener))
            return;
        if (o instanceof FileUploadResponse) {
            FileUploadResponse response = (FileUploadResponse) o;
            ((ProfileListener) host).onUploadSuccess(0, "", response);
        } else {
            // Any reply other than an upload response is cast to Model.
            Model model = (Model) o;
            ((ProfileListener) host).onProfileUpdate(0, "", model);
        }
    }

    @Override
    public void onFailure(HttpTask<?> task, int errCode, String errMsg) {
        Object host = getActiveHost();
        if (host == null || !(host instanceof ProfileListener))
            return;
        // Failures are routed only by whether the task is null: a null task counts as an upload
        // failure, and any other task as a profile update failure.
        if (task == null) {
            ((ProfileListener) host).onUploadSuccess(errCode, errMsg, null);
        } else {
            ((ProfileListener) host).onProfileUpdate(errCode, errMsg, null);
        }
    }
}
