/*
 * Issues message requests through TaskManager and routes their results back to a host object that
 * is held weakly. A response is dropped if its task was canceled or the host is gone. Otherwise
 * the task's method name picks the listener interface, and the host gets the call only if it
 * implements that interface. Success passes error code 0 with an empty message, and failure passes
 * a null response.
 */
package app.message;

import app.reinforce.TaskManager;
import com.cytabex.yaya.http.okhttp.HttpTask;
import com.cytabex.yaya.support.app.model.Message;
import com.cytabex.yaya.support.app.model.UnreadMessage;
import com.cytabex.yaya.support.core.base.WeakContextHolder;

public class MineMessageHandler extends WeakContextHolder implements HttpTask.HttpTaskCallback {

    public MineMessageHandler(Object host) {
        super(host);
    }

    /**
     * Cancels through TaskManager with this handler as the key, which is also the callback passed
     * in loadMessages.
     */
    public void cancelRequests() {
        TaskManager.getInstance().cancel(this);
    }

    public void loadMessages(boolean silent, int type, long uid) {
        // The argument order differs from this method's own: type comes before silent.
        TaskManager.getInstance().loadMessages(type, silent, uid, this);
    }

    @Override
    public void onStart(HttpTask task) {
    }

    @Override
    public void onSuccess(HttpTask task, Object result) {
        if (task.isCanceled()) {
            return;
        }
        Object host = getActiveHost();
        if (host == null) {
            return;
        }
        // A method name matching neither case falls through and is ignored.
        switch (task.getMethod()) {
            case "jz.planet.mine.message.count"://消息数量
                // A result of any other type is dropped silently, so the host gets no callback at
                // all for that task.
                if (host instanceof UnreadCountListener && result instanceof UnreadMessage.Response) {
                    UnreadMessage.Response unreadCount = (UnreadMessage.Response) result;
                    ((UnreadCountListener) host).onUnreadCount(0, "", unreadCount);
                }
                break;
            case "jz.planet.mine.message.list"://最新消息
                if (host instanceof MessageListListener && result instanceof Message.Response) {
                    Message.Response messageList = (Message.Response) result;
                    ((MessageListListener) host).onMessageList(task.isFromCache(), 0, "", messageList);
                }
                break;
        }
    }

    @Override
    public void onFailure(HttpTask task, int errorCode, String error) {
        if (task.isCanceled()) {
            return;
        }
        Object host = getActiveHost();
        if (host == null) {
            return;
        }
        switch (task.getMethod()) {
            case "jz.planet.mine.message.count"://消息数量
                if (host instanceof UnreadCountListener) {
                    ((UnreadCountListener) host).onUnreadCount(errorCode, error, null);
                }
                break;
                
            case "jz.planet.mine.message.list"://最新消息 
                if (host instanceof MessageListListener) {
                    ((MessageListListener) host).onMessageList(task.isFromCache(), errorCode, error, null);
                }
                break;
        }
    }

    /**
     * 消息未读数量监听器
     */
    public interface UnreadCountListener {
        /**
         * 消息未读数量监听器
         * @param errorCode 错误码
         * @param error 错误信息
         * @param response 消息未读数量响应对象
         */
        void onUnreadCount(int errorCode, String error, UnreadMessage.Response response);
    }
    
    public interface MessageListListener {
        void onMessageList(boolean fromCache, int errorCode, String error, Message.Response response);
    }
}
