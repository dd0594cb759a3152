package adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.common.utils.StringUtils;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.bean.Dynamic;
import com.caltetia.yaya.common.bean.ErrorTipBean;
import com.caltetia.yaya.common.bean.Station;
import com.caltetia.yaya.module.common.ViewTypeBean;
import com.caltetia.yaya.module.common.adapter.PostListHelper;
import com.caltetia.yaya.module.common.holder.CommonDynamicViewHolder;
import com.caltetia.yaya.module.common.holder.HolderHelper;

import app.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The station page's list: header rows given as ViewTypeBean (type 2 is the station's card: logo,
 * name, description and counts), then one post row per Dynamic, then the error or empty tip. A
 * header of a type already shown replaces the old one, so the card is never shown twice.
 */
public class DynamicListAdapter extends PostListHelper<BaseBean> {

    /** ViewTypeBean type of the station card. */
    public static final int TYPE_STATION = 2;
    /** View type of a post row. */
    private static final int TYPE_POST = 69636;

    public DynamicListAdapter(Context context, HolderHelper.HolderListener holderListener) {
        super(context, holderListener);
    }

    /** Adds a header row at the end of the headers. */
    public void add(ViewTypeBean header) {
        add(getHeaderCount(), header);
    }

    /** Puts a header row at index, in place of a header of the same type. */
    public void add(int index, ViewTypeBean header) {
        List<BaseBean> rows = new ArrayList<BaseBean>();
        for (int i = 0; i < getHeaderCount(); i++) {
            BaseBean old = getHeader(i);
            if (!(old instanceof ViewTypeBean && ((ViewTypeBean) old).type == header.type)) {
                rows.add(old);
            }
        }
        rows.add(Math.max(0, Math.min(index, rows.size())), header);
        while (getHeaderCount() > 0) {
            removeHeader(0);
        }
        for (BaseBean row : rows) {
            addHeader(row);
        }
    }

    /** Number of post rows. */
    public int getDataCount() {
        return getChildCount();
    }

    /** Takes away the tip row (loading, error or empty). */
    public void hideLoading() {
        removeError(this);
    }

    /** Shows the empty tip below the headers. */
    public void showEmpty() {
        ErrorTipBean tip = HolderHelper.getEmptyTip();
        tip.setItemCount(0);
        setError(this, tip);
    }

    /** Paging index of the last post, 0 when there is none. */
    public long getLastId() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (getChild(i) instanceof Dynamic) {
                return ((Dynamic) getChild(i)).startIndex;
            }
        }
        return 0;
    }

    /** Puts a newly published post first and returns its adapter position. */
    public int insertPost(Dynamic dynamic) {
        insertItem(0, dynamic);
        return getHeaderCount();
    }

    /** Adds the deltas to the praise and comment counts of the post of this module and id. */
    public void updatePraiseComment(RecyclerView recyclerView, int moudleId, long dynamicId, int praiseDiff, int commentDiff) {
        for (int i = 0; i < getItemCount(); i++) {
            BaseBean item = getItem(i);
            if (item instanceof Dynamic && ((Dynamic) item).id == dynamicId && ((Dynamic) item).moudleId == moudleId) {
                RecyclerView.ViewHolder holder = recyclerView == null ? null : recyclerView.findViewHolderForAdapterPosition(i);
                if (holder instanceof CommonDynamicViewHolder) {
                    ((CommonDynamicViewHolder) holder).updateCounts(praiseDiff, commentDiff);
                } else {
                    ((Dynamic) item).praiseNum += praiseDiff;
                    ((Dynamic) item).commentNum += commentDiff;
                    notifyItemChanged(i);
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        BaseBean item = getItem(position);
        if (item instanceof ViewTypeBean && ((ViewTypeBean) item).type == TYPE_STATION) {
            return TYPE_STATION;
        } else if (item instanceof Dynamic) {
            return TYPE_POST;
        }
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_STATION) {
            return new StationHolder(mInflater.inflate(R.layout.adapter_station_header_item, parent, false));
        } else if (viewType == TYPE_POST) {
            return new CommonDynamicViewHolder(mContext, mInflater, parent);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof StationHolder) {
            ((StationHolder) holder).bind((Station) ((ViewTypeBean) getItem(position)).data);
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    /** The station's card. */
    static class StationHolder extends RecyclerView.ViewHolder {
        final ImageView logoImg;
        final TextView nameTxt;
        final TextView descTxt;
        final TextView countTxt;

        StationHolder(View itemView) {
            super(itemView);
            logoImg = (ImageView) itemView.findViewById(R.id.logo_img);
            nameTxt = (TextView) itemView.findViewById(R.id.station_name);
            descTxt = (TextView) itemView.findViewById(R.id.desc_txt);
            countTxt = (TextView) itemView.findViewById(R.id.count_txt);
        }

        void bind(Station station) {
            ImageLoader.loadImage(logoImg, station.getLogo());
            nameTxt.setText(StringUtils.toString(station.getStationName()));
            descTxt.setText(StringUtils.toString(station.getStationDesc()));
            countTxt.setText(itemView.getContext().getString(R.string.station_counts_format,
                    station.getMemberCount(), station.getPostsCount(), station.getReplyCount()));
        }
    }
}
