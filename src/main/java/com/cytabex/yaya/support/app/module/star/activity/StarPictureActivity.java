/*
 * Shows pictures in a two-column staggered grid and opens a full-screen preview with a
 * shared-element transition when one is tapped. Pages are requested through StarPresenter, and
 * results arrive asynchronously on EventBus in onEvent. There, responses matched by the request's
 * method name either rebuild the list on a refresh or add a later page. A StarPhotoEvent of type 3
 * removes one picture. On return from the preview, onActivityReenter keeps the preview's extras,
 * and the exit SharedElementCallback uses them once to aim the return animation at the picture
 * then showing.
 */
package com.cytabex.yaya.support.app.module.star.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.SharedElementCallback;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import app.datetime.ResourceUtils;
import com.cytabex.yaya.http.okhttp.HttpTask;
import com.cytabex.yaya.http.okhttp.HttpEvent.ErrorEvent;
import com.cytabex.yaya.http.okhttp.HttpEvent.HttpSuccessEvent;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.Picture;
import com.cytabex.yaya.support.app.model.StarPicture;
import com.cytabex.yaya.support.app.model.ViewType;
import com.cytabex.yaya.support.app.module.common.view.RefreshLoadLayout;
import com.cytabex.yaya.support.app.module.common.view.TitleBar;
import com.cytabex.yaya.support.app.module.picture.activity.PicturePreviewBuilder;
import com.cytabex.yaya.support.app.module.picture.adapter.PictureAdapter;
import com.cytabex.yaya.support.app.module.star.holder.StarPictureHolder;
import com.cytabex.yaya.support.core.base.BaseActivity;

import com.framework.common.utils.Logger;
import com.jaltato.util.xlistener.EventBus;

import manager.MessageManager;

import presenter.StarPresenter;

import binding.ActivityStarPictureBinding;

import router.ArgumentInjector;

import app.annotation.FieldBinding;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class StarPictureActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        RefreshLoadLayout.OnRefreshListener, RefreshLoadLayout.LoadMoreListener,
        TitleBar.TitleBarListener, StarPictureHolder.OnPictureClickListener, EventBus.EventListener {

    private ActivityStarPictureBinding binding;
    private PictureAdapter adapter;
    /**
     * Obtained from MessageManager.getInstance() when the activity object is constructed, before
     * onCreate runs.
     */
    private StarPresenter presenter = MessageManager.getInstance().getStarPresenter();
    /**
     * Extras from the preview when returning to this screen; set in onActivityReenter and cleared
     * after one use by sharedElementCallback.
     */
    private Bundle reenterBundle;
    @FieldBinding
    char character;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = (ActivityStarPictureBinding) DataBindingUtil.setContentView(this, R.layout.activity_star_picture);
        binding.titleBar.setListener(this);
        binding.refreshLoadLayout.setOnRefreshListener(this);
        binding.refreshLoadLayout.bindRecyclerView(binding.recyclerView, this);
        // Paired with the unregister in onDestroy; page results and StarPhotoEvent both reach this
        // screen through onEvent.
        EventBus.getInstance().register(this);

        // Two columns; GridItemDecoration adds the spacing by view type.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.addItemDecoration(new GridItemDecoration());
        binding.recyclerView.setItemAnimator(null);
        binding.recyclerView.setAdapter(adapter = new PictureAdapter(this, this));

        // Shows the refreshing state and requests the first page.
        binding.refreshLoadLayout.setRefreshing(true);

        // The exit callback also runs when the user comes back, which is where the shared elements
        // are remapped.
        ActivityCompat.setExitSharedElementCallback(this, sharedElementCallback);

    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onRightClick() {

    }

    /**
     * A refresh always starts at 0 with refresh set to true; onEvent branches on task.isRefresh()
     * to rebuild or append.
     */
    @Override
    public void onRefresh() {
        presenter.loadPictures(true, 0L, null);
    }

    /**
     * Runs when the preview returns to this screen; the extras tell onMapSharedElements which
     * picture the preview ended on.
     */
    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        reenterBundle = data.getExtras();
        super.onActivityReenter(resultCode, data);
    }

    /**
     * Remaps the return transition so it targets the picture the user ended on in the preview
     * rather than the one first tapped.
     */
    private SharedElementCallback sharedElementCallback = new SharedElementCallback() {
        @Override
        public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
            super.onMapSharedElements(names, sharedElements);
            Logger.d(Arrays.toString(names.toArray()));

            // Without reenter extras the default mapping is left untouched.
            if (reenterBundle != null) {
                int startPos = reenterBundle.getInt("KEY_START_POS");
                int currPos = reenterBundle.getInt("KEY_CURR_POS");
                // Same start and current position means the default mapping already fits.
                // Otherwise names and elements are replaced. Example: start 2, current 5 maps
                // child 5 of group 0 to its adapter position, and that row's image view is
                // registered under TRANSITION_NAME_PREFIX plus the picture id, the same naming
                // onPictureClick uses.
                if (startPos != currPos) {
                    // find a ViewHolder
                    int adapterPos = adapter.toAdapterPosition(0, currPos);
                    RecyclerView.ViewHolder viewHolder = binding.recyclerView.findViewHolderForAdapterPosition(adapterPos);

                    names.clear();
                    sharedElements.clear();

                    Picture picture = (Picture) adapter.getChild(0, currPos);
                    String transitionName = StarPictureHolder.TRANSITION_NAME_PREFIX + picture.getId();
                    StarPictureHolder holder = (StarPictureHolder) viewHolder;
                    names.add(transitionName);
                    // If the row for currPos is not attached, the name is still added with no view
                    // mapped, and the failed adapter position is logged.
                    if (viewHolder == null) {
                        Logger.d("find adapter pos [%d] viewholder failed", adapterPos);
                    } else {
                        sharedElements.put(transitionName, holder.getImageView());
                    }
                }
                // Cleared so a later trip to the preview starts from the default mapping again.
                reenterBundle = null;
            }
        }
    };

    @Override
    public boolean onEvent(Object event) {
        if (event instanceof HttpSuccessEvent) {
            HttpTask task = ((HttpSuccessEvent) event).getTask();
            // Only results for this picture list method are handled; other HTTP events fall
            // through to return false.
            if ("jz.reinforce.star.photo.list".equals(task.getMethod())) {
                StarPicture.StarPictureResponse list = (StarPicture.StarPictureResponse) ((HttpSuccessEvent) event).getT();
                boolean refresh = task.isRefresh();
                // A page of fewer than 20 items counts as the last one: 20 items keeps loading
                // enabled, 12 marks no more data.
                boolean noMoreData = list.size() < 20;
                // A refresh rebuilds the list: the type 22 header is inserted at 0, replaced in
                // place or removed depending on the response, and all groups are cleared before
                // the first page is added.
                if (refresh) {
                    int topPos = adapter.findItemPositionByViewType(22);
                    if (!list.isStarPicturesEmpty()) {
                        ViewType topicType = new ViewType(22, list.getImageTopics());
                        if (topPos == -1) {
                            adapter.insertHeader(0, topicType);
                        } else {
                            adapter.setHeader(topPos, topicType);
                        }
                    } else {
                        if (topPos != -1) {
                            adapter.removeHeader(topPos);
                        }
                    }
                    adapter.clearGroups();
                    // With a header present, pictures go into a type 20 group titled with the
                    // discover string, created at group 0 if not found or emptied if found; with
                    // no header they are appended as plain children.
                    if (adapter.getHeaderCount() > 0) {
                        int discPos = adapter.findGroupPositionByViewType(20);
                        ViewType discoverType = new ViewType(20, ResourceUtils.getString(R.string.discover));
                        if (discPos == -1) {
                            discPos= adapter.addGroup(0, discoverType);
                        } else {
                            adapter.clearChildren(discPos);
                        }
                        adapter.addChildren(discPos, list.getTs());
                    } else {
                        adapter.appendChildren(list.getTs());
                    }
                    if (noMoreData) {
                        binding.refreshLoadLayout.setStatusNoMoreData(false);
                    } else {
                        binding.refreshLoadLayout.setStatusLoading(true);
                    }
                } else {
                    // A later page goes into group 0 when there is a header, where the refresh
                    // placed the first page; otherwise it is appended.
                    if (adapter.getHeaderCount() > 0) {
                        adapter.addChildren(0, list.getTs());
                    } else {
                        adapter.appendChildren(list.getTs());
                    }
                    if (noMoreData) {
                        binding.refreshLoadLayout.setStatusNoMoreData(true);
                    } else {
                        binding.refreshLoadLayout.setStatusLoading(true);
                    }
                }
                // Ends the indicator for this request kind; the error branch below does the same
                // so a failed load does not stay spinning.
                binding.refreshLoadLayout.setRefreshingDefault(refresh);
            }
        } else if (event instanceof ErrorEvent) {
            HttpTask task = ((ErrorEvent) event).getTask();
            if ("jz.reinforce.star.photo.list".equals(task.getMethod())) {
                binding.refreshLoadLayout.setRefreshingDefault(task.isRefresh());
            }
        } else if (event instanceof SolnoVanActivity.StarPhotoEvent) {
            SolnoVanActivity.StarPhotoEvent starPhotoEvent = (SolnoVanActivity.StarPhotoEvent) event;
            if (3 == starPhotoEvent.getType()) {
                int delAdapterPos = adapter.toAdapterPosition(0, starPhotoEvent.getPos());
                binding.recyclerView.scrollToPosition(delAdapterPos);
                adapter.removeChild(0, starPhotoEvent.getPos());
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        EventBus.getInstance().unregister(this);
        super.onDestroy();
    }

    /**
     * A retry repeats the load-more request.
     */
    @Override
    public void onRetry() {
        onLoadMore();
    }

    /**
     * Passes adapter.getLastStartIndex() as the start value with refresh set to false, so onEvent
     * adds the result to the existing list.
     */
    @Override
    public void onLoadMore() {
        presenter.loadPictures(false, adapter.getLastStartIndex(), null);

    }

    /**
     * recycler view 分割
     */
    private static class GridItemDecoration extends RecyclerView.ItemDecoration {
        private int spaceSmall;
        private int spaceMini;
        private int spaceLarge;

        public GridItemDecoration() {
            spaceSmall = ResourceUtils.getDimensionPixels(R.dimen.dp_10);
            spaceMini = ResourceUtils.getDimensionPixels(R.dimen.dp_6);
            spaceLarge = ResourceUtils.getDimensionPixels(R.dimen.dp_12);
        }

        /**
         * Type 9 cells get spaceMini on top, left and right; type 20 and 22 rows are indented left
         * with a small or large top gap; every other type gets none. No bottom offsets are set, so
         * vertical gaps come only from the next item's top.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildLayoutPosition(view);
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            int viewType = parent.getAdapter().getItemViewType(position);

            switch (viewType) {
                default:
                    break;
                case 20:
                    outRect.left = spaceMini;
                    outRect.top = spaceSmall;
                    break;
                case 22:
                    outRect.left = spaceMini;
                    outRect.top = spaceLarge;
                    break;
                case 9:
                    outRect.top = spaceMini;
                    outRect.left = spaceMini;
                    outRect.right = spaceMini;
                    break;
            }
        }
    }

    /**
     * The transition name is built with the same prefix and picture id that sharedElementCallback
     * uses when remapping.
     */
    @Override
    public void onPictureClick(int pos, View sharedElement, Picture picture) {
        Bundle optionsBundle = ActivityOptionsCompat.makeSceneTransitionAnimation(this, sharedElement,
                StarPictureHolder.TRANSITION_NAME_PREFIX + picture.getId()).toBundle();
        // If section 0 has items, only that section is sent and the start index is the position
        // inside it from getExpandablePosition; otherwise the whole item list is sent and the raw
        // pos is used.
        int[] sectionPoint = adapter.getExpandablePosition(pos);
        List pictureList = adapter.getSectionItems(0);
        int startPos;
        if (pictureList == null || pictureList.isEmpty()) {
            pictureList = adapter.getItems();
            startPos = pos;
        } else {
            startPos = sectionPoint[1];
        }
        // Copying into a Parcelable array requires every item in the list to be Parcelable, or
        // toArray throws ArrayStoreException.
        Parcelable[] objList = new Parcelable[pictureList.size()];
        pictureList.toArray(objList);
        PicturePreviewBuilder pictureBuilder = ArgumentInjector.picturePreview()
                .from(this)
                .position(startPos)
                .previewType(3)
                .loadState(RefreshLoadLayout.LoadState.from(binding.refreshLoadLayout.getLoadStatus()))
                .pictures(objList);
        // A null options bundle falls back to a plain start without the transition.
        if (optionsBundle == null) {
            pictureBuilder.start();
        } else {
            pictureBuilder.startWithOptions(optionsBundle);
        }
    }
}
