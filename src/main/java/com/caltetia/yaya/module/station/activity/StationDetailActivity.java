/*
 * Shows one station's page: a header card for the station above a pull-to-refresh list of its
 * posts, with a publish button that only members see. A pull-down refresh asks for the station
 * details, its members, the viewer's role when logged in, and page 1 of posts. A pull-up asks for
 * the next page, using the adapter's last id and the pageNo counter. Every answer comes back
 * through requestCallback, which updates the shared station object, the adapter and the refresh
 * view, and drops results that arrive once the activity is finishing. Event-bus actions patch the
 * list and the station in place; the activity registers for them in onCreate and unregisters in
 * onDestroy.
 */
package com.caltetia.yaya.module.station.activity;

import app.image.ScrollPauseListener;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import bindings.StationDetailBinding;

import com.framework.common.base.BaseBindingActivity;
import com.framework.common.utils.Logger;
import com.framework.common.view.pulltorefresh.PullToRefreshBase;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.bean.Dynamic;
import com.caltetia.yaya.common.bean.ErrorTipBean;
import com.caltetia.yaya.common.bean.LoginUser;
import com.caltetia.yaya.common.bean.Station;
import com.caltetia.yaya.common.bean.StationMember;
import com.caltetia.yaya.common.listener.ActionListener;
import com.caltetia.yaya.common.listener.LoginStateListener;
import com.caltetia.yaya.common.view.CommonTitle;
import com.caltetia.yaya.common.view.PraiseArea;
import com.caltetia.yaya.common.view.PullToRefreshRecyclerView;
import com.caltetia.yaya.module.common.ReplyBar;
import com.caltetia.yaya.module.common.ViewTypeBean;
import com.caltetia.yaya.module.common.adapter.PostListHelper;
import com.caltetia.yaya.module.common.holder.HolderHelper;
import com.caltetia.yaya.module.star.activity.PublishPostsActivity;

import app.image.ImageLoader;
import adapters.DynamicListAdapter;

import dialogs.StationDetailDialog;

import requests.StationDetailRequester;

import callbacks.StationDetailCallback;

import java.util.Arrays;
import java.util.List;

public class StationDetailActivity extends BaseBindingActivity implements PullToRefreshBase.OnRefreshListener2, ActionListener,
    LoginStateListener, CommonTitle.LegacyTitleListener {

  public static final String STATION_DESC_KEY = "KEY_STATION_DESC";
  /**
   * Filled in with the station id through String.format, so station 42 gives
   * "KEY_NEW_REQUEST_FORMAT_42"; onReadNewRequestTime reads the stored time under that key.
   */
  public static final String NEW_REQUEST_KEY_FORMAT = "KEY_NEW_REQUEST_FORMAT_%d";

  /**
   * 跳转到{@code StationDetailActivity}
   *
   * @param context 上下文context
   * @param station 圈子
   */
  public static void launch(Context context, Station station) {
    Intent intent = new Intent(context, StationDetailActivity.class);
    intent.putExtra("KEY_STATION", station);
    // A context that is not an Activity has no task to start into, so Android needs
    // FLAG_ACTIVITY_NEW_TASK before it will start the activity from it.
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  private StationDetailBinding stationBinding;
  private PullToRefreshRecyclerView refreshView;
  private StationDetailDialog loadingDialog;

  private DynamicListAdapter adapter;
  private StationDetailRequester dataRequest = new StationDetailRequester();
  private ImageView publishButton;
  private ReplyBar scrollHelper;
  private Station station;
  /**
   * Set only in onRoleLoaded; the scroll listener moves the publish button through scrollHelper
   * only while this is true.
   */
  private boolean isMember = false;

  /**
   * Next page of posts to ask for: onPullDownToRefresh sets it back to 1, and each onPostsLoaded
   * adds one, so after the first load a pull-up asks for page 2.
   */
  private int pageNo = 1;

  /**
   * Every handler that touches state first returns if the activity is finishing, so late responses
   * never reach views of a closing screen.
   */
  private StationDetailCallback requestCallback = new StationDetailCallback() {
    @Override
    public void onDynamicsLoaded(List<Dynamic> result) {

    }

    @Override
    public void onRequestFailed(int code, String error) {
      if (isFinishing()) {
        return;
      }
    }

    @Override
    public void onPostsLoaded(boolean reset, List<BaseBean> result, boolean noMoreData) {
      if (isFinishing()) {
        return;
      }

      refreshView.onRefreshComplete();
      // Pull-up paging is turned on only after the first page of posts arrives, because onCreate
      // starts in PULL_FROM_START.
      refreshView.setMode(PullToRefreshBase.Mode.BOTH);
      refreshView.setNoMoreData(noMoreData);

      if (adapter.getDataCount() > 0) {
        adapter.hideLoading();
      }

      // A full reload replaces the shown posts; the station card is a header and stays.
      if (reset) {
        PostListHelper.clear(adapter);
      }
      // Hands the adapter a fixed-size list backed by a new array rather than the callback's own
      // list.
      adapter.addAll(Arrays.asList(result.toArray(new BaseBean[result.size()])));
      pageNo++;
    }

    @Override
    public void onMembersLoaded(List<StationMember> result) {
      if (isFinishing()) {
        return;
      }

      station.setMembers(result);
    }

    @Override
    public void onRoleLoaded(Station.Role result) {
      if (isFinishing()) {
        return;
      }

      station.setUserRole(result);
      // A null role or an outsider role hides the publish button and clears isMember; any other
      // role shows it.
      if (station.userRole != null && !Station.Role.isOutsider(station.userRole.getRole())) {
        publishButton.setVisibility(View.VISIBLE);
        isMember = true;
      } else {
        publishButton.setVisibility(View.GONE);
        isMember = false;
      }
    }

    @Override
    public void onStationLoaded(Station result) {
      if (isFinishing()) {
        return;
      }

      // 把"角色"、部分原有信息复制过来
      result.userRole = station.userRole;
      result.members = station.members;
      result.newRequestTime = station.newRequestTime;
      result.hasNewRequest = station.hasNewRequest;

      station = result;
      stationBinding.setStation(station);

      // View type 2 is the station header card, inserted at position 0 ahead of the posts.
      adapter.add(0, new ViewTypeBean(2, station));
      loadingDialog.setStation(station);
    }

    @Override
    public void onReadNewRequestTime() {
      if (isFinishing()) {
        return;
      }

      String key = String.format(NEW_REQUEST_KEY_FORMAT, station.id);
      // Falls back to 0 when no time has been stored for this station yet.
      station.newRequestTime = mCommonManager.getLong(key, 0);
      Logger.info("read %s = %d", key, station.newRequestTime);
    }

    @Override
    public void onNewRequestTime(long newRequestTime) {
      if (isFinishing()) {
        return;
      }

      Logger.info("new time = %d, old time = %d", newRequestTime, station.newRequestTime);
      // Any difference from the stored time counts as new, e.g. stored 0 and server 1500 sets
      // hasNewRequest true; the new time is then kept in memory only.
      station.setHasNewRequest(newRequestTime != station.newRequestTime);
      station.newRequestTime = newRequestTime;
    }

    @Override
    public void onLoadError(boolean reset, int error, String msg) {
      if (isFinishing()) {
        return;
      }

      refreshView.onRefreshComplete();
      // An error code of 0 is treated as the end of the data, which stops further pull-up loads.
      refreshView.setNoMoreData(error == 0);

      // The error tip replaces the list only when a full reload failed and nothing is shown yet; a
      // failed page load keeps the existing posts.
      if (reset && adapter.getDataCount() <= 0) {
        PostListHelper.setErrorTip(adapter, new ErrorTipBean(error, 0, false, 102));
      }
    }

    @Override
    public void onEmpty() {
      if (isFinishing()) {
        return;
      }

      adapter.showEmpty();
    }
  };

  private HolderHelper.HolderListener emptyListener = new HolderHelper.HolderListener() {
    @Override
    public void onRetry() {
      // Clears the list and then starts a refresh, which runs onPullDownToRefresh again.
      PostListHelper.clear(adapter);
      refreshView.setRefreshing();
    }
  };

  /**
   * 发帖的点击监听
   */
  private View.OnClickListener publishClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      publishPost();
    }
  };

  private RecyclerView.ItemDecoration spaceDecoration = new RecyclerView.ItemDecoration() {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

      // Only the child at adapter position 0, the station header, gets extra space below it.
      if (parent.getChildAdapterPosition(view) == 0) {
        outRect.bottom = (int) getResources().getDimension(R.dimen.layout_v_space);
      }
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Intent intent = getIntent();
    if (intent != null) {
      Bundle bundle = intent.getExtras();

      if (bundle != null) {
        station = bundle.getParcelable("KEY_STATION");
      }
    }

    if (station == null) {
      Logger.error("null == mStation");
      // A placeholder station with id 0 keeps later station.id reads from failing when the intent
      // carried no station.
      station = new Station(0, "");
    }

    // Built here so that onRightClick can show it and onStationLoaded can update it later.
    loadingDialog = new StationDetailDialog(this, station);

    stationBinding = DataBindingUtil.setContentView(this, R.layout.activity_station_detail);
    stationBinding.setTitleListener(this);
    stationBinding.setStation(station);
    stationBinding.setPublishClickListener(publishClickListener);

    refreshView = stationBinding.refreshView;
    refreshView.setOnRefreshListener(this);
    refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    RecyclerView refreshableView = refreshView.getRefreshableView();
    refreshableView.setLayoutManager(new LinearLayoutManager(this));
    refreshableView.addItemDecoration(spaceDecoration);
    adapter = new DynamicListAdapter(this, emptyListener);
    refreshableView.setAdapter(adapter);
    refreshableView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
      }

      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // scrollHelper is created at the end of onCreate, after this listener, so the null check
        // covers scrolls before then.
        if (scrollHelper != null && isMember) {
          scrollHelper.onScrolled(dx, dy);
        }
      }
    });
    refreshableView.addOnScrollListener(new ScrollPauseListener());

    // The activity is registered once for each listener interface; onDestroy unregisters it with
    // the same two casts.
    appContext.getEventBus().register((LoginStateListener) this);
    appContext.getEventBus().register((ActionListener) this);

    // The header card is shown at once from the station passed in the intent, before any network
    // data arrives.
    adapter.add(new ViewTypeBean(2, station));
    // Starting the refresh runs onPullDownToRefresh, which makes the first load.
    refreshView.setRefreshing();
    setRecyclerView(true, refreshableView, mContext.getResources().getDimensionPixelSize(R.dimen.title_height), 0);
    publishButton = stationBinding.publishButton;
    scrollHelper = new ReplyBar(mContext, publishButton);
  }

  /**
   * 发帖
   */
  private void publishPost() {
    // The post is published only when checkLogin passes.
    if (checkLogin(true)) {
      PublishPostsActivity.startPublish(this, station.ringId, 0);
    }
  }

  @Override
  public void onLeftClick() {
    finish();
  }

  @Override
  public void onRightClick() {
    if (!loadingDialog.isShowing()) {
      loadingDialog.show();
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (data == null) {
      Logger.error("null == data");
      return;
    }

    if (adapter == null) {
      Logger.error("null == mStarFanGroupAdapter");
      return;
    }

    Logger.info("%s, requestCode=%d, resultCode=%d, hasData=%b", "onActivityResult", requestCode, resultCode,
        data.hasExtra("KEY_POSTS_SEND"));
    // 257 is the request code matched for a returned post; the Dynamic under KEY_POSTS_SEND is
    // inserted, the list scrolls to it, and the station's post count goes up by one.
    if (resultCode == RESULT_OK && requestCode == 257 && data != null
        && data.hasExtra("KEY_POSTS_SEND")) {
      Dynamic dynamic = (Dynamic) data.getSerializableExtra("KEY_POSTS_SEND");
      PostListHelper.clear(adapter);
      int insertPosition = adapter.insertPost(dynamic);
      Logger.info("new post position = %d", insertPosition);
      refreshView.getRefreshableView().scrollToPosition(insertPosition);
      station.setPostsCount(station.getPostsCount() + 1);
    }
  }

  @Override
  public void onAction(String action, Object who, Object newValue) {
    Logger.info("action = %s, who %s, newValue %s", action, (who != null) ? who.getClass().getName() : "invalid who", (newValue
        != null) ? newValue.getClass().getName() : "newValue is null");
    if ("ACTION_DYNAMIC_PRAISE_CHANGED".equals(action)) {
      // 点赞
      if (who instanceof PraiseArea.PraiseInfo) {
        PraiseArea.PraiseInfo info = (PraiseArea.PraiseInfo) who;
        Logger.info("moudleId = %d, dynamicId = %d, praise++", info.moudleId, info.dynamicId);
        // The last two arguments are the praise and comment deltas: +1 praise here and +1 comment
        // in the comment branch.
        adapter.updatePraiseComment(refreshView.getRefreshableView(), info.moudleId, info.dynamicId, 1, 0);
      }
    } else if ("ACTION_DYNAMIC_COMMENT_CHANGED".equals(action)) {
      // 评论
      if (who instanceof PraiseArea.PraiseInfo) {
        PraiseArea.PraiseInfo info = (PraiseArea.PraiseInfo) who;
        Logger.info("moudleId = %d, dynamicId = %d, comment++", info.moudleId, info.dynamicId);
        adapter.updatePraiseComment(refreshView.getRefreshableView(), info.moudleId, info.dynamicId, 0, 1);
        station.setReplyCount(station.getReplyCount() + 1);
      }
    }
    else if ("ACTION_STATION_DESC_CHANGED".equals(action)) {
      // 圈子简介修改
      if (who instanceof Long && newValue instanceof String) {
        long stationId = (Long) who;
        String newDesc = (String) newValue;
        Logger.info("stationId = %d, newDesc = %s", stationId, newDesc);
        // Description changes for other stations are ignored.
        if (station.id == stationId) {
          station.setStationDesc(newDesc);
        }
      }
    }
    else if ("ACTION_STATION_LOGO_CHANGED".equals(action)) {
      // 圈子头像修改
      if (who instanceof Station && newValue instanceof String) {
        Station changedStation = (Station) who;
        String newLogoUrl = (String) newValue;

        if (changedStation.id == station.id) {
          station.setLogo(newLogoUrl);
        }
      }
    }
  }

  @Override
  protected void onDestroy() {
    // The dialog is dismissed and both listeners are unregistered before super.onDestroy, so the
    // bus no longer calls this activity.
    loadingDialog.dismiss();
    appContext.getEventBus().unregister((LoginStateListener) this);
    appContext.getEventBus().unregister((ActionListener) this);
    super.onDestroy();
  }

  @Override
  public void onPullDownToRefresh(PullToRefreshBase refreshView) {
    // Station and members are always requested; the role is requested only for a logged-in user,
    // and each answer updates its own part of station.
    dataRequest.requestStation(station.id, requestCallback);
    dataRequest.requestMembers(station.id, requestCallback);
    if (checkLogin(false)) {
      LoginUser user = appContext.getUserManager().getLoginUser();
      dataRequest.requestUserRole(user.uid, station.id, requestCallback);
    }
    pageNo = 1;
    // true marks a full reload: last id 0 and page 1.
    dataRequest.requestPosts(true, station.id, 0, pageNo, requestCallback);
  }

  @Override
  public void onPullUpToRefresh(PullToRefreshBase refreshView) {
    // Continues from the last post id in the adapter and the current pageNo.
    dataRequest.requestPosts(false, station.id, adapter.getLastId(), pageNo, requestCallback);
  }

  @Override
  public void onLogin(LoginUser who) {
    // A fresh login asks for the user's role again, so the publish button and isMember follow the
    // new account.
    dataRequest.requestUserRole(who.uid, station.id, requestCallback);
  }

  @Override
  public void onLogout(LoginUser who) {

  }
}
