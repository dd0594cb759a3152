/*
 * Declares the account operations: login, registration, profile, password, avatar upload and
 * following a user. Each call starts asynchronously and delivers its outcome to the
 * HttpTask.HttpTaskCallback passed in rather than returning it. Callers reach an implementation
 * through ServiceHolder.getInstance().getAccountApi(), as SupportInfoTask does. Callers of the
 * void methods get no HttpTask handle back.
 */
package app.api.spec;

import com.cytabex.yaya.http.okhttp.HttpTask;
import com.cytabex.yaya.support.app.model.User;

import java.io.File;

public interface AccountApi {
    /**
     * Only getAccountInfo and getUserDetail return the HttpTask.
     */
    void checkLogin(HttpTask.HttpTaskCallback callback);

    void getUserInfo(HttpTask.HttpTaskCallback callback);

    void getUserProfile(HttpTask.HttpTaskCallback callback);

    /**
     * SupportInfoTask.loadPayResult starts this call, so its response arrives in that task's
     * onSuccess and onFailure.
     */
    void followUser(long idolId, HttpTask.HttpTaskCallback callback);

    void deleteUser(long id, HttpTask.HttpTaskCallback callback);

    void refreshToken(HttpTask.HttpTaskCallback callback);

    HttpTask getUserDetail(long userId, HttpTask.HttpTaskCallback callback);

    void logout(HttpTask.HttpTaskCallback callback);

    HttpTask getAccountInfo(HttpTask.HttpTaskCallback callback);

    void loginByCode(String account, String code, HttpTask.HttpTaskCallback callback);

    void setUserFlag(int flagMask, boolean flagValue, long userId, HttpTask.HttpTaskCallback callback);

    /**
     * Takes two separate province strings, province and province2, alongside the other profile
     * fields.
     */
    void updateProfile(int gender, String name, String province, int age, String faceUrl, String prompt, String province2, HttpTask.HttpTaskCallback callback);

    void saveUser(User user, HttpTask.HttpTaskCallback callback);

    void requestVerifyCode(String phone, int type, HttpTask.HttpTaskCallback callback);

    void requestSmsCode(String phone, HttpTask.HttpTaskCallback callback);

    void registerAccount(String phone, String code, int referral, int gender, String faceUrl, int role, String appVersion, HttpTask.HttpTaskCallback callback);

    /**
     * Takes every registerAccount parameter in the same order, with deviceId, osVersion,
     * deviceModel and channel inserted before appVersion.
     */
    void registerAccountFull(String phone, String code, int referral, int gender, String faceUrl, int role, String deviceId, String osVersion, String deviceModel, String channel, String appVersion, HttpTask.HttpTaskCallback callback);

    void bindAccount(String phone, String code, int source, String region, String ts, HttpTask.HttpTaskCallback callback);

    void loginByPassword(String phone, String password, HttpTask.HttpTaskCallback callback);

    void resetPassword(String oldPassword, String newPassword, String confirm, HttpTask.HttpTaskCallback callback);

    /**
     * Takes the same parameters as resetPassword plus a trailing phone.
     */
    void changePassword(String oldPassword, String newPassword, String confirm, String phone, HttpTask.HttpTaskCallback callback);

    void uploadAvatar(File file, String folder, HttpTask.HttpTaskCallback callback);
}
