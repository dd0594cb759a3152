package replypresenter;

import android.app.Activity;
import android.text.TextUtils;

import com.framework.common.utils.NetworkUtils;
import com.cytabex.util.ToastUtil;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.User;
import com.caltetia.yaya.common.bean.Comment;
import com.caltetia.yaya.common.bean.Comment2;
import com.caltetia.yaya.common.listener.ServiceListener;
import com.caltetia.yaya.common.view.CommonEmojiInputView;
import com.caltetia.yaya.module.common.CommentInputDialog;
import com.caltetia.yaya.module.common.comment.ServiceLocator;

import app.notify.SessionManager;

/**
 * Replies to one comment (the header of ReplyDetailActivity) or to one of its replies: shows the
 * comment input, sends what the user wrote (jz.comment.reply.send) and, once the server took it,
 * announces "ACTION_COMMENT_ADD_REPLY" with the header (its replyCount counted up) and the new
 * reply.
 */
public class ReplyPresenter implements ServiceListener {

    private final Activity activity;
    private final Comment header;
    private int modelId;
    private long businessId;
    private CommentInputDialog inputDialog;
    private boolean sending;

    public ReplyPresenter(Activity activity, Comment header) {
        this.activity = activity;
        this.header = header;
    }

    /**
     * The module and the business object the comment belongs to, sent with each reply.
     */
    public void bindBusiness(int modelId, long businessId) {
        this.modelId = modelId;
        this.businessId = businessId;
    }

    /**
     * Shows the input for a reply to target: the header itself, or one of its replies, whose
     * author the reply is then addressed to. fullInput opens the emoji panel instead of the
     * keyboard. A call while the input is showing is ignored.
     */
    public void showReplyDialog(String text, Comment target, boolean fullInput) {
        if (activity.isFinishing() || target == null) {
            return;
        }
        if (inputDialog == null) {
            inputDialog = new CommentInputDialog(activity);
            inputDialog.setOnSubmitListener(new CommonEmojiInputView.OnSubmitListener() {
                @Override
                public void onSubmit(String content, Object obj) {
                    sendReply(content, (Comment) obj);
                }
            });
        }
        if (!inputDialog.isShowing()) {
            inputDialog.setFullInput(fullInput);
            inputDialog.showWithComment(text, target);
        }
    }

    private void sendReply(String content, Comment target) {
        if (TextUtils.isEmpty(content) || target == null || sending) {
            return;
        }
        if (!NetworkUtils.getInstance().isNetworkAvailable()) {
            ToastUtil.showShortToastRes(activity, R.string.no_network_to_remind);
            return;
        }
        if (inputDialog != null && inputDialog.isShowing()) {
            inputDialog.dismiss();
        }
        sending = true;
        // A reply to the header goes to nobody in particular; a reply to a reply names its author.
        boolean toHeader = target == header;
        ServiceLocator.getServiceManager().getCacheStore().request(modelId, businessId, header.commentId, content,
                toHeader ? "" : target.nickName, toHeader ? 0 : target.userId, null, this);
    }

    @Override
    public void onAction(ActionTypes type, Object responseObject) {
        if (type == ActionTypes.TYPE_COMMENT_REPLY_SEND) {
            sending = false;
        }
    }

    @Override
    public void onAction(ActionTypes type, Object responseObject, Object bean) {
        if (type != ActionTypes.TYPE_COMMENT_REPLY_SEND) {
            return;
        }
        sending = false;
        if (!(bean instanceof Comment2)) {
            return;
        }
        Comment2 sent = (Comment2) bean;
        User user = SessionManager.getInstance().getCurrentUser();
        Comment reply = new Comment(sent.id, header.commentId, sent.replyId, sent.content,
                user == null ? "" : user.getNickName(), user == null ? "" : user.getHeadUrl(),
                sent.commentDate > 0 ? sent.commentDate : System.currentTimeMillis(), sent.startIndex);
        reply.modelId = modelId;
        reply.bussinessId = businessId;
        reply.toUserId = sent.toUserId;
        reply.toNickName = sent.toNickName;
        header.replyCount++;
        ServiceLocator.getActionNotifier().notifyData("ACTION_COMMENT_ADD_REPLY", header, reply);
    }

    @Override
    public void onAction(ActionTypes type, int code, String msg, Object response) {
        if (type != ActionTypes.TYPE_COMMENT_REPLY_SEND) {
            return;
        }
        sending = false;
        if (!activity.isFinishing()) {
            ToastUtil.showShortToast(activity, TextUtils.isEmpty(msg) ? activity.getString(R.string.comment_failed) : msg);
        }
    }
}
