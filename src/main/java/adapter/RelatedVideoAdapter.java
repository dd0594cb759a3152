/*
 * Keeps its own copy of the videos and shows each one as a row from item_video_list. setVideos
 * replaces the whole list and redraws everything, while addVideos appends a page and announces
 * only the inserted range. updatePlayCount changes the stored Video and redraws its row. A tap
 * looks up the holder's adapter position at tap time, so the listener gets the video now shown in
 * that row.
 */
package adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.bean.Video;

import app.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of related (or guessed) videos: cover, title and play count; a tap goes to the
 * listener.
 */
public class RelatedVideoAdapter extends RecyclerView.Adapter<RelatedVideoAdapter.Holder> {

    public interface OnItemClickListener {
        void onVideoClick(Video video);
    }

    private final Context context;
    private final OnItemClickListener listener;
    /**
     * addAll copies the entries into this list, so later changes to the caller's list do not
     * change what is shown.
     */
    private final List<Video> videos = new ArrayList<>();

    public RelatedVideoAdapter(Context context, OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Replaces the videos; null empties the list. */
    public void setVideos(List<Video> list) {
        videos.clear();
        if (list != null) {
            videos.addAll(list);
        }
        // Announces a full change, since the old and new lists can differ at any position.
        notifyDataSetChanged();
    }

    public void addVideos(List<Video> list) {
        if (list != null && !list.isEmpty()) {
            // start is the old size. With 10 videos and a page of 5, the rows inserted are 10 to
            // 14.
            int start = videos.size();
            videos.addAll(list);
            notifyItemRangeInserted(start, list.size());
        }
    }

    /** Id of the last video, 0 when the list is empty; the next page starts after it. */
    public long getLastVideoId() {
        // The last video in list order, not the highest id.
        return videos.isEmpty() ? 0L : videos.get(videos.size() - 1).id;
    }

    /** One more play of that video. */
    public void updatePlayCount(long videoId) {
        // Every video with that id is incremented and redrawn; browseCount 99 becomes 100.
        for (int i = 0; i < videos.size(); i++) {
            Video video = videos.get(i);
            if (video.id == videoId) {
                video.browseCount++;
                notifyItemChanged(i);
            }
        }
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_video_list, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Video video = videos.get(position);
        ImageLoader.loadImage(holder.coverView, video.titleImage);
        holder.titleText.setText(video.title);
        // The play count is turned into a string before going into the format.
        holder.playCountText.setText(context.getString(R.string.introuction_play_count_format,
                String.valueOf(video.browseCount)));
    }

    class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView coverView;
        final TextView titleText;
        final TextView playCountText;

        Holder(View itemView) {
            super(itemView);
            coverView = (ImageView) itemView.findViewById(R.id.video_cover);
            titleText = (TextView) itemView.findViewById(R.id.video_title);
            playCountText = (TextView) itemView.findViewById(R.id.video_play_count);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can be -1 while the row is being laid out or after it was
            // removed. The range check skips such taps, and a null listener also ignores them.
            int position = getAdapterPosition();
            if (listener != null && position >= 0 && position < videos.size()) {
                listener.onVideoClick(videos.get(position));
            }
        }
    }
}
