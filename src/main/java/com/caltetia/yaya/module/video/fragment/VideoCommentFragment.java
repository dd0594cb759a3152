/*
 * Shows the comment list for the video held by the hosting VideoPlayActivity, with the logged-in
 * user's avatar and buttons that open a comment input dialog. CommentPanel does the list work. The
 * fragment gives it the video id, puts its wrapped adapter into the pull-to-refresh RecyclerView,
 * forwards pull callbacks to it, and gets its CommentCallback events to hide the loading view or
 * pass on a new comment. The panel's event registration and the fragment's own event bus
 * registration follow the view lifecycle, and the input dialog follows resume and destroy.
 */
package com.caltetia.yaya.module.video.fragment;

import app.image.ScrollPauseListener;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.common.view.pulltorefresh.PullToRefreshBase;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.YaYaApliction;
import com.caltetia.yaya.common.base.BaseFragment;
import com.caltetia.yaya.common.bean.Comment;
import com.caltetia.yaya.common.bean.LoginUser;
import com.caltetia.yaya.common.bean.Video;
import com.caltetia.yaya.common.listener.LoginStateListener;
import com.caltetia.yaya.common.view.PullToRefreshRecyclerView;
import com.caltetia.yaya.module.common.comment.CommentPanel;
import com.caltetia.yaya.module.video.activity.VideoPlayActivity;

import app.image.ImageLoader;
import app.AppManager;

/**
 * 功能简述:视频评论List
 */
public class VideoCommentFragment extends BaseFragment 
		implements PullToRefreshBase.OnRefreshListener<RecyclerView>,LoginStateListener,CommentPanel.CommentCallback {

	/**
	 * Read again from the hosting activity on each loadComments call; onCommentAdded posts its id.
	 */
	private Video video;
	private PullToRefreshRecyclerView recyclerView;
	private CommentPanel commentAdapter;
	private EditText commentInput;
	private ImageView headImage;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.fragment_video_comment_layout);
	}

	@Override
	public void initViews() {
		recyclerView = (PullToRefreshRecyclerView)findViewById(R.id.recyclerview);
		// With Mode.DISABLED no pull gesture is active at this point; the same view is also handed
		// to CommentPanel below.
		recyclerView.setMode(PullToRefreshBase.Mode.DISABLED);
		recyclerView.setOnRefreshListener(this);

		RecyclerView recycler = recyclerView.getRefreshableView();
		recycler.addOnScrollListener(new ScrollPauseListener());
		recycler.setLayoutManager(new LinearLayoutManager(mActivity));
		commentAdapter = new CommentPanel(mActivity, mInflater,recyclerView);
		commentAdapter.setCallback(this);
		// The RecyclerView gets the panel's wrapped adapter, not the panel itself.
		recycler.setAdapter(commentAdapter.getWrappedAdapter());

		findViewById(R.id.left_img).setVisibility(View.GONE);
		((TextView)findViewById(R.id.center_title_txt)).setText(R.string.comment);
		// close_btn, comment_btn and emoji_btn all go to onClick, which tells them apart by view
		// id.
		findViewById(R.id.close_btn).setOnClickListener(this);

		headImage = (ImageView)findViewById(R.id.head_circle_img);
		findViewById(R.id.comment_btn).setOnClickListener(this);
		findViewById(R.id.emoji_btn).setOnClickListener(this);
	}

	@Override
	public void loadData() {
		loadComments(true);
	}

	/**
	 * Passing false for showLoading reloads without the loading view. The avatar is loaded only
	 * for a logged-in user, and nothing is reloaded when the activity has no video.
	 */
	public void loadComments(boolean showLoading) {
		if(appContext.getUserManager().getLoginUser().isLogin)
			ImageLoader.loadUrl(getActivity(), headImage, appContext.getUserManager().getLoginUser().getHeadImage());

		// The cast requires the host to be a VideoPlayActivity.
		video = ((VideoPlayActivity)getActivity()).getVideo();
		if(video != null) {
			commentAdapter.setModelAndBusinessVideo(1, video.id, true);
			if (showLoading)
				showLoadingView();
			commentAdapter.reload();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// commentAdapter is null until initViews has created it, and this check skips registration
		// in that case.
		if(commentAdapter != null) {
			commentAdapter.getCommentAdapter().registerEvents();
		}
		appContext.getEventBus().register(this);
		return view;
	}

	@Override
	public void onDestroyView() {
		if(commentAdapter != null) {
			// Mirrors onCreateView: the panel's events and the fragment's bus registration are
			// both removed before the view goes away.
			commentAdapter.getCommentAdapter().unregisterEvents();
		}
		appContext.getEventBus().unregister(this);
		super.onDestroyView();
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()) {
		case R.id.emoji_btn:
			// Both buttons open the same input dialog with empty text and no target; the last flag
			// is true only for the emoji button.
			if(commentAdapter != null)
				commentAdapter.showInputDialog("", null, true);
			break;
		case R.id.comment_btn:
			if(commentAdapter != null)
				commentAdapter.showInputDialog("", null, false);
			break;
		case R.id.close_btn:
			((VideoPlayActivity)getActivity()).switchFragment(R.id.content_frame,0);
			break;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
		if(commentAdapter != null)
			commentAdapter.onRefresh(refreshView);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
		if(commentAdapter != null)
			commentAdapter.onLoadMore(refreshView);
	}

	/**
	 * 将评论的副本交给评论列表
	 * @param comment
	 */
	public void replyComment(Comment comment) {
		// The panel gets a clone, so it holds its own Comment object rather than the caller's. If
		// cloning fails, the comment is dropped and only the stack trace is printed.
		try {
			Comment comm = (Comment) comment.clone();
			if(commentAdapter != null)
				commentAdapter.addComment(comm);
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCommentAdded(Comment comment) {
		// Posts on the event bus that this video received a comment, then shows the comment in the
		// activity's detail view.
		AppManager.getInstance().getEventBus().post("ACTION_VIDEO_LIST_COMMENT", video.id, null);
		((VideoPlayActivity)mActivity).showCommentInDetail(comment);
	}

	@Override
	public void onListLoaded(int countMax) {
		hideLoadingView();
	}

	@Override
	public void onRetryClick() {
		// Shows the loading view again; onListLoaded hides it when the panel finishes loading,
		// whatever countMax is.
		showLoadingView();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Uses commentAdapter without a null check, so initViews must have run first; onDestroy
		// has the same requirement.
		commentAdapter.resumeInputDialog();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		commentAdapter.dismissInputDialog();
	}

	@Override
	public void onLogin(LoginUser user) {
		if(user != null && user.isLogin) {
			// The image URL comes from the user manager's login user, not from the user passed in. The
			// application context is used for loading.
			ImageLoader.loadUrl(YaYaApliction.getInstance(), headImage, appContext.getUserManager().getLoginUser().getHeadImage());
		}
	}

	/**
	 * On logout the avatar is left as it was.
	 */
	@Override
	public void onLogout(LoginUser user) {
		
	}

}
