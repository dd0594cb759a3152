/*
 * Lets the user reorder a list of channels in a DragGrid and reports the result on the app event
 * bus when the screen is left. start passes the channel list and a type in the intent, and
 * loadData reads them back; a missing or empty list shows the no-data layout and creates no
 * adapter. Leaving by back or the close button posts the reordered list only if the adapter
 * reports a change. Tapping a channel also posts its position so the receiver can jump to it, with
 * a null list when the order is unchanged. Type 2 selects the video event name and any other type
 * the info event name.
 */
package com.caltetia.yaya.module.recreation.drag;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.AppManager;

import com.framework.common.utils.ClickUtils;
import com.framework.common.utils.Logger;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.base.BaseActivity;
import com.caltetia.yaya.common.bean.ChannelItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 排序管理
 */
public class ChannelDragActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	// 频道管理栏
	private DragGrid dragGrid;
	/**
	 * Stays null when there were no channels, which notifySortChanged checks before asking about
	 * changes.
	 */
	DragChannelAdapter adapter;
	private LinearLayout subscribeLayout;
	private ViewGroup noDataLayout;
	public int type = 1; // 1:资讯，2:视频
	List<ChannelItem> channelList = new ArrayList<ChannelItem>();

    private boolean itemClicked=false;//判断是否已经点击Item

    public static void start(Context context, List<ChannelItem> list, int type) {
        Intent intent = new Intent(context, ChannelDragActivity.class);
        intent.putExtra("type", type);
        // The cast requires callers to pass an ArrayList, which is Serializable and so can be
        // stored as an intent extra.
        intent.putExtra("list", (ArrayList<ChannelItem>) list);
        context.startActivity(intent);
    }

	@Override
	public void initContentView() {
		setContentView(R.layout.drag_channel);
	}

	@Override
	public void initViews() {
		dragGrid = (DragGrid) findViewById(R.id.userGridView);
		Button rightBtn = (Button) findViewById(R.id.right_btn);
        TextView  titleTxt = (TextView) findViewById(R.id.title_txt);

		titleTxt.setText("排序管理");
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setOnClickListener(this);
		rightBtn.setBackgroundResource(R.drawable.close_drag);
		subscribeLayout = (LinearLayout) findViewById(R.id.subscribe_main_layout);
		noDataLayout = (ViewGroup) findViewById(R.id.no_data_layout);
		dragGrid.setOnItemClickListener(this);
	}

	@Override
	public void loadData() {
		Intent intent = getIntent();
		// Both extras must be present; otherwise type stays 1 and channelList keeps its empty
		// initial list.
		if (intent != null && intent.hasExtra("type") && intent.hasExtra("list")) {
			type = intent.getIntExtra("type", 1);
			channelList = (List<ChannelItem>) intent.getSerializableExtra("list");
		}
		// Replaces a null list read from the extra with an empty one, so the size check below
		// cannot fail.
		if (channelList == null) {
			channelList = new ArrayList<ChannelItem>();
		}
		if (channelList.size() > 0) {
			subscribeLayout.setVisibility(View.VISIBLE);
			noDataLayout.setVisibility(View.GONE);
			adapter = new DragChannelAdapter(this, channelList);
			dragGrid.setAdapter(adapter);
		} else {// 没有排序信息
			subscribeLayout.setVisibility(View.GONE);
			noDataLayout.setVisibility(View.VISIBLE);
		}

	}

	// 排序改变
    private void notifySortChanged(int postionForJump) {
        // With a changed order, the current adapter list is posted along with the jump position,
        // or -1 when none was tapped.
        if (adapter != null && adapter.isSortChanged()) {
            Logger.e(TAG, "---排序发生改变");
            List<ChannelItem> list = adapter.getChannelList();
            if (type == 2) {
                AppManager.getInstance().getEventBus().post("ACTION_VIDEO_SORT_CHANGED", postionForJump, list);
            } else {
                AppManager.getInstance().getEventBus().post("ACTION_INFO_SORT_CHANGED", postionForJump, list);
            }
        } else {
            // With an unchanged order and no tapped item (-1), nothing is posted.
            if (postionForJump != -1) {//点击跳转
                if (type == 2) {
                    AppManager.getInstance().getEventBus().post("ACTION_VIDEO_SORT_CHANGED", postionForJump, null);
                } else {
                    AppManager.getInstance().getEventBus().post("ACTION_INFO_SORT_CHANGED", postionForJump, null);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Posts before super.onBackPressed finishes the activity.
        notifySortChanged(-1);
        super.onBackPressed();
    }

    @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_btn:
            notifySortChanged(-1);
			finish();
			break;
		default:
			break;
		}
	}

	/** 点击grid里面的每一项,实现Item跳转 **/
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (!ClickUtils.isFastClick()) {
			Logger.e(TAG, "---dragChannel 点击了 position=" + position);
            // Only the first accepted tap posts and finishes, so any later taps while the activity
            // is finishing post nothing.
            if (!itemClicked) {
                itemClicked = true;
                notifySortChanged(position);
                finish();
            }
		}
	}

}
