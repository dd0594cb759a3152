/*
 * Shows one album's pictures in a two-column staggered grid under a topic header, with
 * pull-to-refresh, paged loading, collecting the album, uploading pictures and shared-element
 * transitions into a picture viewer. Loads and collect requests go out through photoRequest. Their
 * results come back asynchronously as EventBus events into onEvent, which routes them by HTTP
 * method name and sourceType to onPhotoListResult, showTopic and onCollectResult. The fields page,
 * sortType, sourceType, hasMore and imageTopic carry state between those callbacks and the picture
 * viewer. Uploads go through the bound UploadPictureService, so they depend on the service
 * connection made in onCreate.
 */
package com.cytabex.yaya.support.app.module.picture.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.databinding.DataBindingUtil;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.SharedElementCallback;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;

import app.datetime.ResourceUtils;
import com.cytabex.util.ScreenUtil;
import com.cytabex.util.ToastUtil;
import com.cytabex.yaya.http.okhttp.HttpEvent;
import com.cytabex.yaya.http.okhttp.HttpTask;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.Empty;
import com.cytabex.yaya.support.app.model.Picture;
import com.cytabex.yaya.support.app.model.ResultModel;
import com.cytabex.yaya.support.app.model.ViewType;
import com.cytabex.yaya.support.app.module.common.view.RefreshLoadLayout;
import com.cytabex.yaya.support.app.module.common.view.TitleBar;
import com.cytabex.yaya.support.app.module.mine.LoginActivity;
import com.cytabex.yaya.support.app.module.picture.adapter.PictureAdapter;
import com.cytabex.yaya.support.app.module.star.activity.SolnoVanActivity;
import com.cytabex.yaya.support.app.module.star.holder.StarPictureHolder;
import com.cytabex.yaya.support.app.module.star.service.UploadPictureService;
import com.cytabex.yaya.support.core.base.BaseActivity;
import com.caltetia.yaya.common.view.InputDialog;
import com.framework.common.utils.Logger;
import com.jaltato.util.xlistener.EventBus;
import com.wbtech.ums.UmsAgent;

import manager.MessageManager;
import app.notify.SessionManager;

import dialog.MenuDialog;
import dialog.PickDialog;

import popup.SortDialog;

import request.PhotoRequest;

import uploader.UploadTaskManager.UploadTask;

import binding.AlbumHomeBinding;

import router.ArgumentInjector;

import config.AlbumQuota;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The activity itself is handed as the callback target to the title bar, refresh layout, picture
 * holders, dialogs and event bus, so every UI and network callback lands in this class.
 */
public class AlbumHomeActivity extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener,
        RefreshLoadLayout.OnRefreshListener,
        RefreshLoadLayout.LoadMoreListener,
        TitleBar.TitleBarListener,
        TitleBar.RightExtraListener,
        StarPictureHolder.OnPictureClickListener,
        StarPictureHolder.OnSelectionListener,
        InputDialog.OnSubmitListener,
        EventBus.EventListener,
        SortDialog.Listener,
        MenuDialog.Listener,
        PickDialog.Listener {

    private AlbumHomeBinding binding;
    private PictureAdapter pictureAdapter;
    /**
     * Holds the last non-null topic from a list response; toggleCollect reads its collect flag and
     * onCollectResult changes it in place.
     */
    private Picture.ImageTopic imageTopic;
    /**
     * Set from the last list response (true when it held fewer than 10 items) and passed to the
     * picture viewer along with page.
     */
    private boolean hasMore;
    /**
     * Fetched once when the activity object is constructed; each load call takes refresh, album
     * id, sort type, page, source type and a trailing null.
     */
    private PhotoRequest photoRequest = MessageManager.getInstance().getPhotoRequest();
    private long albumId;
    /**
     * Counts non-empty pages appended since the last refresh: reset to 0 before every refreshing
     * load and incremented in onPhotoListResult.
     */
    private int page = 0;
    /**
     * Sent with every load; the sort callbacks reload only when the chosen mode differs from this
     * value.
     */
    private int sortType = 2;
    /**
     * Sent with each request and compared with the task's first extra parameter in onEvent, so
     * responses whose source type differs are not handled here.
     */
    private int sourceType = 2;
    private MenuDialog menuDialog;
    private PickDialog pickDialog;
    private String albumName;
    public static final String ALBUM_ID = "albumId";
    public static final String ALBUM_NAME = "albumName";
    /**
     * Stays null until onServiceConnected runs; the upload callbacks call it directly.
     */
    private UploadPictureService uploadService;
    /**
     * Extras from the returning picture viewer, kept from onActivityReenter until the shared
     * element callback consumes them once.
     */
    private Bundle reenterExtras;

    /**
     * Keeps the service only when the binder is an UploadBinder; a disconnect leaves the last
     * reference in place.
     */
    private ServiceConnection uploadConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            //上传图片服务
            if (binder instanceof UploadPictureService.UploadBinder) {
                uploadService = ((UploadPictureService.UploadBinder) binder).getService();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    public static void start(Context context, long albumId, String albumName) {
        Intent intent = new Intent(context, AlbumHomeActivity.class);
        intent.putExtra(ALBUM_ID, albumId);
        intent.putExtra(ALBUM_NAME, albumName);
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, so the
        // flag is added only in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding first gives the service time to connect before the user can pick pictures;
        // BIND_AUTO_CREATE creates the service if it is not running.
        bindService(new Intent(this, UploadPictureService.class), uploadConnection, BIND_AUTO_CREATE);
        // A missing extra yields album id 0, which is then sent with every request.
        albumId = getIntent().getLongExtra(ALBUM_ID, 0);
        albumName = getIntent().getStringExtra(ALBUM_NAME);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_album_home);
        binding.titleBar.setTitleTxt(albumName);
        binding.titleBar.setListener(this);
        binding.titleBar.setRightExtraListener(this);
        // The right title bar area stays hidden until the scroll listener decides what it should
        // show.
        binding.titleBar.setRightVisible(false);

        binding.refreshLayout.setOnRefreshListener(this);
        // The activity is also the load-more listener, so reaching the list end calls onLoadMore.
        binding.refreshLayout.bindRecyclerView(binding.recyclerView, this);

        binding.recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager
                .VERTICAL));
        // With no item animator, header replacement and removals redraw without animation.
        binding.recyclerView.setItemAnimator(null);
        binding.recyclerView.addItemDecoration(new SpaceItemDecoration());

        pictureAdapter = new PictureAdapter(this, this);
        binding.recyclerView.setAdapter(pictureAdapter);
        //添加空ViewType占位用于接收头部
        pictureAdapter.addHeader(new ViewType<>(18));

        // Starts in the refreshing state; onPhotoListResult ends it through setRefreshingDefault.
        binding.refreshLayout.setRefreshing(true);

        addScrollListener(binding.recyclerView);

        EventBus.getInstance().register(this);

        // Lets a return from the picture viewer remap the transition to the picture the viewer
        // ended on.
        ActivityCompat.setExitSharedElementCallback(this, sharedElementCallback);
    }

    @Override
    protected void onDestroy() {
        // Unregisters first so no event reaches views that are being torn down. The dialogs are
        // dismissed so their windows do not outlive the activity.
        EventBus.getInstance().unregister(this);
        dismissMenuDialog();
        dismissPickDialog();
        // Undoes the bindService call made in onCreate.
        unbindService(uploadConnection);
        super.onDestroy();
    }

    public int getPageType() {
        return 2;
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onRightClick() {

    }

    @Override
    public void onRightExtraClick() {
        //查看是否有照片，没有则调用添加照片的方法
        if (pictureAdapter.getChildCount() <= 0) {
            onUploadClick();
        } else {
            UmsAgent.b(this, "s_starpic", "5", albumId);
            showMenuDialog();
        }
    }

    @Override
    public void onRightImageClick() {
        toggleCollect();
    }

    /**
     * Opens the gallery directly, handing it the current remaining upload count from AlbumQuota.
     */
    @Override
    public void onAddPictureClick() {
        onDialogSubmit("",
                AlbumQuota.getInstance().getRemainCount(),
                this);
    }

    @Override
    public void onUploadClick() {
        UmsAgent.b(this, "s_starpic", "4", albumId);
        // Not logged in goes to login. Otherwise, the first upload shows the pick dialog. Later
        // uploads show a toast when the remaining count is zero or less, and the gallery
        // otherwise.
        if (!SessionManager.getInstance().isLogin()) {
            LoginActivity.start(this);
        } else {
            AlbumQuota albumQuota = AlbumQuota.getInstance();
            if (albumQuota.hasFirstUpload()) {
                if (albumQuota.getRemainCount() <= 0) {
                    ToastUtil.showShortToastRes(this, R.string.cannot_upload_picture);
                } else {
                    onDialogSubmit("",
                            albumQuota.getRemainCount(), this);
                }
            } else {
                // The flag is set before the dialog shows, so this branch runs only while
                // AlbumQuota reports no first upload.
                albumQuota.setFirstUpload(true);
                showPickDialog();
            }
        }
    }

    @Override
    public void onMenuItemSelected(String filePath, int index) {
        // Queues one task for the chosen file with this album id; the task is added before
        // startUpload so the run includes it.
        uploadService.addTask(new UploadTask(true, 3, filePath, 1, new UploadPictureService.UploadImage(albumId, filePath, 2)));
        ArgumentInjector.getInstance().bind(this).start();
        uploadService.startUpload();
    }

    @Override
    public void onPicturesChosen(List<String> filePaths) {
        // Queues one task per chosen path, then starts the injector and the upload once for the
        // whole batch, even for an empty list.
        for (String path : filePaths) {
            uploadService.addTask(new UploadTask(true, 3, path, 1, new UploadPictureService.UploadImage(albumId, path, 2)));
        }
        ArgumentInjector.getInstance().bind(this).start();
        uploadService.startUpload();
    }

    @Override
    public void onSortModeTwo() {
        // Re-selecting the current mode does nothing. A new mode resets page to 0 and loads with
        // refresh true, so the result replaces the list.
        if (sortType != 2) {
            sortType = 2;
            page = 0;
            photoRequest.load(true, albumId, sortType, page, sourceType, null);
        }
    }

    @Override
    public void onSortModeZero() {
        if (sortType != 0) {
            sortType = 0;
            page = 0;
            photoRequest.load(true, albumId, sortType, page, sourceType, null);
        }
    }

    @Override
    public void onSortModeOne() {
        if (sortType != 1) {
            page = 0;
            sortType = 1;
            photoRequest.load(true, albumId, sortType, page, sourceType, null);
        }
    }

    @Override
    public void onCollectMenuSelected() {
        toggleCollect();
    }

    @Override
    public void onRefresh() {
        // page goes back to 0 so the refresh fetches the first page and the counter restarts.
        page = 0;
        photoRequest.load(true, albumId, sortType, page, sourceType, null);
    }

    @Override
    public void onRetry() {
        // Loads with refresh false at the current page value; after two non-empty pages, page is 2
        // and this requests the page after them.
        MessageManager.getInstance().getPhotoRequest().load(false, albumId, sortType, page, sourceType, null);
    }

    @Override
    public void onLoadMore() {
        // Loading more is the same request as a retry, so both continue from page.
        onRetry();
    }

    @Override
    public boolean onEvent(Object event) {
        if (event instanceof HttpEvent.HttpSuccessEvent) {
            HttpTask task = ((HttpEvent.HttpSuccessEvent) event).getTask();
            // Matches on method name and requires the first extra parameter to equal sourceType;
            // the size check keeps getExtraParam(0) from being read on a task without extras.
            if (task.getMethod().equals("jz.reinforce.photo.list")
                    && task.getExtraParamSize() > 0
                    && (int) task.getExtraParam(0) == sourceType) {
                Picture.Response response = (Picture.Response) ((HttpEvent.HttpSuccessEvent) event).getT();
                AlbumQuota.getInstance().update(response.getUploadCount(), response.getDayMaxUploadPhotos());
                // Runs before showTopic because a refresh clears all headers here, and showTopic
                // then puts the album header back.
                onPhotoListResult(0, task.isRefresh(), response.getTs());
                showTopic(response.getImageTopic());
                return true;
            } else if (task.getMethod().equals("jz.reinforce.photo.user.collect")
                    && task.getExtraParamSize() > 0
                    && (int) task.getExtraParam(0) == sourceType) {
                ResultModel data = (ResultModel) ((HttpEvent.HttpSuccessEvent) event).getT();
                // This local shadows the field; it stays 0 when the task has no second extra
                // parameter, and onCollectResult compares it with the field.
                long albumId = 0;
                if (task.getExtraParamSize() > 1) {
                    albumId = (long) task.getExtraParam(1);
                }
                // Collect results do not return true, so this path ends at return false.
                onCollectResult(data.isSuccess(), data.getPrompt(), albumId);
            }
        } else if (event instanceof HttpEvent.ErrorEvent) {
            HttpTask task = ((HttpEvent.ErrorEvent) event).getTask();
            if (task.getMethod().equals("jz.reinforce.photo.list")
                    && task.getExtraParamSize() > 0
                    && (int) task.getExtraParam(0) == sourceType) {
                // Errors pass their code with null items, so onPhotoListResult takes its failure
                // branch.
                onPhotoListResult(((HttpEvent.ErrorEvent) event).getCode(), task.isRefresh(), null);
                return true;
            } else if (task.getMethod().equals("jz.reinforce.photo.user.collect")
                    && task.getExtraParamSize() > 0
                    && (int) task.getExtraParam(0) == sourceType) {
                long albumId = 0;
                if (task.getExtraParamSize() > 1) {
                    albumId = (long) task.getExtraParam(1);
                }
                onCollectResult(false, ((HttpEvent.ErrorEvent) event).getMessage(), albumId);
            }
        } else if (event instanceof SolnoVanActivity.StarPhotoEvent) {
            SolnoVanActivity.StarPhotoEvent starPhotoEvent = (SolnoVanActivity.StarPhotoEvent) event;
            // Type 2 events remove the picture at the event's child position; the list first
            // scrolls to that item's adapter position, converted to account for headers.
            if (2 == starPhotoEvent.getType()) {
                //删除图片
                binding.recyclerView.scrollToPosition(pictureAdapter.toRecyclerPosition(starPhotoEvent.getPos()));
                pictureAdapter.removeChildAt(starPhotoEvent.getPos());
                return true;
            }
        } else if (event instanceof Boolean) {
        }
        return false;
    }

    private void showTopic(Picture.ImageTopic imageTopic) {
        // A null topic changes nothing, so a response without one keeps the previous header and
        // title.
        if (imageTopic != null) {
            this.imageTopic = imageTopic;
            //更新列表头部
            ViewType<Picture.ImageTopic> albumHeader = new ViewType<>(18, imageTopic);
            // Replaces the first header when one exists, which keeps the header count at one
            // across repeated responses.
            if (pictureAdapter.getHeaderCount() > 0) {
                pictureAdapter.setHeader(0, albumHeader);
            } else {
                pictureAdapter.addHeader(albumHeader);
            }
            // The intent's album name wins; the topic name fills the title only when no name was
            // passed.
            if (TextUtils.isEmpty(albumName)) {
                albumName = imageTopic.getTopicName();
                binding.titleBar.setTitleTxt(albumName);
            }
            //更新标题栏收藏
            binding.titleBar.setRightImage1(imageTopic.collect ? ResourceUtils.getDrawable(R.drawable.collected) : ResourceUtils.getDrawable(R.drawable.collection_icon_white));
        }
    }

    private void onPhotoListResult(int code, boolean refresh, List items) {
        // Code 0 means success; items may be null, which counts as zero.
        if (code == 0) {
            int count = items == null ? 0 : items.size();
            if (refresh) {
                // A refresh replaces everything, including headers and footers; showTopic then
                // puts the album's header back for this response.
                pictureAdapter.removeAllChildren();
                pictureAdapter.clearHeaders();
                pictureAdapter.clearFooters();
            }
            if (count > 0) {
                // An empty page leaves page unchanged, so the next load asks for the same page
                // again.
                page++;
                pictureAdapter.appendChildren(items);
            }
            // For example, a refresh returning 10 items gives page 1, hasMore false and a loading
            // footer; 4 items give hasMore true and the no-more-data status.
            hasMore = count < 10;
            if (hasMore) {
                binding.refreshLayout.setStatusNoMoreData(!refresh);
            } else {
                binding.refreshLayout.setStatusLoading(true);
            }
        } else {
            // Failure keeps the current items and only sets the failed status, passing !refresh
            // like the no-more-data branch above.
            binding.refreshLayout.setStatusFailed(!refresh);
        }
        // Runs after the child list has changed, so the empty view matches the new count.
        refreshEmptyState();
        binding.loadingView.hide();
        binding.refreshLayout.setRefreshingDefault(refresh);
        if (refresh) {
            // After a refresh the grid jumps back to the top, where the new first page starts.
            binding.recyclerView.scrollToPosition(0);
        }
    }

    private void refreshEmptyState() {
        // The empty view's height is the display height minus 210dp; for example, a 1920px display
        // at a density of 3 gives 1920 - 630 = 1290.
        if (pictureAdapter.getChildCount() <= 0) {
            pictureAdapter.showEmpty(new Empty(0, 0, ScreenUtil.getDisplaySize(this).y - ScreenUtil.dpToPx(this,
                    210.0F)));
        } else {
            pictureAdapter.removeEmpty();
        }
    }

    private void toggleCollect() {
        if (SessionManager.getInstance().isLogin()) {
            UmsAgent.b(this, "s_starpic", "3", albumId);
            // Asks for the opposite of the current collect flag, so it relies on a list response
            // having set imageTopic first.
            photoRequest.collect(albumId, !imageTopic.collect, sourceType, null);
        } else {
            LoginActivity.start(this);
        }
    }

    private void onCollectResult(boolean success, String message, long albumId) {
        Logger.d("收藏---message = [%s]", message);
        if (success) {
            if (imageTopic != null) {
                // Local state changes only for a successful result on the album shown; a result
                // carrying another or missing album id (0) is only logged.
                if (albumId == this.albumId) {
                    boolean isCollected = imageTopic.collect;
                    imageTopic.collect = !isCollected;
                    int count = imageTopic.collectCount;
                    //本地更新收藏数
                    imageTopic.collectCount = isCollected ? (count - 1 >= 0 ? count - 1 : 0) : count + 1;
                    // Redraws the header and title bar icon from the updated topic.
                    showTopic(imageTopic);
                } else {
                    Logger.d("收藏---id = [%d],albumId = [%d]", albumId, this.albumId);
                }
            }
        } else {
            ToastUtil.showShortToast(this, message);
        }
    }

    private void addScrollListener(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The title bar state is recomputed only on scroll events, not when the list
                // content changes.
                super.onScrolled(recyclerView, dx, dy);
                // 控制右侧按钮的显示状态

                if (pictureAdapter.getChildCount() <= 0) {
                    if (!binding.loadingView.isShowing()) {
                        binding.titleBar.setRightVisible(true);
                        binding.titleBar.setRightBackground(ResourceUtils.getDrawable(R.drawable.add_picture_icon));
                        binding.titleBar.setRightImage1Visible(false);
                        binding.titleBar.setRightImage2Visible(false);
                    }
                } else {
                    int[] visiblePositions = ((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPositions
                            (null);
                    if (visiblePositions != null) {
                        // Element 0 is the first visible adapter position in the first span.
                        int visibilePosition = visiblePositions[0];//StaggeredGridLayout的position

                        // Once the grid has scrolled past the first position, the sort background
                        // and both image buttons show; at position 0 the whole right area hides.
                        if (visibilePosition > 0) {
                            binding.titleBar.setRightVisible(true);
                            // 收藏
                            binding.titleBar.setRightImage1Visible(true);
                            binding.titleBar.setRightImage2Visible(true);
                            binding.titleBar.setRightBackground(ResourceUtils.getDrawable(R.drawable.sort_icon));
                        } else {
                            binding.titleBar.setRightVisible(false);
                        }
                    }

                }

            }
        });
    }

    private class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int outerSpacing = ResourceUtils.getDimensionPixels(R.dimen.dp_12);
        private int innerSpacing = ResourceUtils.getDimensionPixels(R.dimen.dp_6);

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Skips the header at adapter position 0; every other item gets inner spacing on its
            // left, right and top.
            int position = parent.getChildAdapterPosition(view);
            // Views being removed report NO_POSITION and get no offsets.
            if (position != RecyclerView.NO_POSITION) {
                if (position != 0) {
                    outRect.left = innerSpacing;
                    outRect.right = innerSpacing;
                    outRect.top = innerSpacing;
                }
            }
        }
    }

    private void showMenuDialog() {
        // The dialog is created lazily and reused; show is skipped when it is already visible.
        if (null == menuDialog) {
            menuDialog = new MenuDialog(this, this);

        }
        if (!menuDialog.isShowing()) {
            menuDialog.show();
        }
    }

    private void dismissMenuDialog() {
        if (null != menuDialog) {
            if (menuDialog.isShowing()) {
                menuDialog.dismiss();
            }
            // Clearing the reference makes the next show build a new dialog.
            menuDialog = null;
        }
    }

    private void showPickDialog() {
        if (null == pickDialog) {
            pickDialog = new PickDialog(this,
                    this);

        }
        if (!pickDialog.isShowing()) {
            pickDialog.show();
        }
    }

    private void dismissPickDialog() {
        if (null != pickDialog) {
            if (pickDialog.isShowing()) {
                pickDialog.dismiss();
            }
            // Cleared for the same reason as menuDialog, so the next show creates a fresh dialog.
            pickDialog = null;
        }
    }

    public void onDialogSubmit(String text, int extra, InputDialog.OnSubmitListener listener) {
        // The gallery's chosen paths go to the listener's onPicturesChosen; callers pass the
        // remaining upload count as extra.
        new gallery.GalleryDialog(this, listener::onPicturesChosen, extra, false).show();

        showLoading(ResourceUtils.getString(R.string.submit));

        onHide();
    }

    /**
     * 图片点击，带共享元素动画打开大图
     */
    @Override
    public void onPictureClick(int picPosition, View view, Picture picture) {
        UmsAgent.b(getApplicationContext(), "f_star_picinfo", "1", 0);
        // The transition name is the holder prefix plus the picture id, the same name the holder
        // uses, so the viewer can match the shared image.
        Bundle bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(
                this, view, StarPictureHolder.TRANSITION_NAME_PREFIX + picture.getId()).toBundle();
        List items = pictureAdapter.getItems();
        // Copying into a Parcelable array throws ArrayStoreException if any adapter item is not
        // Parcelable.
        Parcelable[] pictures = new Parcelable[items.size()];
        items.toArray(pictures);
        // Passes page, sort, hasMore and album id so the viewer can keep paging the same list.
        ArgumentInjector.Builder builder = ArgumentInjector.newBuilder()
                .bind(this)
                .setPicture(pictureAdapter.getPicture(picPosition))
                .setViewType(2)
                .setPage(page)
                .setSortType(sortType)
                .setHasMore(hasMore)
                .setAlbumId(albumId)
                .setPictures(pictures);
        // toBundle yields null where scene transitions are unsupported, so the viewer then starts
        // without a shared element.
        if (bundle == null) {
            builder.start();
        } else {
            builder.start(bundle);
        }
    }

    private SharedElementCallback sharedElementCallback = new SharedElementCallback() {

        @Override
        public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
            super.onMapSharedElements(names, sharedElements);
            Logger.d(Arrays.toString(names.toArray()));
            // With no viewer extras, the default mapping by name is kept.
            if (reenterExtras != null) {
                final int startPosition = reenterExtras.getInt("KEY_START_POS");
                final int pos = reenterExtras.getInt("KEY_CURR_POS");
                // Remapping happens only when the viewer ended on a different picture than the one
                // it opened.
                if (startPosition != pos) {
                    // Map the first shared element name to the child ImageView.
                    int adapterPos = pictureAdapter.toRecyclerPosition(pos);
                    RecyclerView.ViewHolder viewHolder = binding.recyclerView.findViewHolderForAdapterPosition(adapterPos);
                    names.clear();
                    sharedElements.clear();
                    Picture p = (Picture) pictureAdapter.getChildAt(pos);
                    String transitionName = StarPictureHolder.TRANSITION_NAME_PREFIX + p.getId();
                    StarPictureHolder holder = (StarPictureHolder) viewHolder;
                    names.add(transitionName);
                    // When the target holder is not laid out, the name is kept with no view, so no
                    // shared element animates back.
                    if (viewHolder == null) {
                        Logger.d("find adapter pos [%d] viewholder failed", adapterPos);
                    } else {
                        sharedElements.put(transitionName, holder.getImageView());
                    }
                }
                // Cleared so a later exit transition uses the default mapping again.
                reenterExtras = null;
            }
        }
    };

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        // Stored before super so the shared element callback sees the positions during the reenter
        // transition.
        reenterExtras = data.getExtras();
        super.onActivityReenter(resultCode, data);
    }
}
