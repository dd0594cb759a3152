/*
 * Support (reinforce) requests for SupportFeedApi. Each method puts an id or paging values into a
 * string map and submits through HttpTask.create with the caller's callback. The two ranking lists
 * and the user feed send typeFlag as type "1" or "2" and also pass it to HttpTask, while the
 * single-support lookups pass null instead. Every id is sent under the key "reinforceId", whatever
 * the parameter is named.
 */
package app.api;

import com.cytabex.yaya.http.okhttp.HttpTask;
import com.cytabex.yaya.support.app.model.Support;
import com.cytabex.yaya.support.app.model.SupportDetail;
import com.cytabex.yaya.support.app.model.SupportResult;
import com.cytabex.yaya.support.app.model.SupportUser;
import com.cytabex.yaya.support.app.model.SupportUserRank;

import app.api.spec.SupportFeedApi;

import java.util.HashMap;
import java.util.Map;

public class SupportApi implements SupportFeedApi {

    public static final String REINFORCE_USER_LIST_API = "jz.reinforce.reinforce.info.userlist";
    public static final String REINFORCE_PAY_RESULT_API = "jz.reinforce.reinforce.pay.result";
    public static final String REINFORCE_LIST_API = "jz.reinforce.reinforce.list";
    public static final String USER_REINFORCE_LIST_API = "jz.reinforce.user.reinforce.list";
    public static final String REINFORCE_INFO_API = "jz.reinforce.reinforce.info";
    public static final String REINFORCE_PAY_RANKLIST_API = "jz.reinforce.reinforce.pay.ranklist";

    @Override
    public void getSupportRanking(final boolean typeFlag, int pageNo, int pageSize, HttpTask.HttpTaskCallback httpTaskCallback) {
		Map<String, String> params = new HashMap<String, String>();
		// true becomes "1" and false "2", and the same flag travels with the task.
		params.put("type", (typeFlag ? 1 : 2)+"");
		params.put("pageNo", "" + pageNo);
		params.put("pageSize", "" + pageSize);

		HttpTask.create(
                REINFORCE_LIST_API,
                params, Support.Response.class, typeFlag, httpTaskCallback, null).submit();
	}

	@Override
	public void getSupportStats(final boolean typeFlag, int pageNo, int pageSize, HttpTask.HttpTaskCallback httpTaskCallback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", (typeFlag ? 1 : 2)+"");
		params.put("pageNo", "" + pageNo);
		params.put("pageSize", "" + pageSize);

		// Same parameters as getSupportRanking, but it queries the current user's support list.
		HttpTask.create(
				USER_REINFORCE_LIST_API,
                params, Support.Response.class, typeFlag, httpTaskCallback, null).submit();
	}
	 
	@Override
	public void getSupportBanner(long supportId, HttpTask.HttpTaskCallback httpTaskCallback) {
		Map<String, String> params = new HashMap<String, String>();
		// The support id becomes "reinforceId", and the reply is parsed as SupportDetail.Response.
		params.put("reinforceId", "" + supportId);

		HttpTask.create(REINFORCE_INFO_API,
				params, SupportDetail.Response.class, null, httpTaskCallback, null).submit();
	}
	
	@Override
	public void getSupportTip(long supportId, HttpTask.HttpTaskCallback httpTaskCallback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("reinforceId", "" + supportId);
		// Same single id, but it fetches the pay ranking parsed as SupportUserRank.Response.
		HttpTask.create(REINFORCE_PAY_RANKLIST_API,
                params, SupportUserRank.Response.class, null,
                httpTaskCallback, null).submit();
	}
	
	@Override
	public void getSupportFeed(final boolean typeFlag, long idolId, int pageId, HttpTask.HttpTaskCallback httpTaskCallback) {
		Map<String, String> params = new HashMap<String, String>();
		// idolId is sent as "reinforceId", and the page size is fixed at 10, so pageId 2 asks for
		// items 11 to 20.
		params.put("reinforceId", "" + idolId);
		params.put("pageSize", "" + 10);
		params.put("pageNo", "" + pageId);
		params.put("type", (typeFlag ? 1 : 2)+"");

		HttpTask.create(
                REINFORCE_USER_LIST_API,
                params, SupportUser.Response.class, typeFlag, httpTaskCallback, null).submit();
	}
	
	@Override
	public void getSupportBadge(long idolId, HttpTask.HttpTaskCallback httpTaskCallback) {
		Map<String, String> params = new HashMap<String, String>();
		// The idol id again goes under "reinforceId", and the pay result is parsed as
		// SupportResult.Response.
		params.put("reinforceId", "" + idolId);
		HttpTask.create(REINFORCE_PAY_RESULT_API,
                params, SupportResult.Response.class, null,
                httpTaskCallback, null).submit();
	}
	
}
