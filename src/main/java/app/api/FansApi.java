/*
 * Fan-club requests for ReinforceApi. Each method fills a string map of parameters, picks an
 * endpoint-name constant and a response model, and hands both to HttpTask with the caller's
 * callback. The boolean typeFlag is sent as type "1" or "2" and is also passed to HttpTask with
 * the request. Only updateReinforceStatus reacts to the result itself: on success it updates
 * ConnectionStateNotifier and the push favourite tags for the club. The three lookup methods
 * return their HttpTask to the caller; the others return nothing.
 */
package app.api;

import app.api.spec.ReinforceApi;
import app.notify.ConnectionStateNotifier;

import com.cytabex.util.StringUtil;
import com.cytabex.yaya.http.okhttp.HttpTask;
import com.cytabex.yaya.support.app.model.FanGroup;
import com.cytabex.yaya.support.app.model.ResultModel;
import com.cytabex.yaya.support.core.jpush.PushManager;
import com.caltetia.yaya.common.bean.WeiboDynamic;

import java.util.HashMap;
import java.util.Map;

public class FansApi implements ReinforceApi {

	public static final String RECOMMEND_FANS_LIST_API = "jz.reinforce.recommend.fans.list";
	public static final String FANS_LIST_API = "jz.reinforce.fans.list";
	public static final String FANS_USER_LIST_API = "jz.reinforce.fans.user.list";
	public static final String FANS_FOCUS_API = "jz.reinforce.fans.focus";
	public static final String FANS_SEARCH_LIST_API = "jz.reinforce.fans.search.list";
	public static final String FANS_INFO_API = "jz.reinforce.fans.info";
	public static final String FANS_DYNAMIC_LIST_API = "jz.reinforce.social.dynamic.list";
	public static final String FANS_DYNAMIC_DETAILS_API = "jz.reinforce.social.dynamic.details";
	
	@Override
	public void getRankList(HttpTask.HttpTaskCallback httpTaskCallback) {
		// The recommended list takes no parameters and is parsed as FanGroup.Response.
		new HttpTask(RECOMMEND_FANS_LIST_API, null,FanGroup.Response.class, null, httpTaskCallback).execute();
	}
	
	@Override
	public void getReinforceList(final boolean typeFlag, int pageNo, int pageSize, HttpTask.HttpTaskCallback httpTaskCallback) {
		Map<String,String> params = new HashMap<String,String>();
		// true maps to "1" and false to "2"; the same flag is also handed to HttpTask as its
		// fourth argument.
		params.put("type", typeFlag?String.valueOf(1):String.valueOf(2));
		params.put("pageNo", String.valueOf(pageNo));
		params.put("pageSize",String.valueOf(pageSize));
		
		new HttpTask(FANS_LIST_API, params,FanGroup.Response.class,typeFlag, httpTaskCallback).execute();
	}
	
	@Override
	public void getMyReinforceList(final boolean typeFlag, int pageNo, int pageSize, HttpTask.HttpTaskCallback httpTaskCallback) {
		Map<String,String> params = new HashMap<String,String>();
		params.put("type", typeFlag?String.valueOf(1):String.valueOf(2));
		params.put("pageNo", String.valueOf(pageNo));
		params.put("pageSize",String.valueOf(pageSize));

		// Builds the same parameters as getReinforceList but queries the current user's own
		// fan-club list endpoint.
		new HttpTask(FANS_USER_LIST_API, params,FanGroup.Response.class,typeFlag, httpTaskCallback).execute();
	}
	
	@Override
	public void updateReinforceStatus( final int type, final long fansClubId, HttpTask.HttpTaskCallback httpTaskCallback) {
		Map<String,String> params = new HashMap<String,String>();
		params.put("type", String.valueOf(type));
		params.put("fansClubId", String.valueOf(fansClubId));
		
		// A type of 1 counts as a follow and any other value as an unfollow: the boolean given to
		// HttpTask and to the notifier is true only for 1.
		HttpTask.create(FANS_FOCUS_API, params, ResultModel.class, type == 1 , httpTaskCallback,new HttpTask.ResultCallback() {

			@Override
			public void onSuccess(HttpTask task, Object result, String desc) {
				// The follow state change is broadcast first, and the push tag is then added for a
				// follow or removed for an unfollow, keyed by the club id.
				ConnectionStateNotifier.getInstance().notifyStateChanged(type == 1,fansClubId);
				
				if(type == 1){
					PushManager.PushSettings.getInstance().addFavTag(fansClubId);
				}else{
					PushManager.PushSettings.getInstance().removeFavTag(fansClubId);
				}
				
			}

			@Override
			public void onFail(HttpTask task, int code, String desc) {
				
			}
		}).submit();
	}

	@Override
	public void searchReinforce(boolean typeFlag, int pageNo, int pageSize, String keywords, HttpTask.HttpTaskCallback httpTaskCallback) {
		Map<String,String> params = new HashMap<String,String>();
		params.put("type", typeFlag?String.valueOf(1):String.valueOf(2));
		params.put("pageNo", String.valueOf(pageNo));
		params.put("pageSize",String.valueOf(pageSize));
		// The keyword goes through StringUtil.nullToEmpty before it is stored, along with the same
		// type and paging keys as the list calls.
		params.put("keyword", StringUtil.nullToEmpty(keywords));
		
		new HttpTask(FANS_SEARCH_LIST_API, params,FanGroup.Response.class, typeFlag,httpTaskCallback).execute();
	}

	@Override
	public HttpTask getReinforceInfo(long id, HttpTask.HttpTaskCallback httpTaskCallback) {
		Map<String,String> params = new HashMap<String,String>();
		// The id is sent in decimal form, so 42 becomes "42".
		params.put("fansClubId", id+"");
		
		return new HttpTask(FANS_INFO_API,params, FanGroup.ResponseOne.class, null, httpTaskCallback).execute();
	}

	@Override
	public HttpTask getReinforceUsers(final boolean typeFlag, long id, int pageNo, long startIndex, HttpTask.HttpTaskCallback httpTaskCallback) {
		Map<String,String> params = new HashMap<String,String>();
		params.put("type", (typeFlag ? 1 : 2)+"");
		// The page size is fixed at 10 here, whatever the caller pages by; startIndex is sent
		// alongside pageNo.
		params.put("pageSize","10");
		params.put("fansClubId", id+"");
		params.put("pageNo",pageNo + "");
		params.put("startIndex",startIndex + "");

		// Returns the task produced by submit(), so the caller can keep a handle on the running
		// request.
		return HttpTask.create(FANS_DYNAMIC_LIST_API, params, WeiboDynamic.Response.class, typeFlag, httpTaskCallback, null).submit();
	}
	
	@Override
	public HttpTask getMyRank(long id, HttpTask.HttpTaskCallback httpTaskCallback) {
		Map<String,String> params = new HashMap<String,String>();
		// The details endpoint takes the key "id", not "fansClubId", and the reply is parsed as a
		// single WeiboDynamic.
		params.put("id", id+"");
		
		return HttpTask.create(
                FANS_DYNAMIC_DETAILS_API,
                params, WeiboDynamic.class, null, httpTaskCallback, null).submit();
	}

}
