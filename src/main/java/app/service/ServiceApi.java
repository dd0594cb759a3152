/*
 * Declares the overloaded request entry points of the service layer, each of which reports to a
 * ServiceListener. The overloads differ only in parameter count and primitive types, so int versus
 * long arguments decide which call the compiler binds. The deprecated forms take an action type, a
 * path, name-value pairs and a BaseBean subclass, the same inputs that ServiceTask's deprecated
 * request overloads accept. The named methods after the overloads cover comments, praise, uploads
 * and service status.
 */
package app.service;

import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.listener.ServiceListener;

import app.net.UploadTask;

import java.util.List;

import org.apache.commons.httpclient.NameValuePair;

public interface ServiceApi {

	public void request(int type, int pageIndex, int pageSize, long id, ServiceListener listener);

	public void request(int type, int mode, long id, int relevance, long fromId, ServiceListener listener);

	public void request(int type, int mode, long id, String info, int fields, ServiceListener listener);

	/**
	 * An int fourth argument picks this overload over the (int, long, long, long, int) form,
	 * because int is more specific than long. A long such as 20L in that position goes to the
	 * maxId form instead.
	 */
	public void request(int type, long id, long fromId, int pageIndex, int pageSize, ServiceListener listener);

	public void request(int type, long id, long fromId, long maxId, int pageSize, ServiceListener listener);

	/**
	 * request(1, 2, 3L, listener) matches this overload, request(long, int, long, ...) and
	 * request(long, long, int, ...) by widening. The call is therefore ambiguous and won't
	 * compile; pass a long wherever the intended overload expects one.
	 */
	public void request(int categoryId, long sourceId, long fromId, ServiceListener listener);

	public void request(int type, long id, long fromId, String keyword, ServiceListener listener);

	public void request(int type, long id, long fromId, String title, String content, long time, ServiceListener listener);

	public void request(int type, long id, long fromId, String title, String content, long time, String extra, ServiceListener listener);

	public void request(int type, long id, long fromId, String title, String content, ServiceListener listener);

	/**
	 * request(5, 2L, listener) resolves here. request(5L, 2, listener) goes to request(long
	 * userId, int type, ...), and request(5L, 2L, listener) goes to request(long keyId, long
	 * msgClassify, ...). Two plain ints are ambiguous.
	 */
	public void request(int type, long id, ServiceListener listener);

	public void request(int type, ServiceListener listener);

	public void request(long userId, int changeType, long id, long changeProperty, long changeValue,ServiceListener listener);

	public void request(long userId, int pageIndex, long startId, ServiceListener listener);

	public void request(long userId, int type, ServiceListener listener);

	public void request(long userId, int type, String point, ServiceListener listener);

	public void request(long userId, int type, String point, String params, ServiceListener listener);

	public void request(long uid,long fid,int relevance,ServiceListener listener);

	public void request(long keyId, long msgClassify, ServiceListener listener);

	@Deprecated
	public void request(final ServiceListener.ActionTypes actionType, final String path, final List<NameValuePair> nameValuePairs, final Class<? extends BaseBean> beanClass, final ServiceListener listener);

	/**
	 * MUST BE CALLED ON MAIN UI THREAD
	 */
	@Deprecated
	public void request(final ServiceListener.ActionTypes actionType, final String path, final List<NameValuePair> nameValuePairs, final Class<? extends BaseBean> beanClass, final ServiceListener listener, ServiceTask.ResultCallback resultCallback, final Object tag, final Object extra);

	/**
	 * tag comes before beanClass here and in the seven-argument form, but in the eight-argument
	 * form it sits after resultCallback.
	 */
	@Deprecated
	public void request(final ServiceListener.ActionTypes actionType, final String path, final List<NameValuePair> nameValuePairs, final Object tag, final Class<? extends BaseBean> beanClass, final ServiceListener listener);

	/**
	 * MUST BE CALLED ON MAIN UI THREAD
	 */
	@Deprecated
	public void request(final ServiceListener.ActionTypes actionType, final String path, final List<NameValuePair> nameValuePairs, final Object tag, final Class<? extends BaseBean> beanClass, final ServiceListener listener, ServiceTask.ResultCallback resultCallback);

	public void request(ServiceListener listener);

	public void request(UploadTask uploadTask, ServiceListener listener);

	public void request(final String countDays, final int pageIndex, final long beginTime, final long endTime, final ServiceListener listener);

	/**
	 * When all the numbers are ints, a call matches both this overload and the countDays overload,
	 * so it won't compile. The positions of the long arguments decide which one is meant.
	 */
	public void request(final String keyword, final long categoryId, final long fromId, final int pageToken, final ServiceListener listener);

	public void request(String key, ServiceListener listener);

	public void request(String name, String value, String extra, ServiceListener listener);

	public void request(List<String> parcels, ServiceListener listener);

	/**
	 * requestServiceStatus, requestShortUrl and others repeat parameter lists of request, such as (ServiceListener) and
	 * (String, String, String, ServiceListener). Only the method name picks between them.
	 */
	public void deleteComment(int status, long id, long rewardId, ServiceListener listener);

	public void praiseComment(int status, long id, long rewardId, String note, ServiceListener listener);

	public void requestMyCommentList(int type, long id, ServiceListener listener);

	public void requestMineCommentList(long place, int reportPrivileges, ServiceListener listener);

	public void requestServiceStatus(ServiceListener listener);

	public void requestShortUrl(String name, String value, String extra, ServiceListener listener);

	public void uploadGifFiles(List<String> items, ServiceListener listener);

	public void reportUrl(String key);

	public void addPraise(int type, long typeId, ServiceListener listener);

	public void requestServiceInfo(ServiceListener listener);

	public void setFlag(String key, boolean value);

	public void requestRouterServers(ServiceListener listener);

	public void requestAliPayOrder(ServiceListener listener);

}
