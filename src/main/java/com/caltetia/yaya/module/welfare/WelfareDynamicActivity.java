/*
 * Shows a paged list of dynamic posts for one public id, opened through launch with the id, a star
 * image and a star name as extras. initViews reads those extras and wires a pull-to-refresh
 * RecyclerView to a DynamicAdapter. loadData shows a loading dialog and asks the service store for
 * the first page of 10, with this activity as the listener. The three-argument onAction fills or
 * appends to the adapter and, once items exist, enables pulling from the end, which requests the
 * next page from the last item's startIndex. Failures and empty results share showEmptyState, and
 * the praise/comment callback bumps counts in the adapter.
 */
package com.caltetia.yaya.module.welfare;

import app.AppManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.framework.common.utils.ClickUtils;
import com.framework.common.utils.Logger;
import com.framework.common.view.pulltorefresh.PullToRefreshBase;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.bean.Dynamic;
import com.caltetia.yaya.common.listener.ActionListener;
import com.caltetia.yaya.common.listener.ServiceListener;
import com.caltetia.yaya.common.view.PraiseArea;
import com.caltetia.yaya.common.view.PullToRefreshRecyclerView;
import com.caltetia.yaya.module.common.CommonDialogActivity;
import com.caltetia.yaya.module.common.adapter.DynamicAdapter;

import java.util.List;

/**
 * 福利动态列表
 */
public class WelfareDynamicActivity extends CommonDialogActivity implements PullToRefreshBase.OnRefreshListener, ServiceListener, ActionListener {
    /**
     * Puts the extras under "publicId", "starImg" and "starName", the same keys initViews reads
     * back.
     */
    public static void launch(Context context, long publicId, String starImgUrl, String starName) {
        Intent intent = new Intent(context, WelfareDynamicActivity.class);
        intent.putExtra("publicId", publicId);
        intent.putExtra("starImg", starImgUrl);
        intent.putExtra("starName", starName);
        context.startActivity(intent);
    }

    private PullToRefreshRecyclerView refreshView;
    private RecyclerView recyclerView;
    private DynamicAdapter adapter;
    private View noDataLayout;
    private TextView noDataText;

    private String starImg;
    /**
     * Whenever an intent is present, initViews replaces this with the "publicId" extra, which is 0
     * if that extra is absent.
     */
    private long publicId = 1L;
    private String starName;

    /**
     * Passed to the service with each request: pull-down sets 1 and pull-up sets 2, and requests
     * from loadData use whatever value is current.
     */
    private int loadType = 1;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_common_recyclerview);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, which runs before super so the bus drops this
        // activity before it is torn down.
        AppManager.getInstance().getEventBus().register(this);
    }


    @Override
    protected void onDestroy() {
        AppManager.getInstance().getEventBus().unregister(this);
        super.onDestroy();
    }

    /**
     * 初始化组件
     */
    @Override
    public void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            publicId = intent.getLongExtra("publicId", 0);
            starImg = intent.getStringExtra("starImg");
            starName = intent.getStringExtra("starName");
            Logger.i(TAG,"---publicId="+publicId+"--starImg="+starImg+"--starName="+starName);
        }

        refreshView = (PullToRefreshRecyclerView) findViewById(R.id.pull_to_refresh_recyclerview);
        // Pulling stays off until a successful result puts items in the adapter; onAction then
        // switches the mode to PULL_FROM_END.
        refreshView.setMode(PullToRefreshBase.Mode.DISABLED);
        refreshView.setOnRefreshListener(this);
        recyclerView = refreshView.getRefreshableView();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // 8 is the module id that the praise/comment callback checks, so only changes for this
        // module reach the adapter.
        adapter = new DynamicAdapter(mContext, 8);
        recyclerView.setAdapter(adapter);

        Button leftBtn = (Button) findViewById(R.id.left_btn);
        leftBtn.setVisibility(View.VISIBLE);
        leftBtn.setOnClickListener(this);

        TextView tv = (TextView) findViewById(R.id.title_txt);
        tv.setText(getString(R.string.welfare_dynamic));

        TextView rightTv = (TextView) findViewById(R.id.right_txt);
        rightTv.setVisibility(View.GONE);

        noDataLayout = findViewById(R.id.no_data_layout);
        noDataText = (TextView) findViewById(R.id.no_data_txt);

        // Tapping the empty-state view hides it and calls loadData again, acting as a retry.
        noDataLayout.setOnClickListener(this);
    }

    /**
     * 加载数据
     */
    @Override
    public void loadData() {
        showLoadingDialog();
        // Start index 0 asks for the first page; later pages pass the last item's startIndex
        // instead.
        requestDynamicList(0);
    }

    /**
     * 请求福利动态
     *
     * @param startIndex 起始位置
     */
    private void requestDynamicList(long startIndex) {

        // The page size of 10 matches the check in onAction, where a page with fewer than 10 items
        // marks no more data.
        AppManager.getInstance().getSettingManager().getServiceStore().loadPublicDynamic(publicId, startIndex, 10, loadType, this);
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped so a retry or back press is not handled twice.
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {

            case R.id.no_data_layout:
                noDataLayout.setVisibility(View.GONE);
                loadData();
                break;
            case R.id.left_btn:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Returns its argument unchanged.
     */
    private List<Dynamic> toDynamicList(List<Dynamic> dynamicData) {
        return dynamicData;
    }


    /**
     * 无数据时提示
     */
    private void showEmptyState(int errorCode) {
        if (adapter == null) {
            return;
        }
        // The hint appears only when the list is empty, so a failed load-more with items already
        // shown keeps the list and hides the hint.
        if (adapter.getItemCount() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
            // Code 9000 selects the no-network text, 0 (the value passed on success) selects the
            // no-content text, and any other code selects the server-error text.
            if (errorCode == 9000) {
                noDataText.setText(getResources().getString(R.string.no_net_tip));
            } else if (errorCode == 0) {
                noDataText.setText(getResources().getString(R.string.no_content_tip));
            } else {
                noDataText.setText(getResources().getString(R.string.no_server_tip));
            }
        } else {
            noDataLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        loadType = 1;
    }

    /**
     * 上拉加载
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        loadType = 2;

        // If the adapter has no last item, no request is sent.
        Dynamic dynamic = adapter.getLastItem();
        if (dynamic != null) {
            requestDynamicList(dynamic.startIndex);
        }
    }

    /**
     * 网络相应回调
     */
    @Override
    public void onAction(ActionTypes actionTypes, Object data) {
    }

    /**
     * 网络请求结果处理
     *
     * @param actionType 请求类型
     * @param data       请求参数
     * @param obj        解析之后的bean
     */
    @Override
    public void onAction(ActionTypes actionType, Object data, Object obj) {

        switch (actionType) {
            case TYPE_WELFARE_DYNAMIC_LIST:
                dismissLoadingDialog();
                // The pull indicator is also completed in the error callback, so it ends whichever
                // way the request finishes.
                refreshView.onRefreshComplete();

                if (obj != null) {
                    List<Dynamic> dynamicDatas = toDynamicList((List<Dynamic>) obj);
                    // An empty adapter means this is the first page, so the list is replaced;
                    // otherwise the page is appended after the existing items.
                    if (adapter.getItemCount() == 0) {
                        adapter.setData(dynamicDatas);
                    } else {
                        adapter.addData(dynamicDatas);
                    }

                    adapter.notifyDataSetChanged();
                    if (adapter.getItemCount() > 0) {
                        refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                    }

                    // For example, a page of 10 leaves loading on, while a page of 7 marks no more
                    // data.
                    refreshView.setNoMoreData(dynamicDatas.size() < 10);
                }

                // Runs with 0 even when obj is null, so a null result on an empty list shows the
                // no-content hint.
                showEmptyState(0);
                break;

            default:
                break;
        }
    }

    /**
     * 网络请求出错处理
     *
     * @param actionType 请求类型
     * @param errorCode  错误码
     * @param error      错误描述
     * @param data       请求参数
     */
    @Override
    public void onAction(ActionTypes actionType, int errorCode, String error, Object data) {

        switch (actionType) {
            case TYPE_WELFARE_DYNAMIC_LIST:
                dismissLoadingDialog();
                refreshView.onRefreshComplete();
                // errorCode chooses the hint text, and any items already in the list stay visible.
                showEmptyState(errorCode);
                break;

            default:
                break;
        }
    }


    @Override
    public void onAction(String action, Object info, Object shareBean) {

        if (info != null && info instanceof PraiseArea.PraiseInfo) {
            PraiseArea.PraiseInfo praiseInfo = (PraiseArea.PraiseInfo) info;
            // Skips events that carry a share bean or belong to a module other than 8, the id this
            // adapter was built with.
            if (shareBean != null || praiseInfo.moudleId != 8) {
                return;
            }
            if ("ACTION_DYNAMIC_PRAISE_CHANGED".equals(action)) {
                // Passes 1,0 for a praise change and 0,1 for a comment change, together with the
                // module id and the dynamic id.
                adapter.updateCounts(praiseInfo.moudleId, praiseInfo.dynamicId, 1, 0);
            } else if ("ACTION_DYNAMIC_COMMENT_CHANGED".equals(action)) {
                adapter.updateCounts(praiseInfo.moudleId, praiseInfo.dynamicId, 0, 1);
            }
        }
    }
}
