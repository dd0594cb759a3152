/*
 * Lists the stations for one star, with pull-to-refresh paging. launchWithId passes the star id
 * and name as extras, and initViews rebuilds the star from them and binds the layout. initData
 * then either starts the first refresh or, when offline, shows a no-network tip. Requests go
 * through StationListRequester, whose callback clears the adapter on reset, appends each page and
 * keeps an H5 url. The request button opens that url for logged-in users.
 */
package com.caltetia.yaya.module.station.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import bindings.StationListBinding;

import com.framework.common.utils.Logger;
import com.framework.common.view.pulltorefresh.PullToRefreshBase;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.base.BaseActivity;
import com.caltetia.yaya.common.bean.ErrorTipBean;
import com.caltetia.yaya.common.bean.Star;
import com.caltetia.yaya.common.bean.Station;
import com.caltetia.yaya.common.view.CommonTitle;
import com.caltetia.yaya.common.view.PullToRefreshRecyclerView;
import com.caltetia.yaya.module.common.holder.HolderHelper;
import list.item.ErrorTipItem;
import com.caltetia.yaya.module.common.view.CommonErrorTipLayout;
import com.caltetia.yaya.module.common.webview.InteractWebActivity;
import com.wbtech.ums.UmsAgent;

import com.framework.common.utils.NetworkUtils;

import adapters.StationListAdapter;

import requests.StationListRequester;

import callbacks.StationListCallback;

import java.util.List;

public class StationListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2, CommonTitle.LegacyTitleListener {

  /**
   * 跳转到{@code StationListActivity}
   *
   * @param context 上下文context
   * @param star 明星
   */
  public static void launch(Context context, Star star) {
    // Forwards only the star's id and real name, which is all the list needs.
    launchWithId(context, star.id, star.realName);
  }

  /**
   * 跳转到{@code StationListActivity}
   *
   * @param context 上下文context
   * @param starId 明星id
   * @param realName 明星名字
   */
  public static void launchWithId(Context context, long starId, String realName) {
    Intent intent = new Intent(context, StationListActivity.class);
    intent.putExtra("KEY_STAR_ID", starId);
    intent.putExtra("KEY_STAR_NAME", realName);
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  private Star star;
  private PullToRefreshRecyclerView refreshView;
  private StationListAdapter adapter;
  /**
   * Stays null until onH5UrlLoaded runs; until then the request button opens no page.
   */
  private String h5Url;
  private StationListRequester dataRequest = new StationListRequester();
  private ObservableField<String> titleField = new ObservableField<>();
  private ObservableField<View.OnClickListener> clickListenerField = new ObservableField<>();
  /**
   * Bound to the layout, so replacing its tip changes the error area shown on screen.
   */
  private CommonErrorTipLayout.Model errorTip = new CommonErrorTipLayout.Model();

  private StationListCallback requestCallback = new StationListCallback() {
    @Override
    public void onStationsLoaded(boolean reset, List<Station> result, boolean haveError, int error, String errorString) {

      if (reset) {
        refreshView.onRefreshComplete();
        refreshView.setMode(PullToRefreshBase.Mode.BOTH);
        // Fewer than 10 results means the last page: 7 items sets no-more-data, while exactly 10
        // still allows a pull-up.
        refreshView.setNoMoreData(result.size() < 10);
        adapter.addAll(result);
      } else {
        refreshView.onRefreshComplete();
        refreshView.setNoMoreData(result.size() < 10);
        adapter.addAll(result);

        // After a failed page load, pulling is switched off entirely, so no further refresh or
        // paging is possible.
        if (haveError) {
          refreshView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
      }

      // The tip is set only for a failed page load and carries the number of items already shown.
      if (haveError && !reset) {
        errorTip.setTip(new ErrorTipBean(error, adapter.getItemCount(), false, 100));
      }
    }

    @Override
    public void onH5UrlLoaded(String h5Url) {
      StationListActivity.this.h5Url = h5Url;
    }

    @Override
    public void onReset() {
      adapter.clear();
    }
  };


  @Override
  public void initViews() {

    Intent intent = getIntent();
    // Both extras must be present; otherwise star stays null and falls back to an empty Star
    // below.
    if (intent != null && intent.hasExtra("KEY_STAR_ID") && intent.hasExtra("KEY_STAR_NAME")) {
      long starId = intent.getLongExtra("KEY_STAR_ID", 0);
      String name = intent.getStringExtra("KEY_STAR_NAME");
      if (name == null) {
        name = "";
      }
      titleField.set(name);
      star = new Star(starId, name);
    }

    if (star == null) {
      Logger.error("null == mStar");
      star = new Star();
    }

    errorTip.setTip(new ErrorTipBean(0, 0, false, 100));
    errorTip.setListener(errorTipListener);
    StationListBinding starBinding = DataBindingUtil.setContentView(this, R.layout.activity_station_list);
    starBinding.setTitleField(titleField);
    starBinding.setTitleListener(this);
    starBinding.setErrorTip(errorTip);
    starBinding.setClickListenerField(clickListenerField);
    refreshView = starBinding.refreshView;
    refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    refreshView.setOnRefreshListener(this);

    RecyclerView refreshableView = refreshView.getRefreshableView();
    refreshableView.addItemDecoration(spaceDecoration);
    refreshableView.setLayoutManager(new LinearLayoutManager(this));
    adapter = new StationListAdapter(this);
    refreshableView.setAdapter(adapter);
  }

  @Override
  public void initListeners() {

  }

  @Override
  public void initData() {
    // Marks the tip model with one item before the first load.
    errorTip.getTip().setItemCount(1);
    clickListenerField.set(requestClickListener);
    // Without a connection no request is made, and the no-network tip is shown instead.
    if (NetworkUtils.isConnected(this)) {
      refreshView.setRefreshing();
    } else {
      errorTip.setTip(HolderHelper.getNoNetworkTip());
    }
  }

  @Override
  public void onLeftClick() {
    finish();
  }

  @Override
  public void onRightClick() {
    // The title's right button does the same as the request button.
    requestClickListener.onClick(null);
  }

  @Override
  public void onPullDownToRefresh(PullToRefreshBase refreshView) {
    // true with last id 0 asks for the first page; the callback's onReset clears the adapter for
    // it.
    dataRequest.requestStations(true, star, 0, requestCallback);
  }

  @Override
  public void onPullUpToRefresh(PullToRefreshBase refreshView) {
    dataRequest.requestStations(false, star, adapter.getLastId(), requestCallback);
  }

  private ErrorTipItem.ErrorRetryListener errorTipListener = new ErrorTipItem.ErrorRetryListener() {
    @Override
    public void onRefresh() {
      // Swaps to the empty tip before refreshing again.
      errorTip.setTip(HolderHelper.getEmptyTip());
      refreshView.setRefreshing();
    }
  };

  private View.OnClickListener requestClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      Logger.info("click request station");
      if (checkLogin(true)) {
        // The web page opens only once a url has arrived; the call below still runs without one.
        if (!TextUtils.isEmpty(h5Url)) {
          Logger.debug("station req h5 url = %s", h5Url);
          InteractWebActivity.start(StationListActivity.this, "", h5Url);
        }
        // Runs for every logged-in click, passing 0 when star is null.
        UmsAgent.b(mContext, "starinfo", "12", star == null ? 0L : star.id);
      }
    }
  };

  private RecyclerView.ItemDecoration spaceDecoration = new RecyclerView.ItemDecoration() {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
      super.getItemOffsets(outRect, view, parent, state);
      // Unlike the header-only spacing on the detail page, every item gets the same top space.
      outRect.top = (int) getResources().getDimension(R.dimen.layout_v_space);
    }
  };
}
