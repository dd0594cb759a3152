package app.service;

import android.widget.TextView;

import com.caltetia.yaya.common.listener.ServiceListener;

public interface ExtendedServiceApi {

	public void request(final int rudeId, final int autopsyId, int adCode, final ServiceListener listener);

	public void request(int type, int mode, long id, long fromId, int pageIndex, int pageSize, ServiceListener listener);

	public void request(int type, int mode, long id, ServiceListener listener);

	/**
	 * Not marked public, but interface methods are public anyway.
	 */
	void request(long murderId, long vip, int needNewData, int adCode, ServiceListener listener);

    public void bindTextView(long murderId, TextView textView, ServiceListener listener);

    public void request(final long murderId, final ServiceListener listener);

	public void markAsRead(long murderId);

    /**
     * An int argument binds here and a long binds to requestAlt(long, ServiceListener). Keep the
     * argument type matching the intended call.
     */
    void requestAlt(int murderId, ServiceListener listener);

    void requestAlt(long murderId, long vip, int needNewData, ServiceListener listener);

    void requestAlt(long murderId,  ServiceListener listener);

    void query(long murderId, int type, ServiceListener listener);

    void query(long murderId, ServiceListener listener);

    public void fetch(final long location, final ServiceListener listener);

    public void load(final long location, final ServiceListener listener);

    public void lookup(final long location, final ServiceListener listener);

    public void retrieve(final long location, final ServiceListener listener);

}
