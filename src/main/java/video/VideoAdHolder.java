package video;

import android.content.Context;

import com.caltetia.yaya.common.base.AdBaseHolder;
import com.caltetia.yaya.common.bean.Ad;
import com.caltetia.yaya.module.common.video.ListAdVideoPlayerController;

/**
 * Video ad in a page's ad slot, played by the list ad player (ListAdVideoPlayerController): the
 * page calls initPlayer once the ad is bound, startPlay when the slot is fully on screen (on Wi-Fi,
 * if canAutoPlay), onDestroy when it scrolls away, and forwards its onResume, onPause and
 * onDestroy.
 */
public class VideoAdHolder extends AdBaseHolder {

    private ListAdVideoPlayerController player;

    public VideoAdHolder(Context context) {
        this(new ListAdVideoPlayerController(context), context);
    }

    private VideoAdHolder(ListAdVideoPlayerController player, Context context) {
        super(context, player);
        this.player = player;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void bindItem(Object item, int pos) {
    }

    /**
     * Hands the bound ad's video to the player; counts one exposure.
     */
    public void initPlayer() {
        if (ad != null) {
            player.setVideo(ad.videoUrl, ad.title, 0, ad);
            ad.showStatis();
        }
    }

    /**
     * True when the ad asks for its video to load and the player is not already playing.
     */
    public boolean canAutoPlay() {
        Ad bound = ad;
        return bound != null && bound.loadVideo && !player.isPlaying();
    }

    public void startPlay() {
        player.playVideo();
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public void onResume() {
        player.onResume();
    }

    public void onPause() {
        player.onPause();
    }

    public void onDestroy() {
        player.onDestroy();
    }
}
