/*
 * Adapter that shows WeiboDynamic items through WeiboDynamicHolder rows and patches praise and
 * comment counts in place.
 */
package app.weibo.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import app.weibo.holder.WeiboDynamicHolder;
import com.caltetia.yaya.common.base.BaseListAdapter;
import com.caltetia.yaya.common.bean.WeiboDynamic;

public class WeiboDynamicAdapter extends BaseListAdapter<WeiboDynamic> {

	private boolean compact;
	
	public WeiboDynamicAdapter(final Context context, boolean compact) {
		super(context);
		this.compact = compact;
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ((WeiboDynamicHolder) viewHolder).bindWeibo(items.get(i),i);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		// Passing mContext as the last argument selects the constructor that hides the mark; rows
		// always bind their own clicks.
		return new WeiboDynamicHolder(mContext, mInflater, viewGroup, true, compact, mContext);
	}
	
	/**
	 * Adds the increments to every item whose id and moudleId both match and refreshes that row.
	 * For example, praiseIncr 1 and commentIncr 0 turn praiseNum 4 into 5. Negative values
	 * subtract.
	 */
	public void updateCounts(int moudleId, long id, int praiseIncr, int commentIncr) {
		int count = getItemCount();
		if (count <= 0) {
			return;
		}
		for(int i = 0; i < count; i++) {
			if (getItem(i) instanceof WeiboDynamic) {
				WeiboDynamic weiboDynamic = getItem(i);
				if (weiboDynamic.id == id &&
						weiboDynamic.moudleId == moudleId) {
					weiboDynamic.praiseNum += praiseIncr;
					weiboDynamic.commentNum += commentIncr;
					notifyItemChanged(i);
				}
			}
		}
	}

}
