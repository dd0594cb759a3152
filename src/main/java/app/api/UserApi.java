/*
 * Builds and sends the account, profile, points and message requests behind AccountApi, each as an
 * HttpTask carrying one of the method-name constants below, a string parameter map and a response
 * model class. Many methods only assemble parameters and hand the caller's callback through.
 * Several add a result listener that writes values into the SessionManager's current user, the
 * page cache or the data cache, or passes a count to TabNotifier. Avatar upload goes through the
 * setting manager's data store, then updates the session user, evicts the image from Fresco and
 * schedules clearHeadUrlTask on the main thread 60 seconds later. Apart from constants, the
 * class's only own state is that reusable Runnable.
 */
package app.api;

import android.net.Uri;

import app.AppManager;
import app.api.spec.AccountApi;
import app.notify.SessionManager;
import app.notify.TabNotifier;
import app.notify.UserChangeNotifier;

import cn.jpush.android.api.JPushInterface;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import app.crypto.CryptoUtil;
import com.cytabex.util.MainThreadHandler;
import com.cytabex.util.StringUtil;
import com.cytabex.yaya.http.okhttp.HttpTask;
import com.cytabex.yaya.support.app.SupportApplication;
import com.cytabex.yaya.support.app.model.IntegralResponse;
import com.cytabex.yaya.support.app.model.LoginResponse;
import com.cytabex.yaya.support.app.model.Message;
import com.cytabex.yaya.support.app.model.Model;
import com.cytabex.yaya.support.app.model.MyRank;
import com.cytabex.yaya.support.app.model.ResultModel;
import com.cytabex.yaya.support.app.model.UnreadMessage;
import com.cytabex.yaya.support.app.model.User;
import com.cytabex.yaya.support.app.model.UserIntegral;
import com.cytabex.yaya.support.app.model.UserIntegralDetail;
import com.caltetia.yaya.common.bean.parser.FileUploadResponse;
import com.caltetia.yaya.common.listener.ServiceListener;
import com.caltetia.yaya.logic.manager.CacheManager;
import com.jaltato.log.AppLog;
import com.jaltato.preference.ComponentFactory;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 用户接口
 */
public class UserApi implements AccountApi {
    /**
     * Remote method names; each method below passes exactly one of these to HttpTask, and
     * API_MEMBER_DETAIL is shared by deleteUser and saveUser.
     */
    public static final String API_CAPTCHA = "jz.common.mobile.captcha";
    public static final String API_LOGIN = "jz.common.user.login";
    public static final String API_OPEN_LOGIN = "jz.common.open.login";
    public static final String API_MEMBER_DETAIL = "jz.common.member.detail";
    public static final String API_MEMBER_UPDATE = "jz.common.member.update";
    public static final String API_REGISTER = "jz.common.user.register";
    public static final String API_PASSWORD_RESET = "jz.common.password.reset";
    public static final String API_HEAD_IMAGE = "jz.yaya.member.headimage";
    public static final String API_FEEDBACK_REPORT = "jz.common.userfeedback.report";
    public static final String API_INTEGRAL_SIGN_DETAIL = "jz.reinforce.integral.sign.detail";
    public static final String API_INTEGRAL_RECEIVE = "jz.reinforce.integral.receive";
    public static final String API_INTEGRAL_INDEX = "jz.reinforce.score.integralIndex";
    public static final String API_PASSWORD_UPDATE = "jz.common.password.update";
    public static final String API_MESSAGE_ALL_COUNT = "jz.planet.mine.message.allcount";
    public static final String API_MESSAGE_COUNT = "jz.planet.mine.message.count";
    public static final String API_MESSAGE_LIST = "jz.planet.mine.message.list";
    public static final String API_REINFORCE_PAY_AMOUNT = "jz.reinforce.reinforce.user.payamount";
    public static final String API_INTEGRAL_OPEN_MESSAGE_ADD = "jz.reinforce.integral.openMassageAdd";
    public static final String API_SCORE_USER_DETAIL = "jz.reinforce.score.user.detail";

    /**
     * 获取验证码
     */
    @Override
    public void requestVerifyCode(String mobile, int type, HttpTask.HttpTaskCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", StringUtil.nullToEmpty(mobile));
        // The type goes out as decimal text, so 2 becomes "2"; the reply is parsed as a plain
        // Model and no extra object is attached to the task.
        params.put("type", String.valueOf(type));
        new HttpTask(API_CAPTCHA, params, Model.class, null, callback).execute();
    }

    /**
     * 使用密码登陆
     */
    @Override
    public void loginByPassword(String mobile, String password, HttpTask.HttpTaskCallback resCallback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", StringUtil.nullToEmpty(mobile));
        // The password is sent only as CryptoUtil.encrypt output, with encryptType set to aes
        // beside it; the raw mobile argument, not the null-mapped copy, becomes the task's extra
        // object.
        params.put("password", CryptoUtil.encrypt(password));
        params.put("encryptType", "aes");
        new HttpTask(API_LOGIN, params, LoginResponse.class, mobile, resCallback).execute();
    }

    /**
     * 第三方登录
     */
    @Override
    public void bindAccount(String openId, String unionId, int type, String nickName, String portrait, HttpTask.HttpTaskCallback resCallback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("openId", StringUtil.nullToEmpty(openId));
        // The union id goes out under the lowercase key unionid, unlike the camel-case openId key.
        params.put("unionid", StringUtil.nullToEmpty(unionId));
        params.put("type", String.valueOf(type));
        params.put("nickName", StringUtil.nullToEmpty(nickName));
        // A local User holding only the login type and nickname becomes the task's extra object;
        // openId, unionId and portrait are sent but not stored on it.
        User user = new User();
        params.put("portrait", StringUtil.nullToEmpty(portrait));
        user.setLoginType(type);
        user.setNickName(nickName);
        new HttpTask(API_OPEN_LOGIN, params, LoginResponse.class, user, resCallback).execute();
    }

    /**
     * 【获取用户详细信息】
     */
    @Override
    public void deleteUser(long uid, HttpTask.HttpTaskCallback resCallback) {
        Map<String, String> params = new HashMap<String, String>();
        // Sends the uid as decimal text to the member-detail method and parses the reply as a
        // User; nothing is removed locally here.
        params.put("userId", String.valueOf(uid));
        new HttpTask(API_MEMBER_DETAIL, params, User.class, null, resCallback).execute();
    }

    /**
     * 【获取用户详细信息】
     */
    @Override
    public void saveUser(User user, HttpTask.HttpTaskCallback resCallback) {
        Map<String, String> params = new HashMap<String, String>();
        // The session is added only for a non-null, logged-in user, otherwise the member-detail
        // request goes out with an empty map; the same user, possibly null, is the task's extra
        // object.
        if (user != null && user.isLogin()) {
            params.put("session", user.getSession());
        }
        new HttpTask(API_MEMBER_DETAIL, params, User.class, user, resCallback).execute();
    }

    @Override
    public void registerAccount(final String nickName, String portrait, final int sex, final int age, final String signature,
                                final int starSign, final String birthday, HttpTask.HttpTaskCallback resCallback) {

        // Relies on the session having a current user: its province code, region, city code and
        // city name are passed on as the location fields of registerAccountFull.
        User currentUser = SessionManager.getInstance().getCurrentUser();

        registerAccountFull(nickName, portrait, sex, age, signature, starSign,
                birthday, currentUser.getProvinceCode(),currentUser.getRegion(), currentUser.getCityCode(), currentUser.getCityName(), resCallback);
    }

    @Override
    public void registerAccountFull(final String nickName, String portrait, final int sex, final int age, final String signature,
                                    final int starSign, final String birthday, final String provinceCode, final String provinceName, final String cityCode, final String cityName, HttpTask.HttpTaskCallback resCallback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("nickName", StringUtil.nullToEmpty(nickName));
        params.put("portrait", StringUtil.nullToEmpty(portrait));
        params.put("sex", String.valueOf(sex));
        params.put("age", String.valueOf(age));
        params.put("signature", StringUtil.nullToEmpty(signature));
        params.put("starSign", String.valueOf(starSign));
        params.put("birthday", StringUtil.nullToEmpty(birthday));
        params.put("provinceCode", StringUtil.nullToEmpty(provinceCode));
        params.put("provinceName", StringUtil.nullToEmpty(provinceName));
        params.put("cityCode", StringUtil.nullToEmpty(cityCode));
        params.put("cityName", StringUtil.nullToEmpty(cityName));
        // The ResultListener runs alongside resCallback; on a result it copies the submitted
        // arguments, not fields of the returned data, into the session's current user.
        new HttpTask(API_MEMBER_UPDATE, params, User.class, null, resCallback, new HttpTask.ResultListener() {
            @Override
            public void onResult(HttpTask task, Object data, String msg) {
                User tempUser = SessionManager.getInstance().getCurrentUser();
                tempUser.setNickName(nickName);
                tempUser.setSex(sex);
                tempUser.setAge(age);
                tempUser.setSignature(signature);
                tempUser.setConstellation(starSign);
                tempUser.setBirthday(birthday);
                tempUser.setProvinceCode(provinceCode);
                // Region receives the province name, the same pairing registerAccount uses when it
                // reads getRegion back as provinceName; portrait is sent but never copied to the
                // local user.
                tempUser.setRegion(provinceName);
                tempUser.setCityCode(cityCode);
                tempUser.setCityName(cityName);
                // Persisting comes before the change notification, so the stored copy already
                // holds the new values when listeners are told.
                SessionManager.getInstance().persistUser(tempUser);

                UserChangeNotifier.getInstance().notifyUserChanged(tempUser);
            }

            // A failed update leaves the local user exactly as it was.
            @Override
            public void onError(HttpTask task, int code, String msg) {
            }
        }).execute();
    }

    @Override
    public void changePassword(final String mobile, String password, String code, String recommen, HttpTask.HttpTaskCallback resCallback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", StringUtil.nullToEmpty(mobile));
        // Posts to the register method with the encrypted password, the captcha and the recommen
        // value under the key recommend; the reply is a plain Model.
        params.put("password", CryptoUtil.encrypt(password));
        params.put("encryptType", "aes");
        params.put("captcha", StringUtil.nullToEmpty(code));
        params.put("recommend", StringUtil.nullToEmpty(recommen));
        new HttpTask(API_REGISTER, params, Model.class, null, resCallback).execute();

    }

    @Override
    public void resetPassword(String mobile, String password, String smsCode, HttpTask.HttpTaskCallback resCallback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", StringUtil.nullToEmpty(mobile));
        // Same encrypted-password layout as loginByPassword plus the SMS captcha, sent to the
        // password-reset method.
        params.put("password", CryptoUtil.encrypt(password));
        params.put("encryptType", "aes");
        params.put("captcha", StringUtil.nullToEmpty(smsCode));
        new HttpTask(API_PASSWORD_RESET, params, Model.class, null, resCallback).execute();
    }

    @Override
    public void updateProfile(int feedbackType, String feedbackDesc, String deviceInfo, int deviceType, String contactNumber,
                              String contact, String email, HttpTask.HttpTaskCallback resCallback) {
        Map<String, String> params = new HashMap<String, String>();
        // Builds a feedback report with arguments remapped by key: deviceInfo goes out as mobile,
        // deviceType as businessType, contactNumber as nickName and contact as firstLoginTime.
        params.put("feedbackType", String.valueOf(feedbackType));
        params.put("content", StringUtil.nullToEmpty(feedbackDesc));
        params.put("mobile", StringUtil.nullToEmpty(deviceInfo));
        params.put("businessType", String.valueOf(deviceType));
        params.put("nickName", StringUtil.nullToEmpty(contactNumber));
        // contact goes through String.valueOf instead of nullToEmpty, so a null contact is sent as
        // the four-letter text null.
        params.put("firstLoginTime", String.valueOf(contact));
        params.put("email", StringUtil.nullToEmpty(email));
        new HttpTask(API_FEEDBACK_REPORT, params, Model.class, null, resCallback).execute();
    }

    /**
     * One shared instance lets uploadAvatar cancel a pending run by identity before rescheduling;
     * when run it drops the current user's local head file path and resets CacheManager's primary
     * flags, acting on whichever user is current at that moment.
     */
    private Runnable clearHeadUrlTask = new Runnable() {
        @Override
        public void run() {
            AppLog.i("uploadImage--","remove cache load new url--");
            SessionManager.getInstance().getCurrentUser().setHeadFilePath(null);
            CacheManager.resetPrimaryFlags();
        }
    };

    @Override
    public void uploadAvatar(File localFile, final String localPath, final HttpTask.HttpTaskCallback resCallback) {
        // The absolute path is captured up front so the success handler can store it as the head
        // file path.
        final String filePath = localFile.getAbsolutePath();
        // The three-argument onAction is handled as the success path and the four-argument one,
        // which carries a code and message, as the failure path.
        AppManager.getInstance().getSettingManager().getDataStore().uploadFile(1, filePath, new ServiceListener() {
            // The two-argument callback is ignored.
            @Override
            public void onAction(ActionTypes actionType, Object context) {

            }

            @Override
            public void onAction(ActionTypes actionType, Object context, Object data) {
                // data is cast without a type check, so this path expects a FileUploadResponse.
                final FileUploadResponse response = (FileUploadResponse) data;
                // Sends the uploaded URL to the head-image method with a null callback; its
                // outcome is not reported and the steps below do not wait for it.
                requestSmsCode(response.url, null);
                //更新头像缓存，路径为本地路径
                final User currentUser = SessionManager.getInstance().getCurrentUser();
                currentUser.setHeadUrl(response.url);
                currentUser.setHeadFilePath(filePath);
                ImagePipeline imagePipeline = Fresco.getImagePipeline();
                // Evicting localPath from Fresco's caches makes the next load of that URI fetch
                // the image again instead of showing the previous avatar.
                imagePipeline.evictFromCache(Uri.parse(localPath));
                //60秒后清除本地头像路径
                MainThreadHandler.getInstance().removeCallbacks(clearHeadUrlTask);
                // Removing first keeps at most one pending clear: uploads at 0 s and 30 s leave a
                // single run at 90 s rather than runs at 60 s and 90 s.
                MainThreadHandler.getInstance().postDelayed(clearHeadUrlTask, 60000L);
                // 保存用户信息
                SessionManager.getInstance().persistUser(currentUser);
                // The change notification and onSuccess are posted to the main thread; resCallback
                // is called without a null check, so callers must supply one.
                MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        UserChangeNotifier.getInstance().notifyUserChanged(currentUser);
                        resCallback.onSuccess(null, response);
                    }
                });

            }

            @Override
            public void onAction(ActionTypes actionType, final int code, final String message, final Object data) {
                // On failure the current user is left unchanged and only the code and message
                // reach resCallback, again on the main thread.
                MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        resCallback.onFailure(null, code, message);
                    }
                });
            }
        });
    }

    @Override
    public void requestSmsCode(String portrait, HttpTask.HttpTaskCallback resCallback) {
        Map<String, String> params = new HashMap<String, String>();
        // Sends the given portrait URL to the head-image method; uploadAvatar calls this with a
        // null callback.
        params.put("portrait", StringUtil.nullToEmpty(portrait));
        new HttpTask(API_HEAD_IMAGE, params, Model.class, null, resCallback).execute();
    }

    @Override
    public HttpTask getUserDetail(long userId, HttpTask.HttpTaskCallback callback) {
        // Requests the integral sign detail with no parameters: userId is not sent, only boxed as
        // the task's extra object, and the executed task is returned to the caller.
        return new HttpTask(API_INTEGRAL_SIGN_DETAIL, null, UserIntegral.Response.class, Long.valueOf(userId), callback).execute();
    }

    @Override
    public void refreshToken(HttpTask.HttpTaskCallback callback) {
        // Calls the integral-receive method with no parameters and no listener; the reply is a
        // plain Model.
        new HttpTask(API_INTEGRAL_RECEIVE, null, Model.class, null, callback).execute();
    }

    @Override
    public void logout(HttpTask.HttpTaskCallback callback) {
        // Fetches the integral index; the listener updates the user's points and nothing ends the
        // session here.
        new HttpTask(API_INTEGRAL_INDEX, null, IntegralResponse.class, null, callback, new HttpTask.ResultListener() {
            @Override
            public void onResult(HttpTask task, Object data, String msg) {
                // The instanceof check skips null or differently typed data, leaving the user and
                // page cache untouched.
                if (data instanceof IntegralResponse) {
                    IntegralResponse response = (IntegralResponse) data;
                    User user = SessionManager.getInstance().getCurrentUser();
                    user.setIntegralNum(response.getIntegralNum());
                    // Keys are suffixed with the user's guid, so a guid of abc yields
                    // integralNumabc and integralUrlabc, keeping values of different users apart.
                    ComponentFactory.getPageCache().put("integralNum" + user.getGuid(), "Integer", response.getIntegralNum());
                    ComponentFactory.getPageCache().put("integralUrl" + user.getGuid(), "String", response.getIntegralIndexUrl());
                }
            }

            @Override
            public void onError(HttpTask task, int code, String msg) {

            }
        }).execute();
    }

    @Override
    public void loginByCode(String oldPassword, String newPassword, HttpTask.HttpTaskCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        // Both passwords are encrypted and sent to the password-update method; from here on
        // requests use HttpTask.create(...).submit() rather than the constructor and execute().
        params.put("oldPassword", CryptoUtil.encrypt(oldPassword));
        params.put("newPassword", CryptoUtil.encrypt(newPassword));
        params.put("encryptType", "aes");
        HttpTask.create(API_PASSWORD_UPDATE, params, Model.class, null, callback, null).submit();
    }

    @Override
    public void getUserProfile(HttpTask.HttpTaskCallback callback) {
        // Fetches the total message count and hands it to TabNotifier.notifyTabSelected when the
        // reply parses as Message.AllCount.
        HttpTask.create(API_MESSAGE_ALL_COUNT, null, Message.AllCount.class, null, callback, new HttpTask.ResultListener(){
            @Override
            public void onResult(HttpTask task, Object data, String msg) {
                if (data instanceof Message.AllCount) {
                    TabNotifier.getInstance().notifyTabSelected(((Message.AllCount) data).getAllCount());
                }
            }

            @Override
            public void onError(HttpTask task, int code, String msg) {

            }
        }).submit();
    }

    @Override
    public void checkLogin(HttpTask.HttpTaskCallback callback) {
        // Only requests the unread message count, parsed as UnreadMessage.Response, with no
        // listener.
        HttpTask.create(API_MESSAGE_COUNT, null, UnreadMessage.Response.class, null, callback, null).submit();
    }

    @Override
    public void setUserFlag(int type, boolean isPull, long startIndex, HttpTask.HttpTaskCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("dataType", "" + type);
        // isPull maps to type 1 and a load-more to 2; for example type 3, isPull false, startIndex
        // 20 sends dataType "3", type "2", startIndex "20".
        params.put("type", (isPull ? 1 : 2) + "");
        params.put("startIndex", startIndex + "");
        // isPull is also boxed as the task's extra object, alongside the parameter map.
        HttpTask.create(API_MESSAGE_LIST, params, Message.Response.class, Boolean.valueOf(isPull), callback, null).submit();
    }

    @Override
    public void followUser(long reinforceUserId, HttpTask.HttpTaskCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        // Sends the id as reinforceId to the pay-amount method and parses the reply as MyRank.
        params.put("reinforceId", reinforceUserId + "");
        HttpTask.create(API_REINFORCE_PAY_AMOUNT, params, MyRank.class, null, callback, null).submit();
    }

    @Override
    public HttpTask getAccountInfo(HttpTask.HttpTaskCallback callback) {
        // Returns the submitted task; the callback may be null, as getUserInfo passes.
        return HttpTask.create(API_INTEGRAL_OPEN_MESSAGE_ADD, null, ResultModel.class, null, callback, new HttpTask.ResultListener() {
            @Override
            public void onResult(HttpTask task, Object data, String msg) {
                if (data instanceof ResultModel) {
                    ResultModel result = (ResultModel) data;
                    // addCurrentUserId runs only when the reply reports success, so a failed
                    // result leaves the data cache unchanged.
                    if (result.isSuccess()) {
                        SessionManager.getInstance().getDataCache().addCurrentUserId();
                    }
                }
            }

            @Override
            public void onError(HttpTask task, int code, String msg) {

            }
        }).submit();
    }

    @Override
    public void getUserInfo(HttpTask.HttpTaskCallback callback) {
        HttpTask.create(API_SCORE_USER_DETAIL, null, UserIntegralDetail.class, null, callback, new HttpTask.ResultListener() {
            @Override
            public void onResult(HttpTask task, Object data, String msg) {
                if (data instanceof UserIntegralDetail) {
                    // An isAdd result records the current user id at once; otherwise, only while
                    // JPush is not stopped, getAccountInfo is sent, and its own listener records
                    // the id on a successful reply.
                    if (((UserIntegralDetail) data).isAdd()) {
                        SessionManager.getInstance().getDataCache().addCurrentUserId();
                    } else if (!JPushInterface.isPushStopped(SupportApplication.getInstance())) {
                        getAccountInfo(null);
                    }
                }
            }

            @Override
            public void onError(HttpTask task, int code, String msg) {

            }
        }).submit();
    }
}
