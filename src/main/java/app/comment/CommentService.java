/*
 * Builds and dispatches the app's comment, report, praise, payment-order, advertising, routing and
 * file-upload requests, and turns each server reply into one ServiceListener callback. Most
 * methods follow one pattern: a POST HttpRequest aimed at SettingManager.SERVICE_ADDRESS, named by
 * an action string set as its content type, with a RequestListener that parses the reply when
 * response.code is 0 and otherwise passes the code and message on through notifyCallback with a
 * matching ActionTypes value. requestRouterServers rewrites SettingManager.SERVICE_ADDRESS and the
 * cached per-API server map, so only requests built after its reply arrives use the new address.
 * The praise methods call back before anything is sent and attach no listener. Uploads, the ad
 * request and the generic ServiceTask path use other addresses or dispatch calls.
 */
package app.comment;

import android.os.Build;
import android.text.TextUtils;

import com.framework.common.utils.JsonUtils;
import com.framework.common.utils.Logger;
import com.framework.common.utils.NetworkUtils;
import com.framework.common.utils.StringUtils;
import app.datetime.DateUtils;
import com.caltetia.yaya.common.bean.AdSystem;
import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.bean.Comment;
import com.caltetia.yaya.common.bean.Comment2;
import com.caltetia.yaya.common.bean.ResultBean;
import com.caltetia.yaya.common.bean.parser.BeanListParser;
import com.caltetia.yaya.common.bean.parser.CommentListResult;
import com.caltetia.yaya.common.bean.parser.FileUploadResponse;
import com.caltetia.yaya.common.listener.ServiceListener;
import com.caltetia.yaya.common.view.PraiseArea;
import com.caltetia.yaya.logic.manager.SettingManager;

import app.AppManager;
import app.config.ServerEnvironment;
import app.http.HttpRequest;
import app.http.HttpResponse;
import app.http.RequestListener;
import app.net.UploadTask;
import app.service.ServiceApi;
import app.service.ServiceBase;
import app.service.ServiceTask;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.httpclient.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most endpoints are overloads of request that differ only in parameter types, so the argument
 * list alone picks the server action: for example (int, long, ServiceListener) asks for the hot
 * comment list, while (long, int, ServiceListener) sends an information browse report. Changing a
 * parameter type can therefore silently send a caller to a different endpoint.
 */
public  class CommentService extends ServiceBase implements ServiceApi {

	/**
	 * Action names sent as the request content type; the server uses them to pick the operation,
	 * so each must match the server's name exactly.
	 */
	public static final String shareReportAction = "jz.yaya.share.report";
	public static final String uploadTokenPublicAction = "jz.common.upload.token.public";
	public static final String yayaCommentCommentAction = "jz.yaya.comment.comment";
	public static final String yayaCommentCommentListAction = "jz.yaya.comment.comment.list";
	public static final String pushInfoAction = "jz.yaya.push.info";
	public static final String informationBrowseAction = "jz.yaya.information.browse";
	public static final String yayaCommentCountAction = "jz.yaya.comment.comment.commentCount";
	public static final String commentSendAction = "jz.comment.send";
	public static final String commentPraiseAction = "jz.comment.praise";
	public static final String commentListAction = "jz.comment.list";
	public static final String commentHotlistAction = "jz.comment.hotlist";
	public static final String commentMylistAction = "jz.comment.mylist";
	public static final String mineCommentListAction = "jz.mine.comment.list";
	public static final String mineCommentDeleteAction = "jz.mine.comment.delete";
	public static final String commentReplySendAction = "jz.comment.reply.send";
	public static final String commentReplyPraiseAction = "jz.comment.reply.praise";
	public static final String commentReplyListAction = "jz.comment.reply.list";
	public static final String adMobileUtilAction = "jz.ad.mobile.util";
	public static final String informationReportAction = "jz.yaya.information.report";
	public static final String sowordAction = "jz.yaya.information.soword";
	public final String sowordTopNAction = "jz.yaya.information.soword.topN";
	public static final String informationSearchAction = "jz.yaya.information.search";
	public final String informationSearchScoreAction = "jz.yaya.information.search.score";
	public final String videoSearchSowordsAction = "jz.yaya.video.search.sowords";
	/**
	 * Private action names, read only by this class's own request builders.
	 */
	private final String starReportAction = "jz.star.report";
	private final String snsPraiseAddAction = "jz.sns.praise.add";
	private final String routerApiServerAction = "jz.router.api.server";
	private final String  aliPayOrderNoAction= "jz.pay.ali.getOrderNo";
	private final String  wxPayOrderNoAction= "jz.pay.wx.getOrderNo";

    /**
     * The shorter generic overloads all funnel into the eight-argument form and fill in null for
     * any handler, tag or extra they lack. The argument order differs between the forms: tag comes
     * before beanClass in the six- and seven-argument versions, but after handler in the
     * eight-argument one.
     */
    @Override
    public void request(ServiceListener.ActionTypes actionType, String action, List<NameValuePair> params, Class<? extends BaseBean> beanClass, ServiceListener callback) {
        request(actionType, action, params, beanClass, callback, null, null, null);
    }

    @Override
    public void request(ServiceListener.ActionTypes actionType, String action, List<NameValuePair> params, Object tag, Class<? extends BaseBean> beanClass, ServiceListener callback) {
        request(actionType, action, params, beanClass, callback, null, tag, null);
    }

    @Override
    public void request(ServiceListener.ActionTypes actionType, String action, List<NameValuePair> params, Object tag, Class<? extends BaseBean> beanClass, ServiceListener callback, ServiceTask.ResultCallback handler) {
        request(actionType, action, params, beanClass, callback, handler, tag, null);
    }

    @Override
    public void request(ServiceListener.ActionTypes actionType, String action, List<NameValuePair> params, Class<? extends BaseBean> beanClass, ServiceListener callback, ServiceTask.ResultCallback handler, Object tag, Object extra) {
        // A new ServiceTask is created for every call, so no task state carries over between
        // requests.
        new ServiceTask().request(actionType, action, params, beanClass, callback, handler, null, tag, extra);
    }

	/**
	 * These interface methods have empty bodies here; the callback passed in is never invoked, so
	 * a caller that waits for a reply gets none.
	 */
	@Override
    public void request(ServiceListener callback) {
    }

    @Override
    public void requestServiceStatus(ServiceListener callback) {
    }

    @Override
    public void requestServiceInfo(ServiceListener callback) {
    }

    @Override
    public void request(String url, long startIndex, long refreshTime, int pageSize,ServiceListener callback) {
    }

    @Override
    public void request(String url, int pageSize, long categoryId, long startTime, ServiceListener callback) {
    }

    /**
     * Builds a bare request with the caller's user agent and referer and no listener, then
     * enqueues it; the callback argument is not used, so no result or error reaches it.
     */
    @Override
    public void request(String url, String userAgent, String referer, ServiceListener callback) {
		HttpRequest request = new HttpRequest();
		request.setUrl(url);
		request.setUserAgent(userAgent);
		request.setReferer(referer);
		enqueue(request);
    }

    @Override
    public void request(int type, int modelId, int flag, long size, ServiceListener callback) {
    }

    /**
     * 资讯评论列表
     * jz.yaya.comment.comment.list
     * Sent with the keys of jz.yaya.comment.comment: types is the modelId, modelId the
     * categoryId; bussinessAuthor is the load type (1 first page, 2 next page), handed back as
     * the extra.
     */
    @Override
    public void request(int types, int modelId, long businessId, int bussinessAuthor, long startIndex,ServiceListener callback) {
        HttpRequest request = new HttpRequest("POST");
        request.setUrl(SettingManager.SERVICE_ADDRESS);
        request.setContentType(yayaCommentCommentListAction);
        // The parameters are shifted onto the server keys as the Javadoc describes. For example, a
        // call with (3, 7, 1001L, 2, 20L) posts modelId=3, categoryId=7, bussinessId=1001, type=2,
        // startIndex=20.
        request.addParam("modelId", String.valueOf(types));
        request.addParam("categoryId", String.valueOf(modelId));
        request.addParam("bussinessId", String.valueOf(businessId));
        request.addParam("type", String.valueOf(bussinessAuthor));
        request.addParam("startIndex", String.valueOf(startIndex));
        request.setListener(new RequestListener() {

            @Override
            public void onCancel() {
                // Even on cancel, the load type is handed back so the caller can tell whether a
                // first page or a next page was lost.
                notifyCallback(callback, ServiceListener.ActionTypes.TYPE_INFO_GET_COMMENT, bussinessAuthor);
            }

            @Override
            public void onResponse(HttpResponse response) {
                // Code 0 means success; the whole JSON object is parsed into a CommentListResult,
                // which is delivered together with the load type.
                if(response.code == 0){
                    CommentListResult result = new CommentListResult();
                    result.parse(response.toJson());
                    notifyCallback(callback, ServiceListener.ActionTypes.TYPE_INFO_GET_COMMENT, bussinessAuthor, result);
                }else{
                    // The error path passes the code, the message and null data, and does not
                    // include the load type.
                    notifyCallback(callback, ServiceListener.ActionTypes.TYPE_INFO_GET_COMMENT, response.code, response.message, null);
                }
            }
        });
        addRequestParams(request);
    }

    @Override
    public void request(int modelId ,int categoryId ,long bussinessId ,String commentContent ,int bak ,ServiceListener callback ) {

        // Posts a new information comment. String.valueOf turns a null commentContent into the
        // text "null", so a null is sent as that word rather than being left out.
        HttpRequest request = new HttpRequest("POST");
        request.setUrl(SettingManager.SERVICE_ADDRESS);
        request.setContentType(yayaCommentCommentAction);
        request.addParam("modelId", String.valueOf(modelId));
        request.addParam("categoryId", String.valueOf(categoryId));
        request.addParam("bussinessId", String.valueOf(bussinessId));
        request.addParam("commentContent", String.valueOf(commentContent));
        request.addParam("bak", String.valueOf(bak));
        request.setListener(new RequestListener() {

            @Override
            public void onCancel() {
                notifyCallback(callback,ServiceListener.ActionTypes.TYPE_INFO_SEND_COMMENT,null);
            }

            @Override
            public void onResponse(HttpResponse response) {
                if(response.code == 0){
                    Comment2 comment = new Comment2();
                    comment.parse(response.toJson());
                    // The posted text comes back as the tag next to the Comment2 parsed from the
                    // reply, so the caller can match the reply to what it sent.
                    notifyCallback(callback, ServiceListener.ActionTypes.TYPE_INFO_SEND_COMMENT,commentContent, comment);
                }else{
                    notifyCallback(callback,ServiceListener.ActionTypes.TYPE_INFO_SEND_COMMENT,response.code, response.message,null);
                }
            }
        });

        addRequestParams(request);

    }

    /**
     * 新浪短链接
     */
    @Override
    public void requestShortUrl(String source, String content, String url_long,ServiceListener callback) {

        // A GET to an external short-link service with a three-second connect timeout. Unlike the
        // app's own endpoints, it sets no action content type.
        HttpRequest request = new HttpRequest("GET");
        request.setUrl("https://api.weibo.com/2/short_url/shorten.json");
        request.setConnectTimeout(3 * 1000);
        request.addParam("source", source);
        try {
            url_long = URLEncoder.encode(url_long, "UTF-8");
        } catch (Exception e) {
        }
        request.addParam("url_long", url_long);

        request.setListener(new RequestListener() {

            // The empty cancel handler means a cancelled short-link request never reaches the
            // callback.
            @Override
            public void onCancel() {
            }

            @Override
            public void onResponse(HttpResponse response) {
                Logger.e("shoreURL",response.getBody());
                // Reads the "urls" array and looks only at its first element; url_short is
                // delivered only when that element has a "result" key. Any other shape falls
                // through to the error callback, which can carry response.code 0 when the HTTP
                // exchange itself succeeded.
                JSONArray jarray = JsonUtils.getJsonArray("urls", response.toJson());
                if (null != jarray) {
                    JSONObject jsonObject = JsonUtils.getJsonObject(0, jarray);
                    if (JsonUtils.hasKey("result", jsonObject)) {
                        String shoreUrl =  JsonUtils.getString("url_short", jsonObject);
                        notifyCallback(callback, ServiceListener.ActionTypes.TYPE_SINA_SHORT_URL,null,shoreUrl);
                        return;
                    }

                }
                notifyCallback(callback, ServiceListener.ActionTypes.TYPE_SINA_SHORT_URL,response.code, response.message,null);

            }
        });


        // Dispatched with submit rather than addRequestParams, like the setFlag request.
        submit(request);
    }

    @Override
    public void request(int modelId, long bussinessId, long commentId, String content, ServiceListener callback) {
        // Delegates with a null callbackTag, so the success callback receives null as its tag.
        request(modelId, bussinessId, commentId, content, null, callback);
    }

    /**
     * 发表评论
     * jz.comment.send
     */
    @Override
    public void request(int modelId, long bussinessId, long commentId, String content,String callbackTag, ServiceListener callback) {
        // Sends a top-level comment; the commentId argument is sent under the key bussinessAuthor,
        // not commentId.
        HttpRequest request = new HttpRequest("POST");
        request.setUrl(SettingManager.SERVICE_ADDRESS);
        request.setContentType(commentSendAction);
        request.addParam("modelId", String.valueOf(modelId));
        request.addParam("bussinessId", String.valueOf(bussinessId));
        request.addParam("bussinessAuthor", String.valueOf(commentId));
        request.addParam("content", content);
        request.setListener(new RequestListener() {

            @Override
            public void onCancel() {
                notifyCallback(callback,ServiceListener.ActionTypes.TYPE_COMMENT_SEND,null);
            }

            @Override
            public void onResponse(HttpResponse response) {
                if(response.code == 0){
                    // The Comment2 is built from the local content and false before parse fills it
                    // from the reply, so the caller gets an object that starts from what the user
                    // typed.
                    Comment2 comment = new Comment2(content,false);
                    comment.parse(response.toJson());
                    notifyCallback(callback, ServiceListener.ActionTypes.TYPE_COMMENT_SEND,callbackTag, comment);
                }else{
                    notifyCallback(callback,ServiceListener.ActionTypes.TYPE_COMMENT_SEND,response.code, response.message,null);
                }
            }
        });
        addRequestParams(request);
    }

    @Override
    public void praiseComment(int modelId, long bussinessId, long commentId, String content, ServiceListener callback) {
        // The callback fires with the content as its tag before the request is even built, so the
        // UI can update at once. No listener is attached, so a server failure or cancel is never
        // reported back.
        notifyCallback(callback, ServiceListener.ActionTypes.TYPE_COMMENT_PRAISE,content,null);

        HttpRequest request = new HttpRequest("POST");
        request.setUrl(SettingManager.SERVICE_ADDRESS);
        request.setContentType(commentPraiseAction);
        request.addParam("modelId", String.valueOf(modelId));
        request.addParam("bussinessId", String.valueOf(bussinessId));
        request.addParam("commentId", String.valueOf(commentId));

        addRequestParams(request);
    }

    /**
     * 评论列表
     */
    @Override
    public void request(int modelId, long bussinessId, long startIndex, int pageSize ,int pageNo, ServiceListener callback) {
        // Paged comment list: startIndex, pageSize and pageNo are forwarded unchanged. On success
        // the top-level JSON array is parsed into Comment beans by BeanListParser and delivered
        // with a null tag.
        HttpRequest request = new HttpRequest("POST");
        request.setUrl(SettingManager.SERVICE_ADDRESS);
        request.setContentType(commentListAction);
        request.addParam("modelId", String.valueOf(modelId));
        request.addParam("bussinessId", String.valueOf(bussinessId));
        request.addParam("startIndex", String.valueOf(startIndex));
        request.addParam("pageSize", String.valueOf(pageSize));
        request.addParam("pageNo", String.valueOf(pageNo));
        request.setListener(new RequestListener() {

            @Override
            public void onCancel() {
                notifyCallback(callback,ServiceListener.ActionTypes.TYPE_COMMENT_LIST,null);
            }

            @Override
            public void onResponse(HttpResponse response) {
                if(response.code == 0){
                    BeanListParser<Comment> parser = new BeanListParser<Comment>();
                    List<Comment> list = parser.parseArray(Comment.class, response.toJsonArray());
                    notifyCallback(callback, ServiceListener.ActionTypes.TYPE_COMMENT_LIST,null, list);
                }else{
                    notifyCallback(callback,ServiceListener.ActionTypes.TYPE_COMMENT_LIST,response.code, response.message,null);
                }
            }
        });
        addRequestParams(request);
    }

    /**
     *  hot评论列表
     */
    @Override
    public void request(int modelId, long bussinessId, ServiceListener callback) {
        // Hot comment list: it has the same shape as the paged list but sends no paging fields,
        // and it uses its own action and ActionTypes value.
        HttpRequest request = new HttpRequest("POST");
        request.setUrl(SettingManager.SERVICE_ADDRESS);
        request.setContentType(commentHotlistAction);
        request.addParam("modelId", String.valueOf(modelId));
        request.addParam("bussinessId", String.valueOf(bussinessId));
        request.setListener(new RequestListener() {

            @Override
            public void onCancel() {
                notifyCallback(callback,ServiceListener.ActionTypes.TYPE_COMMENT_HOTLIST,null);
            }

            @Override
            public void onResponse(HttpResponse response) {
                if(response.code == 0){
                    BeanListParser<Comment> parser = new BeanListParser<Comment>();
                    List<Comment> list = parser.parseArray(Comment.class, response.toJsonArray());
                    notifyCallback(callback, ServiceListener.ActionTypes.TYPE_COMMENT_HOTLIST,null, list);
                }else{
                    notifyCallback(callback,ServiceListener.ActionTypes.TYPE_COMMENT_HOTLIST,response.code, response.message,null);
                }
            }
        });
        addRequestParams(request);
    }

    /**
     * 我的评论列表
     */
    @Override
    public void requestMyCommentList(int modelId, long bussinessId, ServiceListener callback) {
        // The body is the same as the hot list's; only the action and TYPE_COMMENT_MYLIST differ,
        // so the callback must tell these replies apart by action type.
        HttpRequest request = new HttpRequest("POST");
        request.setUrl(SettingManager.SERVICE_ADDRESS);
        request.setContentType(commentMylistAction);
        request.addParam("modelId", String.valueOf(modelId));
        request.addParam("bussinessId", String.valueOf(bussinessId));
        request.setListener(new RequestListener() {

            @Override
            public void onCancel() {
                notifyCallback(callback,ServiceListener.ActionTypes.TYPE_COMMENT_MYLIST,null);
            }

            @Override
            public void onResponse(HttpResponse response) {
                if(response.code == 0){
                    BeanListParser<Comment> parser = new BeanListParser<Comment>();
                    List<Comment> list = parser.parseArray(Comment.class, response.toJsonArray());
                    notifyCallback(callback, ServiceListener.ActionTypes.TYPE_COMMENT_MYLIST,null, list);
                }else{
                    notifyCallback(callback,ServiceListener.ActionTypes.TYPE_COMMENT_MYLIST,response.code, response.message,null);
                }
            }
        });
        addRequestParams(request);
    }


    @Override
    public void requestMineCommentList(long startIndex, int type, ServiceListener callback) {
        HttpRequest request = new HttpRequest("POST");
        request.setUrl(SettingManager.SERVICE_ADDRESS);
        request.setContentType(mineCommentListAction);
        request.addParam("startIndex", String.valueOf(startIndex));
        request.addParam("type", String.valueOf(type));
        // The page size is fixed at 10; callers control only startIndex and type.
        request.addParam("pageSize", String.valueOf(10));
        request.setListener(new RequestListener() {

            @Override
            public void onCancel() {
                notifyCallback(callback,ServiceListener.ActionTypes.TYPE_COMMENT_MYALLLIST,null);
            }

            @Override
            public void onResponse(HttpResponse response) {
                if(response.code == 0){
                    BeanListParser<Comment> parser = new BeanListParser<Comment>();
                    List<Comment> list = parser.parseArray(Comment.class, response.toJsonArray());
                    notifyCallback(callback, ServiceListener.ActionTypes.TYPE_COMMENT_MYALLLIST,null, list);
                }else{
                    notifyCallback(callback,ServiceListener.ActionTypes.TYPE_COMMENT_MYALLLIST,response.code, response.message,null);
                }
            }
        });
        addRequestParams(request);
    }


    @Override
    public void deleteComment(int modelId, long bussinessId, long commentId, ServiceListener callback) {

        HttpRequest request = new HttpRequest("POST");
        request.setUrl(SettingManager.SERVICE_ADDRESS);
        request.setContentType(mineCommentDeleteAction);
        request.addParam("modelId", String.valueOf(modelId));
        request.addParam("bussinessId", String.valueOf(bussinessId));
        request.addParam("commentId", String.valueOf(commentId));
        request.setListener(new RequestListener() {

            @Override
            public void onCancel() {
                notifyCallback(callback,ServiceListener.ActionTypes.TYPE_COMMENT_DELETE,null);
            }

            @Override
            public void onResponse(HttpResponse response) {
                if(response.code == 0){
                    // A successful delete carries no data: both tag and payload are null, so the
                    // callback should rely on the action type and a null error.
                    notifyCallback(callback, ServiceListener.ActionTypes.TYPE_COMMENT_DELETE,null, null);
                }else{
                    notifyCallback(callback,ServiceListener.ActionTypes.TYPE_COMMENT_DELETE,response.code, response.message,null);
                }
            }
        });
        addRequestParams(request);
    }

    @Override
    public void request(int modelId, long bussinessId, long commentId, String content, String toNickName,  long authorId, ServiceListener callback) {
        // Delegates with a null callbackTag, so the success callback receives null as its tag.
        request(modelId, bussinessId, commentId, content, toNickName, authorId, null, callback);
    }

    /**
     * 回复评论
     * jz.comment.reply.send
     */
    @Override
    public void request(int modelId, long bussinessId, long commentId, String content, String toNickName,long authorId,final String callbackTag, ServiceListener callback) {
        HttpRequest request = new HttpRequest("POST");
        request.setUrl(SettingManager.SERVICE_ADDRESS);
        request.setContentType(commentReplySendAction);
        request.addParam("modelId", String.valueOf(modelId));
        request.addParam("bussinessId", String.valueOf(bussinessId));
        // commentId identifies the comment being replied to; authorId is sent as toUserId
        // alongside toNickName.
        request.addParam("commentId", String.valueOf(commentId));
        request.addParam("content", content);
        request.addParam("toUserId", String.valueOf(authorId));
        request.addParam("toNickName", toNickName);
        request.setListener(new RequestListener() {

            @Override
            public void onCancel() {
                notifyCallback(callback,ServiceListener.ActionTypes.TYPE_COMMENT_REPLY_SEND,null);
            }

            @Override
            public void onResponse(HttpResponse response) {
                if(response.code == 0){
                    // The Comment2 is built from the local content, nickname and author ID before
                    // parse fills it from the reply, and callbackTag is passed back so the caller
                    // can match the reply.
                    Comment2 comment = new Comment2(content,toNickName,authorId);
                    comment.parse(response.toJson());
                    notifyCallback(callback, ServiceListener.ActionTypes.TYPE_COMMENT_REPLY_SEND,callbackTag, comment);
                }else{
                    notifyCallback(callback,ServiceListener.ActionTypes.TYPE_COMMENT_REPLY_SEND,response.code, response.message,null);
                }
            }
        });
        addRequestParams(request);
    }

    @Override
    public void request(long commentId, long replyId, ServiceListener callback) {
        // Like praiseComment, this reports the replyId to the callback before sending and attaches
        // no listener, so the outcome on the server is never reported.
        notifyCallback(callback, ServiceListener.ActionTypes.TYPE_COMMENT_REPLY_PRAISE,replyId,null);

        HttpRequest request = new HttpRequest("POST");
        request.setUrl(SettingManager.SERVICE_ADDRESS);
        request.setContentType(commentReplyPraiseAction);
        request.addParam("commentId", String.valueOf(commentId));
        request.addParam("replyId", String.valueOf(replyId));

        addRequestParams(request);
    }

    /**
     * 评论回复列表
     * jz.comment.reply.list
     */
    @Override
    public void request(int modelId, long bussinessId, long commentId, long startIndex, int pageNo, ServiceListener callback) {
        // Reply list for one comment. The reply can arrive in two shapes: an object wrapping the
        // parent comment and its replies, or a bare array of replies.
        HttpRequest request = new HttpRequest("POST");
        request.setUrl(SettingManager.SERVICE_ADDRESS);
        request.setContentType(commentReplyListAction);
        request.addParam("modelId", String.valueOf(modelId));
        request.addParam("bussinessId", String.valueOf(bussinessId));
        request.addParam("commentId", String.valueOf(commentId));
        request.addParam("startIndex", String.valueOf(startIndex));
        request.addParam("pageNo", String.valueOf(pageNo));
        request.setListener(new RequestListener() {

            @Override
            public void onCancel() {
                notifyCallback(callback,ServiceListener.ActionTypes.TYPE_COMMENT_REPLY_LIST,null);
            }

            @Override
            public void onResponse(HttpResponse response) {
                if(response.code == 0){
                    BeanListParser<Comment> parser = new BeanListParser<Comment>();

                    JSONObject responseJSON = response.toJson();
                    // A success code with a missing or empty JSON object is turned into error code
                    // 9001 with the reply's message, so the caller sees a failure rather than an
                    // empty list.
                    if(null == responseJSON || responseJSON.length() == 0){
                        notifyCallback(callback,ServiceListener.ActionTypes.TYPE_COMMENT_REPLY_LIST,9001, response.message,null);
                        return;
                    }
                    // When a non-empty "comment" object is present, it is parsed as the parent and
                    // passed as the tag, and the replies come from its "list" field. Otherwise the
                    // top-level array is parsed and the tag is null.
                    JSONObject comment1JSON = response.toJson("comment");


                    if(null != comment1JSON && comment1JSON.length() > 0){
                        Comment comment1 = new Comment();
                        comment1.parse(comment1JSON);

                        List<Comment> list = parser.parseFromWrapper(Comment.class, response,"list" );
                        notifyCallback(callback, ServiceListener.ActionTypes.TYPE_COMMENT_REPLY_LIST, comment1, list);
                    }else{
                        List<Comment> list = parser.parseArray(Comment.class, response.toJsonArray());
                        notifyCallback(callback, ServiceListener.ActionTypes.TYPE_COMMENT_REPLY_LIST,null, list);
                    }

                }else{
                    notifyCallback(callback,ServiceListener.ActionTypes.TYPE_COMMENT_REPLY_LIST,response.code, response.message,null);
                }
            }
        });
        addRequestParams(request);
    }

    /**
     * 动态举报
     * jz.star.report
     * @param type      动态类型
     * @param callback
     */
    @Override
    public void request(long businessId, int type, long fanId, long starId, long extendId, ServiceListener callback){
        // Unlike most methods here, this builds a NameValuePair list and goes through the generic
        // ServiceTask path, with ResultBean as the bean class that parses the reply.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("businessId", String.valueOf(businessId)));
        params.add(new NameValuePair("type", String.valueOf(type)));
        params.add(new NameValuePair("fanId", String.valueOf(fanId)));

        params.add(new NameValuePair("starId", String.valueOf(starId)));
        params.add(new NameValuePair("extendId", String.valueOf(extendId)));
        request(ServiceListener.ActionTypes.TYPE_REPORT_DYNAMIC ,starReportAction, params, ResultBean.class, callback);
    }

    @Override
    public void request(long businessId, int type, long fanId, ServiceListener callback){
        // The short form sends starId and extendId as 0.
        request(businessId, type, fanId, 0L, 0L, callback);
    }

    /**
     * 点赞
     * jz.sns.praise.add
     * @param modelId
     * @param bussinessId
     */
    @Override
    public void addPraise(int modelId, long bussinessId, ServiceListener callback) {
        // The callback gets a PraiseParam with the model and business IDs before sending; no
        // listener is attached, so only this early notification ever arrives.
        notifyCallback(callback, ServiceListener.ActionTypes.TYPE_PRAISE, new PraiseArea.PraiseParam(modelId, bussinessId), null);

        HttpRequest request = new HttpRequest("POST");
        request.setUrl(SettingManager.SERVICE_ADDRESS);
        request.setContentType(snsPraiseAddAction);
        request.addParam("modelId", String.valueOf(modelId));
        request.addParam("bussinessId", String.valueOf(bussinessId));
        addRequestParams(request);
    }


    /**
     * 获取默认服务地址及各接口的服务地址
     * jz.router.api.server
     */
    @Override
    public void requestRouterServers(ServiceListener callback) {
        // Fetches the routing table from a fixed router address and sends the current environment
        // as env. This request must complete before other requests can use the addresses it
        // returns.
        HttpRequest request = new HttpRequest("GET");
        request.setUrl("http://api.router.example/router");
        request.setContentType(routerApiServerAction);
        request.addParam("env", SettingManager.Environment.ENVIRONMENT);
        request.setListener(new RequestListener() {

            // A cancel or any non-zero code leaves SERVICE_ADDRESS and the cached map unchanged.
            @Override
            public void onCancel() {

            }

            @Override
            public void onResponse(HttpResponse response) {
                if(response.code == 0){
                    JSONObject obj = response.toJson();
                    if (obj != null && obj.length() > 0) {


                        String defauleServerAddress = null;

                        JSONObject defaultsObjs = JsonUtils.getJsonObject("defaults",obj);
                        if(defaultsObjs != null && defaultsObjs.length() > 0){

                            String host = JsonUtils.getString("host",defaultsObjs);
                            String port = JsonUtils.getString("port",defaultsObjs);
                            if(!TextUtils.isEmpty(host)){
                                String url = !TextUtils.isEmpty(port) ? (host + ":" + port) : host;
                                defauleServerAddress = "http://" + url + "/router";
                                SettingManager.SERVICE_ADDRESS = defauleServerAddress;
                            }
                        }

                        // 接口路径 -> 可用服务地址列表（含默认地址）
                        Map<String, List<String>> apiServers = new HashMap<String, List<String>>();
                        JSONArray apisObj  = JsonUtils.getJsonArray("apis",obj);
                        if(apisObj != null && apisObj.length() > 0){
                            // Each API entry is handled in its own try block, so one malformed
                            // entry is logged and skipped while the others are still read.
                            for(int i=0;i < apisObj.length();i++){
                                try {
                                    JSONObject apiObj = apisObj.getJSONObject(i);
                                    if(apiObj != null && apiObj.length() > 0){

                                        String apiPath = JsonUtils.getString("apiPath",apiObj);
                                        JSONArray serversObjs = JsonUtils.getJsonArray("servers",apiObj);
                                        if(serversObjs != null && serversObjs.length() > 0){

                                            List<String> serverAddresss = new ArrayList<String>();
                                            for(int j=0;j < serversObjs.length();j++){

                                                JSONObject serverObj = serversObjs.getJSONObject(j);
                                                if(serverObj != null && serverObj.length() > 0) {
                                                    String host = JsonUtils.getString("host",serverObj);
                                                    String port = JsonUtils.getString("port",serverObj);
                                                    // Servers without a host are dropped. An apiPath
                                                    // with an empty name or no usable server is left out
                                                    // of the map.
                                                    if(!TextUtils.isEmpty(host)){
                                                        String url = !TextUtils.isEmpty(port) ? (host + ":" + port) : host;
                                                        url =  "http://" + url + "/router";
                                                        serverAddresss.add(url);
                                                    }
                                                }
                                            }

                                            if(!TextUtils.isEmpty(apiPath) && !serverAddresss.isEmpty()){

                                                // The default address is appended last unless it is
                                                // already in the list. For example, servers [a, b]
                                                // with default d become [a, b, d], while [d, a]
                                                // stays [d, a].
                                                if(!TextUtils.isEmpty(defauleServerAddress) && !serverAddresss.contains(defauleServerAddress)){
                                                    serverAddresss.add(defauleServerAddress);
                                                }
                                                apiServers.put(apiPath,serverAddresss);
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // Replaces the cached map as a whole, even when it is empty because "apis"
                        // was missing. Only a non-empty reply with code 0 gets this far.
                        AppManager.getInstance().getCacheManager().stringListMap = apiServers;
                    }
                }
            }
        });

        addRequestParams(request);
    }

    /**
     * 获取支付宝订单
     * jz.pay.ali.getOrderNo
     */
    @Override
    public void requestAliPayOrder(ServiceListener callback){
        HttpRequest request = new HttpRequest("POST");

        request.setUrl(SettingManager.SERVICE_ADDRESS);
        // No fields beyond the action are sent; the order string is read from map.order in the
        // reply.
        request.setContentType(aliPayOrderNoAction);

        request.setListener(new RequestListener() {

            @Override
            public void onCancel() {

            }

            @Override
            public void onResponse(HttpResponse response) {
                if(response.code == 0){
                    JSONObject object = response.toJson();
                    String orderString = null;
              try {
                   // A reply missing "map" or "order" leaves orderString null. A null JSON object
                   // throws here and is caught. Either way the error callback runs, possibly with
                   // response.code 0.
                   if (object.has("map")) {
                       object = object.getJSONObject("map");
                       if (object.has("order")) {
                           orderString = object.getString("order");
                       }
                   }
               } catch (Exception e) {
                   e.printStackTrace();
               }
               if(!TextUtils.isEmpty(orderString)){
                   notifyCallback(callback, ServiceListener.ActionTypes.TYPE_ALI_PAY_ORDER, null, orderString);
               }else{
                   notifyCallback(callback,ServiceListener.ActionTypes.TYPE_ALI_PAY_ORDER,response.code, response.message,null);
               }
                }else{
                    notifyCallback(callback,ServiceListener.ActionTypes.TYPE_ALI_PAY_ORDER,response.code, response.message,null);
                }

            }
        });
        addRequestParams(request);
    }

    /**
     * 获取微信订单
     * jz.pay.wx.getOrderNo
     */
    @Override
    public void request(String pc_module, ServiceListener callback) {
        HttpRequest request = new HttpRequest("POST");
        request.setUrl(SettingManager.SERVICE_ADDRESS);
        request.setContentType(wxPayOrderNoAction);

        request.setListener(new RequestListener() {

            @Override
            public void onCancel() {

            }

            @Override
            public void onResponse(HttpResponse response) {
            }
        });
        addRequestParams(request);

    }

    /**
     * 广告接口
     * jz.ad.mobile.util
     */
    @Override
    public void request(final int position, final ServiceListener callback) {

        HttpRequest request = new HttpRequest("POST");
        // Uses the ServerEnvironment API address rather than SettingManager.SERVICE_ADDRESS, so a
        // router update does not redirect ad requests. The connect timeout is 5000 ms.
        request.setUrl(ServerEnvironment.getInstance().getApiAddress());
        request.setContentType(adMobileUtilAction);
        request.setConnectTimeout(5000);
        request.addRequestHeader("vender", Build.BRAND);
        request.addRequestHeader("model", Build.MODEL);
        request.addRequestHeader("osVersion", Build.VERSION.RELEASE);
        request.addRequestHeader("mac", NetworkUtils.getInstance().getMacAddress());
		// The operator value is concatenated onto an empty string to turn it into header text; a
		// null reference would become "null".
		request.addRequestHeader("operator", "" + NetworkUtils.getInstance().getOperator());
		request.addRequestHeader("network", NetworkUtils.getInstance().getType());
		request.addRequestHeader("ua", getDeviceId());

		request.addParam("position", String.valueOf(position));

		request.setListener(new RequestListener() {

			@Override
			public void onCancel() {
				notifyCallback(callback, ServiceListener.ActionTypes.TYPE_AD_COMMON, null);
			}

			@Override
			public void onResponse(HttpResponse response) {
				if (response.code == 0) {
					AdSystem adSystem = new AdSystem();
					adSystem.parse(response.toJson());
					// The reply is stamped with the local receive time after parsing, overwriting
					// any parsed value.
					adSystem.requestTime = DateUtils.getTimeMillis();
					// Extra handling depends on position. For 1, the raw body goes to
					// checkSplashAd. For 3, installed download ads are removed. For 2 and 14, the
					// raw body is cached under "KEY_AD_SYSTEM_" plus the position, for example
					// "KEY_AD_SYSTEM_14". Any other position is only parsed.
					if (position == 1) {
						adSystem.checkSplashAd(adSystem, response.getBody());
					} else if (position == 3) {
						adSystem.removeInstalledDownloadAd();
					} else if (position == 2 || position == 14) {
						getAppManager().getCacheManager().getPrefs().putString("KEY_AD_SYSTEM_" + position, response.getBody());
					}

					// The position travels as the tag on success and as the data on error, so a
					// caller serving several ad slots can route each reply.
					notifyCallback(callback, ServiceListener.ActionTypes.TYPE_AD_COMMON, position, adSystem);
				} else {
					notifyCallback(callback, ServiceListener.ActionTypes.TYPE_AD_COMMON, response.code, response.message, position);
				}
			}
		});
		addRequestParams(request);
	}

    @Override
    public void reportUrl(String imgUrl) {
    	// Same request as setFlag, but without the common headers.
    	setFlag(imgUrl, false);
    }

    /**
     * GET 请求指定地址（不自动重定向），isCover 时附加通用请求头
     */
    @Override
    public void setFlag(String imgUrl, boolean isCover) {
		// A null or empty URL is ignored without any request or callback.
		if (TextUtils.isEmpty(imgUrl)) {
			return;
		}

		HttpRequest request = new HttpRequest("GET");
		// Redirects are not followed, and no listener is attached, so this is a single
		// fire-and-forget GET whose reply is never read.
		request.setAutoRedirect(false);
		request.setUrl(imgUrl);
		if (isCover) {
			addCommonHeaders(request);
		}
		submit(request);
    }

    /**
     * 资讯举报
     * jz.yaya.information.report
     * @param informationId   资讯ID
     * @param reportType      举报类型
     * @param content         举报内容
     * @param callback
     */
	@Override
	public void request(long informationId, int reportType, String content, String originalUrl, ServiceListener callback) {
		HttpRequest request = new HttpRequest("POST");
        request.setUrl(SettingManager.SERVICE_ADDRESS);
        request.setContentType(informationReportAction);
        request.addParam("informationId", String.valueOf(informationId));
        request.addParam("reportType", String.valueOf(reportType));
        // originalUrl and reportContent are added only when non-empty, so the server sees those
        // keys only when there is a value.
        if (!TextUtils.isEmpty(originalUrl)) {
        	request.addParam("originalUrl", originalUrl);
        }
        if (!TextUtils.isEmpty(content)) {
        	request.addParam("reportContent", content);
        }
        request.setListener(new RequestListener() {

            @Override
            public void onCancel() {
            	notifyCallback(callback, ServiceListener.ActionTypes.TYPE_INFO_VIDEO_REPORT, null);
            }

            @Override
            public void onResponse(HttpResponse response) {
            	if(response.code == 0){
            		// On success the server's message, not a parsed bean, is delivered as the
            		// data.
            		notifyCallback(callback, ServiceListener.ActionTypes.TYPE_INFO_VIDEO_REPORT, null, response.message);
            	}else{
            		notifyCallback(callback, ServiceListener.ActionTypes.TYPE_INFO_VIDEO_REPORT, response.code, response.message, null);
            	}
            }
        });
        addRequestParams(request);

	}

	/**
	 * 资讯上报
	 * jz.yaya.information.browse
	 * @param informationId  资讯ID
	 * @param infoType    资讯类型
	 * @param callback
	 */
	@Override
	public void request(long informationId, int infoType, ServiceListener callback){
        HttpRequest request = new HttpRequest("POST");
        request.setUrl(SettingManager.SERVICE_ADDRESS);
        request.setContentType(informationBrowseAction);
        request.addParam("informationId", String.valueOf(informationId));
        request.addParam("infoType", String.valueOf(infoType));
        request.setListener(new RequestListener() {

            @Override
            public void onCancel(){
            	
            }

            @Override
            public void onResponse(HttpResponse response) {
            	// Success is only logged, and the callback is never invoked on any path, so
            	// callers receive no reply from this request.
            	if(response.code == 0){
            		Logger.i("ExtendService", "资讯点击上报成功");
            	}
            }
        });
        addRequestParams(request);
	}
		
	/**
	 * 推送信息上报
	 * jz.yaya.push.info
	 * @param c_id
	 * @param id
	 * @param tp
	 * @param callback
	 */
	@Override
	public void request(long c_id, long id, int tp, ServiceListener callback) {
        HttpRequest request = new HttpRequest("POST");
        request.setUrl(SettingManager.SERVICE_ADDRESS);
        request.setContentType(pushInfoAction);
        request.addParam("c_id", String.valueOf(c_id));
        request.addParam("id", String.valueOf(id));
        request.addParam("tp", String.valueOf(tp));
        request.setListener(new RequestListener() {

            @Override
            public void onCancel() {
            }

            @Override
            public void onResponse(HttpResponse response) {
            	// Success carries no data; a non-zero code is reported with the code and message.
            	if(response.code == 0){
            		notifyCallback(callback, ServiceListener.ActionTypes.TYPE_INFO_NOTIFY, null, null);
            	}else{
            		notifyCallback(callback, ServiceListener.ActionTypes.TYPE_INFO_NOTIFY,  response.code, response.message, null);
            	}
            }
        });
        addRequestParams(request);
	}

	/**
	 * 分享上报
	 * jz.yaya.share.report
	 * @param bussinessId 关联模块Id
     * @param shareChannel 分享渠道
     * @param infoType 资讯类型
	 * @param callback
	 */
	@Override
	public void request(long bussinessId, int infoType, String shareChannel, ServiceListener callback) {
        HttpRequest request = new HttpRequest("POST");
        request.setUrl(SettingManager.SERVICE_ADDRESS);
        request.setContentType(shareReportAction);
        request.addParam("bussinessId", String.valueOf(bussinessId));
        request.addParam("infoType", String.valueOf(infoType));
        // String.valueOf turns a null shareChannel into the text "null".
        request.addParam("channel", String.valueOf(shareChannel));
        request.setListener(new RequestListener() {

            @Override
            public void onCancel(){
            	
            }

            @Override
            public void onResponse(HttpResponse response) {
            	// Only success reaches the callback; a failure or cancel leaves it silent.
            	if(response.code == 0){
            		Logger.i("ExtendService", "分享上报成功");
            		notifyCallback(callback, ServiceListener.ActionTypes.TYPE_SOFT_SHARE_REPORT, null, null);
            	}
            }
        });
        addRequestParams(request);
	}

	@Override
	public void uploadGifFiles(List<String> paths, ServiceListener callback) {
		// GIF uploads and plain uploads share one implementation that differs only in the isGif
		// flag.
		uploadFilesWithGif(paths, true, callback);
	}

	/**
	 * 上传文件
	 * @param paths
	 * @param callback
	 */	
	@Override
	public void request(List<String> paths, ServiceListener callback) {
		uploadFilesWithGif(paths, false, callback);
	}

	public void uploadFilesWithGif(List<String> paths, boolean isGif, final ServiceListener callback) {
		    HttpRequest request = new HttpRequest("POST");
	        // Posts to SettingManager.UPLOAD_ADDRESS with no action content type and is dispatched
	        // with enqueue rather than addRequestParams.
	        request.setUrl(SettingManager.UPLOAD_ADDRESS);

	        if (isGif) {
	        	// The flag is sent only for GIF uploads, as isGif=1; plain uploads omit the key.
	        	request.addParam("isGif", String.valueOf(1));
	        }
	        // A null or empty path list still sends the request, just without any files. Each
	        // remaining path is wrapped in a File without checking that it exists.
	        if (null != paths && !paths.isEmpty()) {
	            for (String string : paths) {
	                request.addFile(new File(string));
	            }
	        }

	        request.setListener(new RequestListener() {

	            @Override
	            public void onCancel() {
	            	notifyCallback(callback, ServiceListener.ActionTypes.TYPE_FILE_UPLOAD, null);
	            }

	            @Override
	            public void onResponse(HttpResponse response) {
	            	if(response.code == 0){
	            		FileUploadResponse obj = new FileUploadResponse();
	            		obj.parse(response.toJson());
	            		String imgUrl = obj.url;
            			// Success needs all three: code 0, a parsed status of 0 and a non-empty
            			// url. Otherwise the error callback gets the code, which may be 0,
            			// together with the parsed response so the caller can inspect its status.
            			if(obj.status == 0 && !StringUtils.isEmpty(imgUrl)){
            				notifyCallback(callback, ServiceListener.ActionTypes.TYPE_FILE_UPLOAD, null,  obj);
            			} else {
            				notifyCallback(callback, ServiceListener.ActionTypes.TYPE_FILE_UPLOAD, response.code, response.message, obj);
            			}
	            	} else {
	            		notifyCallback(callback, ServiceListener.ActionTypes.TYPE_FILE_UPLOAD, response.code, response.message, null);
	            	}
	            }
	        });
	        enqueue(request);
	}


    /**
     * 获取资讯对应评论数
     * jz.yaya.comment.comment.commentCount
     */
	@Override
	public void request(int modelId, long categoryId, long bussinessId, ServiceListener callback) {
        HttpRequest request = new HttpRequest("POST");
        request.setUrl(SettingManager.SERVICE_ADDRESS);
        request.setContentType(yayaCommentCountAction);
        request.addParam("modelId", String.valueOf(modelId));
        request.addParam("categoryId", String.valueOf(categoryId));
        request.addParam("bussinessId", String.valueOf(bussinessId));
        request.setListener(new RequestListener() {

            @Override
            public void onCancel() {
                notifyCallback(callback, ServiceListener.ActionTypes.TYPE_INFO_GET_COMMENT_COUNT, null);
            }

            @Override
            public void onResponse(HttpResponse response) {
            	if(response.code == 0){
            		// The count defaults to 0 and stays 0 when the key is absent, null or not a
            		// number, because getLong's JSONException is caught. A missing count is
            		// therefore reported the same as zero.
            		long commentCount = 0;
            		JSONObject obj = response.toJson();
            		if (obj != null && !obj.isNull("commentCount")) {
            			try {
							commentCount = obj.getLong("commentCount");
						} catch (JSONException e) {
							e.printStackTrace();
						}
            		}
            		notifyCallback(callback, ServiceListener.ActionTypes.TYPE_INFO_GET_COMMENT_COUNT, null,  commentCount);
            	} else {
            		notifyCallback(callback, ServiceListener.ActionTypes.TYPE_INFO_GET_COMMENT_COUNT, response.code, response.message, null);
            	}
            }
        });
        addRequestParams(request);
	}

	/**
	 * 获取上传文件Token
	 */
	@Override
	public void request(UploadTask uploadTask, ServiceListener callback) {
		// A null task sends nothing and never calls back.
		if (uploadTask != null) {
			HttpRequest request = new HttpRequest("POST");
			request.setUrl(SettingManager.SERVICE_ADDRESS);
			request.setContentType(uploadTokenPublicAction);
			request.addParam("type", String.valueOf(uploadTask.type));
			request.addParam("extname", uploadTask.fileExtension);
			request.setListener(new RequestListener() {
				
				@Override
				public void onCancel() {
					notifyCallback(callback, ServiceListener.ActionTypes.TYPE_COMMON_UPLOAD_TOKEN, null);
				}
				
				@Override
				public void onResponse(HttpResponse response) {
					if (response.code == 0) {
						try {
							JSONObject object = response.toJson();
							// Only the first element of "list" is read. The task is filled in
							// place from it, and its image URL is built from the top-level url.
							// Any later elements are ignored.
							String url = JsonUtils.getString("url", object);
							JSONArray listArray = JsonUtils.getJsonArray("list", object);
							if (listArray != null && listArray.length() > 0) {
								JSONObject listObj = listArray.getJSONObject(0);
								uploadTask.parse(listObj);
								uploadTask.buildImageUrl(url);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// The same UploadTask instance the caller passed in is returned, now
						// changed in place. If parsing failed, the exception is swallowed and the
						// task is still delivered as a success, possibly unfilled.
						notifyCallback(callback, ServiceListener.ActionTypes.TYPE_COMMON_UPLOAD_TOKEN, null, uploadTask);
					} else {
						notifyCallback(callback, ServiceListener.ActionTypes.TYPE_COMMON_UPLOAD_TOKEN, response.code, response.message, null);
					}
				}
			});
			addRequestParams(request);
		}
	}
}
