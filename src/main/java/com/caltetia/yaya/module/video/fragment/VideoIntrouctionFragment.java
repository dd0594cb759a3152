/*
 * Shows a video's title, play count, hosts, area and introduction in a panel that can be closed.
 * setVideo supplies the video and loadData renders it; loadData runs on onShow and whenever the
 * fragment is unhidden, and it clears the field after rendering. newInstance requires a close
 * listener, which receives the close-button tap.
 */
package com.caltetia.yaya.module.video.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.framework.common.utils.StringUtils;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.base.BaseFragment;
import com.caltetia.yaya.common.bean.Video;

import app.common.CountFormatter;

/**
 * 功能简述:视频简介
 */
public class VideoIntrouctionFragment extends BaseFragment  {
    private View noDataLayout;
    private Video video;
    private TextView nameText, playCountText, introText,hostText,locationText;
    private VideoIntroCloseListener closeListener;

    public VideoIntrouctionFragment() {
    }

    public static VideoIntrouctionFragment newInstance(VideoIntroCloseListener closeListener) {
        // Fails early because the close button calls the listener without a null check.
        if(closeListener == null)
            throw new RuntimeException("VideoIntrouctionFragment:listener不能为空!");

        VideoIntrouctionFragment fragment = new VideoIntrouctionFragment();
        fragment.setCloseListener(closeListener);
        return fragment;
    }

    @Override
    public void onShow() {
        super.onShow();
        loadData();
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.fragment_video_intro_layout);
    }

    @Override
    public void initViews() {
        ((TextView)findViewById(R.id.center_title_txt)).setText(R.string.introuction_detail);
        findViewById(R.id.left_img).setVisibility(View.GONE);

        nameText = (TextView)findViewById(R.id.video_name_txt);
        playCountText = (TextView)findViewById(R.id.play_count_txt);
        hostText = (TextView)findViewById(R.id.host_txt);
        locationText = (TextView)findViewById(R.id.location_txt);
        introText = (TextView)findViewById(R.id.intro_txt);
        noDataLayout = findViewById(R.id.no_data_layout);
        ((TextView)findViewById(R.id.no_data_txt)).setText(R.string.no_introuction);
        findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeListener.onCloseIntro();
            }
        });
    }

    @Override
    public void loadData() {
        // If no video has been set since the last render, only the no-data layout is shown, and
        // the text views keep what they last held.
        if(video == null) {
            noDataLayout.setVisibility(View.VISIBLE);
        }else{
            noDataLayout.setVisibility(View.GONE);

            nameText.setText(String.format(getResString(R.string.introuction_title_format), StringUtils.toString(video.title)));
            // The play count goes through CountFormatter before it is put into the format string.
            playCountText.setText(String.format(getResString(R.string.introuction_count_play_count_format), CountFormatter.formatCount(video.browseCount)));

            // Hosts, area and introduction each hide their row when the value is empty or null, so
            // a video with no area shows no location line.
            if (TextUtils.isEmpty(video.hostNames)) {
                hostText.setVisibility(View.GONE);
            } else {
                hostText.setVisibility(View.VISIBLE);
                hostText.setText(String.format(getResString(R.string.introunction_host_format), StringUtils.toString(video.hostNames)));
            }

            if (TextUtils.isEmpty(video.area)) {
                locationText.setVisibility(View.GONE);
            } else {
                locationText.setVisibility(View.VISIBLE);
                locationText.setText(String.format(getResString(R.string.introunction_location_format), StringUtils.toString(video.area)));
            }
            if (TextUtils.isEmpty(video.introduction)) {
                introText.setVisibility(View.GONE);
            } else {
                introText.setVisibility(View.VISIBLE);
                introText.setText(String.format(getResString(R.string.introuction_content_format), StringUtils.toString(video.introduction)));
            }


            // Clearing the field makes the video a one-time input: a later onShow or unhide
            // without a new setVideo call takes the no-data branch.
            video = null;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Renders again each time the panel becomes visible.
        if(!hidden) {
            loadData();
        }
    }

    public void setVideo(Video video) {
        this.video = video;
    }

    public void setCloseListener(VideoIntroCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public interface VideoIntroCloseListener {
        void onCloseIntro();
    }
}
