/*
 * Shows WelfareDetail rows from the BaseListAdapter data, each inflated from adapter_welfare_item.
 * A WelfareHolder looks up its views once in the constructor, and bind stores the current detail
 * so the click listener set at creation opens the detail last bound.
 */
package adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.common.utils.StringUtils;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.base.BaseListAdapter;
import com.caltetia.yaya.common.bean.WelfareDetail;
import com.caltetia.yaya.module.welfare.WelfareDetailActivity;

import app.image.ImageLoader;

/**
 * Rows of the welfare list: cover, title, star and the money collected of the target. A tap opens
 * the activity's detail.
 */
public class ListItemCreator extends BaseListAdapter<WelfareDetail> {

    public ListItemCreator(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is a single row kind, so viewType is not read.
        return new WelfareHolder(mInflater.inflate(R.layout.adapter_welfare_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((WelfareHolder) holder).bind(getItem(position));
    }

    private class WelfareHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView image;
        final TextView title;
        final TextView starName;
        final TextView progress;
        /**
         * Null until the first bind; onClick checks it so an early tap does nothing.
         */
        WelfareDetail detail;

        WelfareHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
            title = (TextView) itemView.findViewById(R.id.title);
            starName = (TextView) itemView.findViewById(R.id.star_name);
            progress = (TextView) itemView.findViewById(R.id.progress_text);
            // The listener is set once per holder, and a recycled holder reuses it with the detail
            // of its latest bind.
            itemView.setOnClickListener(this);
        }

        void bind(WelfareDetail detail) {
            this.detail = detail;
            ImageLoader.loadImage(image, detail.interactImageUrl);
            title.setText(StringUtils.toString(detail.publicTitle));
            starName.setText(StringUtils.toString(detail.starName));
            // The format gets the amount collected as its first argument and the target amount as
            // its second.
            progress.setText(mContext.getString(R.string.welfare_progress_format, detail.hasCollect, detail.pubilcTargetMoney));
        }

        @Override
        public void onClick(View v) {
            if (detail != null) {
                WelfareDetailActivity.start(mContext, detail);
            }
        }
    }
}
