/*
 * Lets a recycler adapter carry fixed header and footer views alongside its BaseBean data. Each
 * added view is wrapped in a FixedViewInfo whose view type counts up from one of two negative
 * bases. getItemViewType reports that type, and onCreateViewHolder maps it back to the header or
 * footer index and wraps the stored view in a bare holder. Any other type returns null here.
 */
package com.caltetia.yaya.module.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.framework.common.base.IBaseActivity;
import com.framework.common.base.IBaseFragmentActivity;
import com.caltetia.yaya.common.base.BaseRecyclerAdapter;
import com.caltetia.yaya.common.bean.BaseBean;

import java.util.List;

/**
 * 通用的扩展Adapter
 *
 */
public abstract class CommonExpandWrapperAdapter extends BaseRecyclerAdapter<BaseBean> {
	/**
	 * 顶部额外view的view-type基数
	 */
	public static final int HEADER_VIEW_TYPE_BASE = -1024;
	/**
	 * 尾部额外view的view-type基数
	 */
	public static final int FOOTER_VIEW_TYPE_BASE = -2048;

	/**
	 * Stored in the header or footer list; viewType is fixed when added, and view is the exact
	 * View handed out as the holder's itemView.
	 */
	public class FixedViewInfo extends BaseBean {
		public View view;
		public int viewType;
	}
	
	public CommonExpandWrapperAdapter(Context context) {
		super(context);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (isHeaderViewType(viewType)) {
			// Subtracting the base turns the type back into the header index, e.g. -1023 - (-1024)
			// = 1 for the second header.
			BaseBean baseBean = getHeader(Math.abs(viewType - HEADER_VIEW_TYPE_BASE));
			if (baseBean != null && baseBean instanceof FixedViewInfo) {
				return createFixedViewHolder(((FixedViewInfo)baseBean).view);
			}
		} else if (isFooterViewType(viewType)) {
			BaseBean baseBean = getFooter(Math.abs(viewType - FOOTER_VIEW_TYPE_BASE));
			if (baseBean != null && baseBean instanceof FixedViewInfo) {
				return createFixedViewHolder(((FixedViewInfo)baseBean).view);
			}
		}

		return null;
	}

	@Override
	public int getItemViewType(int position) {
		BaseBean item = getItem(position);
		if (item != null && item instanceof FixedViewInfo) {
			return ((FixedViewInfo) item).viewType;
		}
		return super.getItemViewType(position);
	}

	public void addHeaderView(View view) {
		if (view != null) {
			FixedViewInfo info = new FixedViewInfo();
			info.view = view;
			// The type is taken from the count before adding, so the first header gets -1024, the
			// second -1023, and so on.
			info.viewType = getHeaderCount() + HEADER_VIEW_TYPE_BASE;
			addHeader(info);
		}
	}

	public void addFooterView(View view) {
		if (view != null) {
			FixedViewInfo info = new FixedViewInfo();
			info.view =  view;
			info.viewType = getFooterCount() + FOOTER_VIEW_TYPE_BASE;
			addFooter(info);
		}
	}

	private boolean isHeaderViewType(int viewType) {
		// True only from the base up to one below base plus the current count; with two headers
		// that is -1024 and -1023.
		return viewType >= HEADER_VIEW_TYPE_BASE && viewType < getHeaderCount() + HEADER_VIEW_TYPE_BASE;
	}

	private boolean isFooterViewType(int viewType) {
		return viewType >= FOOTER_VIEW_TYPE_BASE && viewType < getFooterCount() + FOOTER_VIEW_TYPE_BASE;
	}

	private RecyclerView.ViewHolder createFixedViewHolder(View view) {
		return new RecyclerView.ViewHolder(view){};
	}

	/**
	 * Does nothing unless the context implements one of the two base activity interfaces.
	 */
	public void showToast(String msg) {
		if (mContext != null) {
			if (mContext instanceof IBaseActivity) {
				((IBaseActivity) mContext).showToast(msg);
			} else if (mContext instanceof IBaseFragmentActivity) {
				((IBaseFragmentActivity) mContext).showToast(msg);
			}
		}
	}

	/**
	 * Clears before adding, so the new list replaces all items rather than appending to them.
	 */
	public void replaceData(List<BaseBean> datas) {
		clearData();
		addData(datas);
	}
}
