/*
 * Shows one picture's detail as a list: a header holding the picture and its position, a detail
 * row, an optional PK row, a comment input, then comments. Requests for photo info and comments go
 * out through MessageManager's requesters with no callback, and their results come back as
 * EventBus events. onEvent takes the photo-info result, fills the detail row and maybe the PK row,
 * and then forwards the response to the host activity if it implements PictureDetailCallback. The
 * fragment and its adapter are registered on the bus in onCreateView and unregistered in
 * onDestroyView.
 */
package com.cytabex.yaya.support.app.module.picture.fragment;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cytabex.yaya.http.okhttp.HttpEvent;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.Comment;
import com.cytabex.yaya.support.app.model.Picture;
import com.cytabex.yaya.support.app.model.PictureDetail;
import com.cytabex.yaya.support.app.model.ViewType;
import com.cytabex.yaya.support.app.module.common.view.RefreshLoadLayout;
import com.cytabex.yaya.support.app.module.picture.adapter.PictureAdapter;
import com.cytabex.yaya.support.core.base.BaseFragment;
import com.framework.common.utils.Logger;
import com.jaltato.util.xlistener.EventBus;

import manager.MessageManager;

import app.ui.divider.ItemDivider;

import holder.PictureDetailHeaderHolder;

import requester.CommentRequester;

import binding.PictureDetailBinding;

import router.ArgumentInjector;

import app.annotation.FieldBinding;

public class PictureDetailFragment extends BaseFragment implements RefreshLoadLayout.OnRefreshListener,
RefreshLoadLayout.LoadMoreListener, EventBus.EventListener {

	@FieldBinding
	int position;
	@FieldBinding
	Parcelable savedPicture;

	private PictureDetailBinding binding;
	private PictureAdapter adapter;
	/**
	 * Never null after onCreateView, because a blank Picture replaces a missing one; its id keys
	 * every request and the id check in onEvent.
	 */
	private Picture picture;

	public static PictureDetailFragment newInstance(int position, Picture picture) {
		PictureDetailFragment fragment = new PictureDetailFragment();
		fragment.position = position;
		fragment.savedPicture = picture;

		Bundle args = new Bundle();
		// The fields must already be assigned here, or the bundle is built without them.
		ArgumentInjector.getInstance().injectArgs(fragment, args);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
	        @Nullable Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// This has to run before savedPicture is read below, or a re-created fragment would fall
		// back to a blank Picture.
		ArgumentInjector.getInstance().restoreArgs(this, getArguments());

		if (savedPicture != null) {
			picture = (Picture) savedPicture;
		} else {
			picture = new Picture();
		}

		binding = DataBindingUtil.inflate(inflater, R.layout.fragment_picture_detail, container, false);
		binding.refreshLayout.setEnabled(false);

		binding.refreshLayout.bindRecyclerView(binding.recyclerView, this);
		final LinearLayoutManager lm = new LinearLayoutManager(getActivity());
		binding.recyclerView.setLayoutManager(lm);
		binding.recyclerView.addItemDecoration(new ItemDivider());
		adapter = new PictureAdapter(getActivity(), this, picture.getId(), binding.refreshLayout);
		binding.recyclerView.setAdapter(adapter);

		// Row order is header, then the type 8 detail row at index 1, then the comment input at
		// index 2. onEvent relies on index 1 and on inserting the PK entry at 2.
		adapter.addHeader(new ViewType<PictureDetailHeaderHolder.HeaderData>(7, new PictureDetailHeaderHolder.HeaderData(position, picture)));
		adapter.insertHeader(1, new ViewType(8));
		adapter.insertHeader(2, new Comment.Input(10000, picture.getId()));
		// Paired with the unregister calls in onDestroyView, so events reach this view only while
		// it exists.
		EventBus.getInstance().register(this);
		EventBus.getInstance().register(adapter);
		// Fires the first round of requests; the refresh gesture is disabled above, so this call
		// is what loads the page.
		onRefresh();
		return binding.getRoot();
	}

	public void onRefresh() {
		// The trailing null means no direct callback; the photo-info result arrives only through
		// onEvent.
		MessageManager.getInstance().getPictureRequester().requestPhotoInfo(picture.getId(), 1, null);

		CommentRequester commentRequester = MessageManager.getInstance().getCommentRequester();
		commentRequester.requestHotComments(10000, picture.getId(), null);
		commentRequester.requestCommentCount(10000, picture.getId(), null);
		// The first comment page starts at cursor 0 with 10 items; later pages continue from
		// adapter.getNextCursor() in onLoadMore.
		commentRequester.requestComments(10000, picture.getId(), 0L, 10, null);
	}

	@Override
	public void onRetry() {
		// Retrying re-sends the request at the adapter's current cursor, so the page that failed
		// is asked for again.
		onLoadMore();
	}

	@Override
	public void onLoadMore() {
		CommentRequester commentRequester = MessageManager.getInstance().getCommentRequester();
		commentRequester.requestComments(10000, picture.getId(), adapter.getNextCursor(), 10, null);
	}

	@Override
	public boolean onEvent(Object message) {
		if (message instanceof HttpEvent.HttpSuccessEvent) {
			if (((HttpEvent.HttpSuccessEvent) message).getTask().getMethod().equals("jz.reinforce.photo.info")) {
				PictureDetail.Response response = (PictureDetail.Response)((HttpEvent.HttpSuccessEvent)message).getT();
				PictureDetail pictureDetail = response.getPhotoInfo();
				PictureDetailCallback callback = getDetailCallback();
				// A response for a different picture id, or with no detail, leaves the rows
				// untouched but is still passed to the callback below.
				if (pictureDetail != null && picture.getId() == pictureDetail.getId()) {
					if (callback != null) {
						if (callback.shouldHidePk()) {
							// Clearing the flag here changes the same PictureDetail object that
							// both the PK row and the detail row then receive.
							pictureDetail.setIsShowPk(0);
						}

						if (callback.shouldShowPkEntry()) {
							// insert the PK entry before the comment input, or replace the existing one
							ViewType pkViewType = new ViewType(17, pictureDetail);
							// -1 means no type 17 row yet: the first response inserts it at 2 and
							// pushes the comment input to 3, and later responses replace it in
							// place, so at most one such row exists.
							int pkPosition = adapter.findItemPositionByViewType(17);
							if (pkPosition == -1) {
								adapter.insertHeader(2, pkViewType);
							} else {
								adapter.setHeader(pkPosition, pkViewType);
							}
						}
					}

					// Fills the placeholder type 8 row that onCreateView created without data.
					adapter.setHeader(1, new ViewType(8, pictureDetail));
				}

				if (callback != null) {
					callback.onPictureDetailLoaded(response);
				}
			}
		}
		return false;
	}

	private PictureDetailCallback getDetailCallback() {
		Activity activity = getActivity();
		// Returns null while the fragment is detached or the activity is finishing, so onEvent
		// skips every callback step.
		if (activity == null || activity.isFinishing()) {
			return null;
		}

		if (activity instanceof PictureDetailCallback) {
			return (PictureDetailCallback)activity;
		}

		return null;
	}

	public interface PictureDetailCallback {
		boolean shouldHidePk();
		boolean shouldShowPkEntry();
		void onPictureDetailLoaded(PictureDetail.Response pictureDetail);
	}

	public Picture getPicture() {
		return picture;
	}

	/**
	 * Returns null when the view is gone or when adapter position 0 has no bound
	 * PictureDetailHeaderHolder, for example after the header has scrolled off.
	 */
	public View getHeaderView() {
		if (binding == null) {
			return null;
		}

		RecyclerView.ViewHolder holder = binding.recyclerView.findViewHolderForAdapterPosition(0);
		if (holder != null && holder instanceof PictureDetailHeaderHolder) {
			return ((PictureDetailHeaderHolder)holder).getPictureView();
		} else {
			Logger.warn("no PictureDetailHeaderHolder");
			return null;
		}
	}

	@Override
	public void onDestroyView() {
		EventBus.getInstance().unregister(this);
		EventBus.getInstance().unregister(adapter);
		super.onDestroyView();
	}

}
