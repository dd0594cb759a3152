/*
 * Turns account, message, subscription, collection and integral calls from ContentService into
 * POST requests addressed to one URL, SettingManager.SERVICE_ADDRESS. An action string passed to
 * setContentType tells the operations apart. Each request-building method adds its arguments as
 * string params, attaches an anonymous RequestListener, and then hands the request to the
 * inherited addRequestParams. Replies reach the caller through notifyCallback in three shapes:
 * cancel with a null payload, success with a null code and a payload, and failure with the
 * server's code and message. A response code of 0 counts as success throughout, and some successes
 * first write the result into the app's CacheManager or the CollectManager singleton before the
 * listener hears of it.
 */
package app.comment;

import app.AppManager;
import app.crypto.CryptoUtil;
import app.http.HttpRequest;
import app.http.HttpResponse;
import app.http.RequestListener;
import app.service.ContentService;
import app.service.ServiceBase;
import com.framework.common.utils.JsonUtils;
import com.framework.common.utils.Logger;
import com.caltetia.yaya.common.bean.BBSRingPage;
import com.caltetia.yaya.common.bean.Comment;
import com.caltetia.yaya.common.bean.StarGame;
import com.caltetia.yaya.common.bean.YayaIntegralIndex;
import com.caltetia.yaya.common.bean.YayaIntegralReceive;
import com.caltetia.yaya.common.bean.parser.BeanListParser;
import com.caltetia.yaya.common.bean.parser.WeiboListParse;
import com.caltetia.yaya.common.listener.ServiceListener;
import com.caltetia.yaya.logic.manager.CacheManager;
import com.caltetia.yaya.logic.manager.SettingManager;
import com.caltetia.yaya.module.common.CollectManager;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

/**
 * notifyCallback, getAppManager and addRequestParams are not declared here, so they are inherited.
 * Apart from the final action strings and one Runnable, the class holds no fields. Each call gets
 * its own anonymous listener, which closes over the caller's final ServiceListener.
 */
public class UserServiceClient extends ServiceBase implements ContentService {
    /**
     * Every method uses the same URL, so these action strings are the only thing that tells one
     * request from another. Each is passed to setContentType rather than added as a param.
     * Changing a value here changes the operation requested by every method that uses it.
     */
    public final String mobileCaptchaAction = "jz.common.mobile.captcha";
    public final String loginAction = "jz.common.user.login";
    public final String openLoginAction = "jz.common.open.login";
    public final String feedbackReportAction = "jz.common.feedback.report";
    public final String registerAction = "jz.common.user.register";
    public final String memberDetailAction = "jz.yaya.member.detail";
    public final String otherMemberDetailAction = "jz.yaya.member.detail.other";
    public final String memberUpdateAction = "jz.yaya.member.update";
    public final String passwordResetAction = "jz.common.password.reset";
    public final String memberHeadImageAction = "jz.yaya.member.headimage";
    public final String softShareAction = "jz.yaya.soft.share";
    public final String myAwardAction = "jz.yaya.h5.praise.mywin2";
    public final String passwordUpdateAction = "jz.common.password.update";
    public final String interactListAction = "jz.yaya.h5.interact.mylist";
    public final String aboutUrlAction = "jz.yaya.about.url";
    public final String integralExchangeAction = "jz.yaya.integral.exchange";
    public final String myLoveLevelAction = "jz.mine.user.mine.love.level";
    public final String starDynamicAction = "jz.mine.user.star.dynamic";
    public final String starDynamicDeleteAction = "jz.mine.user.star.dynamic.delete";
    public final String dynamicPublishedAction = "jz.mine.user.dynamic.published";
    public final String gameDeleteAction = "jz.mine.user.game.delete";
    public final String starInteractAction = "jz.mine.user.star.interact";
    public final String questionDetailAction = "jz.mine.user.question.detail";
    public final String bindMobileAction = "jz.common.bind.mobile";
    public final String userSnsAction = "jz.mine.user.sns";
    public final String userFeedbackAction = "jz.common.userfeedback.report";
    public final String newMessageAllCountAction = "jz.mine.newmessage.allcount";
    public final String newMessageCountAction = "jz.mine.newmessage.count";
    public final String newMessageReadAction = "jz.mine.newmessage.read";
    public final String newMessageDeleteAction = "jz.mine.newmessage.delete";
    public final String newMessageReadAllAction = "jz.mine.newmessage.readall";
    public final String systemMessageListAction = "jz.mine.newmessage.system.list";
    public final String replyMessageListAction = "jz.mine.newmessage.reply.list";
    public final String praiseMessageListAction = "jz.mine.newmessage.praise.list";
    /**
     * The actions from here on are private and reachable only inside this class. The public ones
     * above can also be read by any code holding this client.
     */
    private final String userPostAction = "jz.mine.user.post";
    private final String userReplyPostsAction = "jz.mine.user.replyposts";
    private final String userDataSnsAction = "jz.mine.user.data.sns";
    private final String commentListAction = "jz.mine.comment.listV2";
    private final String userGameAction = "jz.mine.user.gameV2";
    private final String userStarAction = "jz.mine.user.star";
    // Requests the tree never names, named as the ones above (the README lists them).
    private final String tagRingListAction = "jz.star.tag.ring.list";//版块的圈子
    /**
     * getUserGameList posts to gameListAction and getUserStarList posts to tagRingListAction, not
     * to userGameAction or userStarAction. Check those two methods before changing either pair.
     */
    private final String gameListAction = "jz.star.game.list";//明星游戏
    /**
     * getIntegralIndex uses integralIndexAction and receiveIntegral uses integralReceiveAction,
     * even though the two strings sit under different prefixes.
     */
    private final String integralIndexAction = "jz.reinforce.score.integralIndex";
    private final String integralReceiveAction = "jz.yaya.integral.receive";
    private final String integralExchangeListAction = "jz.yaya.integral.exchangelist";
    private final String subscribeListAction = "jz.yaya.information.subscribe.list";
    /**
     * subscribeCancelAction, subscribeAction and whetherSubscribeAction back cancelSubscribe,
     * subscribeUser and isSubscribed. All three send the same focusType and thirdPartyUserId pair,
     * so callers pass matching values to each.
     */
    private final String subscribeCancelAction = "jz.yaya.user.subscribe.cancel";
    private final String subscribeAction = "jz.yaya.user.subscribe";
    private final String whetherSubscribeAction = "jz.yaya.information.user.whetherSubscribe";
    private final String friendFocusAction = "jz.common.member.friend.focus";
    private final String focusListAction = "jz.mine.user.focus.list";
    private final String fansListAction = "jz.mine.user.fans.list";
    private final String newFansCountAction = "jz.mine.newfans.count";
    private final String friendSnsAction = "jz.mine.user.friend.sns";
    /**
     * These four collect actions back addCollect, removeCollect, getCollectPage and getCollectIds.
     * getCollectIds also keeps the CollectManager singleton in step with the reply.
     */
    private final String collectAddAction = "jz.mine.user.collect.add";
    private final String collectRemoveAction = "jz.mine.user.collect.remove";
    private final String collectListAction = "jz.mine.user.collect.list";
    private final String collectIdsAction = "jz.mine.user.collect.ids";

    @Override
    public void loginByPassword(String mobile, String password, ServiceListener listener) {

    }

    @Override
    public void openLogin(String openId, int openType, String accessToken, String name, ServiceListener listener) {

    }

    @Override
    public void requestMobileCaptcha(String mobile, int gender,
                                     final ServiceListener listener) {
        // A new request is built for every call and never shared. The caller's listener reaches
        // the callbacks only because the parameter is final and captured by the anonymous
        // RequestListener.
        HttpRequest httpRequest = new HttpRequest("POST");
        httpRequest.setUrl(SettingManager.SERVICE_ADDRESS);
        httpRequest.setContentType(mobileCaptchaAction);
        httpRequest.addParam("mobile", mobile);
        // gender goes out under the key type as its decimal text, so a caller passing 2 sends
        // type=2. No parameter named gender is sent.
        httpRequest.addParam("type", String.valueOf(gender));
        httpRequest.setListener(new RequestListener() {

            @Override
            public void onCancel() {
                // A cancel is passed on here through the three-argument notifyCallback with a null
                // payload, a separate shape from both the success and the failure call below.
                notifyCallback(listener,
                        ServiceListener.ActionTypes.TYPE_USRE_MOBILE_CAPTCHA, null);
            }

            @Override
            public void onResponse(HttpResponse response) {
                // Code 0 is the only success. The success call passes null for the error slot and
                // null as data, since this method reads nothing from the body. Any other code
                // forwards response.code and response.message with no data.
                if (response.code == 0) {
                    notifyCallback(listener,
                            ServiceListener.ActionTypes.TYPE_USRE_MOBILE_CAPTCHA, null,
                            null);
                } else
                    notifyCallback(listener,
                            ServiceListener.ActionTypes.TYPE_USRE_MOBILE_CAPTCHA,
                            response.code, response.message, null);
            }
        });

        // addRequestParams gets the request only after its URL, action, params and listener are
        // all set, the same last step every request-building method here takes. A setter moved
        // below this call would run after the hand-off.
        addRequestParams(httpRequest);
    }

    @Override
    public void submitFeedback(int feedbackType, String content, String mobile,
                               final ServiceListener listener) {
        HttpRequest httpRequest = new HttpRequest("POST");
        httpRequest.setUrl(SettingManager.SERVICE_ADDRESS);
        httpRequest.setContentType(feedbackReportAction);
        // Only feedbackType is converted; content and mobile go in as given. reportUserFeedback,
        // by contrast, wraps every value in String.valueOf.
        httpRequest.addParam("feedbackType", String.valueOf(feedbackType));
        httpRequest.addParam("content", content);
        httpRequest.addParam("mobile", mobile);
        httpRequest.setListener(new RequestListener() {

            // onCancel is empty, so a cancelled feedback report produces no callback at all, and
            // the caller cannot count on hearing back in that case.
            @Override
            public void onCancel() {

            }

            @Override
            public void onResponse(HttpResponse response) {
                if (response.code == 0) {
                    notifyCallback(listener, ServiceListener.ActionTypes.TYPE_USRE_FEED_BACK,
                            null, null);
                } else
                    notifyCallback(listener, ServiceListener.ActionTypes.TYPE_USRE_FEED_BACK,
                            response.code, response.message, null);
            }
        });

        addRequestParams(httpRequest);
    }

    @Override
    public void registerUser(String mobileNo, String pswd, String captcha,
                             String referCode, final ServiceListener listener) {
        HttpRequest httpRequest = new HttpRequest("POST");
        httpRequest.setUrl(SettingManager.SERVICE_ADDRESS);
        httpRequest.setContentType(registerAction);
        httpRequest.addParam("mobile", mobileNo);
        // CryptoUtil.encrypt runs on the password before it is added, and encryptType "aes" is
        // sent beside it, so the plain password never becomes a param. registerUser, resetPassword
        // and updatePassword all keep this pairing.
        httpRequest.addParam("password", CryptoUtil.encrypt(pswd));
        httpRequest.addParam("encryptType", "aes");
        httpRequest.addParam("captcha", captcha);
        // referCode is sent under the key recommend rather than under its own name; mobileNo
        // likewise goes out as mobile.
        httpRequest.addParam("recommend", referCode);
        httpRequest.setListener(new RequestListener() {

            @Override
            public void onCancel() {
                // Cancel is reported with the three-argument notifyCallback, as in
                // requestMobileCaptcha, so a listener waiting on registration does get a cancel
                // call.
                notifyCallback(listener, ServiceListener.ActionTypes.TYPE_USER_REGIST, null);
            }

            @Override
            public void onResponse(HttpResponse response) {
                if (response.code == 0) {
                    notifyCallback(listener, ServiceListener.ActionTypes.TYPE_USER_REGIST, null,
                            null);
                } else
                    notifyCallback(listener, ServiceListener.ActionTypes.TYPE_USER_REGIST,
                            response.code, response.message, null);
            }
        });

        addRequestParams(httpRequest);
    }

    @Override
    public void getMemberDetail(long userId, final ServiceListener listener) {

    }

    @Override
    public void getOtherMemberDetail(long userId, final ServiceListener listener) {

    }

    @Override
    public void refreshUserInfo(ServiceListener listener) {

    }

    @Override
    public void updateMemberInfo(String nickName, String portrait, int sex, int age,
                                 String area, int type, ServiceListener listener) {

    }

    @Override
    public void resetPassword(String mobile, String password, String captcha,
                              final ServiceListener listener) {
        HttpRequest httpRequest = new HttpRequest("POST");
        httpRequest.setUrl(SettingManager.SERVICE_ADDRESS);
        httpRequest.setContentType(passwordResetAction);
        httpRequest.addParam("mobile", mobile);
        // Same encrypt-then-encryptType pair as registerUser. Mobile and captcha are sent as given
        // beside it.
        httpRequest.addParam("password", CryptoUtil.encrypt(password));
        httpRequest.addParam("encryptType", "aes");
        httpRequest.addParam("captcha", captcha);
        httpRequest.setListener(new RequestListener() {

            @Override
            public void onCancel() {
                notifyCallback(listener, ServiceListener.ActionTypes.TYPE_USER_RESET_PASSOWRD, null);
            }

            @Override
            public void onResponse(HttpResponse response) {
                if (response.code == 0) {
                    notifyCallback(listener, ServiceListener.ActionTypes.TYPE_USER_RESET_PASSOWRD,
                            null, null);
                } else
                    notifyCallback(listener, ServiceListener.ActionTypes.TYPE_USER_RESET_PASSOWRD,
                            response.code, response.message, null);
            }
        });

        addRequestParams(httpRequest);
    }

    /**
     * 上传用户头像
     */
    @Override
    public void uploadHeadImage(File file, String url,
                                final ServiceListener listener) {

    }

    @Override
    public void syncHeadImage(String portrait,
                              final ServiceListener listener) {
        HttpRequest httpRequest = new HttpRequest("POST");
        httpRequest.setUrl(SettingManager.SERVICE_ADDRESS);
        httpRequest.setContentType(memberHeadImageAction);
        // portrait is the only param and success carries no payload, so the caller keeps whatever
        // portrait value it sent. onCancel is silent.
        httpRequest.addParam("portrait", portrait);
        httpRequest.setListener(new RequestListener() {

            @Override
            public void onCancel() {

            }

            @Override
            public void onResponse(HttpResponse response) {
                if (response.code == 0) {
                    notifyCallback(listener, ServiceListener.ActionTypes.TYPE_USER_HEADSYNC, null,
                            null);
                } else
                    notifyCallback(listener, ServiceListener.ActionTypes.TYPE_USER_HEADSYNC,
                            response.code, response.message, null);
            }
        });

        addRequestParams(httpRequest);
    }

    @Override
    public void getStarDynamicList(final ServiceListener listener) {

    }

    @Override
    public void getMyAwardUrl(final ServiceListener listener) {
        HttpRequest httpRequest = new HttpRequest("POST");
        httpRequest.setUrl(SettingManager.SERVICE_ADDRESS);
        httpRequest.setContentType(myAwardAction);

        httpRequest.setListener(new RequestListener() {

            @Override
            public void onCancel() {

            }

            @Override
            public void onResponse(HttpResponse response) {
                if (response.code == 0) {
                    // The URL is read from pageUrl and logged at debug level. It is cached with
                    // setMyAward before notifyCallback runs, so the cache has been written by the
                    // time the listener's callback executes. The same string is then the data
                    // argument.
                    String myAwardUrl = response.getString("pageUrl");
                    Logger.d("getMyAwardUrl", myAwardUrl);
                    getAppManager().getCacheManager().setMyAward(myAwardUrl);
                    notifyCallback(listener, ServiceListener.ActionTypes.TYPE_MY_AWARD_URL, null,
                            myAwardUrl);
                } else
                    notifyCallback(listener, ServiceListener.ActionTypes.TYPE_MY_AWARD_URL,
                            response.code, response.message, null);
            }
        });

        addRequestParams(httpRequest);
    }

    @Override
    public void updatePassword(String oldPassword, String newPassword,
                               final ServiceListener listener) {
        HttpRequest httpRequest = new HttpRequest("POST");
        httpRequest.setUrl(SettingManager.SERVICE_ADDRESS);
        httpRequest.setContentType(passwordUpdateAction);
        // Both passwords are encrypted separately with CryptoUtil.encrypt, and one encryptType
        // "aes" param covers the two values.
        httpRequest.addParam("oldPassword", CryptoUtil.encrypt(oldPassword));
        httpRequest.addParam("newPassword", CryptoUtil.encrypt(newPassword));
        httpRequest.addParam("encryptType", "aes");
        httpRequest.setListener(new RequestListener() {

            @Override
            public void onCancel() {
                // Unlike the silent cancels in syncHeadImage or getMyAwardUrl, this one is
                // reported, matching registerUser and resetPassword.
                notifyCallback(listener, ServiceListener.ActionTypes.TYPE_UPDATE_PASSWORD, null);
            }

            @Override
            public void onResponse(HttpResponse response) {
                if (response.code == 0) {
                    notifyCallback(listener, ServiceListener.ActionTypes.TYPE_UPDATE_PASSWORD,
                            null, null);
                } else
                    notifyCallback(listener, ServiceListener.ActionTypes.TYPE_UPDATE_PASSWORD,
                            response.code, response.message, null);
            }
        });

        addRequestParams(httpRequest);
    }

    @Override
    public void getInteractUrl(final ServiceListener listener) {
        HttpRequest httpRequest = new HttpRequest("POST");
        httpRequest.setUrl(SettingManager.SERVICE_ADDRESS);
        httpRequest.setContentType(interactListAction);

        httpRequest.setListener(new RequestListener() {

            @Override
            public void onCancel() {
            }

            @Override
            public void onResponse(HttpResponse response) {
                if (response.code == 0) {
                    // Same flow as getMyAwardUrl: pageUrl is read, logged, stored with
                    // setMyInteract, and only then handed to the listener as the data argument.
                    String myInteractUrl = response.getString("pageUrl");
                    Logger.d("getInteractUrl", myInteractUrl);
                    getAppManager().getCacheManager().setMyInteract(myInteractUrl);
                    notifyCallback(listener, ServiceListener.ActionTypes.TYPE_INTERACT_URL, null,
                            myInteractUrl);
                } else
                    notifyCallback(listener, ServiceListener.ActionTypes.TYPE_INTERACT_URL,
                            response.code, response.message, null);
            }
        });

        addRequestParams(httpRequest);
    }

    @Override
    public void getAboutUrl(final ServiceListener listener) {
        HttpRequest httpRequest = new HttpRequest("POST");
        httpRequest.setUrl(SettingManager.SERVICE_ADDRESS);
        httpRequest.setContentType(aboutUrlAction);

        httpRequest.setListener(new RequestListener() {

            @Override
            public void onCancel() {
            }

            @Override
            public void onResponse(HttpResponse response) {
                if (response.code == 0) {
                    // This reply names its field url, not pageUrl as in getMyAwardUrl and
                    // getInteractUrl, so code copied between these three methods needs the key
                    // changed too. The value is cached with setAboutUs before the listener sees
                    // it.
                    String aboutUrl = response.getString("url");
                    Logger.d("about_us_url", aboutUrl);
                    getAppManager().getCacheManager().setAboutUs(aboutUrl);
                    notifyCallback(listener, ServiceListener.ActionTypes.TYPE_ABOUT_URL, null,
                            aboutUrl);
                } else
                    notifyCallback(listener, ServiceListener.ActionTypes.TYPE_ABOUT_URL,
                            response.code, response.message, null);
            }
        });

        addRequestParams(httpRequest);
    }

    @Override
    public void getQuestionDetail(long questionId,
                                  final ServiceListener listener) {

    }

    @Override
    public void getMyLoveLevel(final ServiceListener listener) {
        HttpRequest httpRequest = new HttpRequest("POST");
        httpRequest.setUrl(SettingManager.SERVICE_ADDRESS);
        httpRequest.setContentType(myLoveLevelAction);
        httpRequest.setListener(new RequestListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onResponse(HttpResponse response) {
                if (response.code == 0) {
                    // loveIndex is read as an int with JsonUtils.getInt and given to
                    // setLoveLevelByScore, which takes it as a score. The listener receives the
                    // same raw number: a reply holding loveIndex 35 caches 35 and passes 35 as
                    // data.
                    int myLoveLevel = JsonUtils.getInt("loveIndex", response.getJson());
                    getAppManager().getCacheManager().setLoveLevelByScore(myLoveLevel);
                    notifyCallback(listener, ServiceListener.ActionTypes.TYPE_MY_LOVE_LEVEL, null,
                            myLoveLevel);
                } else
                    notifyCallback(listener, ServiceListener.ActionTypes.TYPE_MY_LOVE_LEVEL,
                            response.code, response.message, null);
            }
        });
        addRequestParams(httpRequest);
    }

    @Override
    public void updateUserSns(long userId, int type,
                              final ServiceListener listener) {

    }

    @Override
    public void deleteStarDynamic(long id, final ServiceListener listener) {
        HttpRequest httpRequest = new HttpRequest("POST");
        httpRequest.setUrl(SettingManager.SERVICE_ADDRESS);
        httpRequest.setContentType(starDynamicDeleteAction);
        // id is sent as its decimal text under the key id. deleteGameDynamic sends the same key
        // but to gameDeleteAction, so the action string alone separates the two deletions.
        httpRequest.addParam("id", String.valueOf(id));
        httpRequest.setListener(new RequestListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onResponse(HttpResponse response) {
                if (response.code == 0) {
                    notifyCallback(listener, ServiceListener.ActionTypes.TYPE_STAR_DYNAMIC_DELETE,
                            null, null);
                } else
                    notifyCallback(listener, ServiceListener.ActionTypes.TYPE_STAR_DYNAMIC_DELETE,
                            response.code, response.message, null);
            }
        });
        addRequestParams(httpRequest);
    }

    @Override
    public void publishDynamic(String title, String imageUrl,
                               final ServiceListener listener) {
        HttpRequest httpRequest = new HttpRequest("POST");
        httpRequest.setUrl(SettingManager.SERVICE_ADDRESS);
        httpRequest.setContentType(dynamicPublishedAction);
        // title is sent under the key content and imageUrl under image, so the server's field
        // names differ from the parameter names here.
        httpRequest.addParam("content", title);
        httpRequest.addParam("image", imageUrl);
        httpRequest.setListener(new RequestListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onResponse(HttpResponse response) {
                if (response.code == 0) {
                    notifyCallback(listener, ServiceListener.ActionTypes.TYPE_STAR_DYNAMIC_PUBLISH,
                            null, null);
                } else
                    notifyCallback(listener, ServiceListener.ActionTypes.TYPE_STAR_DYNAMIC_PUBLISH,
                            response.code, response.message, null);
            }
        });
        addRequestParams(httpRequest);
    }

    @Override
    public void deleteGameDynamic(long id, final ServiceListener listener) {
        HttpRequest httpRequest = new HttpRequest("POST");
        httpRequest.setUrl(SettingManager.SERVICE_ADDRESS);
        httpRequest.setContentType(gameDeleteAction);
        // Same shape as deleteStarDynamic except for the action string and the
        // TYPE_GAME_DYNAMIC_DELETE tag on both callback shapes.
        httpRequest.addParam("id", String.valueOf(id));
        httpRequest.setListener(new RequestListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onResponse(HttpResponse response) {
                if (response.code == 0) {
                    notifyCallback(listener, ServiceListener.ActionTypes.TYPE_GAME_DYNAMIC_DELETE,
                            null, null);
                } else
                    notifyCallback(listener, ServiceListener.ActionTypes.TYPE_GAME_DYNAMIC_DELETE,
                            response.code, response.message, null);
            }
        });
        addRequestParams(httpRequest);
    }

    @Override
    public void getUserPosts(final ServiceListener listener) {

    }

    @Override
    public void getStarInteracts(long questionId, int page,
                                 final ServiceListener listener) {

    }

    @Override
    public void getExchangeInfo(String packageId, String mobile, String address,
                                final ServiceListener listener) {

    }

    @Override
    public void getReplyMessages(final ServiceListener listener) {

    }

    @Override
    public void reportUserFeedback(int feedbackType, String content, String mobile, int businessType, String nickName, String firstLoginTime, String email,
                                   final ServiceListener listener) {
        HttpRequest httpRequest = new HttpRequest("POST");
        httpRequest.setUrl(SettingManager.SERVICE_ADDRESS);
        httpRequest.setContentType(userFeedbackAction);
        httpRequest.addParam("feedbackType", String.valueOf(feedbackType));
        // String.valueOf turns a null String into the text "null". A missing content, mobile,
        // nickName, firstLoginTime or email is therefore sent as those four letters.
        httpRequest.addParam("content", String.valueOf(content));
        httpRequest.addParam("mobile", String.valueOf(mobile));
        // businessType is an int, so String.valueOf simply gives its digits; 3 becomes "3".
        httpRequest.addParam("businessType", String.valueOf(businessType));
        httpRequest.addParam("nickName", String.valueOf(nickName));
        httpRequest.addParam("firstLoginTime", String.valueOf(firstLoginTime));
        httpRequest.addParam("email", String.valueOf(email));
        httpRequest.setListener(new RequestListener() {

            @Override
            public void onCancel() {
                // Cancel is reported here, while submitFeedback, which posts to a different
                // action, stays silent on cancel.
                notifyCallback(listener, ServiceListener.ActionTypes.TYPE_USER_FEEDBACK, null);
            }

            @Override
            public void onResponse(HttpResponse response) {
                if (response.code == 0) {
                    notifyCallback(listener, ServiceListener.ActionTypes.TYPE_USER_FEEDBACK, null,
                            null);
                } else
                    notifyCallback(listener, ServiceListener.ActionTypes.TYPE_USER_FEEDBACK,
                            response.code, response.message, null);
            }
        });

        addRequestParams(httpRequest);
    }

    @Override
    public void getSystemMessages(int page, long markNew, int pageSize,
                                  long userId, final ServiceListener listener) {

    }

    @Override
    public void getPraiseMessages(int page, long markNew, int pageSize,
                                  long userId, final ServiceListener listener) {

    }

    @Override
    public void getFansList(long friendUserId, final ServiceListener listener) {

    }

    @Override
    public void getCommentList(int page, long markNew, int pageSize,
                               long userId, final ServiceListener listener) {
        HttpRequest httpRequest = new HttpRequest("POST");
        httpRequest.setUrl(SettingManager.SERVICE_ADDRESS);
        httpRequest.setContentType(commentListAction);
        // The keys do not follow the parameter names. page goes out as type and markNew as
        // startIndex, while pageSize and userId keep their names. For example, getCommentList(1,
        // 0, 20, 42) sends type=1, startIndex=0, pageSize=20 and userId=42.
        httpRequest.addParam("type", String.valueOf(page));
        httpRequest.addParam("startIndex", String.valueOf(markNew));
        httpRequest.addParam("pageSize", String.valueOf(pageSize));
        httpRequest.addParam("userId", String.valueOf(userId));
        httpRequest.setListener(new RequestListener() {

            @Override
            public void onCancel() {

            }

            @Override
            public void onResponse(HttpResponse response) {
                if (response.code == 0) {
                    BeanListParser<Comment> beanListParser = new BeanListParser<Comment>();
                    // The list comes from response.getJsonArray() rather than from a named key, as
                    // getUserGameList uses. BeanListParser maps each element to a Comment, and the
                    // resulting List is the success payload.
                    List<Comment> list = beanListParser.parseArray(Comment.class, response.getJsonArray());
                    notifyCallback(listener, ServiceListener.ActionTypes.TYPE_USER_COMMENT_LIST,
                            null, list);
                } else
                    notifyCallback(listener, ServiceListener.ActionTypes.TYPE_USER_COMMENT_LIST,
                            response.code, response.message, null);
            }
        });

        addRequestParams(httpRequest);
    }

    @Override
    public void getFocusList(int page, long markNew, int pageSize, long userId,
                             final ServiceListener listener) {

    }

    @Override
    public void getCollectList(long userId, final ServiceListener listener) {

    }

    @Override
    public void getNewMessageAllCount(ServiceListener listener) {
        HttpRequest httpRequest = new HttpRequest("POST");
        httpRequest.setUrl(SettingManager.SERVICE_ADDRESS);
        httpRequest.setContentType(newMessageAllCountAction);
        httpRequest.setListener(new RequestListener() {
            @Override
            public void onCancel() {
                // A cancel is forwarded with the three-argument notifyCallback, and the cached
                // count is left as it was.
                notifyCallback(listener, ServiceListener.ActionTypes.TYPE_NEWMESSAGE_ALLCOUNT,
                        null);
            }

            @Override
            public void onResponse(HttpResponse response) {
                if (response.code == 0) {
                    // allCount is read as an int, stored with setMessageAllCount, and only then
                    // passed to the listener, so the cache and the callback carry the same number.
                    int allCount = JsonUtils.getInt("allCount", response.getJson());
                    getAppManager().getCacheManager().setMessageAllCount(allCount);
                    notifyCallback(listener, ServiceListener.ActionTypes.TYPE_NEWMESSAGE_ALLCOUNT,
                            null, allCount);
                } else
                    notifyCallback(listener, ServiceListener.ActionTypes.TYPE_NEWMESSAGE_ALLCOUNT,
                            response.code, response.message, null);
            }
        });
        addRequestParams(httpRequest);
    }

    @Override
    public void getNewMessageCount(ServiceListener listener) {

    }

    @Override
    public void markMessageRead(long id, int type, final ServiceListener listener) {
        HttpRequest httpRequest = new HttpRequest("POST");
        httpRequest.setUrl(SettingManager.SERVICE_ADDRESS);
        httpRequest.setContentType(newMessageReadAction);
        // type is turned into a name before it is sent: 0 gives REPLY, 1 PRAISE, 2 SYSTEM. Any
        // other value matches no case and leaves typeStr at its initial empty value, which is
        // still sent. So type 3 sends no name here, though markAllMessagesRead maps 3 to FANS.
        String typeStr = "";
        switch (type) {
            case 0:
                typeStr = "REPLY";
                break;
            case 1:
                typeStr = "PRAISE";
                break;
            case 2:
                typeStr = "SYSTEM";
                break;
        }
        // The message id goes out under messageId as decimal text, together with the mapped type
        // name.
        httpRequest.addParam("messageId", String.valueOf(id));
        httpRequest.addParam("type", typeStr);
        httpRequest.setListener(new RequestListener() {

            @Override
            public void onCancel() {
                notifyCallback(listener, ServiceListener.ActionTypes.TYPE_NEWMESSAGE_READ, null);
            }

            @Override
            public void onResponse(HttpResponse response) {
                if (response.code == 0) {
                    notifyCallback(listener, ServiceListener.ActionTypes.TYPE_NEWMESSAGE_READ,
                            null, null);
                } else
                    notifyCallback(listener, ServiceListener.ActionTypes.TYPE_NEWMESSAGE_READ,
                            response.code, response.message, null);
            }
        });

        addRequestParams(httpRequest);
    }

    @Override
    public void markAllMessagesRead(int type, final ServiceListener listener) {
        HttpRequest httpRequest = new HttpRequest("POST");
        httpRequest.setUrl(SettingManager.SERVICE_ADDRESS);
        httpRequest.setContentType(newMessageReadAllAction);
        // Same mapping as markMessageRead plus a fourth case, 3 for FANS. Of the three message
        // methods, only this one knows that name. Values outside 0 to 3 send the empty typeStr.
        String typeStr = "";
        switch (type) {
            case 0:
                typeStr = "REPLY";
                break;
            case 1:
                typeStr = "PRAISE";
                break;
            case 2:
                typeStr = "SYSTEM";
                break;
            case 3:
                typeStr = "FANS";
                break;
        }
        // No message id is sent here, only the mapped type.
        httpRequest.addParam("type", typeStr);
        httpRequest.setListener(new RequestListener() {

            @Override
            public void onCancel() {
                notifyCallback(listener, ServiceListener.ActionTypes.TYPE_NEWMESSAGE_READALL,
                        null);
            }

            @Override
            public void onResponse(HttpResponse response) {
                if (response.code == 0) {
                    notifyCallback(listener, ServiceListener.ActionTypes.TYPE_NEWMESSAGE_READALL,
                            null, null);
                } else
                    notifyCallback(listener, ServiceListener.ActionTypes.TYPE_NEWMESSAGE_READALL,
                            response.code, response.message, null);
            }
        });

        addRequestParams(httpRequest);
    }

    @Override
    public void deleteMessage(long id, int type, final ServiceListener listener) {
        HttpRequest httpRequest = new HttpRequest("POST");
        httpRequest.setUrl(SettingManager.SERVICE_ADDRESS);
        httpRequest.setContentType(newMessageDeleteAction);
        // The switch matches markMessageRead, with 0 REPLY, 1 PRAISE, 2 SYSTEM and no FANS case,
        // so deleteMessage(id, 3) sends the id with an empty type.
        String typeStr = "";
        switch (type) {
            case 0:
                typeStr = "REPLY";
                break;
            case 1:
                typeStr = "PRAISE";
                break;
            case 2:
                typeStr = "SYSTEM";
                break;
        }
        httpRequest.addParam("messageId", String.valueOf(id));
        httpRequest.addParam("type", typeStr);
        httpRequest.setListener(new RequestListener() {

            @Override
            public void onCancel() {
                notifyCallback(listener, ServiceListener.ActionTypes.TYPE_NEWMESSAGE_DELETE, null);
            }

            @Override
            public void onResponse(HttpResponse response) {
                if (response.code == 0) {
                    notifyCallback(listener, ServiceListener.ActionTypes.TYPE_NEWMESSAGE_DELETE,
                            null, null);
                } else
                    notifyCallback(listener, ServiceListener.ActionTypes.TYPE_NEWMESSAGE_DELETE,
                            response.code, response.message, null);
            }
        });

        addRequestParams(httpRequest);
    }

    @Override
    public void getUserStarList(int page, long markNew,
                                final ServiceListener listener) {
        // The ring list asks for page page of the plate that holds the ring markNew.
        HttpRequest httpRequest = new HttpRequest("POST");
        httpRequest.setUrl(SettingManager.SERVICE_ADDRESS);
        httpRequest.setContentType(tagRingListAction);
        // page is sent as pageNo and markNew as firstRingId, both as decimal text, and no page
        // size is added. For example, getUserStarList(2, 15) sends pageNo=2 and firstRingId=15.
        httpRequest.addParam("pageNo", String.valueOf(page));
        httpRequest.addParam("firstRingId", String.valueOf(markNew));
        httpRequest.setListener(new RequestListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onResponse(HttpResponse response) {
                if (response.code == 0) {
                    // The whole reply object goes into BBSRingPage.parse, and the filled page
                    // becomes the payload under TYPE_PLATE_RING_LIST.
                    BBSRingPage ringPage = new BBSRingPage();
                    ringPage.parse(response.getJson());
                    notifyCallback(listener, ServiceListener.ActionTypes.TYPE_PLATE_RING_LIST, null, ringPage);
                } else
                    notifyCallback(listener, ServiceListener.ActionTypes.TYPE_PLATE_RING_LIST,
                            response.code, response.message, null);
            }
        });

        addRequestParams(httpRequest);
    }

    @Override
    public void getUserGameList(int page, long markNew,
                                final ServiceListener listener) {
        // The game list calls this as (mode, startIndex): 1 for a refresh, 2 for the games after
        // startIndex.
        HttpRequest httpRequest = new HttpRequest("POST");
        httpRequest.setUrl(SettingManager.SERVICE_ADDRESS);
        httpRequest.setContentType(gameListAction);
        // As in getCommentList, the first argument is sent as type and the second as startIndex.
        // getUserGameList(2, 40) sends type=2, startIndex=40 and pageSize=10.
        httpRequest.addParam("type", String.valueOf(page));
        httpRequest.addParam("startIndex", String.valueOf(markNew));
        // The page size is fixed at ten here, and no argument lets the caller change it.
        httpRequest.addParam("pageSize", "10");
        httpRequest.setListener(new RequestListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onResponse(HttpResponse response) {
                if (response.code == 0) {
                    // The games are read from the list key of the reply object and mapped element
                    // by element to StarGame. The List is built inside the notifyCallback call
                    // itself and tagged TYPE_GAME_FORUM_LIST.
                    notifyCallback(listener, ServiceListener.ActionTypes.TYPE_GAME_FORUM_LIST, null,
                            new BeanListParser<StarGame>().parseArray(StarGame.class,
                                    JsonUtils.getJSONArray("list", response.getJson())));
                } else
                    notifyCallback(listener, ServiceListener.ActionTypes.TYPE_GAME_FORUM_LIST,
                            response.code, response.message, null);
            }
        });

        addRequestParams(httpRequest);
    }

    @Override
    public void getUserDataSns(int page, long userId,
                               final ServiceListener listener) {

    }

    @Override
    public void getIntegralIndex(ServiceListener listener) {
        HttpRequest httpRequest = new HttpRequest("POST");
        httpRequest.setUrl(SettingManager.SERVICE_ADDRESS);
        httpRequest.setContentType(integralIndexAction);
        httpRequest.setListener(new RequestListener() {
            @Override
            public void onCancel() {
                notifyCallback(listener, ServiceListener.ActionTypes.TYPE_INTEGRAL_INDEX, null);
            }

            @Override
            public void onResponse(HttpResponse response) {
                if (response.code == 0) {
                    // The reply object is parsed into a new YayaIntegralIndex, which becomes the
                    // payload. Nothing is cached, so a caller needing the values later must keep
                    // the object itself.
                    YayaIntegralIndex yayaIntegralIndex = new YayaIntegralIndex();
                    yayaIntegralIndex.parse(response.getJson());
                    notifyCallback(listener, ServiceListener.ActionTypes.TYPE_INTEGRAL_INDEX,
                            null, yayaIntegralIndex);
                } else
                    notifyCallback(listener, ServiceListener.ActionTypes.TYPE_INTEGRAL_INDEX,
                            response.code, response.message, null);
            }
        });
        addRequestParams(httpRequest);
    }

    @Override
    public void receiveIntegral(long id, final ServiceListener listener) {
        HttpRequest httpRequest = new HttpRequest("POST");
        httpRequest.setUrl(SettingManager.SERVICE_ADDRESS);
        httpRequest.setContentType(integralReceiveAction);
        // The id argument is sent under the key starId, so whatever the caller passes as id
        // reaches the server under that name.
        httpRequest.addParam("starId", String.valueOf(id));
        httpRequest.setListener(new RequestListener() {
            @Override
            public void onCancel() {
                notifyCallback(listener, ServiceListener.ActionTypes.TYPE_INTEGRAL_RECEIVE, null);
            }

            @Override
            public void onResponse(HttpResponse response) {
                if (response.code == 0) {
                    // As with getIntegralIndex, the whole reply is parsed, here into a
                    // YayaIntegralReceive, and passed to the listener. A cancel is reported with
                    // the three-argument call.
                    YayaIntegralReceive yayaIntegralReceive = new YayaIntegralReceive();
                    yayaIntegralReceive.parse(response.getJson());
                    notifyCallback(listener, ServiceListener.ActionTypes.TYPE_INTEGRAL_RECEIVE,
                            null, yayaIntegralReceive);
                } else
                    notifyCallback(listener, ServiceListener.ActionTypes.TYPE_INTEGRAL_RECEIVE,
                            response.code, response.message, null);
            }
        });
        addRequestParams(httpRequest);
    }

    @Override
    public void getFriendSns(long userId, int lastSnsId,
                             final ServiceListener listener) {

    }

    @Override
    public void getFriendFocus(long userId, int businessType,
                               final ServiceListener listener) {

    }

    @Override
    public void unsubscribeUser(long thirdPartyUserId,
                                final ServiceListener listener) {
        // Delegates with focusType fixed at 1. unsubscribeUser(77, l) is the same request as
        // cancelSubscribe(1, 77, l) and reports under TYPE_SUBSCRIBE_CANCEL.
        cancelSubscribe(1, thirdPartyUserId, listener);
    }

    @Override
    public void cancelSubscribe(int focusType, long thirdPartyUserId, final ServiceListener listener) {
        HttpRequest httpRequest = new HttpRequest("POST");
        httpRequest.setUrl(SettingManager.SERVICE_ADDRESS);
        httpRequest.setContentType(subscribeCancelAction);
        // focusType and thirdPartyUserId are the same pair that isSubscribed and subscribeUser
        // send, as decimal text under the same keys.
        httpRequest.addParam("focusType", String.valueOf(focusType));
        httpRequest.addParam("thirdPartyUserId", String.valueOf(thirdPartyUserId));

        httpRequest.setListener(new RequestListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onResponse(HttpResponse response) {
                if (response.code == 0) {
                    // Success carries no payload and a cancel is silent, so the listener only
                    // hears of this request when a reply arrives.
                    notifyCallback(listener, ServiceListener.ActionTypes.TYPE_SUBSCRIBE_CANCEL,
                            null, null);
                } else
                    notifyCallback(listener, ServiceListener.ActionTypes.TYPE_SUBSCRIBE_CANCEL,
                            response.code, response.message, null);
            }
        });
        addRequestParams(httpRequest);
    }

    @Override
    public void subscribeUser(int focusType, long bussinessId, long thirdPartyUserId, final ServiceListener listener) {
        HttpRequest httpRequest = new HttpRequest("POST");
        httpRequest.setUrl(SettingManager.SERVICE_ADDRESS);
        httpRequest.setContentType(subscribeAction);
        httpRequest.addParam("focusType", String.valueOf(focusType));
        // The key is sent exactly as spelled here, bussinessId. thirdPartyUserId and focusType use
        // the same keys as cancelSubscribe.
        httpRequest.addParam("bussinessId", String.valueOf(bussinessId));
        httpRequest.addParam("thirdPartyUserId", String.valueOf(thirdPartyUserId));

        httpRequest.setListener(new RequestListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onResponse(HttpResponse response) {
                if (response.code == 0) {
                    JSONObject json = response.getJson();
                    // Code 0 is not enough here: the reply must also hold isSuccess true, and then
                    // its id, read as a long, is the payload. When isSuccess is false, the
                    // listener gets the failure shape with response.code, which is 0 on this path,
                    // plus the server message. So a reply of code 0 with isSuccess false reaches
                    // notifyCallback as listener, TYPE_SUBSCRIBE, 0, message, null.
                    boolean isSuccess = JsonUtils.getBoolean("isSuccess", json);
                    if (isSuccess) {
                        long id = JsonUtils.getLong("id", json);
                        notifyCallback(listener, ServiceListener.ActionTypes.TYPE_SUBSCRIBE,
                                null, id);
                    } else {
                        notifyCallback(listener, ServiceListener.ActionTypes.TYPE_SUBSCRIBE,
                                response.code, response.message, null);
                    }
                } else
                    notifyCallback(listener, ServiceListener.ActionTypes.TYPE_SUBSCRIBE,
                            response.code, response.message, null);
            }
        });
        addRequestParams(httpRequest);
    }

    @Override
    public void isSubscribed(int focusType, long thirdPartyUserId, final ServiceListener listener) {
        HttpRequest httpRequest = new HttpRequest("POST");
        httpRequest.setUrl(SettingManager.SERVICE_ADDRESS);
        httpRequest.setContentType(whetherSubscribeAction);
        httpRequest.addParam("focusType", String.valueOf(focusType));
        httpRequest.addParam("thirdPartyUserId", String.valueOf(thirdPartyUserId));

        httpRequest.setListener(new RequestListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onResponse(HttpResponse response) {
                if (response.code == 0) {
                    JSONObject json = response.getJson();
                    // Same two-level check as subscribeUser. Code 0 with isSuccess true gives the
                    // id as payload. Code 0 with isSuccess false goes to the failure shape, so
                    // here that shape can carry a code of 0.
                    boolean isSuccess = JsonUtils.getBoolean("isSuccess", json);
                    if (isSuccess) {
                        long id = JsonUtils.getLong("id", json);
                        notifyCallback(listener, ServiceListener.ActionTypes.TYPE_IS_SUBSCRIBED,
                                null, id);
                    } else {
                        notifyCallback(listener, ServiceListener.ActionTypes.TYPE_IS_SUBSCRIBED,
                                response.code, response.message, null);
                    }
                } else
                    notifyCallback(listener, ServiceListener.ActionTypes.TYPE_IS_SUBSCRIBED,
                            response.code, response.message, null);
            }
        });
        addRequestParams(httpRequest);
    }

    @Override
    public void getSubscribeList(long thirdPartyUserId, int number, String cursor,
                                 final ServiceListener listener) {

    }

    @Override
    public void getFocusUsers(long userId, long friendUserId, int type, int markNew, int pageSize,
                              final ServiceListener listener) {

    }

    @Override
    public void getNewFansCount(ServiceListener listener) {
        HttpRequest httpRequest = new HttpRequest("POST");
        httpRequest.setUrl(SettingManager.SERVICE_ADDRESS);
        httpRequest.setContentType(newFansCountAction);

        httpRequest.setListener(new RequestListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onResponse(HttpResponse response) {
                if (response.code == 0) {
                    // fansCount is read as an int and passed straight to the listener. Unlike
                    // getNewMessageAllCount, nothing is written to the cache, and a cancel is
                    // silent.
                    int newFansNum = JsonUtils.getInt("fansCount", response.getJson());
                    notifyCallback(listener, ServiceListener.ActionTypes.TYPE_NEW_FANS_NUM, null,
                            newFansNum);
                } else
                    notifyCallback(listener, ServiceListener.ActionTypes.TYPE_NEW_FANS_NUM,
                            response.code, response.message, null);
            }
        });
        addRequestParams(httpRequest);
    }

    @Override
    public void getUserSnsList(long friendUserId, final ServiceListener listener) {

    }

    @Override
    public void addCollect(int collectType, String collectIds, long time, final ServiceListener listener) {
        HttpRequest httpRequest = new HttpRequest("POST");
        httpRequest.setUrl(SettingManager.SERVICE_ADDRESS);
        httpRequest.setContentType(collectAddAction);
        httpRequest.addParam("collectType", String.valueOf(collectType));
        // collectIds is a single String wrapped in String.valueOf, so a null becomes the text
        // "null". time goes out as collectTime and collectType as its digits.
        httpRequest.addParam("collectIds", String.valueOf(collectIds));
        httpRequest.addParam("collectTime", String.valueOf(time));

        httpRequest.setListener(new RequestListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onResponse(HttpResponse response) {
                if (response.code == 0) {
                    notifyCallback(listener, ServiceListener.ActionTypes.TYPE_COLLECT_REPORT,
                            null, null);
                } else
                    notifyCallback(listener, ServiceListener.ActionTypes.TYPE_COLLECT_REPORT,
                            response.code, response.message, null);
            }
        });
        addRequestParams(httpRequest);
    }

    @Override
    public void getCollectPage(int num, int type, long time,
                               int markNew, final ServiceListener listener) {
        HttpRequest httpRequest = new HttpRequest("POST");
        httpRequest.setUrl(SettingManager.SERVICE_ADDRESS);
        httpRequest.setContentType(collectListAction);
        // num is the page number and time the start index of the last item shown (0 on a
        // refresh). markNew, 1 on a refresh, is not sent: the page number already says so.
        httpRequest.addParam("pageNo", String.valueOf(num));
        // type goes out as collectType and time as collectTime, the same keys addCollect uses.
        httpRequest.addParam("collectType", String.valueOf(type));
        httpRequest.addParam("collectTime", String.valueOf(time));

        httpRequest.setListener(new RequestListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onResponse(HttpResponse response) {
                if (response.code == 0) {
                    // The reply object is parsed into a WeiboListParse, and that parser object
                    // itself is the payload, so listeners read the items from it rather than
                    // receiving a List.
                    WeiboListParse page = new WeiboListParse();
                    page.parse(response.getJson());
                    notifyCallback(listener, ServiceListener.ActionTypes.TYPE_COLLECT_GET_LIST,
                            null, page);
                } else
                    notifyCallback(listener, ServiceListener.ActionTypes.TYPE_COLLECT_GET_LIST,
                            response.code, response.message, null);
            }
        });
        addRequestParams(httpRequest);
    }

    @Override
    public void removeCollect(int collectType, long collectId, final ServiceListener listener) {
        HttpRequest httpRequest = new HttpRequest("POST");
        httpRequest.setUrl(SettingManager.SERVICE_ADDRESS);
        httpRequest.setContentType(collectRemoveAction);
        httpRequest.addParam("collectType", String.valueOf(collectType));
        // Only one id is sent here, as collectId, while addCollect sends a String of collectIds.
        // Both carry collectType.
        httpRequest.addParam("collectId", String.valueOf(collectId));

        httpRequest.setListener(new RequestListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onResponse(HttpResponse response) {
                if (response.code == 0) {
                    notifyCallback(listener, ServiceListener.ActionTypes.TYPE_COLLECT_DELETE, null,
                            null);
                } else
                    notifyCallback(listener, ServiceListener.ActionTypes.TYPE_COLLECT_DELETE,
                            response.code, response.message, null);
            }
        });
        addRequestParams(httpRequest);
    }

    @Override
    public void getCollectIds(ServiceListener listener) {
        HttpRequest httpRequest = new HttpRequest("POST");
        httpRequest.setUrl(SettingManager.SERVICE_ADDRESS);
        httpRequest.setContentType(collectIdsAction);
        httpRequest.setListener(new RequestListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onResponse(HttpResponse response) {
                if (response.code == 0) {
                    // The raw reply text from getText is parsed into the CollectManager singleton
                    // first and then saved as its cache. In this method the cache is written only
                    // from a code-0 reply, and it is what the failure path reads back.
                    String json = response.getText();
                    CollectManager.getInstance().parseCollectJson(json);
                    CollectManager.getInstance().saveCollectCache(json);
                    notifyCallback(listener, ServiceListener.ActionTypes.TYPE_COLLECT_ALL_ID, null,
                            null);
                } else {
                    // 读取缓存
                    String json = CollectManager.getInstance().loadCollectCache();
                    CollectManager.getInstance().parseCollectJson(json);

                    notifyCallback(listener, ServiceListener.ActionTypes.TYPE_COLLECT_ALL_ID,
                            response.code, response.message, null);
                }
            }
        });
        addRequestParams(httpRequest);
    }

    /**
     * When run, performs two resets in order: it clears the UserManager's cache, then resets
     * CacheManager's primary flags. It captures nothing from any request.
     */
    private Runnable refreshCacheTask = new Runnable() {

        @Override
        public void run() {
            // The log tag and message name image uploads, but the runnable itself touches no image
            // and only logs before the two resets.
            Logger.i("uploadImage--", "remove cache load new url--");
            // AppManager.getInstance() is used directly here, not the inherited getAppManager()
            // the callbacks above use. resetPrimaryFlags on the next line is static, so it needs
            // no manager instance.
            AppManager.getInstance().getUserManager().clearCache();
            CacheManager.resetPrimaryFlags();
        }
    };
}
