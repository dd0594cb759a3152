package adapter;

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
 * A horizontal row of small videos (related videos, or the guess list) on the video detail page.
 * It keeps which of its videos is playing, so the page can go on to the next one.
 */
public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.Holder> {

    /** Told of a tap on a video, with the style the adapter was made with. */
    public interface VideoItemListener {
        void onVideoClick(Video video, int videoStyle);
    }

    private final VideoItemListener listener;
    private final int videoStyle;
    private final List<Video> videos = new ArrayList<>();
    /** Position of the video playing from this list, -1 when none. */
    private int playingPosition = -1;

    public VideoListAdapter(VideoItemListener listener, int videoStyle) {
        this.listener = listener;
        this.videoStyle = videoStyle;
    }

    /** Replaces the videos; null empties the list. The playing position is reset. */
    public void setVideos(List<Video> list) {
        videos.clear();
        if (list != null) {
            videos.addAll(list);
        }
        playingPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * The video after the playing one (the first when none plays), or null at the end of the
     * list. With markPlaying it becomes the playing video.
     */
    public Video nextVideo(boolean markPlaying) {
        int next = playingPosition + 1;
        if (next >= videos.size()) {
            return null;
        }
        if (markPlaying) {
            setPlayingPosition(next);
        }
        return videos.get(next);
    }

    public int getPlayingPosition() {
        return playingPosition;
    }

    public void resetPlaying() {
        setPlayingPosition(-1);
    }

    private void setPlayingPosition(int position) {
        int old = playingPosition;
        playingPosition = position;
        if (old >= 0) {
            notifyItemChanged(old);
        }
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_small, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Video video = videos.get(position);
        ImageLoader.loadImage(holder.coverView, video.titleImage);
        holder.titleText.setText(video.title);
        // The playing video is shown selected.
        holder.itemView.setSelected(position == playingPosition);
    }

    class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView coverView;
        final TextView titleText;

        Holder(View itemView) {
            super(itemView);
            coverView = (ImageView) itemView.findViewById(R.id.video_cover);
            titleText = (TextView) itemView.findViewById(R.id.video_title);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (position < 0 || position >= videos.size()) {
                return;
            }
            setPlayingPosition(position);
            if (listener != null) {
                listener.onVideoClick(videos.get(position), videoStyle);
            }
        }
    }
}
