/*
 * Message requests for SupportStatusApi. One marks a message as read by its id. The other fetches
 * the user's push tags and, when the reply parses as a Tag, stores those tags in PushManager's
 * push settings, then hands the task back to the caller.
 */
package app.api;

import com.cytabex.yaya.http.okhttp.HttpTask;
import com.cytabex.yaya.support.app.model.ResultModel;
import com.cytabex.yaya.support.app.model.Tag;
import com.cytabex.yaya.support.core.jpush.PushManager;

import app.api.spec.SupportStatusApi;

import java.util.HashMap;
import java.util.Map;

public class MessageApi implements SupportStatusApi {

    public static final String MESSAGE_READ_API = "jz.planet.mine.message.read";
    public static final String MESSAGE_PUSH_TAGS_API = "jz.planet.mine.message.push.tags";
    
    @Override
    public void cancelSupport(long messageId, HttpTask.HttpTaskCallback httpTaskCallback) {
        Map<String, String> params = new HashMap<String, String>();
        // The message id is sent under the key "id" as a decimal string.
        params.put("id", messageId + "");
        HttpTask.create(
                MESSAGE_READ_API,
                params, ResultModel.class, null, httpTaskCallback, null).submit();
    }
    
    @Override
    public HttpTask getSupportStatus(HttpTask.HttpTaskCallback httpTaskCallback) {
    	
    	final HttpTask.ResultCallback resultListener = new HttpTask.ResultCallback() {
			
			// A failed fetch leaves the stored push tags as they were.
			@Override
			public void onFail(HttpTask task, int code, String desc) {
			}
			
			@Override
			public void onSuccess(HttpTask task, Object result, String desc) {
				// The instanceof check also rejects a null result, so only a parsed Tag reply
				// reaches the push settings.
				if(result instanceof Tag){
					Tag tags = (Tag)result;
					PushManager.PushSettings.getInstance().saveTags(tags.getTags());
				}
			}
		};
    	
        // The request has no parameters, and the returned task lets the caller keep a handle on
        // it.
        return HttpTask.create(MESSAGE_PUSH_TAGS_API, null, Tag.class, null, httpTaskCallback,resultListener).submit();
    }

}
