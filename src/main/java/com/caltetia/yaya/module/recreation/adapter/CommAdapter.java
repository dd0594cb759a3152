package com.caltetia.yaya.module.recreation.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltetia.yaya.common.base.HeaderFooterListAdapter;
import com.caltetia.yaya.common.bean.Ad;
import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.bean.ContentBean;
import com.caltetia.yaya.module.common.webview.LocalInfoWebActivity;

/**
 * Information list (articles of a channel, of a media account or of a search): one row per
 * article with its title, its source and its comment count; a tap opens the article. Ads mixed
 * into the list show their title.
 */
public class CommAdapter extends HeaderFooterListAdapter<BaseBean> {

    /** On a media account's own page every row has the same media, so its name is not repeated. */
    private final boolean mediaPage;
    /** Rows of the index (slide) channel. */
    private final boolean indexMode;

    public CommAdapter(Context context, boolean mediaPage) {
        this(context, mediaPage, false);
    }

    public CommAdapter(Context context, boolean mediaPage, boolean indexMode) {
        super(context);
        this.mediaPage = mediaPage;
        this.indexMode = indexMode;
    }

    /** Publish time of the first article, 0 when there is none. */
    public long getFirstTimeId() {
        for (BaseBean bean : items) {
            if (bean instanceof ContentBean) {
                return ((ContentBean) bean).publishTime;
            }
        }
        return 0;
    }

    /** Publish time of the last article, 0 when there is none. */
    public long getLastTimeId() {
        ContentBean last = getLastContent();
        return last == null ? 0 : last.publishTime;
    }

    /** Sort value (startIndex) of the last article, from which older pages are asked; 0 when there is none. */
    public long getLastId() {
        ContentBean last = getLastContent();
        return last == null ? 0 : last.startIndex;
    }

    private ContentBean getLastContent() {
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i) instanceof ContentBean) {
                return (ContentBean) items.get(i);
            }
        }
        return null;
    }

    /** State changed while the article was open: praise and comment count. */
    public void updateItemState(long id, boolean praised, boolean collected, int commentCount) {
        ContentBean bean = findContent(id);
        if (bean != null) {
            if (praised && bean.praiseStatus == 0) {
                bean.praiseCount++;
            }
            bean.praiseStatus = praised ? 1 : bean.praiseStatus;
            bean.commentCount = commentCount;
            notifyWrappedChanged();
        }
    }

    private ContentBean findContent(long id) {
        for (BaseBean bean : items) {
            if (bean instanceof ContentBean && ((ContentBean) bean).id == id) {
                return (ContentBean) bean;
            }
        }
        return null;
    }

    /** Drops the rows when the list view goes away. */
    public void release() {
        clearItemsSafely();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(mContext);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        int padding = (int) (12 * mContext.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        TextView titleText = new TextView(mContext);
        titleText.setTextColor(Color.BLACK);
        titleText.setMaxLines(indexMode ? 1 : 2);
        row.addView(titleText);
        TextView infoText = new TextView(mContext);
        infoText.setTextColor(Color.GRAY);
        row.addView(infoText);
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LinearLayout row = (LinearLayout) holder.itemView;
        TextView titleText = (TextView) row.getChildAt(0);
        TextView infoText = (TextView) row.getChildAt(1);
        BaseBean bean = items.get(position);
        if (bean instanceof ContentBean) {
            final ContentBean content = (ContentBean) bean;
            titleText.setText(content.title);
            String source = mediaPage || TextUtils.isEmpty(content.thirdPartyMediaName)
                    ? content.source : content.thirdPartyMediaName;
            infoText.setText(TextUtils.isEmpty(source) ? String.valueOf(content.commentCount)
                    : source + "  " + content.commentCount);
            infoText.setVisibility(View.VISIBLE);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LocalInfoWebActivity.launch(mContext, content.id);
                }
            });
        } else {
            titleText.setText(bean instanceof Ad ? ((Ad) bean).title : "");
            infoText.setVisibility(View.GONE);
            row.setOnClickListener(null);
        }
    }
}
