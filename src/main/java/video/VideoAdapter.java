/*
 * Feeds a RecyclerView from a mixed list of beans, with every item using the same row layout: a
 * Video row shows cover, title and play count, an Ad row shows its image and title, and any other
 * bean shows neither. The adapter keeps a set of played video ids, and those titles are drawn
 * disabled. Each holder passes itself to the shared ListVideoLayout when its cover is tapped, and
 * the layout reads the holder's video, list position and cover view through VideoHolderListener.
 * Changes keyed by video id (markPlayed, updateItem) scan the whole list and redraw every row with
 * that id; release stops the layout following before the data is dropped.
 */
package video;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.base.BaseRecyclerAdapter;
import com.caltetia.yaya.common.bean.Ad;
import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.bean.Video;
import com.caltetia.yaya.module.common.view.ListVideoLayout;
import com.caltetia.yaya.module.common.view.VideoPlayer;
import com.caltetia.yaya.module.video.activity.VideoPlayActivity;

import app.image.ImageLoader;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Rows of a video list whose videos play in the list: a tap on the cover makes the list's player
 * follow that row, a tap on the title opens the video page. Other beans in the list (ads) show
 * their title and image.
 */
public class VideoAdapter extends BaseRecyclerAdapter<BaseBean> {

    private final ListVideoLayout listVideoLayout;
    /** Ids of the videos played since the list was filled; their titles are dimmed. */
    private final Set<Long> playedIds = new HashSet<>();

    public VideoAdapter(Context context, ListVideoLayout listVideoLayout) {
        super(context);
        this.listVideoLayout = listVideoLayout;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every viewType gets the same row, so bind alone decides per bean what is shown and
        // hidden.
        return new VideoHolder(mInflater.inflate(R.layout.item_video_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((VideoHolder) holder).bind(getItem(position));
    }

    public void replaceItems(List<? extends BaseBean> items) {
        // Played ids are kept here, so a video that comes back after a replace still shows a
        // dimmed title.
        setData(items);
    }

    /** Puts the items above the rows already shown. */
    public void insertItems(List<? extends BaseBean> items) {
        // A null list is ignored, and this method itself calls no notify method.
        if (items != null) {
            getData().addAll(0, items);
        }
    }

    public void appendItems(List<? extends BaseBean> items) {
        addData(items);
    }

    /** startIndex of the last video in the list, 0 when the list holds no video. */
    public long getLastItemId() {
        List<BaseBean> data = getData();
        // Walks from the end so the last Video wins and trailing ads are skipped; e.g. [video
        // startIndex 10, video startIndex 20, ad] gives 20.
        for (int i = data.size() - 1; i >= 0; i--) {
            if (data.get(i) instanceof Video) {
                return ((Video) data.get(i)).startIndex;
            }
        }
        return 0;
    }

    public void markPlayed(long videoId) {
        // An id already in the set leaves it unchanged, but the rows are still redrawn.
        playedIds.add(videoId);
        notifyVideoChanged(videoId);
    }

    /** Sets the play count shown for that video. */
    public void updateItem(long videoId, int playCount) {
        Video video = findVideo(videoId);
        // An unknown id changes nothing, and no row is redrawn.
        if (video != null) {
            video.browseCount = playCount;
            notifyVideoChanged(videoId);
        }
    }

    /** Stops the list's player and empties the list. */
    public void release() {
        // The layout stops following first, while the rows are still there. Played ids are
        // forgotten as well, so videos loaded later show undimmed titles.
        listVideoLayout.stopFollowing();
        playedIds.clear();
        clearData();
    }

    private Video findVideo(long videoId) {
        // Linear scan that returns the first Video with that id, or null.
        for (BaseBean bean : getData()) {
            if (bean instanceof Video && ((Video) bean).id == videoId) {
                return (Video) bean;
            }
        }
        return null;
    }

    private void notifyVideoChanged(long videoId) {
        // Every matching row is redrawn, not only the first, so a video listed twice shows the
        // same state in both rows.
        for (int i = 0; i < getItemCount(); i++) {
            BaseBean bean = getItem(i);
            if (bean instanceof Video && ((Video) bean).id == videoId) {
                notifyItemChanged(i);
            }
        }
    }

    private class VideoHolder extends RecyclerView.ViewHolder implements VideoPlayer.VideoHolderListener,
            View.OnClickListener {
        private final ImageView coverView;
        private final TextView titleText;
        private final TextView playCountText;
        /**
         * The bound Video, or null for a non-video row. onClick ignores taps while it is null, and
         * the layout may replace it through setVideo.
         */
        private Video video;

        VideoHolder(View itemView) {
            super(itemView);
            coverView = (ImageView) itemView.findViewById(R.id.video_cover);
            titleText = (TextView) itemView.findViewById(R.id.video_title);
            playCountText = (TextView) itemView.findViewById(R.id.video_play_count);
            coverView.setOnClickListener(this);
            titleText.setOnClickListener(this);
        }

        void bind(BaseBean bean) {
            if (bean instanceof Video) {
                video = (Video) bean;
                ImageLoader.loadImage(coverView, video.titleImage);
                titleText.setText(video.title);
                // A played video gets a disabled title, and that is how the dimming is drawn.
                titleText.setEnabled(!playedIds.contains(video.id));
                playCountText.setVisibility(View.VISIBLE);
                playCountText.setText(mContext.getString(R.string.introuction_play_count_format,
                        String.valueOf(video.browseCount)));
            } else {
                // Cleared so that a recycled holder that last showed a video neither reacts to
                // taps nor reports that video to the layout.
                video = null;
                Ad ad = bean instanceof Ad ? (Ad) bean : null;
                // A bean that is not an Ad gets a null image and a null title.
                ImageLoader.loadImage(coverView, ad == null ? null : ad.imgUrl);
                titleText.setText(ad == null ? null : ad.title);
                // Re-enabled because the recycled holder may last have shown a played, disabled
                // title.
                titleText.setEnabled(true);
                playCountText.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            if (video == null) {
                return;
            }
            if (v == coverView) {
                // The holder itself goes to the layout, which then reads the video, position and
                // cover through the listener methods below.
                listVideoLayout.follow(this);
            } else {
                VideoPlayActivity.startVideo(mContext, video);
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
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the holder has no
            // position in the adapter.
            return getAdapterPosition();
        }

        @Override
        public View getCoverView() {
            return coverView;
        }
    }
}
