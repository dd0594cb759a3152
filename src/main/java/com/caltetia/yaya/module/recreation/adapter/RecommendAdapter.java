/*
 * Drives the home list through the header-aware wrapped adapter. Articles, ads and videos share
 * ItemHolder rows, and a HomeTalentResponse in items becomes a card of talents with subscribe
 * buttons. getItemViewType decides both the holder class and whether a row gets a video cover, and
 * onBindViewHolder's casts rely on that pairing. Most mutators edit beans in place and redraw
 * everything through notifyWrappedChanged. Cover taps hand an ItemHolder to listVideoLayout, which
 * works with it through the VideoHolderListener methods; subscribe taps go to subscribeListener.
 */
package com.caltetia.yaya.module.recreation.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.base.HeaderFooterListAdapter;
import com.caltetia.yaya.common.bean.Ad;
import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.bean.ContentBean;
import com.caltetia.yaya.common.bean.HomeMediaTalent;
import com.caltetia.yaya.common.bean.HomeTalentResponse;
import com.caltetia.yaya.common.bean.LiveAd;
import com.caltetia.yaya.common.bean.Video;
import com.caltetia.yaya.module.common.view.ListVideoLayout;
import com.caltetia.yaya.module.common.view.VideoPlayer;
import com.caltetia.yaya.module.common.webview.LocalInfoWebActivity;

import app.image.ImageLoader;

import java.util.List;

/**
 * Recommend (home) list: articles, videos that play in the list, ads mixed in by the cache
 * manager, and one card of media talents to subscribe to, placed after the first page. The
 * RecyclerView takes getAdapter(), which also shows the header views.
 */
public class RecommendAdapter extends HeaderFooterListAdapter<BaseBean> {

    /** View type of the talent card. */
    private static final int TYPE_TALENT = 0x7001;
    /** View type of any other bean in the list. */
    private static final int TYPE_OTHER = 0x7002;

    /**
     * May be null; taps on a talent's subscribe button are then ignored.
     */
    private final AdapterListeners.SubscribeListener subscribeListener;
    /**
     * Dereferenced on every tap of a cover that has a video, so it must be set whenever video rows
     * can show.
     */
    private final ListVideoLayout listVideoLayout;

    public RecommendAdapter(Context context, AdapterListeners.SubscribeListener subscribeListener,
                            ListVideoLayout listVideoLayout) {
        super(context);
        this.subscribeListener = subscribeListener;
        this.listVideoLayout = listVideoLayout;
    }

    public RecyclerView.Adapter getAdapter() {
        return getWrappedAdapter();
    }

    public void notifyDataChanged() {
        notifyWrappedChanged();
    }

    /** Shows the first page; the talent card, when given, follows it. */
    public void setData(List<BaseBean> list, HomeTalentResponse talentResponse) {
        // Clears everything, including any earlier talent card, so a refresh never leaves two
        // cards.
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        // The card is added only when it holds at least one talent, and always last; a null list
        // with talents gives a list holding only the card.
        if (talentResponse != null && talentResponse.list != null && !talentResponse.list.isEmpty()) {
            items.add(talentResponse);
        }
        notifyWrappedChanged();
    }

    public void addItems(List<BaseBean> list) {
        appendItems(list);
    }

    /** Puts the talent card in place of the one shown, or after the list when there is none. */
    public void setTalent(HomeTalentResponse talentResponse) {
        // Only the first card found is replaced; with no card, the new one goes to the end, after
        // any pages already loaded.
        int index = getTalentIndex();
        if (index >= 0) {
            items.set(index, talentResponse);
        } else {
            items.add(talentResponse);
        }
        notifyWrappedChanged();
    }

    public boolean hasTalentCard() {
        return getTalentIndex() >= 0;
    }

    /** Takes the talent card out of the list. */
    public void removeTalent(HomeTalentResponse talentResponse) {
        // Removes the first card found by getTalentIndex; with no card, nothing changes and
        // nothing is redrawn.
        int index = getTalentIndex();
        if (index >= 0) {
            items.remove(index);
            notifyWrappedChanged();
        }
    }

    /** Subscription state of a talent (by its media user id) changed. */
    public void updateSubscribe(long talentId, boolean isSubscribe) {
        int index = getTalentIndex();
        if (index < 0) {
            return;
        }
        HomeTalentResponse response = (HomeTalentResponse) items.get(index);
        if (response.list == null) {
            return;
        }
        // Every talent with that media user id is updated, not just the first; subscribeId becomes
        // 1 or 0, and the list is redrawn even when no id matched.
        for (HomeMediaTalent talent : response.list) {
            if (talent.mediaUserId == talentId) {
                talent.subscribeId = isSubscribe ? 1 : 0;
            }
        }
        notifyWrappedChanged();
    }

    private int getTalentIndex() {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof HomeTalentResponse) {
                return i;
            }
        }
        return -1;
    }

    /** Publish time of the last article, from which the next page is asked; 0 when there is none. */
    public long getLastCursor() {
        // Scans from the end, so ads or the talent card after the last article are skipped; for an
        // article at 100, an article at 90, then the card, the cursor is 90.
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i) instanceof ContentBean) {
                return ((ContentBean) items.get(i)).publishTime;
            }
        }
        return 0;
    }

    /** State changed while the article was open: praise and comment count. */
    public void updateInfoState(long id, boolean praised, boolean collected, int commentCount) {
        ContentBean bean = findContent(id);
        if (bean != null) {
            // The count rises only on the first switch to praised: status 0 and count 5 with
            // praised true give status 1 and count 6, and a second call leaves 6. A false praised
            // never clears an earlier praise, while the comment count is overwritten.
            if (praised && bean.praiseStatus == 0) {
                bean.praiseCount++;
            }
            bean.praiseStatus = praised ? 1 : bean.praiseStatus;
            bean.commentCount = commentCount;
            notifyWrappedChanged();
        }
    }

    /** One more comment on that article or video. */
    public void refreshComment(long id) {
        ContentBean bean = findContent(id);
        if (bean != null) {
            // Each call adds exactly one, so it must run once per new comment.
            bean.commentCount++;
            notifyWrappedChanged();
        }
    }

    /**
     * The play count of a video changed. Rows show no play count, so there is nothing to redraw
     * unless the video is in the list.
     */
    public void updatePlayCount(long id, int playCount) {
        if (findContent(id) != null) {
            notifyWrappedChanged();
        }
    }

    /**
     * Returns the first ContentBean with that id; ads and the talent card never match, and null
     * means not in the list.
     */
    private ContentBean findContent(long id) {
        for (BaseBean bean : items) {
            if (bean instanceof ContentBean && ((ContentBean) bean).id == id) {
                return (ContentBean) bean;
            }
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        BaseBean bean = getItem(position);
        if (bean instanceof ContentBean) {
            ContentBean content = (ContentBean) bean;
            // Article types come from ContentBean.LayoutType; of these, only TYPE_VIDEO later gets
            // a cover.
            return ContentBean.LayoutType.resolveLayoutType(content.contentType, content.titleLayout, content.infoType);
        } else if (bean instanceof Ad) {
            // Each ad picks its own view type, so an ad gets an ItemHolder row without a cover
            // unless that type equals TYPE_VIDEO.
            return ((Ad) bean).getAdViewType();
        } else if (bean instanceof HomeTalentResponse) {
            return TYPE_TALENT;
        }
        return TYPE_OTHER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(mContext);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        int padding = (int) (12 * mContext.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        if (viewType == TYPE_TALENT) {
            return new TalentHolder(row);
        }
        // Only the video layout type gets a cover, so an article of another type that has a
        // videoUrl still gets no cover and no playable video.
        return new ItemHolder(row, viewType == ContentBean.LayoutType.TYPE_VIDEO);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseBean bean = getItem(position);
        if (holder instanceof TalentHolder) {
            ((TalentHolder) holder).bind((HomeTalentResponse) bean);
        } else {
            ((ItemHolder) holder).bind(bean);
        }
    }

    /**
     * An article, a video or an ad: title and source; a video also shows its cover. A tap on the
     * title opens the article, or the page of a live ad.
     */
    private class ItemHolder extends RecyclerView.ViewHolder implements VideoPlayer.VideoHolderListener {
        private final ImageView coverView;
        private final TextView titleText;
        private final TextView infoText;
        /**
         * After a bind, at most one of content and liveAd is set, and video is set only alongside
         * content; bind resets all three because holders are recycled between rows.
         */
        private ContentBean content;
        private LiveAd liveAd;
        private Video video;

        ItemHolder(LinearLayout row, boolean withCover) {
            super(row);
            if (withCover) {
                coverView = new ImageView(mContext);
                coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // A fixed 200 dp cover, 400 px high at density 2.0, full width and cropped to
                // fill.
                int height = (int) (200 * mContext.getResources().getDisplayMetrics().density);
                row.addView(coverView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                coverView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The video plays in the list, over this row's cover.
                        if (video != null) {
                            // A cover without a video, such as an article with no videoUrl,
                            // ignores the tap.
                            listVideoLayout.follow(ItemHolder.this);
                        }
                    }
                });
            } else {
                coverView = null;
            }
            titleText = new TextView(mContext);
            titleText.setTextColor(Color.BLACK);
            titleText.setMaxLines(2);
            row.addView(titleText);
            infoText = new TextView(mContext);
            infoText.setTextColor(Color.GRAY);
            row.addView(infoText);
            // An article wins over a live ad; a plain Ad row has neither set, so a tap on its
            // title does nothing.
            titleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (content != null) {
                        LocalInfoWebActivity.launch(mContext, content.id);
                    } else if (liveAd != null) {
                        liveAd.openPage(mContext, "2");
                    }
                }
            });
        }

        void bind(BaseBean bean) {
            if (bean instanceof ContentBean) {
                content = (ContentBean) bean;
                liveAd = null;
                titleText.setText(content.title);
                // The third-party media name, when set, replaces source; with source "News" and 3
                // comments the line reads "News  3", and with no source just "3".
                String source = TextUtils.isEmpty(content.thirdPartyMediaName) ? content.source : content.thirdPartyMediaName;
                infoText.setText(TextUtils.isEmpty(source) ? String.valueOf(content.commentCount)
                        : source + "  " + content.commentCount);
                // Set back to visible because a recycled holder may have hidden it for an ad.
                infoText.setVisibility(View.VISIBLE);
                // A video is built only for a row with a cover and a non-empty videoUrl; otherwise
                // the video left from the row's last bean is dropped.
                video = coverView == null || TextUtils.isEmpty(content.videoUrl) ? null : toVideo(content);
                if (coverView != null) {
                    ImageLoader.loadImage(coverView, content.videoImage);
                }
            } else {
                content = null;
                video = null;
                liveAd = bean instanceof LiveAd ? (LiveAd) bean : null;
                // A live ad shows activeName, other ads show their title, and any other bean shows
                // an empty title.
                titleText.setText(liveAd != null ? liveAd.activeName : bean instanceof Ad ? ((Ad) bean).title : "");
                infoText.setVisibility(View.GONE);
            }
        }

        @Override
        public Video getVideo() {
            return video;
        }

        @Override
        public void setVideo(Video video) {
            this.video = video;
        }

        @Override
        public int getListIndex() {
            // Position in the RecyclerView's adapter, or NO_POSITION (-1) while the holder is
            // unbound or a layout is pending.
            return getAdapterPosition();
        }

        @Override
        public View getCoverView() {
            return coverView;
        }
    }

    /** The video the list player is given for an article with a video title. */
    private static Video toVideo(ContentBean content) {
        // Copies only the fields handed to the list player; the cover image goes into titleImage
        // and the share URL into videoShareUrl.
        Video video = new Video();
        video.id = content.id;
        video.title = content.title;
        video.titleImage = content.videoImage;
        video.videoUrl = content.videoUrl;
        video.videoHourLong = content.videoHourLong;
        video.videoShareUrl = content.shareUrl;
        return video;
    }

    /** The talent card: one line per talent with its name and a subscribe button. */
    private class TalentHolder extends RecyclerView.ViewHolder {
        private final LinearLayout row;

        TalentHolder(LinearLayout row) {
            super(row);
            this.row = row;
        }

        void bind(HomeTalentResponse response) {
            // The card is rebuilt on every bind, so the lines from the holder's last bind must be
            // removed first or they would pile up.
            row.removeAllViews();
            if (response.list == null) {
                return;
            }
            for (final HomeMediaTalent talent : response.list) {
                LinearLayout line = new LinearLayout(mContext);
                line.setOrientation(LinearLayout.HORIZONTAL);
                TextView nameText = new TextView(mContext);
                nameText.setTextColor(Color.BLACK);
                nameText.setText(talent.mediaName);
                // Width 0 with weight 1 lets the name take the free width and pushes the subscribe
                // button to the end of the line.
                line.addView(nameText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                TextView subscribeText = new TextView(mContext);
                subscribeText.setText(talent.isSub() ? R.string.has_subscribed : R.string.subscribe);
                subscribeText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (subscribeListener != null) {
                            // Sends the state at the time of the tap; the button text is not
                            // changed here and follows talent.isSub() on the next bind.
                            subscribeListener.onSubscribeClick(talent.mediaUserId, talent.isSub());
                        }
                    }
                });
                line.addView(subscribeText);
                row.addView(line);
            }
        }
    }
}
