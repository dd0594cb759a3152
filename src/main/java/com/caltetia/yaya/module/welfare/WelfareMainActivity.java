/*
 * Shows a pull-to-refresh list of welfare items below a header that holds a seven-digit counter
 * and an icon grid, with two tabs that each cache their own list. Each pull calls requestList,
 * which also asks for the header index while topLoadStatus is failed. Replies come back through
 * the ServiceListener onAction overloads, which merge pages into the adapter and the tab caches
 * and set no-more-data flags. onTabSelect swaps the adapter data to the chosen cache, and a
 * share-success event updates the matching item in the left cache.
 */
package com.caltetia.yaya.module.welfare;

import app.AppManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.common.utils.ClickUtils;
import com.cytabex.util.ScreenUtil;
import com.framework.common.utils.IImageUtil;
import com.framework.common.utils.Logger;
import com.framework.common.view.pulltorefresh.PullToRefreshBase;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.base.BaseActivity;
import com.caltetia.yaya.common.base.HeaderFooterWrapperAdapter;
import com.caltetia.yaya.common.bean.WelfareDetail;
import com.caltetia.yaya.common.bean.WelfareIndexLove;
import com.caltetia.yaya.common.bean.parser.WelfareIndexResult;
import com.caltetia.yaya.common.listener.ActionListener;
import com.caltetia.yaya.common.listener.ServiceListener;
import com.caltetia.yaya.common.view.PullToRefreshRecyclerView;
import com.caltetia.yaya.module.star.holder.StarHeaderHolder2;

import com.framework.common.view.tablayout.TabSelectListener;
import adapter.ListItemCreator;
import adapter.WelfareIndexGridAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 惠主界面
 */
public class WelfareMainActivity extends BaseActivity implements TabSelectListener, PullToRefreshBase.OnRefreshListener,ServiceListener,ActionListener {

	private PullToRefreshRecyclerView refreshLayout;
	private RecyclerView recyclerView;
	private HeaderFooterWrapperAdapter adapter;
	private View noDataLayout;
	private TextView noDataText;
	private StarHeaderHolder2 headerHolder;

	private GridView welfareGrid;
	private LinearLayout headerNumLayout; // 惠里程
	
	/**
	 * Per-tab caches. Pages are merged here even when the visible tab has changed, so switching
	 * back shows them.
	 */
	private List<WelfareDetail> leftList = new ArrayList<WelfareDetail>();	
	private List<WelfareDetail> rightList = new ArrayList<WelfareDetail>();
	
	/**
	 * Tab codes sent to the service and compared with the reply's reqData. Tab position 0 maps to
	 * LEFT (2) and position 1 to RIGHT (1).
	 */
	private final static int LEFT = 2;
	private final static int RIGHT = 1;	
	private int currentIndex = LEFT;
	
	/**
	 * Shared by both pull directions and read only when the reply arrives, so a reply is merged by
	 * the mode of the latest pull.
	 */
	private int loadMode = 1;	//加载数据类型：1 刷新，2 加载更多
	private enum TopLoadStatus {failed, loading, success}
	/**
	 * Starts as failed so the first requestList asks for the header index. While loading or after
	 * success it is not asked again; the error callback sets it back to failed so the next pull
	 * retries.
	 */
	TopLoadStatus topLoadStatus = TopLoadStatus.failed;
	
	/**
	 * Each tab keeps its own no-more-data flag, and onTabSelect restores it when that tab is
	 * shown again.
	 */
	private boolean leftNoMoreData  = true;
	private boolean rightNoMoreData = true;
	
	public static void start(Context c) {
		c.startActivity(new Intent(c, WelfareMainActivity.class));
	}
	
	@Override
	public void initContentView() {
		setContentView(R.layout.activity_common_recyclerview);
		// Registration here is balanced by unregister in onDestroy; keep the two paired.
		AppManager.getInstance().getEventBus().register(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getInstance().getEventBus().unregister(this);
	}
	
	@Override
	public void initViews() {
		refreshLayout = (PullToRefreshRecyclerView) findViewById(R.id.pull_to_refresh_recyclerview);
		// Pull-up is off until the adapter holds items, because load-more anchors on the last
		// item.
		refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		refreshLayout.setOnRefreshListener(this);
		recyclerView = refreshLayout.getRefreshableView();
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		adapter = new HeaderFooterWrapperAdapter(new ListItemCreator(mContext));
		recyclerView.setAdapter(adapter);
		
        Button leftBtn = (Button) findViewById(R.id.left_btn);
        leftBtn.setVisibility(View.VISIBLE);
        leftBtn.setOnClickListener(this);
        
        TextView titleTxt = (TextView) findViewById(R.id.title_txt);
        titleTxt.setText(getString(R.string.welfare));
       
        ((TextView) findViewById(R.id.right_txt)).setVisibility(View.GONE);        
        
		// Added first so the no-data message, added as the second header, sits below the welfare
		// header.
		adapter.addHeaderView(createHeaderView());
		RelativeLayout noDataView = new RelativeLayout(mContext);
		noDataView.setBackgroundColor(getResources().getColor(R.color.white));
		View noDataLayout1 = mInflater.inflate(R.layout.no_data_layout_1, null);
		noDataView.addView(noDataLayout1);
		noDataLayout = noDataView.findViewById(R.id.no_data_layout);
		noDataText = (TextView) noDataView.findViewById(R.id.no_data_txt);
		
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, ScreenUtil.dpToPx(mContext, 30.0F), 0, ScreenUtil.dpToPx(mContext, 20.0F));
		noDataLayout.setLayoutParams(layoutParams);
		
		noDataLayout.setVisibility(View.GONE);
		// A tap on the no-data message reaches onClick, which hides it and reloads.
		noDataLayout.setOnClickListener(this);
		
		adapter.addHeaderView(noDataView);
	}

	@SuppressWarnings("deprecation")
	private View createHeaderView() {
		View headerView = mInflater.inflate(R.layout.welfare_header, recyclerView, false);
		LinearLayout root = (LinearLayout) headerView.findViewById(R.id.welfare_root);

		View top_layout = headerView.findViewById(R.id.top_layout);
		IImageUtil.loadBackground(mContext, R.drawable.welfare_top_bg, top_layout);
		top_layout.setBackgroundResource(R.drawable.welfare_top_bg);

		welfareGrid = (GridView) headerView.findViewById(R.id.welfare_header_grid); // 惠主GridView
		headerNumLayout = (LinearLayout) headerView.findViewById(R.id.welfare_header_num_layout); // 惠里程
		
		// 解决惠里程数字自适应：高度为宽度的1.6倍
		headerNumLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Removed first so the sizing runs once, after the first layout, when child widths
				// are known.
				headerNumLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				int count = headerNumLayout.getChildCount();
				if(count>0){
					// Every child gets a height of 1.6 times the first child's width, e.g. a 40 px
					// wide digit cell becomes 64 px tall.
					int w = (int)(1.6*headerNumLayout.getChildAt(0).getWidth());
					for(int i= 0; i < headerNumLayout.getChildCount(); i++){
						headerNumLayout.getChildAt(i).getLayoutParams().height = w;
					}
				}
			}
		});
		
		// Its root view is appended below the grid, and setCanExchange toggles it around list
		// requests.
		headerHolder = new StarHeaderHolder2(mContext, mInflater, null, this, 1);
		root.addView(headerHolder.rootView);
		return headerView;
	}
	
	/**
	 * 填充顶部 gridview
	 * @param list
	 */
	private void fillTopGrid(List<WelfareIndexLove> list) {
		if(list == null || list.size() == 0){
			return;
		}
		welfareGrid.setVisibility(View.VISIBLE);
    	int col = 5;
    	// The column count is the item count, capped at five: 3 items give 3 columns, 8 items give
    	// 5 columns over two rows.
    	welfareGrid.setNumColumns(list.size() <= col ? list.size() : col);
	    WelfareIndexGridAdapter gridAdapter = new WelfareIndexGridAdapter(mContext, true);
	    welfareGrid.setAdapter(gridAdapter);
	    gridAdapter.setData(list);
	    gridAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 显示数字
	 * @param numStr
	 */
	private void showDigits(String numStr) {
		// Writes only when there are exactly seven digit views and seven characters; otherwise the
		// digits stay unchanged.
		if(headerNumLayout.getChildCount() == 7 && numStr.length() == 7) {
			for (int i = 0; i < numStr.length(); i++)
				((TextView) headerNumLayout.getChildAt(i)).setText(String.valueOf(numStr.charAt(i)));
		}
	}
	
	/**
	 * Pads with leading zeros or keeps the first seven characters, e.g. 42 becomes "0000042" and
	 * 12345678 becomes "1234567".
	 */
	private String toSevenDigitString(int num){
		// 转换为7位 前缀为0
		String numStr = String.valueOf(num);
		int len = numStr.length();
		if(len == 7) {
		} else if(len > 7) {
			numStr = numStr.substring(0, 7);
		} else if(len < 7) {
			int count = 7 - len;
			StringBuffer start = new StringBuffer();
			for(int i = 1; i <= count; i++) {
				start.append("0");
			}
			numStr = start.toString() + numStr;
		}
		return numStr;
	}
	
	@Override
	public void loadData() {
		refreshLayout.startRefresh(300);
	}
	
	private void requestList(long rankId) {
		if(topLoadStatus == TopLoadStatus.failed) {
			topLoadStatus = TopLoadStatus.loading;
			AppManager.getInstance().getServiceManager().getWelfareService().requestWelfareIndex(this);
		}
		// Exchange stays disabled while the list request is in flight; both the success and error
		// callbacks for TYPE_WELFARE_LIST enable it again.
		setCanExchange(false);
		// Page size 10 matches the "< 10" checks in onAction that decide whether more data exists.
		AppManager.getInstance().getServiceManager().getWelfareService().requestWelfareList(rankId, 10, loadMode, currentIndex, currentIndex, this);
	}
	
	@Override
	public void onClick(View v) {
		// Fast repeated clicks are dropped.
		if(ClickUtils.isFastDoubleClick())
			return;
		
		// The no-data tap falls through to the reload below, and so does the back button after
		// finish(). Any other id returns without reloading.
		switch (v.getId()){
		case R.id.no_data_layout:
			break;
		case R.id.left_btn:
			finish();
			break;
		default:
			return;
		}
		noDataLayout.setVisibility(View.GONE);
		loadData();
	}
	
	/**
	 * 更新无数据视图
	 * @param responseCode
	 */
    private void updateNoDataView(int responseCode){
    	// With items present the message is hidden. With none, the response code picks the text:
    	// 9000 shows the no-network tip, 0 (passed on success) the no-content tip, and anything
    	// else the server tip.
    	if(adapter!=null){
    		if(adapter.getCount()>0){
    			noDataLayout.setVisibility(View.GONE);
    		}else{
    			noDataLayout.setVisibility(View.VISIBLE);
        		if(responseCode==9000){
        			noDataText.setText(getResources().getString(R.string.no_net_tip));
        		}else if(responseCode==0){
        			noDataText.setText(getResources().getString(R.string.no_content_tip));
        		}else{
        			noDataText.setText(getResources().getString(R.string.no_server_tip));
        		}
    		}
    	}
    }
    
	public void finishRefresh() {
		if (refreshLayout != null) {
			Logger.i(TAG, "---refreshComplete");
			refreshLayout.onRefreshComplete();
		}
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Pull-down anchors on the first item's startIndex and pull-up on the last one's; an empty
		// adapter uses 0. The cast assumes adapter items are WelfareDetail.
		loadMode = 1;
		Object object = adapter.getFirstItem();
		if(object != null){
			WelfareDetail item = (WelfareDetail)object;
			requestList(item.startIndex);
		} else {
			requestList(0L);
		}
	}
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		loadMode = 2;
		Object object = adapter.getLastItem();
		if(object != null){
			WelfareDetail item = (WelfareDetail)object;
			requestList(item.startIndex);
		} else {
			requestList(0L);
		}
	}
	
	private void setCanExchange(boolean canExchange) {
		if(headerHolder != null) headerHolder.setCanExchange(canExchange);
	}
	
	@Override
	public void onAction(ActionTypes type, Object reqData) {
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onAction(ServiceListener.ActionTypes type, Object reqData, Object rspData) {
		switch (type) {
		case TYPE_WELFARE_INDEX: {
			if (rspData != null) {
				topLoadStatus = TopLoadStatus.success;
				WelfareIndexResult result = (WelfareIndexResult)rspData;
				if(result.welfareNum != 0) { // 是否获取到要中奖 惠主码  
			        showDigits(toSevenDigitString((int)result.welfareNum));
				}
				fillTopGrid(result.list);
			} else {
				topLoadStatus = TopLoadStatus.failed;
			}
			break;
		}
		case TYPE_WELFARE_LIST:{
			if (rspData != null) {
				// Shadows the field. The reply's reqData, when present, names the tab the page
				// belongs to, which may differ from the tab now shown.
				int currentIndex = this.currentIndex;
				if(reqData!=null){
					currentIndex = (Integer)reqData;
				}
				
				List<WelfareDetail> rspList = (List<WelfareDetail>)rspData;

				// The adapter changes only when the reply belongs to the visible tab. An empty
				// adapter is replaced; otherwise a refresh prepends and a load-more appends.
				if(currentIndex == this.currentIndex){
					if (!rspList.isEmpty()) {
						if(adapter.getCount()==0){
							adapter.setData(rspList);
							adapter.notifyDataSetChanged();
						}else{
							if(loadMode == 1) {
								adapter.addDataToFront(rspList);								
							} else {
								adapter.addData(rspList);								
							}
							adapter.notifyDataSetChanged();
						}
					}
					// Pull-up is enabled once the list has items. The no-data view is then updated
					// with code 0.
					refreshLayout.setMode(adapter.getCount()>0 ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
					updateNoDataView(0);
				}
				// Any tag other than LEFT is cached as RIGHT.
				if(currentIndex == LEFT) {
					if(loadMode == 1) {
						// On refresh the flag is set only for the first page of an empty cache,
						// e.g. 7 items means no more data; later refreshes prepend without
						// touching it. A load-more always resets the flag from the page size.
						if(leftList.size() == 0) {
							leftNoMoreData = rspList.size() < 10;
						}
						leftList.addAll(0, rspList);
					} else {
						leftList.addAll(rspList);
						leftNoMoreData = rspList.size() < 10;
					}
					refreshLayout.setNoMoreData(leftNoMoreData);
				} else {
					if(loadMode == 1) {
						
						if(rightList.size() == 0) {
							rightNoMoreData = rspList.size() < 10;
						}
						rightList.addAll(0, rspList);
					} else {
						rightList.addAll(rspList);
						rightNoMoreData = rspList.size() < 10;
					}
					refreshLayout.setNoMoreData(rightNoMoreData);
				} 
			}
			// Runs even when rspData is null, so the refresh spinner always stops.
			finishRefresh();
			setCanExchange(true);
			break;
		}
		default:
			break;
		}
	}
	
	@Override
	public void onAction(ServiceListener.ActionTypes type, int responseCode, String msg, Object reqData) {
		switch (type) {
		case TYPE_WELFARE_INDEX: {
			topLoadStatus = TopLoadStatus.failed;
			break;
		}
		case TYPE_WELFARE_LIST:{
			finishRefresh();
			updateNoDataView(responseCode);
			setCanExchange(true);
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onTabSelect(int position) {
		switch(position) {
		case 0:
			currentIndex = LEFT;
			adapter.setData(leftList);
			adapter.notifyDataSetChanged();
			refreshLayout.setNoMoreData(leftNoMoreData);
			break;
		case 1:
			currentIndex = RIGHT;
			adapter.setData(rightList);
			adapter.notifyDataSetChanged();
			refreshLayout.setNoMoreData(rightNoMoreData);
			break;
		}
		noDataLayout.setVisibility(View.GONE);
		if(adapter.getCount()==0){
			loadData();
			refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}else{
			refreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
		}
	}

	@Override
	public void onTabReselect(int position) {
		
	}
	
	/**
	 * 分享成功后，更新收集、分享状态
	 */
	@Override
	public void onAction(String event, Object p1, Object p2) {
		// Handles only the share-success event. p1 must be the item id as a Long and p2 the share
		// event; anything else is ignored.
		if(isFinishing() || !"WELFARE_DOING_SHARE_SUCCESS".equals(event))
			return;	
		if(adapter == null || p1 == null || !(p1 instanceof Long) || p2 == null || !(p2 instanceof WelfareShareEvent))
			return;
		long welfareId = (Long)p1;
		WelfareShareEvent shareEvent = (WelfareShareEvent)p2;
		
		// Only the left cache is searched, and only while the left tab is shown. The first item
		// with a matching id gets the new collect and relay state.
		if(currentIndex == LEFT && leftList.size() > 0) {
			for(int i = 0; i < leftList.size(); i++) {
				WelfareDetail e = leftList.get(i);
				if(welfareId == e.id) {
					e.hasCollect = shareEvent.hasCollect;
					e.relay = shareEvent.relay;
					adapter.notifyDataSetChanged();
					break;
				}
			}
		}
	}
}
