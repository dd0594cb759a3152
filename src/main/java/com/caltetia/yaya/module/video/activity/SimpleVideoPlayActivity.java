/*
 * Plays one video, given as a URL in the "videoUrl" intent extra, in full screen. start builds
 * that intent. initLayout wraps the URL in a new Video and inflates the layout, findViews binds
 * the back button and the player that the base class needs, and loadData runs the base setup
 * before starting playback.
 */
package com.caltetia.yaya.module.video.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;

import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.bean.Video;
import com.caltetia.yaya.module.common.view.VideoPlayer;

public class SimpleVideoPlayActivity extends BaseVideoPlayerActivity {

    public static void start(Context context,String videoUrl){
        Intent intent = new Intent(context,SimpleVideoPlayActivity.class);
        intent.putExtra("videoUrl",videoUrl);
        context.startActivity(intent);
    }

    @Override
    public void initLayout() {
        Intent intent = getIntent();
        // With no intent, video stays null and loadData plays nothing. A missing extra still
        // gives a Video whose URL is null.
        if(intent != null){
            String videoUrl = intent.getStringExtra("videoUrl");
            video = new Video();
            video.videoUrl = videoUrl;
        }

        // Inflated here so the ids looked up in findViews and getRootView exist.
        setContentView(R.layout.activity_video_simple_play_layout);
    }

    @Override
    public void findViews() {
        backButton = (ImageButton) findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);
        player = (VideoPlayer) findViewById(R.id.video_player_controller);
    }

    @Override
    public void loadData() {
        super.loadData();
        if (video != null) {
            // This activity is passed for both listener arguments because it implements the
            // player's listener interfaces.
            player.startWithFullScreen(this, this, null, true);
            player.play();
        }
    }

    @Override
    public void onClick(View v) {
        // Back goes through onBackPressed, so in landscape it rotates the screen rather than
        // closing.
        switch (v.getId()) {
            case R.id.back_btn:
                onBackPressed();
                break;
        }
    }

    @Override
    protected View getRootView() {
        return findViewById(R.id.root);
    }

}
