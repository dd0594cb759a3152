/*
 * Shows one media account: a header with portrait, name, description, subscribe button and share,
 * above a paged item list in a pull-to-refresh RecyclerView. The first pull-down asks the storage
 * for the header, and the header callback then requests the first list page. The first non-empty
 * page binds the header and fills the adapter. Later pull-downs fetch newer items from the first
 * time id, and pull-ups fetch older ones from the last time id. The shared pageType field tells
 * the list callback whether to prepend or append. Subscribing and unsubscribing go through the
 * network store, and each result is broadcast as ACTION_SUBSCRIBER_CHANGE with mediaId as sender,
 * which every open page of that media uses to sync its button.
 */
package com.caltetia.yaya.module.recreation.activity;

import app.image.ScrollPauseListener;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.common.utils.ClickUtils;
import com.cytabex.util.ScreenUtil;
import com.framework.common.utils.StringUtils;
import com.framework.common.view.pulltorefresh.PullToRefreshBase;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.module.mine.LoginActivity;
import com.caltetia.share.ShareDialog;
import com.caltetia.share.ShareManager;
import com.caltetia.yaya.common.base.BaseActivity;
import com.caltetia.yaya.common.bean.LoginUser;
import com.caltetia.yaya.common.bean.WeMedia;
import com.caltetia.yaya.common.bean.parser.MediaInfoBean;
import com.caltetia.yaya.common.listener.ActionListener;
import com.caltetia.yaya.common.listener.LoginStateListener;
import com.caltetia.yaya.common.listener.ServiceListener;
import com.caltetia.yaya.common.view.PullToRefreshRecyclerView;
import com.caltetia.yaya.module.common.ActionSheetDialog;
import com.caltetia.yaya.module.recreation.adapter.CommAdapter;
import com.caltetia.yaya.module.recreation.view.MediaAnimLayout;

import app.image.ImageLoader;
import com.framework.common.utils.NetworkUtils;

import event.InfoStateChange;
import event.SubscribeChangeEvent;

import java.util.List;

public class MediaActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener, ServiceListener, ActionListener, LoginStateListener {
    /**
     * Page direction of the request in flight: 1 for pull-down (newer items, prepended) and 2 for
     * pull-up (older items, appended); the TYPE_MEDIA_LIST callback reads it back.
     */
    private int pageType = 1;
    /**
     * False until a header response or header error arrives; while false, a pull-down requests the
     * header instead of the list.
     */
    private boolean hasMediaHeader;
    /**
     * Kept in step with subscribeId: true exactly when a non-zero subscribe id is known.
     */
    private boolean subscribed = false;
    private long subscribeId;
	private long informationId;
	private long mediaId;
	
    private PullToRefreshRecyclerView refreshView;
    private RecyclerView recyclerView;

    private CommAdapter listAdapter;

    private View noDataLayout;
    private TextView noDataText;
    private MediaInfoBean mediaInfo;
	
	private TextView mediaName;
	private TextView mediaDesc;
	private ImageView headerImage;
    private FrameLayout headerRoot;
    private Button rightButton;
	private ShareDialog shareDialog;
	
	private Button joinButton;
	private MediaAnimLayout animLayout;
    private ActionSheetDialog subscribeDialog;
    /**
     * Adds no FLAG_ACTIVITY_NEW_TASK, so the given context is expected to be an Activity.
     */
    public static void start(Context context,long informationId,long mediaId){
        Intent intent = new Intent(context, MediaActivity.class);
        intent.putExtra("informationId", informationId);
        intent.putExtra("mediaId", mediaId);
        context.startActivity(intent);
    }

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_media_recyclerview);

        Intent intent = getIntent();
        // The ids are read only when informationId is present; otherwise both stay 0.
        if(intent!=null && intent.hasExtra("informationId")){
            informationId = intent.getLongExtra("informationId",0);
            mediaId = intent.getLongExtra("mediaId",0);
        }

        // Each cast registers the activity under one listener interface, and onDestroy undoes both
        // in the same order.
        appContext.getEventBus().register((LoginStateListener)this);
        appContext.getEventBus().register((ActionListener)this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appContext.getEventBus().unregister((LoginStateListener)this);
        appContext.getEventBus().unregister((ActionListener)this);
    }

    @Override
    public void initViews() {
        refreshView = (PullToRefreshRecyclerView) findViewById(R.id.pull_to_refresh_recyclerview);
        // updateEmptyView later narrows this to PULL_FROM_START while the list is empty and
        // restores BOTH once items exist.
        refreshView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshView.setOnRefreshListener(this);
        recyclerView = refreshView.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.addOnScrollListener(new ScrollPauseListener());

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // animLayout is assigned after this listener is added, so scroll events can arrive
                // before it exists; only vertical movement is passed on.
                if (animLayout == null)
                    return;

                if (dy != 0) {
                    animLayout.onScrolled(dx, dy);
                }
            }
        });

        listAdapter = new CommAdapter(mActivity, true);
        recyclerView.setAdapter(listAdapter.getWrappedAdapter());

        Button leftButton = (Button) findViewById(R.id.left_btn);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(this);

        rightButton = (Button) findViewById(R.id.right_btn);
        rightButton.setOnClickListener(this);
        // The share button starts with this activity's click handler; bindMediaInfo replaces it
        // with one that opens the share dialog once a share URL arrives.
        rightButton.setBackgroundResource(R.drawable.share);

        //动画效果布局
        animLayout = (MediaAnimLayout) findViewById(R.id.media_anim_layout);
        // Hidden until bindMediaInfo has media to show, so nothing animates for an empty page.
        animLayout.setVisibility(View.GONE);

        noDataLayout = findViewById(R.id.no_data_layout);
        noDataText = (TextView) findViewById(R.id.no_data_txt);
        noDataLayout.setOnClickListener(this);

        //加载headerView
        View headerView = createHeaderView();
        // The header is added once here and kept hidden by createHeaderView until media is bound.
        listAdapter.addHeaderView(headerView);
    }
    @Override
    public void loadData() {
        // Loading starts through the refresh view's autoRefresh rather than a direct storage call.
        refreshView.autoRefresh(300);
    }

    private View createHeaderView() {
        View headerView = mInflater.inflate(R.layout.media_header, refreshView.getRefreshableView(), false);
        headerRoot = (FrameLayout) headerView.findViewById(R.id.root_layout);
        headerRoot.setVisibility(View.GONE);
        headerImage = (ImageView) headerView.findViewById(R.id.media_headerimg);
        mediaName = (TextView) headerView.findViewById(R.id.media_name);
        mediaDesc = (TextView) headerView.findViewById(R.id.media_desc);

        joinButton = (Button) headerView.findViewById(R.id.media_join);
        joinButton.setOnClickListener(this);
        return headerView;
    }
	
	private void bindMediaInfo(MediaInfoBean infoBean){
		final WeMedia media = infoBean.media;
        // A subscribe id of 0 means not subscribed; any other value marks the media as subscribed
        // and is kept for the animated header.
        subscribed = infoBean.subscribeId != 0 ? true : false;
        subscribeId = infoBean.subscribeId;
		// A null media leaves the header and animation layout hidden and the share button
		// untouched.
		if(media != null){
            //头部样式
			updateSubscribeButton(subscribed);
            headerRoot.setVisibility(View.VISIBLE);
            animLayout.setVisibility(View.VISIBLE);
            //头部处理动画效果
            app.AppManager.mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    animLayout.setOnJoinClick(joinClickListener);
                    animLayout.bindMedia(media,subscribeId);
                }
            },650);

			ImageLoader.loadImage(headerImage, media.mediaPortrait);
			mediaName.setText(StringUtils.toString(media.thirdPartyMediaName));
			mediaDesc.setText(StringUtils.toString(media.mediaDesc));

			// Share is offered only with a share URL; its text is name and description joined by a
			// colon, e.g. name "A" and description "B" give "A:B".
			if(infoBean.shareUrl != null){
				rightButton.setVisibility(View.VISIBLE);
				shareDialog = new ShareDialog(mActivity, null, media.thirdPartyMediaName + ":" + media.mediaDesc, infoBean.shareUrl, media.mediaPortrait, 10, informationId, null);
				rightButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(shareDialog != null && !shareDialog.isShowing()){
							shareDialog.show();
						}
					}
				});
			}
		}
	}

    /**
     * 订阅点击
     */
    private MediaAnimLayout.OnJoinClickListener joinClickListener = new MediaAnimLayout.OnJoinClickListener(){
        @Override
        public void onJoinClick() {
            subscribe();
        }
    };

	@Override
    public void onClick(View view) {
        // Clicks that come too soon after the last one are dropped before any branch runs.
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.left_btn:
                finish();
                break;
            case R.id.no_data_layout:
                // Retry needs a network. It clears hasMediaHeader so the next pull-down fetches
                // the header again rather than only the list.
                if (!NetworkUtils.isNetworkAvailable(mActivity)) {
                    showToastRes(R.string.no_network_to_remind);
                    return;
                }
                noDataLayout.setVisibility(View.GONE);
                hasMediaHeader = false;
                if (refreshView != null)
                    refreshView.autoRefresh(300);
                break;
            case R.id.media_join:
                subscribe();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Set before the request so the TYPE_MEDIA_LIST callback knows to prepend. Before the
        // header has loaded, the header is fetched instead, and its callback asks for the first
        // page.
        pageType = 1;
        if (!hasMediaHeader) {
            appContext.getSettingManager().getStorage().getMediaHeader(mediaId, this);
        } else {
            // Newer items are fetched relative to the first item's time id, with 0 when there is
            // no adapter; pages hold 10 items.
            long timeId = listAdapter != null ? listAdapter.getFirstTimeId() : 0l;
            appContext.getSettingManager().getStorage().getMediaList(mediaId, timeId, 10, pageType, this);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Older items are fetched after the last item's time id, and the callback appends them.
        pageType = 2;
        long timeId = listAdapter != null ? listAdapter.getLastTimeId() : 0l;
        appContext.getSettingManager().getStorage().getMediaList(mediaId, timeId, 10, pageType, this);
    }

    @Override
    public void onAction(ActionTypes actionType, Object extra) {

    }

    @Override
    public void onAction(ActionTypes actionType, Object extra, Object sender) {
        if (isFinishing())
            return;

        switch (actionType) {
            case TYPE_MEDIA_HEADER:
                // Set even when the response carries no data, so the next pull-down goes straight
                // to the list.
                hasMediaHeader = true;
                if (sender != null) {
                    mediaInfo = (MediaInfoBean) sender;
                    if(mediaInfo.media != null){
                        // First page: time id 0, 10 items, page type 1, matching the pageType left
                        // by the pull-down that asked for the header.
                        appContext.getSettingManager().getStorage().getMediaList(mediaId,0,10,1,this);
                    } else {
                        refreshView.onRefreshComplete();
                        updateEmptyView(0);
                    }
                } else {
                    refreshView.onRefreshComplete();
                    updateEmptyView(0);
                }
                break;
            case TYPE_MEDIA_LIST:
                if (sender != null){
                    List temp = (List) sender;
                    int dataSize = temp.size();
                    // While the adapter holds no items, a page is shown only if header info exists
                    // and the page is non-empty; an empty first page leaves the list empty, and
                    // updateEmptyView below shows the no-content view.
                    if(listAdapter.getItemCount() == 0){
                       if(mediaInfo != null && dataSize>0){//第一次请求成功通知头布局
                           bindMediaInfo(mediaInfo);
                           listAdapter.setItems(temp);
                           listAdapter.notifyWrappedChanged();

                           refreshView.setNoMoreData(false);
                        }
                    }else if (pageType == 1) {
                        // With items already shown, page type 1 prepends newer items and anything
                        // else appends older ones.
                        listAdapter.prependItems(temp);
                        listAdapter.notifyWrappedChanged();
                    } else {
                        listAdapter.appendItems(temp);
                        listAdapter.notifyWrappedChanged();
                        // Only an empty appended page ends paging: a pull-up returning 0 items
                        // sets no more data, while one returning 4 keeps it open.
                        refreshView.setNoMoreData(0 == dataSize ? true : false);
                    }
                }

                // Every list response, of any size, ends the refresh and re-evaluates the empty
                // view with code 0.
                refreshView.onRefreshComplete();
                updateEmptyView(0);
                break;
            case TYPE_SUBSCRIBE:
                dismissLoadingDialog();
                if(sender != null && sender instanceof Long){
                    // The button is not updated here; the ACTION_SUBSCRIBER_CHANGE handler below
                    // updates it when the event's media id matches this page.
                    subscribeId = (Long) sender;
                    subscribed = true;
                    showToastText("订阅成功");
                    appContext.getEventBus().post("ACTION_SUBSCRIBER_CHANGE",new SubscribeChangeEvent(subscribed,subscribeId),mediaId);
                }
                break;
            case TYPE_SUBSCRIBE_CANCEL:
                dismissLoadingDialog();
                subscribeId = 0;
                subscribed = false;
                showToastText("成功取消订阅");
                appContext.getEventBus().post("ACTION_SUBSCRIBER_CHANGE",new SubscribeChangeEvent(subscribed,subscribeId),mediaId);
                break;
            case TYPE_IS_SUBSCRIBED:
                dismissLoadingDialog();
                // Reached from the check in onLogin; only a Long result marks the media
                // subscribed, and any other result leaves the state as it was.
                if(sender != null && sender instanceof Long){
                    subscribeId = (Long) sender;
                    subscribed = true;
                    updateSubscribeButton(subscribed);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onAction(ActionTypes actionType, int errorType, String errorMsg, Object extra) {
        if (isFinishing()) {
            return;
        }
        switch (actionType) {
            case TYPE_MEDIA_HEADER:
                // A header error also marks the header as handled, so a later pull-down requests
                // the list instead of retrying the header.
                hasMediaHeader = true;
                refreshView.onRefreshComplete();
                // The error type is passed on so updateEmptyView can choose between the
                // no-network, no-content and server texts.
                updateEmptyView(errorType);
                break;
            case TYPE_MEDIA_LIST:
                refreshView.onRefreshComplete();
                updateEmptyView(errorType);
                break;
            case TYPE_SUBSCRIBE:
                dismissLoadingDialog();
                // Error type 9000 shows the no-network text; any other error type gets the generic
                // failure toast.
                if(errorType == 9000){
                    showToastText(getString(R.string.no_network_to_remind));
                }else{
                    showToastText("订阅失败");
                }
                break;
            case TYPE_SUBSCRIBE_CANCEL:
                dismissLoadingDialog();
                if(errorType == 9000){
                    showToastText(getString(R.string.no_network_to_remind));
                }else{
                    showToastText("取消订阅失败");
                }
                break;
            case TYPE_IS_SUBSCRIBED:
                dismissLoadingDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Keeps three things in step with the state: the selected flag, the label, and horizontal
     * padding of 7 dp when subscribed or 12 dp when not. The animated layout gets the same style.
     */
    private void updateSubscribeButton(boolean subscribed){
		joinButton.setSelected(subscribed);
		if(subscribed){
    		joinButton.setText(getResources().getString(R.string.has_subscribed));
    		int tPadding = ScreenUtil.dpToPx(mActivity, 7.0F);
            joinButton.setPadding(tPadding, 0, tPadding, 0);
        }else{
    		joinButton.setText(getResources().getString(R.string.subscribe));
    		int tPadding = ScreenUtil.dpToPx(mActivity, 12.0F);
            joinButton.setPadding(tPadding, 0, tPadding, 0);
        }
        if(animLayout != null){
            animLayout.setSubcribeStyle(subscribed);
        }
	}

    /**
     * 获取数据完成后根据action设置空布局
     * @param actionCode
     */
    public void updateEmptyView(int actionCode){
        // Returns early until initViews has found both views.
        if (noDataLayout == null || noDataText == null)
           return;
		// With items, both pull directions are allowed, the no-data view is hidden and only code
		// 9000 raises a toast. When empty, only pull-down is allowed and the text is picked by
		// code: 9000 gives no_net_tip, 0 gives no_content_tip, and any other value, e.g. 1, gives
		// no_server_tip.
		if (listAdapter.getItemCount() > 0) {
			refreshView.setMode(PullToRefreshBase.Mode.BOTH);
            noDataLayout.setVisibility(View.GONE);

            if (actionCode == 9000)
                showToastText(getString(R.string.no_network_to_remind));
        } else {
            refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            noDataLayout.setVisibility(View.VISIBLE);

            if (actionCode == 9000) {
                noDataText.setText(getResources().getString(R.string.no_net_tip));
            } else if (actionCode == 0){
                noDataText.setText(getResources().getString(R.string.no_content_tip));
            } else {
                noDataText.setText(getResources().getString(R.string.no_server_tip));
            }
        }
 	}


 	private void subscribe(){
 		// Logged-out users go to the login screen; logged-in users subscribe with a loading dialog
 		// if not yet subscribed, or get a confirmation dialog to cancel.
 		if(getLoginUser().isLogin){
            if(!subscribed){
                showLoadingDialog();
 				appContext.getSettingManager().getNetworkStore().subscribeUser(1, informationId,mediaId, this);
 			}else{
 				showCancelSubscribeDialog();
 			}
 		}else{
 			LoginActivity.start(mActivity);
 		}
 	}

    private void showCancelSubscribeDialog() {
        // The dialog is built once and reused; its confirm action sends the unsubscribe, closes
        // the dialog and shows the loading dialog until TYPE_SUBSCRIBE_CANCEL comes back.
        if (subscribeDialog == null) {
            subscribeDialog = new ActionSheetDialog(this, 1);
            subscribeDialog.setOnConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    appContext.getSettingManager().getNetworkStore().unsubscribeUser(mediaId, MediaActivity.this);
                    subscribeDialog.dismiss();
                    showLoadingDialog();
                }
            });
        }
        // Guarding on isShowing keeps a second request from showing the dialog twice.
        if (!subscribeDialog.isShowing()) {
            subscribeDialog.show();
        }
    }

 	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (isFinishing())
            return;
        // Share results are handed to ShareManager unless the activity is finishing.
        ShareManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onLogin(LoginUser extra) {
        if (isFinishing())
            return;
        // After a login the subscription state for this media is re-queried; the answer arrives as
        // TYPE_IS_SUBSCRIBED.
        if (extra.isLogin) {
            showLoadingDialog();
            appContext.getSettingManager().getNetworkStore().isSubscribed(1, mediaId, this);
        }
    }

    @Override
    public void onLogout(LoginUser extra) {

    }

    @Override
    public void onAction(String key, Object newValue, Object sender) {
        if (isFinishing())
            return;
        if(key.equals("ACTION_SUBSCRIBER_CHANGE") && newValue instanceof SubscribeChangeEvent){
            SubscribeChangeEvent changeEvent = (SubscribeChangeEvent) newValue;
            boolean temp_subscribed = changeEvent.subscribed;
            long temp_subscribeId = changeEvent.subscribeId;

            // Posts from this class send mediaId as the sender, so only the page showing the same
            // media applies the change.
            long temp_mediaId = (Long) sender;
            if(mediaId == temp_mediaId){
                this.subscribed = temp_subscribed;
                this.subscribeId = temp_subscribeId;
                updateSubscribeButton(temp_subscribed);
            }
        }else if("ACTION_INFO_STATE_CHANGE".equals(key) && newValue instanceof Long && sender instanceof InfoStateChange){
            long tempInfoId = (Long) newValue;
            InfoStateChange stateChange = (InfoStateChange) sender;
            if(listAdapter != null){
                listAdapter.updateItemState(tempInfoId, stateChange.praised, stateChange.collected, stateChange.commentCount);
            }
        }
    }

}
