/*
 * Shows a paged list of one star's dynamics, read from the starId and starName extras, and keeps
 * their praise and comment counts current. onRefresh asks for page 1 with refreshMode 1, and
 * onLoadMore asks for nextPage after the last item's start index with refreshMode 2. The service
 * answers through onAction, which replaces or appends items and then calls stopRefreshing and
 * updateEmptyView. refreshMode is read when the answer arrives, so it must still hold the mode of
 * the request in flight. Count changes arrive through onActionChanged while the activity is
 * registered with the user manager, from initViews until onDestroy.
 */
package com.caltetia.yaya.module.star.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.framework.common.utils.ClickUtils;
import com.framework.common.view.pulltorefresh.PullToRefreshBase;
import com.framework.common.view.pulltorefresh.PullToRefreshBase.Mode;
import com.framework.common.view.pulltorefresh.PullToRefreshBase.OnRefreshListener;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.bean.WeiboDynamic;
import com.caltetia.yaya.common.bean.parser.WeiboListParse;
import com.caltetia.yaya.common.listener.ActionChangedListener;
import com.caltetia.yaya.common.listener.ServiceListener;
import com.caltetia.yaya.common.view.PraiseArea;
import com.caltetia.yaya.common.view.PullToRefreshRecyclerView;
import com.caltetia.yaya.module.common.CommonDialogActivity;

import com.framework.common.utils.NetworkUtils;

import app.weibo.list.WeiboDynamicAdapter;

import java.util.List;

/**
 * 动态列表
 */
public class WeiboDynamicActivity extends CommonDialogActivity
	implements OnRefreshListener , ServiceListener, ActionChangedListener {

	/**
	 * initViews reads these extras only when starId is present; without it starId stays 0 and
	 * starName stays null.
	 */
	public static void start(Context context, long starId, String starName) {
		Intent intent = new Intent(context, WeiboDynamicActivity.class);
		intent.putExtra("starId", starId);
		intent.putExtra("starName", starName);

		context.startActivity(intent);
	}

	private PullToRefreshRecyclerView refreshLayout;
	private RecyclerView recyclerView;
	private WeiboDynamicAdapter adapter;
	private View noDataLayout;
	private TextView noDataText;

	private long starId;
	private String starName;
	/**
	 * Page number for the next load-more. A non-empty refresh sets it to 2 and each non-empty
	 * append adds 1, so after a refresh and two non-empty appends it is 4.
	 */
	private int nextPage = 1;
	// 1：下拉刷新，2：加载更多
	private int refreshMode = 1;

	@Override
	public void initViews() {
		setContentView(R.layout.activity_common_recyclerview);

		Intent intent = getIntent();
		if (intent != null && intent.hasExtra("starId")) {
			starId = intent.getLongExtra("starId", 0);
			starName = intent.getStringExtra("starName");
		}

		// Registers for onActionChanged events; this is paired with the removal in onDestroy.
		appHolder.getUserManager().addDataListener(this);
	}

	@Override
	protected void onDestroy() {
		appHolder.getUserManager().removeDataListener(this);
		
		super.onDestroy();
	}

	@Override
	public void initListeners() {

		refreshLayout = (PullToRefreshRecyclerView) findViewById(R.id.pull_to_refresh_recyclerview);
		// Starts with pull-from-start only; updateEmptyView switches to Mode.BOTH, which enables
		// load-more, once the adapter holds items.
		refreshLayout.setMode(Mode.PULL_FROM_START);
		refreshLayout.setBackgroundColor(getResources().getColor(R.color.content_bg));
		refreshLayout.setOnRefreshListener(this);

		recyclerView = refreshLayout.getRefreshableView();
		recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));

		adapter = new WeiboDynamicAdapter(mActivity, false);
		recyclerView.setAdapter(adapter);

		final int dividerHeight = mActivity.getResources().getDimensionPixelSize(R.dimen.divider_height);
		// Adds dividerHeight of space above adapter position 0 only, and leaves every other item
		// with no offset.
		recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
				int pos = parent.getChildAdapterPosition(view);
				if (pos == 0) {
					outRect.left = 0;
					outRect.right = 0;
					outRect.top = dividerHeight;
					outRect.bottom = 0;
				}
			}
		});

		Button btn = (Button) this.findViewById(R.id.left_btn);
		btn.setVisibility(View.VISIBLE);
		btn.setOnClickListener(this);

		TextView title = (TextView) this.findViewById(com.example.pay.R.id.title_txt);
		title.setText(getString(R.string.weibo_dynamic));

		noDataLayout = findViewById(R.id.no_data_layout);
		noDataText = (TextView) findViewById(R.id.no_data_txt);

		noDataLayout.setOnClickListener(this);
	}

	@Override
	public void initData() {
		refreshLayout.autoRefresh(300);
	}

	@Override
	public void onClick(View v) {
		// Ignores taps that ClickUtils reports as a fast repeat, so a double tap cannot finish or
		// reload twice.
		if (ClickUtils.isFastDoubleClick()) {
			return;
		}

		switch (v.getId()) {
		case R.id.left_btn:
			this.finish();
			break;
		case R.id.no_data_layout:
			// A tap on the empty view retries only when a network is available: it hides the view
			// and refreshes again. Otherwise it shows a toast and leaves the view in place.
			if (NetworkUtils.isNetworkAvailable(mActivity)) {
				noDataLayout.setVisibility(View.GONE);
				if (refreshLayout != null) {
					refreshLayout.autoRefresh(300);
				}
			} else {
				showToastRes(R.string.no_network_to_remind);
			}
			break;
		}
	}

	private void requestList(long startIndex, int page) {
		// Always asks for 10 items per page, and passes the current refreshMode with this activity
		// as the listener for the answer.
		appHolder.getSettingManager().getServiceStore().loadSocialDynamicList(starId, startIndex, page, 10, refreshMode, this);
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		refreshMode = 1;
		requestList(0, 1);
	}

	@Override
	public void onLoadMore(PullToRefreshBase refreshView) {
		refreshMode = 2;
		WeiboDynamic dd = adapter.getLastItem();
		// With an empty adapter the start index falls back to 0. After a refresh, the first
		// load-more passes the last item's start index and page 2.
		requestList(dd == null ? 0 : dd.getStartIndex(), nextPage);
	}

	/**
	 * 页面相关所有的回调都在这里
	 * 
	 * @param type
	 *            事件类型：参见ActionTypes定义
	 * @param obj1
	 *            参数1
	 */
	@Override
	public void onAction(ActionTypes type, Object obj1) {
	}

	/**
	 * 页面相关所有的回调都在这里
	 * 
	 * @param type
	 *            事件类型：参见ActionTypes定义
	 * @param obj1
	 *            参数1
	 * @param obj2
	 *            参数2
	 */
	@Override
	public void onAction(ActionTypes type, Object obj1, Object obj2) {
		switch (type) {
		case TYPE_WEIBO_LIST:
			// A null obj2 skips every list change but still falls through to stopRefreshing and
			// updateEmptyView(0).
			if (obj2 != null) {
				WeiboListParse response = (WeiboListParse) obj2;

				List<WeiboDynamic> list = response.dynamicsList;

				if (list != null) {
					int size = list.size();

					// Stamps each returned item with this screen's star name and id, but only when
					// starName is known.
					if (size > 0 && starName != null) {
						for (int i = 0; i < size; i++) {
							list.get(i).praiseStarName = starName;
							list.get(i).praiseStarId = starId;
						}
					}

					// On refresh, an empty list leaves the current items, nextPage and the
					// no-more-data flag unchanged. A non-empty list replaces the items, sets
					// no-more-data exactly when hasNextPage equals 2, and resets nextPage to 2.
					if (refreshMode == 1) {
						if (size > 0) {
							adapter.setItems(list);

							refreshLayout.setNoMoreData(response.hasNextPage == 2);
							nextPage = 2;
						}
					} else {
						// On load-more, the no-more-data flag is updated even when the page comes
						// back empty, while nextPage advances only for a non-empty page.
						if (size > 0) {
							adapter.appendItems(list);
							nextPage += 1;
						}

						refreshLayout.setNoMoreData(response.hasNextPage == 2);
					}
				}
			}

			stopRefreshing();
			updateEmptyView(0);
			break;
		}
	}

	/**
	 * 页面相关所有的失败回调都在这里
	 * 
	 * @param type
	 *            事件类型：参见ActionTypes定义
	 * @param statusCode
	 *            网络请求返回状态码
	 * @param errorMessage
	 *            错误信息
	 * @param data
	 *            回调的附加信息
	 */
	@Override
	public void onAction(ActionTypes type, int statusCode, String errorMessage,
	                     Object data) {
		switch (type) {
		case TYPE_WEIBO_LIST:
			// A failed load keeps any items already shown; updateEmptyView uses the adapter count
			// to choose between a toast and the empty-view text.
			stopRefreshing();
			updateEmptyView(statusCode);
			break;
		}
	}

	public void stopRefreshing() {
		if (refreshLayout != null) {
			refreshLayout.onRefreshComplete();
		}
	}

	// statusCode：0 成功，9000 无网络
	public void updateEmptyView(int statusCode) {
		if (noDataLayout != null && noDataText != null) {
			// The choice depends on the adapter count, not on this response. A 9000 failure over
			// existing items only shows a toast. The same failure with no items shows no_net_tip,
			// and any other non-zero status with no items shows no_server_tip.
			if (adapter.getItemCount() > 0) {
				refreshLayout.setMode(Mode.BOTH);
				noDataLayout.setVisibility(View.GONE);
				if (statusCode == 9000) {
					showToast(getString(R.string.no_network_to_remind));
				}
			} else {
				refreshLayout.setMode(Mode.PULL_FROM_START);
				noDataLayout.setVisibility(View.VISIBLE);
				if (statusCode == 9000) {
					noDataText.setText(getResources().getString(
							R.string.no_net_tip));
				} else if (statusCode == 0) {
					noDataText.setText(getResources().getString(
							R.string.no_content_tip));
				} else {
					noDataText.setText(getResources().getString(
							R.string.no_server_tip));
				}
			}
		}
	}

	@Override
	public void onActionChanged(String type, Object obj1, Object obj2) {
		// Acts only on PraiseArea.PraiseParam events with a null obj2 and moudleId 16, and on none
		// once the activity is finishing. The detail screen sends ACTION_DYNAMIC_COMMENT_CHANGED
		// in this form from onCommentAdded, through the same user manager.
		if (!isFinishing() && obj1 != null && (obj1 instanceof PraiseArea.PraiseParam)) {
			PraiseArea.PraiseParam param = (PraiseArea.PraiseParam)obj1;
			
			if (obj2 == null && 16 == param.moudleId) {
				if ("ACTION_WEIBO_DYNAMIC_PRAISE_CHANGED".equals(type)) {
					// Adds one praise to the item that matches moudleId and businessId; the
					// comment branch below adds one comment instead.
					adapter.updateCounts(param.moudleId, param.businessId, 1, 0);
				} else if ("ACTION_DYNAMIC_COMMENT_CHANGED".equals(type)) {
					adapter.updateCounts(param.moudleId, param.businessId, 0, 1);
				}
			}
		}
	}
}
