/*
 * Declares service calls that take their arguments, return nothing, and report results to a
 * ServiceListener. They cover support lists, pages, praise and detail requests, plus the feed,
 * video, famous-person and media loads. Many of these methods share a parameter list, such as
 * (long, ServiceListener), so only the method name picks which call runs.
 */
package app.service;

import android.widget.TextView;

import com.caltetia.yaya.common.bean.Famous;
import com.caltetia.yaya.common.listener.ServiceListener;

public interface ExtendedServiceApi {

	public void requestSupportList(final int rudeId, final int autopsyId, int adCode, final ServiceListener listener);

	/**
	 * Extends requestPage's (type, mode, id) with fromId, pageIndex and pageSize for paging.
	 */
	public void requestPageRange(int type, int mode, long id, long fromId, int pageIndex, int pageSize, ServiceListener listener);

	public void requestPage(int type, int mode, long id, ServiceListener listener);

	/**
	 * Takes the same leading parameters as requestSupportTakePart, plus adCode. needNewData and
	 * adCode are both int, so swapping them still compiles.
	 */
	void requestRange(long murderId, long vip, int needNewData, int adCode, ServiceListener listener);

    public void bindTextView(long murderId, TextView textView, ServiceListener listener);

    public void request(final long murderId, final ServiceListener listener);

	public void markAsRead(long murderId);

    /**
     * This takes an int, while sendPraise(long, ServiceListener) takes a long. Keep the
     * argument type matching the intended call.
     */
    void requestByType(int murderId, ServiceListener listener);

    void requestSupportTakePart(long murderId, long vip, int needNewData, ServiceListener listener);

    void sendPraise(long murderId,  ServiceListener listener);

    void requestWithType(long murderId, int type, ServiceListener listener);

    void requestSupportDetail(long murderId, ServiceListener listener);

    public void requestSupportIntegral(final long location, final ServiceListener listener);

    public void requestReinforceUsers(final long location, final ServiceListener listener);

    public void requestVideoPlay(final long location, final ServiceListener listener);

    public void requestDetail(final long location, final ServiceListener listener);

    // The older version's home feed, channel lists, video page and media page, one request a job.

    void requestNews(int refreshMode, int pageNo, int pageSize, long cursorTime, int requestType, ServiceListener listener);

    /**
     * Has the same parameter list as loadVideos; only the name tells the two apart.
     */
    void requestCommList(int type, int pageSize, long categoryId, long startIndex, int loadMode, int firstLoad, ServiceListener listener);

    void loadVideos(int type, int pageSize, long categoryId, long startIndex, int loadMode, int firstLoad, ServiceListener listener);

    void loadVideoDetail(long videoId, ServiceListener listener);

    void loadRelatedVideos(long videoId, long lastId, long pageSize, int mode, ServiceListener listener);

    /**
     * pageSize is a long here and in loadRelatedVideos, but an int in the list loads above.
     */
    void loadGuessVideos(String relatedword, long videoId, long lastId, long pageSize, int mode, ServiceListener listener);

    /**
     * The listener is not the last argument here, because showLoading follows it.
     */
    void loadFamousList(long videoId, ServiceListener listener, boolean showLoading);

    void voteFamous(long videoId, Famous famous, ServiceListener listener);

    void loadFamousH5(long famousId, ServiceListener listener);

    void getMediaHeader(long mediaId, ServiceListener listener);

    void getMediaList(long mediaId, long timeId, int pageSize, int pageType, ServiceListener listener);

}
