/*
 * Three steps of a support payment for SupportSubmitApi. One sends the comment text and support id
 * to the sensitive-word endpoint. One submits the payment with its amount and pay-way code and
 * parses the reply as PayBody. The last reports whether payment succeeded for an order number. All
 * three build a string map, submit through HttpTask.create and give the reply to the caller's
 * callback.
 */
package app.api;

import com.cytabex.util.StringUtil;
import com.cytabex.yaya.http.okhttp.HttpTask;
import com.cytabex.yaya.support.app.model.PayBody;
import com.cytabex.yaya.support.app.model.ResultModel;

import app.api.spec.SupportSubmitApi;

import java.util.HashMap;
import java.util.Map;

public class ReinforceApi implements SupportSubmitApi {

    public static final String SENSITIVE_WORD_API = "jz.reinforce.reinforce.sensitiveword";
    public static final String REINFORCE_PAY_API = "jz.reinforce.reinforce.pay";
    public static final String REINFORCE_PAY_NOTICE_API = "jz.reinforce.reinforce.pay.notice";
    
    @Override
    public void submitSupportComment(long reinforceId, String content, HttpTask.HttpTaskCallback httpTaskCallback) {
        Map<String, String> params = new HashMap<String, String>();
        // The empty-string concatenation sends a null content as the text "null".
        params.put("payContent", "" + content);
        params.put("reinforceId", "" + reinforceId);
        HttpTask.create(
                        SENSITIVE_WORD_API, params, ResultModel.class, null, httpTaskCallback, null).submit();
    }

    @Override
	public void submitSupportAmount(long reinforceId,String content , float amount, String payWayCode, HttpTask.HttpTaskCallback httpTaskCallback) {
		Map<String, String> params = new HashMap<String, String>();

		params.put("reinforceId", "" + reinforceId);
		// Here the content passes through StringUtil.nullToEmpty instead of being concatenated.
		params.put("payContent", StringUtil.nullToEmpty(content));
		// A float becomes its Java string form, so 9.9f is sent as "9.9" and 10f as "10.0".
		params.put("payAmount", "" + amount);
		params.put("payWayCode", "" + payWayCode);

		HttpTask.create(
				REINFORCE_PAY_API,
				params, PayBody.class, null,
				httpTaskCallback, null).submit();
	}
    
    @Override
    public void checkSensitiveWord(boolean result, String orderNo, HttpTask.HttpTaskCallback httpTaskCallback) {

        Map<String, String> params = new HashMap<String, String>();
        // The boolean is sent as "true" or "false".
        params.put("isSuccess", "" + result);
        params.put("orderNo", orderNo);

        HttpTask.create(
                REINFORCE_PAY_NOTICE_API,
                params, ResultModel.class, null, httpTaskCallback, null).submit();
    }

}
