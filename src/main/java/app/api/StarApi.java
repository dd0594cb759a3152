/*
 * Star requests for SupportRecordApi. Most methods build a string map, choose an endpoint constant
 * and a response model, and submit through HttpTask.create with the caller's callback. typeFlag is
 * sent as type "1" or "2" and is also passed to HttpTask, and some list calls fix the page size at
 * 10. getSupportNotice also updates local state on success: it changes the current user's star id
 * and name in SessionManager and moves the support push tag in PushManager to match.
 */
package app.api;

import app.notify.SessionManager;

import com.cytabex.util.StringUtil;
import com.cytabex.yaya.http.okhttp.HttpTask;
import com.cytabex.yaya.support.app.model.DestinyStar;
import com.cytabex.yaya.support.app.model.FanGroup;
import com.cytabex.yaya.support.app.model.ResultModel;
import com.cytabex.yaya.support.app.model.Star;
import com.cytabex.yaya.support.app.model.StarCall;
import com.cytabex.yaya.support.app.model.Support;
import com.cytabex.yaya.support.app.model.User;
import com.cytabex.yaya.support.core.jpush.PushManager;
import com.caltetia.yaya.common.bean.WeiboDynamic;

import app.api.spec.SupportRecordApi;

import java.util.HashMap;
import java.util.Map;

public class StarApi implements SupportRecordApi {

    public static final String STAR_INFO_API = "jz.reinforce.star.info";
    public static final String REINFORCE_STAR_LIST_API = "jz.reinforce.reinforce.star.list";
    public static final String FANS_STAR_LIST_API = "jz.reinforce.fans.star.list";
    public static final String STAR_DYNAMIC_LIST_API = "jz.reinforce.social.dynamic.list.star";

    public static final String STAR_LIST_API = "jz.reinforce.star.list";
    public static final String LOVEBEANS_INFO_API = "jz.reinforce.user.lovebeans.info";
    public static final String LOVEBEANS_SET_API = "jz.reinforce.user.lovebeans.set";
    /** 打call: the call links of the user's star (Weibo topic, hot search, Baidu), with the user's watch days. */
    public static final String STAR_CALL_API = "jz.reinforce.user.lovebeans.call";

    public static final String STAR_SEARCH_LIST_API = "jz.reinforce.star.list.search";
    
    @Override
    public HttpTask getSupportCount(long idolId, HttpTask.HttpTaskCallback httpTaskCallback) {
        Map<String, String> params = new HashMap<String, String>();
        // The caller's idol id is sent under the key "starId".
        params.put("starId", "" + idolId);
        return HttpTask.create(
                STAR_INFO_API,
                params, Star.InfoResponse.class, null, httpTaskCallback, null).submit();
    }

    @Override
    public HttpTask getSupportHistory( final boolean typeFlag, long idolId, int pageId,  HttpTask.HttpTaskCallback httpTaskCallback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", (typeFlag ? 1 : 2)+"");
        params.put("starId", "" + idolId);
        params.put("pageNo", "" + pageId);
        // The page size is fixed at 10, so pageId alone selects the page.
        params.put("pageSize", "" + 10);
        
        return HttpTask.create(
                REINFORCE_STAR_LIST_API,
                params, Support.Response.class, typeFlag, httpTaskCallback, null).submit();
    }
    
    @Override
    public HttpTask getSupportRecords(final boolean typeFlag, long idolId, int pageId,  HttpTask.HttpTaskCallback httpTaskCallback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", (typeFlag ? 1 : 2)+"");
        params.put("starId", "" + idolId);
        params.put("pageNo", "" + pageId);
        params.put("pageSize", "" + 10);
        
        // Same parameters as getSupportHistory, but it queries the fans' star list and parses the
        // reply as FanGroup.Response.
        return HttpTask.create(
                FANS_STAR_LIST_API,
                params, FanGroup.Response.class, typeFlag, httpTaskCallback, null).submit();
    }
    
    @Override
    public HttpTask getSupportDetailById(boolean typeFlag,long id,int pageIndex,long lastDate,HttpTask.HttpTaskCallback httpTaskCallback){
        
        Map<String,String> params = new HashMap<String,String>();
        params.put("type", (typeFlag ? 1 : 2)+"");
        params.put("starId", "" + id);
        params.put("pageNo", "" + pageIndex);
        params.put("pageSize", "" + 10);
		// lastDate is sent as startIndex next to pageNo, so the server gets both a page number and
		// a start position.
		params.put("startIndex", lastDate + "");

        return HttpTask.create(
                STAR_DYNAMIC_LIST_API, params, WeiboDynamic.Response.class, typeFlag,
                httpTaskCallback, null).submit();
    }

    @Override
    public void getSupportSummary(final boolean typeFlag, int pageNo, int pageSize, HttpTask.HttpTaskCallback httpTaskCallback) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("type", typeFlag ? String.valueOf(1) : String.valueOf(2));
        params.put("pageNo", String.valueOf(pageNo));
        params.put("pageSize", String.valueOf(pageSize));

        // Unlike the idol-specific lists, the caller sets the page size here.
        HttpTask.create(
                STAR_LIST_API,
                params, Star.Response.class, typeFlag, httpTaskCallback, null).submit();
    }

    @Override
    public void getSupportNotice(final long starId,final String starName, final int type,HttpTask.HttpTaskCallback httpTaskCallback) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("starId", String.valueOf(starId));
        params.put("type", String.valueOf(type));
        
        // This listener runs on the request's result, in addition to the caller's callback passed
        // to createWithListener.
        HttpTask.ResultListener resultListener = new HttpTask.ResultListener() {
			
			@Override
			public void onError(HttpTask task, int code, String message) {
			}
			
			@Override
			public void onResult(HttpTask task, Object result, String message) {
				if(result instanceof ResultModel){
					ResultModel resultModel = (ResultModel)result;
					// Local state changes only when the reply is a ResultModel that reports
					// success.
					if(resultModel.isSuccess()){
						// A type of 2 clears the user's star; any other type sets starId as the
						// new star.
						boolean removeFlag = type == 2;
						PushManager.PushSettings pushSetting = PushManager.PushSettings.getInstance();
						User user = SessionManager.getInstance().getCurrentUser();
						if(removeFlag){
							// 0 and the empty string are what this method writes as the "no star"
							// state.
							user.setStarId(0L);
							user.setStarName("");
							pushSetting.removeSupportTag(starId);
						}else{
							// The old star's tag has to be removed before setStarId overwrites the
							// id. For example, if the user had star 5 and picks 9, tag 5 is
							// removed and tag 9 is added before the fields change.
							pushSetting.removeSupportTag(user.getStarId());
							pushSetting.addSupportTag(starId);
							user.setStarId(starId);
							user.setStarName(starName);
						}
					}
				}
			}
		};
		
        // type is passed as the extra argument, and both the state-updating listener and the
        // caller's callback are registered.
        HttpTask.createWithListener(
                LOVEBEANS_SET_API,
                params,ResultModel.class, type, resultListener, httpTaskCallback, null).submit();
    }
    
    @Override
    public void getSupportTotal(HttpTask.HttpTaskCallback httpTaskCallback) {
        // Asks for the user's lovebeans info with no parameters and parses it as DestinyStar.
        HttpTask.create(LOVEBEANS_INFO_API, null, DestinyStar.class, null, httpTaskCallback, null).submit();
    }

    public void getStarCall(HttpTask.HttpTaskCallback httpTaskCallback) {
        // Not part of the interface, and it sends no parameters.
        HttpTask.create(STAR_CALL_API, null, StarCall.Response.class, null, httpTaskCallback, null).submit();
    }
    
	@Override
	public void searchSupportRecords(final boolean typeFlag, int pageNo, int pageSize, String keywords, HttpTask.HttpTaskCallback httpTaskCallback) {
		Map<String, String> params = new HashMap<String, String>();
        params.put("type", typeFlag ? String.valueOf(1) : String.valueOf(2));
        params.put("pageNo", String.valueOf(pageNo));
        params.put("pageSize", String.valueOf(pageSize));
        // Same type and paging keys as getSupportSummary, plus the keyword after
        // StringUtil.nullToEmpty; the reply is also parsed as Star.Response.
        params.put("keyword", StringUtil.nullToEmpty(keywords));

        HttpTask.create(
                STAR_SEARCH_LIST_API,
                params, Star.Response.class, typeFlag, httpTaskCallback, null).submit();
	}
}
