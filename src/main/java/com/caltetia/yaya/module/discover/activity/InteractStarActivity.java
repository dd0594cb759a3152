/*
 * Lists stars in a two-column pull-to-refresh grid, loaded ten at a time through loadHallHot.
 * Pull-down requests from the start, and pull-up continues from the last loaded star's isFocus,
 * startIndex and iorder. mIsRefresh tells the shared success callback whether to replace or
 * append. The activity is registered on the event bus from onCreate to onDestroy, updates a star's
 * focus on broadcast and reloads from the top after login. Pull-up only becomes available once at
 * least ten stars are shown.
 */
package com.caltetia.yaya.module.discover.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cytabex.util.ScreenUtil;
import com.framework.common.view.pulltorefresh.PullToRefreshBase;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.base.BaseActivity;
import com.caltetia.yaya.common.bean.LoginUser;
import com.caltetia.yaya.common.bean.Star;
import com.caltetia.yaya.common.listener.ActionListener;
import com.caltetia.yaya.common.listener.LoginStateListener;
import com.caltetia.yaya.common.listener.ServiceListener;
import com.caltetia.yaya.common.view.PullToRefreshRecyclerView;
import com.caltetia.yaya.module.discover.adapter.StarAdapter;

import app.image.ScrollPauseListener;

import java.util.List;

public class InteractStarActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<RecyclerView>, ServiceListener,
				ActionListener, LoginStateListener {
	private PullToRefreshRecyclerView refreshRecyclerView;
	/** 当前请求是否为下拉刷新 */
	private boolean mIsRefresh;
	private StarAdapter starAdapter;
	private View emptyLayout;
	private TextView emptyText;
	
	@Override
	public void initContentView() {
		setContentView(R.layout.activity_interact_star_layout);
	}

	@Override
	public void initViews() {
		Button leftBack = (Button) findViewById(R.id.left_btn);
		leftBack.setVisibility(View.VISIBLE);
		leftBack.setOnClickListener(this);
		
		TextView titleText = (TextView) findViewById(R.id.title_txt);
		titleText.setText("明星互动");
		
		Button rightBtn = (Button) findViewById(R.id.right_btn);
		// The search button is forced to a 32dp square icon.
		int size = ScreenUtil.dpToPx(mContext, 32);
		rightBtn.getLayoutParams().width = size;
		rightBtn.getLayoutParams().height = size;
		rightBtn.setBackgroundResource(R.drawable.icon_search);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setOnClickListener(this);
		
		refreshRecyclerView = (PullToRefreshRecyclerView) findViewById(R.id.recyclerview);
		refreshRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		refreshRecyclerView.setOnRefreshListener(this);
		
		RecyclerView starView = refreshRecyclerView.getRefreshableView();
		starView.setLayoutManager(new GridLayoutManager(this, 2));
		starAdapter = new StarAdapter(mContext);
		starView.setAdapter(starAdapter);
		starView.addOnScrollListener(new ScrollPauseListener());
		starView.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
				// If 8dp is 16 px, a left-column item gets left 16 and right 8, and a right-column
				// item gets left 8 and right 16. That makes the centre gap 16 px, equal to each
				// outer edge.
				int padding = ScreenUtil.dpToPx(mContext, 8);
				// Left column gets the full outer padding, right column the half inner one
				boolean start = parent.getChildAdapterPosition(view) % 2 == 0;
				outRect.left = start ? padding : padding / 2;
				outRect.right = start ? padding / 2 : padding;
				outRect.top = padding;
				outRect.bottom = 0;
			}
		});
		
		emptyLayout = findViewById(R.id.no_data_layout);
		emptyText = (TextView) findViewById(R.id.no_data_txt);
		emptyLayout.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// The first load goes through the pull-to-refresh widget rather than a direct request
		// call.
		refreshRecyclerView.setRefreshing();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Registered under both listener types; onDestroy unregisters both before super.onDestroy.
        appContext.getEventBus().register((ActionListener) this);
        appContext.getEventBus().register((LoginStateListener) this);
	}
	
	@Override
	protected void onDestroy() {
        appContext.getEventBus().unregister((ActionListener) this);
        appContext.getEventBus().unregister((LoginStateListener) this);
		super.onDestroy();
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.no_data_layout:
			emptyLayout.setVisibility(View.GONE);
			// Retrying hides the empty layout first so it does not cover the refresh.
			refreshRecyclerView.setRefreshing();
			break;
		case R.id.left_btn:
			finish();
			break;
		case R.id.right_btn:
			startActivity(new Intent(mContext, InteractStarSearchActivity.class));
			break;
		}
	}
	
	private void updateEmptyState(int retCode) {
		// With no items, 9000 shows no_net_tip, 0 shows no_content_tip and any other code shows
		// no_server_tip. With items, only 9000 reacts, with a toast.
		if (starAdapter == null || starAdapter.getItemCount() <= 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            
            if (retCode == 9000) {
                emptyText.setText(getResources().getString(R.string.no_net_tip));
            } else if (retCode == 0) {
            	emptyText.setText(getResources().getString(R.string.no_content_tip));
            } else {
                emptyText.setText(getResources().getString(R.string.no_server_tip));
            }
		} else {
			emptyLayout.setVisibility(View.GONE);
            if  (retCode == 9000) {
            	showToastRes(R.string.no_network_to_remind);
        	}
		}
	}

	private void requestStars(boolean isRefresh, int focus, long starIndex, long iorder) {
		this.mIsRefresh = isRefresh;
        // The page size is fixed at 10, and the last numeric argument is 1 for a refresh and 2 for
        // a following page.
        appContext.getSettingManager().getServiceStore().loadHallHot(0L, focus, starIndex, iorder, 10, isRefresh ? 1 : 2, this);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
		// Focus 1 with index and order 0 serve as the starting cursor.
		requestStars(true, 1, 0, 0);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
		// Without loaded items there is no cursor to continue from, so the pull is simply
		// completed.
		if (starAdapter != null && starAdapter.getItemCount() > 0) {
			List<Star> starList = starAdapter.getData();
			Star star = starList.get(starList.size() - 1);
			requestStars(false, star.isFocus, star.startIndex, star.iorder);
		} else {
			refreshRecyclerView.onRefreshComplete();
		}
	}

	@Override
	public void onAction(ActionTypes actionType, Object actionData, Object objectData) {
		if (isFinishing()) {
			return;
		}
		refreshRecyclerView.onRefreshComplete();
		
		@SuppressWarnings("unchecked")
		List<Star> dataList = objectData == null ? null : (List<Star>) objectData;
		if (dataList != null) {
			// A refresh replaces the data and re-enables loading more. An append marks the end
			// when fewer than 10 arrive, for example 7.
			if (mIsRefresh) {
				starAdapter.setData(dataList);
				refreshRecyclerView.setNoMoreData(false);
			} else {
				starAdapter.addData(dataList);
				refreshRecyclerView.setNoMoreData(dataList.size() < 10);
			}
		}
        // Pull-up is enabled once a full page exists and is not switched back here.
        if (starAdapter.getItemCount() >= 10) {
            refreshRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        }
		updateEmptyState(0);
	}

	@Override
	public void onAction(ActionTypes actionType, int retCode, String message, Object actionData) {
		if (isFinishing()) {
			return;
		}
		refreshRecyclerView.onRefreshComplete();
		updateEmptyState(retCode);
	}

	@Override
	public void onAction(ActionTypes actionType, Object actionData) {
		
	}
	
	@Override
	public void onAction(String broadCast, Object data1, Object data2) {
		if ("ACTION_INTERACT_STAR_DYNAMIC_FOCUS_CHANGED".equals(broadCast)) {
			// The casts require the broadcast to carry a Long id and an Integer focus value.
			long starId = (Long) data1;
			int isFocus = (Integer) data2;
			
			if (starAdapter != null && starAdapter.getItemCount() > 0) {
				for (int index=0; index<starAdapter.getItemCount(); index++) {
					Object object = starAdapter.getItem(index);
					if (object instanceof Star) {
						Star starItem = (Star) object;
						if (starItem.id == starId) {
							starItem.isFocus = isFocus;
							
							// The matched star is removed and added back through addItem rather
							// than updated in place; the loop stops at the first match.
							starAdapter.removeItem(index);
							starAdapter.addItem(starItem);
							starAdapter.notifyDataSetChanged();
							break;
						}
					}
				}
			}
		}
	}
	
	@Override
	public void onLogin(LoginUser user) {
		// Only a user who is actually logged in triggers a reload from the start.
		if (user != null && user.isLogin && !isFinishing()) {
			onPullDownToRefresh(refreshRecyclerView);
		}
	}
	
	@Override
	public void onLogout(LoginUser user) {
		
	}
}
