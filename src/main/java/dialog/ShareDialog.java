package dialog;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.caltetia.share.ShareAdapter;
import com.caltetia.share.ShareItem;
import com.cytabex.yaya.support.R;

import audio.MusicPlayer;

import java.util.Arrays;

/**
 * The More sheet of a week recommendation: the share sheet's panel holding two toggles, told to
 * the listener as type 1 for the music (true stops it, false plays it again) and type 2 for the
 * barrage (true hides it, false shows it). Each shows what a tap will do.
 */
public class ShareDialog extends com.caltetia.share.ShareDialog {

    public interface ShareListener {
        void onShareAction(int type, Object data);
    }

    private final Activity activity;
    private final ShareListener listener;

    public ShareDialog(Activity activity, ShareListener listener, long bussinessId) {
        super(activity, null, null, null, null, bussinessId);
        this.activity = activity;
        this.listener = listener;
    }

    private boolean musicPlaying() {
        return MusicPlayer.getInstance().isPlaying();
    }

    private boolean barrageShown() {
        View barrage = activity.findViewById(R.id.barrage_view);
        return barrage != null && barrage.getAlpha() > 0f;
    }

    @Override
    protected void onStart() {
        super.onStart();
        ShareAdapter adapter = new ShareAdapter(activity, Arrays.asList(
                new ShareItem(musicPlaying() ? R.drawable.audio_pause_icon : R.drawable.audio_play_icon,
                        musicPlaying() ? R.string.music_stop : R.string.music_play),
                new ShareItem(R.drawable.bg_round_barrage_own,
                        barrageShown() ? R.string.barrage_hide : R.string.barrage_show)));
        adapter.setOnItemClickListener(this);
        ((RecyclerView) findViewById(R.id.recyclerview)).setAdapter(adapter);
    }

    @Override
    public void onShareItemClick(int index) {
        if (listener != null) {
            listener.onShareAction(index + 1, index == 0 ? musicPlaying() : barrageShown());
        }
        dismiss();
    }
}
