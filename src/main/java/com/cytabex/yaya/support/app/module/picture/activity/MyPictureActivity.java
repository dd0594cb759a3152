/*
 * Shows the user's own pictures in a two-column staggered grid split over three tabs, each backed
 * by its own cached list, plus a separate list of star pictures drawn only on tab 1. Loading is
 * asynchronous: refresh and paging calls go to PictureService, and results come back as EventBus
 * events, which onEvent routes by the task's method name into the caches and then into updateTab
 * or updateStarPictures. Those draw only when the result belongs to the tab on screen, and
 * switching tabs redraws from the cache. Upload progress, finish, cancel and delete events adjust
 * header rows and all caches.
 */
package com.cytabex.yaya.support.app.module.picture.activity;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import app.datetime.ResourceUtils;
import com.cytabex.util.ScreenUtil;
import com.cytabex.yaya.http.okhttp.HttpEvent;
import com.cytabex.yaya.http.okhttp.HttpTask;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.Empty;
import com.cytabex.yaya.support.app.model.Picture;
import com.cytabex.yaya.support.app.model.PictureCount;
import com.cytabex.yaya.support.app.model.ResultModel;
import com.cytabex.yaya.support.app.model.StarPicture;
import com.cytabex.yaya.support.app.model.ViewType;
import com.cytabex.yaya.support.app.module.common.view.RefreshLoadLayout;
import com.cytabex.yaya.support.app.module.common.view.TitleBar;
import com.cytabex.yaya.support.app.module.picture.adapter.PictureAdapter;
import com.cytabex.yaya.support.app.module.star.service.UploadPictureService;
import com.cytabex.yaya.support.core.base.BaseActivity;
import com.framework.common.utils.Logger;
import com.jaltato.util.xlistener.EventBus;
import com.wbtech.ums.UmsAgent;

import event.DeleteEvent;

import manager.MessageManager;

import service.PictureService;

import databinding.ActivityMyPictureBinding;

import tab.TabHeader;

import app.annotation.FieldBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyPictureActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, RefreshLoadLayout.OnRefreshListener, RefreshLoadLayout.LoadMoreListener, TitleBar.TitleBarListener, EventBus.EventListener, TabHeader.OnTabSelectedListener {

    @FieldBinding
    char flag;
    private ActivityMyPictureBinding binding;
    private PictureAdapter adapter;
    /**
     * Cached pictures per tab: 0 uploaded, 1 collected, 2 liked. All three keys are filled in
     * onCreate, and the event and tab handlers call methods on get(...) directly. A refresh result
     * clears a list before adding; a paging result appends.
     */
    private Map<Integer, List> pictureLists = new HashMap<>();
    /**
     * Star pictures from the topic-collect request, kept apart because tab 1 shows them as an
     * extra group above its own pictures.
     */
    private List starPictures = new ArrayList();
    /**
     * The tab on screen; results for other tabs are cached but not drawn.
     */
    private int currentTab = 0;

    private PictureService pictureService = MessageManager.getInstance().getPictureService();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_my_picture);
        binding.titleBar.setListener(this);
        binding.refreshLayout.setOnRefreshListener(this);
        binding.refreshLayout.bindRecyclerView(binding.recyclerView, this);
        binding.recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // With no item animator, header replacements and child changes apply without change
        // animations.
        binding.recyclerView.setItemAnimator(null);
        binding.recyclerView.addItemDecoration(new PictureItemDecoration());
        adapter = new PictureAdapter(this, this);
        binding.recyclerView.setAdapter(adapter);
        // These keys must exist before the first success event arrives, since each list response
        // clears or appends to its entry.
        pictureLists.put(0, new ArrayList<>());
        pictureLists.put(1, new ArrayList<>());
        pictureLists.put(2, new ArrayList<>());

        // The view type 1 header is the count row; it sits at header position 0, which the count
        // response replaces with setHeader(0, ...).
        adapter.addHeader(new ViewType<>(1));
        binding.refreshLayout.setRefreshing(true);
        // Registered after the adapter and caches exist, because onEvent uses both.
        EventBus.getInstance().register(this);
    }

    @Override
    public void onRefresh() {
        // Full reload of counts, star pictures and the first page of all three tabs, each with
        // refresh true and start 0, so each cache is cleared when its result arrives. Nothing is
        // returned here; results arrive through onEvent.
        pictureService.loadPictureCount(null);
        pictureService.loadStarPictures(true, 0L, null);
        pictureService.loadUploadedPictures(true, 0L, null);
        pictureService.loadCollectedPictures(true, 0L, null);
        pictureService.loadLikedPictures(true, 0L, null);
    }

    @Override
    public void onRetry() {
        PictureService pictureService = MessageManager.getInstance().getPictureService();
        // Requests the next page of the current tab only, starting at the adapter's last start
        // index. refresh false makes the success handler append rather than clear. Any other tab
        // value requests nothing.
        switch (currentTab) {
            case 0:
                pictureService.loadUploadedPictures(false, adapter.getLastStartIndex(), null);
                break;
            case 1:
                pictureService.loadCollectedPictures(false, adapter.getLastStartIndex(), null);
                break;
            case 2:
                pictureService.loadLikedPictures(false, adapter.getLastStartIndex(), null);
                break;
        }
    }

    @Override
    public void onLoadMore() {
        // Paging and retry after a failure send the same request.
        onRetry();
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onRightClick() {

    }

    @Override
    public boolean onEvent(Object event) {
        // A deleted picture is removed from the adapter and from every tab cache before the server
        // is told, so a later tab switch does not redraw it. List removal matches with equals.
        if (event instanceof DeleteEvent) {
            Object t = ((DeleteEvent) event).getT();
            if (t instanceof Picture) {
                adapter.removeChild(t);
                for (List list : pictureLists.values()) {
                    list.remove(t);
                }
                pictureService.deletePicture(((Picture) t).getId(), null);
            }
        } else if (event instanceof UploadPictureService.UploadProgress) {
            UploadPictureService.UploadProgress uploadProgress = (UploadPictureService.UploadProgress) event;
            // View type 4 is the upload progress header: added on the first progress event and
            // replaced in place afterwards, so at most one such row exists.
            int uploadPosition = adapter.findItemPositionByViewType(4);
            ViewType viewType = new ViewType(4, uploadProgress);
            if (uploadPosition == -1) {
                adapter.addHeader(viewType);
            } else {
                adapter.setHeader(uploadPosition, viewType);
            }
        } else if (event instanceof HttpEvent.HttpSuccessEvent) {
            HttpTask task = ((HttpEvent.HttpSuccessEvent) event).getTask();
            // For each list response, a refresh clears that tab's cache, a non-empty page is
            // appended, then updateTab redraws with error code 0. Example: a refreshed upload list
            // of 3 items leaves cache 0 holding exactly those 3.
            if (task.getMethod().equals("jz.reinforce.photo.list.user.upload")) {
                if (task.isRefresh()) {
                    pictureLists.get(0).clear();
                }
                Picture.Response response = (Picture.Response) ((HttpEvent.HttpSuccessEvent) event).getT();
                if (!response.isEmpty()) {
                    pictureLists.get(0).addAll(response.getTs());
                }
                updateTab(0, 0, task.isRefresh(), response.getTs());
            } else if (task.getMethod().equals("jz.reinforce.photo.list.user.collect")) {
                if (task.isRefresh()) {
                    pictureLists.get(1).clear();
                }
                Picture.Response response = (Picture.Response) ((HttpEvent.HttpSuccessEvent) event).getT();
                if (!response.isEmpty()) {
                    pictureLists.get(1).addAll(response.getTs());
                }
                updateTab(1, 0, task.isRefresh(), response.getTs());
            } else if (task.getMethod().equals("jz.reinforce.photo.list.user.like")) {
                if (task.isRefresh()) {
                    pictureLists.get(2).clear();
                }
                Picture.Response response = (Picture.Response) ((HttpEvent.HttpSuccessEvent) event).getT();
                if (!response.isEmpty()) {
                    pictureLists.get(2).addAll(response.getTs());
                }
                updateTab(2, 0, task.isRefresh(), response.getTs());
            } else if (task.getMethod().equals("jz.reinforce.photo.user.count")) {
                PictureCount.Response response = (PictureCount.Response) ((HttpEvent.HttpSuccessEvent) event).getT();
                adapter.setHeader(0, new ViewType(1, response.getPhotoUserCount()));
            } else if (task.getMethod().equals("jz.reinforce.photo.user.like")) {
                // After a like, collect or upload succeeds, the counts and the first page of the
                // affected tab are reloaded instead of patching the cache.
                ResultModel resultModel = (ResultModel) ((HttpEvent.HttpSuccessEvent) event).getT();
                if (resultModel.isSuccess()) {
                    pictureService.loadPictureCount(null);
                    pictureService.loadLikedPictures(true, 0L, null);
                }
            } else if (task.getMethod().equals("jz.reinforce.photo.user.collect")) {
                ResultModel resultModel = (ResultModel) ((HttpEvent.HttpSuccessEvent) event).getT();
                if (resultModel.isSuccess()) {
                    pictureService.loadPictureCount(null);
                    pictureService.loadCollectedPictures(true, 0L, null);
                }
            } else if (task.getMethod().equals("jz.reinforce.photo.upload")) {
                ResultModel resultModel = (ResultModel) ((HttpEvent.HttpSuccessEvent) event).getT();
                if (resultModel.isSuccess()) {
                    pictureService.loadPictureCount(null);
                    pictureService.loadUploadedPictures(true, 0L, null);
                }
            } else if ("jz.reinforce.image.topic.user.collect".equals(task.getMethod())) {
                // The star group is drawn from the response first; the cache is replaced or
                // extended by it afterwards.
                StarPicture.Response response = (StarPicture.Response) ((HttpEvent.HttpSuccessEvent) event).getT();
                boolean refresh = task.isRefresh();
                updateStarPictures(refresh, response.getTs());
                if (refresh) {
                    starPictures.clear();
                }
                starPictures.addAll(response.getTs());
            }
        } else if (event instanceof HttpEvent.ErrorEvent) {
            // A failure passes its code to updateTab with no data; failures of other methods are
            // ignored here.
            HttpTask task = ((HttpEvent.ErrorEvent) event).getTask();
            if (task.getMethod().equals("jz.reinforce.photo.list.user.upload")) {
                updateTab(0, ((HttpEvent.ErrorEvent) event).getCode(), task.isRefresh(), null);
            } else if (task.getMethod().equals("jz.reinforce.photo.list.user.collect")) {
                updateTab(1, ((HttpEvent.ErrorEvent) event).getCode(), task.isRefresh(), null);
            } else if (task.getMethod().equals("jz.reinforce.photo.list.user.like")) {
                updateTab(2, ((HttpEvent.ErrorEvent) event).getCode(), task.isRefresh(), null);
            }
        } else if (event instanceof UploadPictureService.UploadFinishEvent || event instanceof UploadPictureService.CancelEvent) {
            // A finished or cancelled upload drops the progress header.
            adapter.removeHeaderByViewType(4);
        }
        // Returns false for every event.
        return false;
    }

    @Override
    protected void onDestroy() {
        EventBus.getInstance().unregister(this);
        super.onDestroy();
    }

    private void updateStarPictures(boolean refresh, List data) {
        // Acts only while tab 1 is on screen and only for a refresh; on other tabs the call is
        // just logged.
        if (currentTab == 1) {
            if (refresh) {
                // The star group (type 16) is inserted at group position 0 on first data, or
                // emptied and refilled if it exists; a single type 19 child carries the whole
                // list. With no data an existing group is removed.
                int index = adapter.findGroupPositionByViewType(16);
                int count = data == null ? 0 : data.size();

                if (count > 0) {
                    ViewType section = new ViewType(16, ResourceUtils.getString(R.string.star_picture));
                    if (index == -1) {
                        index = adapter.addGroup(0, section);
                    } else {
                        adapter.clearChildren(index);
                    }

                    ViewType viewType = new ViewType(19, data);
                    adapter.addChild(index, viewType);

                } else if (index != -1) {
                    adapter.removeGroup(index);
                }
            }
        } else {
            Logger.log("mCurrTabPos=%d, tabPos=%d", currentTab, 1);
        }
    }

    private void updateTab(int tabPos, int errCode, boolean refresh, List data) {
        // A result for a tab not on screen is only logged; onEvent has already cached it.
        if (currentTab == tabPos) {
            if (errCode == 0) {
                int dataSize = data == null ? 0 : data.size();
                // A refresh wipes groups, children and footers so the tab is redrawn from scratch.
                if (refresh) {
                    adapter.clearGroups();
                    adapter.removeAllChildren();
                    adapter.clearFooters();
                }

                // On tab 1 the star group is redrawn first, at group 0, so the photo group added
                // at position 1 follows it.
                if (1 == tabPos) {
                    updateStarPictures(refresh, starPictures);
                }

                if (dataSize > 0) {
                    if (1 == tabPos) {
                        int count = starPictures == null ? 0 : starPictures.size();
                        // The photo section (type 15) is created once and gets a title only when
                        // star pictures exist; with none its title is an empty string.
                        int headerIndex = adapter.findGroupPositionByViewType(15);
                        if (headerIndex == -1) {
                            ViewType section = new ViewType(15, count > 0 ? ResourceUtils.getString(R.string.photo) : "");
                            headerIndex = adapter.addGroup(1, section);
                        }

                        adapter.addChildren(headerIndex, data);
                    } else {
                        adapter.appendChildren(data);
                    }

                }

                // Fewer than 10 items is treated as the last page. Example: a paging result of 4
                // items sets the no-more-data state with true, a refresh of 4 passes false; 10 or
                // more keeps loading on.
                if (dataSize < 10) {
                    binding.refreshLayout.setStatusNoMoreData(!refresh);
                } else {
                    binding.refreshLayout.setStatusLoading(true);
                }
            } else {
                // The failed state is set with false on a refresh and true on paging.
                binding.refreshLayout.setStatusFailed(refresh ? false : true);
            }

            // Whether the request succeeded or failed, the empty view, the loading view and the
            // refresh spinner are updated afterwards.
            updateEmptyView();
            binding.loadingView.hide();
            binding.refreshLayout.setRefreshingDefault(refresh);
        } else {
            Logger.log("mCurrTabPos=%d, tabPos=%d", currentTab, tabPos);
        }
    }

    private void updateEmptyView() {
        boolean hasData;
        if (currentTab == 1) {
            // the collect tab also counts its section items
            hasData = adapter.getItemCount() - adapter.getHeaderCount() - adapter.getChildCount() - adapter.getFooterCount() > 0;
        } else {
            hasData = adapter.getChildCount() > 0;
        }
        if (!hasData) {
            // The empty view's height is the display height minus 210 dp in pixels. Example: a
            // 1920 px display at 3x density gives 1920 - 630 = 1290 px.
            adapter.showEmpty(new Empty(0, 0, ScreenUtil.getDisplaySize((Context) this).y - ScreenUtil.dpToPx(this, 210f)));
        } else {
            adapter.removeEmpty();
        }
    }

    @Override
    public void onFirstTabSelected() {
        // Switching tabs redraws from the cache as a refresh; no request is sent.
        currentTab = 0;
        updateTab(0, 0, true, pictureLists.get(0));
    }

    @Override
    public void onSecondTabSelected() {
        UmsAgent.b(getApplicationContext(), "my_pics", "2", 0L);
        currentTab = 1;
        // updateTab(1, ...) clears the groups and draws the star group again, so it ends up in
        // front of the photos.
        updateStarPictures(true, starPictures);
        updateTab(1, 0, true, pictureLists.get(1));
    }

    @Override
    public void onThirdTabSelected() {
        UmsAgent.b(getApplicationContext(), "my_pics", "3", 0L);
        currentTab = 2;
        updateTab(2, 0, true, pictureLists.get(2));
    }

    /**
     * Sets spacing per adapter view type; types not listed get only what super sets.
     */
    private class PictureItemDecoration extends RecyclerView.ItemDecoration {

        private int marginLarge = ResourceUtils.getDimensionPixels(R.dimen.dp_12);
        private int marginSmall = ResourceUtils.getDimensionPixels(R.dimen.dp_6);

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // A view without a layout position, such as one being removed, gets no extra offsets.
            int position = parent.getChildLayoutPosition(view);
            if (position != RecyclerView.NO_POSITION) {
                int viewType = adapter.getItemViewType(position);

                // 4: upload progress, 15/16: section titles, 19: star pictures
                switch (viewType) {
                    // The upload progress row gets the large margin on left, right and top.
                    case 4:
                        outRect.left = marginLarge;
                        outRect.right = marginLarge;
                        outRect.top = marginLarge;
                        break;
                    case 9:
                        outRect.left = marginSmall;
                        outRect.right = marginSmall;
                        outRect.top = marginSmall;
                        break;
                    // Section titles and the star row get only a small left margin.
                    case 15:
                    case 16:
                    case 19:
                        outRect.left = marginSmall;
                        break;
                }
            }

        }
    }


}
