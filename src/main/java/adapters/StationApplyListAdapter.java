/*
 * Holds the applications in its own list and binds one row per entry. Pinning is stored on the
 * bean through setPinned, so a row's refuse button survives rebinding and view recycling. A swipe
 * reported by SwipeManager arrives at onItemSwiped, which marks the bean and then tells the
 * listener. setData, prependData, appendData and onItemSwiped send no change notice, so the rows
 * change on screen only after a later notify call.
 */
package adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.common.utils.StringUtils;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.bean.StationApplyListBean;

import app.image.ImageLoader;

import swipe.SwipeManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a station's join applications: avatar, name, the applicant's words, and an accept
 * button, or the "joined" mark once the application is accepted (auditStatus 1). A row swiped
 * open (pinned) also shows the refuse button. Taps go to the OnItemActionListener.
 */
public class StationApplyListAdapter extends RecyclerView.Adapter<StationApplyListAdapter.ApplyHolder> implements SwipeManager.Swipeable {

    /**
     * The listener is optional: with none set, taps are ignored, while a swipe still pins the
     * bean.
     */
    public interface OnItemActionListener {
        /**
         * position is the index of the swiped entry, which the adapter has already marked pinned.
         */
        void onItemPinned(int position);

        /** v is the row's view. */
        void onItemClick(View v);

        /** actionView is the row's view. */
        void onRefuseClick(View v, View actionView);

        /**
         * index is the adapter position of the tapped row.
         */
        void onAcceptClick(View v, int index);

        /**
         * Sent for a tap on the avatar, with the row's adapter position.
         */
        void onItemDetailClick(int index);
    }

    private final LayoutInflater inflater;
    private List<StationApplyListBean> data = new ArrayList<StationApplyListBean>();
    /**
     * Null until setOnItemActionListener is called; onClick and onItemSwiped both check it.
     */
    private OnItemActionListener onItemActionListener;

    public StationApplyListAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        this.onItemActionListener = listener;
    }

    /**
     * Returns the adapter's own list, so changes made through it change the rows directly.
     */
    public List<StationApplyListBean> getData() {
        return data;
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    /**
     * Copies into a fresh list, so later changes to the caller's list do not reach the adapter;
     * null leaves the list empty.
     */
    public void setData(List<StationApplyListBean> beans) {
        data = new ArrayList<StationApplyListBean>();
        if (beans != null) {
            data.addAll(beans);
        }
    }

    /**
     * New entries go before the old ones, keeping their given order.
     */
    public void prependData(List<StationApplyListBean> beans) {
        if (beans != null) {
            data.addAll(0, beans);
        }
    }

    public void appendData(List<StationApplyListBean> beans) {
        if (beans != null) {
            data.addAll(beans);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onItemSwiped(int position) {
        // The flag lives on the bean, so the refuse button appears at the row's next bind.
        data.get(position).setPinned(true);
        if (onItemActionListener != null) {
            onItemActionListener.onItemPinned(position);
        }
    }

    @Override
    public ApplyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ApplyHolder(inflater.inflate(R.layout.adapter_station_apply_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ApplyHolder holder, int position) {
        StationApplyListBean bean = data.get(position);
        ImageLoader.loadImage(holder.headImg, bean.portrait);
        holder.nameTxt.setText(StringUtils.toString(bean.nickName));
        holder.descTxt.setText(StringUtils.toString(bean.applyDesc));
        // A joined applicant shows the mark in place of the accept button.
        boolean joined = bean.auditStatus == StationApplyListBean.AuditStatus.AUDIT_PASSED;
        holder.acceptBtn.setVisibility(joined ? View.GONE : View.VISIBLE);
        holder.joinedTxt.setVisibility(joined ? View.VISIBLE : View.GONE);
        // The refuse button needs a pinned row and an application not yet passed; a pinned row
        // that has already joined shows neither accept nor refuse.
        holder.refuseBtn.setVisibility(bean.isPinned() && !joined ? View.VISIBLE : View.GONE);
    }

    class ApplyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView headImg;
        final TextView nameTxt;
        final TextView descTxt;
        final View acceptBtn;
        final View joinedTxt;
        final View refuseBtn;

        ApplyHolder(View itemView) {
            super(itemView);
            headImg = (ImageView) itemView.findViewById(R.id.icon_head_img);
            nameTxt = (TextView) itemView.findViewById(R.id.name_txt);
            descTxt = (TextView) itemView.findViewById(R.id.request_desc_txt);
            acceptBtn = itemView.findViewById(R.id.accept_btn);
            joinedTxt = itemView.findViewById(R.id.has_join_txt);
            refuseBtn = itemView.findViewById(R.id.refuse_btn);
            // The row itself and its three inner views share one listener, and onClick tells them
            // apart by reference.
            itemView.setOnClickListener(this);
            headImg.setOnClickListener(this);
            acceptBtn.setOnClickListener(this);
            refuseBtn.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (onItemActionListener == null) {
                return;
            }
            // Views are compared by reference; a click on the row, which is none of the three
            // inner views, falls through to onItemClick.
            if (v == acceptBtn) {
                onItemActionListener.onAcceptClick(v, getAdapterPosition());
            } else if (v == refuseBtn) {
                // The refuse call carries both the button and the whole row view.
                onItemActionListener.onRefuseClick(v, itemView);
            } else if (v == headImg) {
                onItemActionListener.onItemDetailClick(getAdapterPosition());
            } else {
                onItemActionListener.onItemClick(itemView);
            }
        }
    }
}
