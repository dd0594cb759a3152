/*
 * Shows the star-vote list for the current video and lets a logged-in user vote or open a reward
 * page. Requests go to the storage object from the setting manager, which reports back through
 * three onAction overloads. A two-argument call shows the loading state, a success call carries
 * request and response objects, and an error call carries a code and message. The fragment also
 * listens on the event bus for login changes and string actions, and it reloads the list without a
 * loading view after a login or an ACTION_VIDEO_FAMOUS_VOTE_CHANGED event. VoteAdapter reports
 * taps through vote and requestReward, and closing is handed to the listener given to newInstance.
 */
package com.caltetia.yaya.module.video.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.base.BaseFragment;
import com.caltetia.yaya.common.bean.Famous;
import com.caltetia.yaya.common.bean.FamousH5;
import com.caltetia.yaya.common.bean.LoginUser;
import com.caltetia.yaya.common.bean.Video;
import com.caltetia.yaya.common.bean.parser.FamousListResult;
import com.caltetia.yaya.common.bean.parser.VoteResult;
import com.caltetia.yaya.common.listener.ServiceListener;
import com.caltetia.yaya.common.listener.LoginStateListener;
import com.caltetia.yaya.common.listener.ActionListener;
import com.caltetia.yaya.module.common.webview.InteractWebActivity;

import app.common.MiscUtil;

import provider.VideoProvider;

import vote.VoteAdapter;

/**
 * 功能简述:视频明星投票列表
 */
public class VideoFamousVoteFragment extends BaseFragment
                         implements ServiceListener,ActionListener,LoginStateListener,VoteAdapter.VoteListener{

    private RecyclerView recyclerView;
    private VoteAdapter adapter;
    private ProgressBar progressBar;
    private View noDataLayout;
    private Video video;
    /**
     * Optional: when it is null, the close button does nothing.
     */
    private VideoFamousCloseListener closeListener;

    public VideoFamousVoteFragment() {
    }

    /**
     * The listener is kept only in a field, not in the arguments Bundle, so an instance the system
     * recreates through the empty constructor has none.
     */
    public static VideoFamousVoteFragment newInstance(VideoFamousCloseListener closeListener) {
        VideoFamousVoteFragment fragment = new VideoFamousVoteFragment();
        fragment.setCloseListener(closeListener);
        return fragment;
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.fragment_video_vote_layout);
    }

    @Override
    public void initViews() {
        ((ImageView)findViewById(R.id.left_img)).setImageResource(R.drawable.video_vote);
        ((TextView)findViewById(R.id.center_title_txt)).setText(R.string.vote_title);
        findViewById(R.id.close_btn).setOnClickListener(this);

        recyclerView = (RecyclerView)findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // This fragment is the adapter's VoteListener and receives vote and requestReward.
        recyclerView.setAdapter(adapter = new VoteAdapter(getActivity(), this));

        noDataLayout = findViewById(R.id.no_data_layout);
        // Tapping the no-data layout retries the load through onClick.
        noDataLayout.setOnClickListener(this);
        progressBar = (ProgressBar)findViewById(R.id.progressBar);
    }

    @Override
    public void loadData() {
        loadVoteList(true);
    }

    /**
     * Loads nothing when the host is not a VideoProvider or has no video. showLoading is passed to
     * the storage call, and the TYPE_VIDEO_FAMOUS_LIST branch of onAction reads dataParam back as
     * that Boolean.
     */
    private void loadVoteList(boolean showLoading) {
        if(getActivity() instanceof VideoProvider) {
            video = ((VideoProvider)getActivity()).getVideo();
            if(video != null) {
                appContext.getSettingManager().getStorage().loadFamousList(video.id, this, showLoading);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The casts select the register overload for each listener type, and onDestroyView must
        // undo both with the same casts.
        appContext.getEventBus().register((LoginStateListener)this);
        appContext.getEventBus().register((ActionListener)this);
        return view;
    }

    @Override
    public void onDestroyView() {
        appContext.getEventBus().unregister((LoginStateListener)this);
        appContext.getEventBus().unregister((ActionListener)this);
        super.onDestroyView();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.no_data_layout:
                loadData();
                break;
            case R.id.close_btn:
                if(closeListener != null)
                    closeListener.onCloseVote();
                break;
        }
    }

    @Override
    public void onAction(ActionTypes type,Object dataParam) {
        // Every type except TYPE_VIDEO_FAMOUS_LIST shows the loading view. A list load shows it
        // only when loadVoteList asked for it, for example not after a login.
        boolean showLoading = true;
        switch (type) {
            case TYPE_VIDEO_FAMOUS_LIST:
                showLoading = (Boolean) dataParam;
                break;
        }
        handleListResult(showLoading);
    }

    @Override
    public void onAction(ActionTypes type, Object dataParam, Object responseParam) {
        // Callbacks that arrive after the fragment has left its activity are ignored.
        if(getActivity() == null) {
            return;
        }
        hideLoadingState();
        switch (type) {
            case TYPE_VIDEO_FAMOUS_LIST: {
                FamousListResult famousListResult = (FamousListResult) responseParam;
                adapter.setData(famousListResult);
                break;
            }
            case TYPE_VIDEO_VOTE:{
                VoteResult voteResult = (VoteResult) responseParam;
                Famous famous = (Famous) dataParam;
                // A non-zero rewardId means the vote won a prize. The item moves to state 2, which
                // vote() turns into opening rewardUrl; otherwise the state advances through
                // MiscUtil.nextVoteState.
                if (voteResult.data.rewardId != 0L) {
                    showToast(R.string.vote_success_prize);
                    famous.voteState = 2;
                    famous.rewardId = voteResult.data.rewardId;
                    famous.rewardUrl = voteResult.data.rewardUrl;
                } else {
                    showToast(R.string.vote_success);
                    famous.voteState = MiscUtil.nextVoteState(famous.voteState);
                }
                // The Famous item was changed in place, so the whole list is redrawn to show its
                // new state.
                adapter.setLoading(false);
                adapter.notifyDataSetChanged();
                break;
            }
            case TYPE_FAMOUS_H5:{
                if(mActivity != null && video != null){
                    FamousH5 famousH5 = (FamousH5) dataParam;
                    // For this type the page data arrives in dataParam and the famous id arrives
                    // in responseParam.
                    long famousId = (Long) responseParam;
                    InteractWebActivity.openFamousUrl(mActivity, famousH5.pageUrl, video.id, famousId);
                }
                break;
            }
        }
    }

    @Override
    public void onAction(ActionTypes type, int errorCode, String message, Object dataParam) {
        if(getActivity() == null) {
            return;
        }
        // Each error ends the loading view. Only a failed list load also sets the empty state from
        // what the adapter already holds, so a failed refresh with items on screen keeps them and
        // hides the no-data layout.
        updateEmptyState(type);
    }

    /**
     * Receives showLoading from onAction. The no-data layout is hidden whenever a request starts,
     * whether or not loading is shown.
     */
    private void handleListResult(boolean isFirstLoad) {
        if(isFirstLoad) {
            showLoadingView();
        }
        noDataLayout.setVisibility(View.GONE);
    }

    private void hideLoadingState() {
        hideLoadingView();
        noDataLayout.setVisibility(View.GONE);
    }

    private void updateEmptyState(ActionTypes type) {
        hideLoadingView();
        switch(type) {
            case TYPE_VIDEO_FAMOUS_LIST:{
                if(adapter.getItemCount() == 0) {
                    noDataLayout.setVisibility(View.VISIBLE);
                }else{
                    noDataLayout.setVisibility(View.GONE);
                }
                break;
            }
        }
    }

    public void setCloseListener(VideoFamousCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    @Override
    public void vote(Famous famous) {
        // A tap does nothing unless MiscUtil.isClickable() allows it and the user is logged in.
        // State 0 sends a vote and state 2 opens the reward page; every other state is ignored.
        if(MiscUtil.isClickable() && appContext.getUserManager().getLoginUser().isLogin) {
            switch (famous.voteState) {
                case 0:
                    // The result arrives in the TYPE_VIDEO_VOTE branch of onAction, which updates
                    // this same Famous object.
                    appContext.getSettingManager().getStorage().voteFamous(video.id, famous, this);
                    break;
                case 2:
                    InteractWebActivity.openFamousUrl(mActivity, famous.rewardUrl,  video.id, famous.famousId);
                    break;
            }
        }
    }

    @Override
    public void requestReward(Famous famous) {
        // The page comes back in the TYPE_FAMOUS_H5 branch of onAction, which opens it only while
        // both an activity and a video are present.
        appContext.getSettingManager().getStorage().loadFamousH5(famous.famousId, this);
    }

    @Override
    public void onLogin(LoginUser loginUser) {
        // Reloads without the loading view after the user logs in.
        loadVoteList(false);
    }

    @Override
    public void onLogout(LoginUser loginUser) {

    }

    @Override
    public void onAction(String action, Object dataParam, Object responseParam) {
        // Of the string events on the bus, only this action reloads the list, again without the
        // loading view.
        if("ACTION_VIDEO_FAMOUS_VOTE_CHANGED".equals(action)) {
            loadVoteList(false);
        }
    }


    public interface VideoFamousCloseListener {
        void onCloseVote();
    }
}
