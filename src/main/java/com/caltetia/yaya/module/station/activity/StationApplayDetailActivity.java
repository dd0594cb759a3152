/*
 * Shows one member's request to join a station and lets the station side accept it. The apply list
 * starts it for a result and passes the station and the request bean as extras. initContentView
 * reads the extras, initViews binds the widgets, and initData fills them from the bean. Accepting
 * sends a reply with status 1 through the service store, with this activity as the listener. A
 * successful result marks the bean accepted, and on back the changed bean is returned with
 * RESULT_OK so the list can update its row.
 */
package com.caltetia.yaya.module.station.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.common.utils.StringUtils;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.base.BaseActivity;
import com.caltetia.yaya.common.bean.Station;
import com.caltetia.yaya.common.bean.StationApplyListBean;
import com.caltetia.yaya.common.listener.ServiceListener;

import app.image.ImageLoader;
/**
 * 申请加入站点详情
 */
public class StationApplayDetailActivity extends BaseActivity implements ServiceListener {

	public static final String EXTRA_STATION = "station";
	public static final String EXTRA_STATION_APPLY_LIST = "StationApplyList";
	private StationApplyListBean mApplyBean;
	private ImageView mIconHeadImg;
	private TextView mNameTxt;
	private Button mAccepteBtn;
	private TextView mDescTxt;
	private TextView hasJoinTxt;
	private boolean isAccepted;
	private Station mStation;

	public static void start(Activity activity,Station station,StationApplyListBean applyListBean){
		Intent intent=new Intent(activity,StationApplayDetailActivity.class);
		intent.putExtra(EXTRA_STATION, station);
		intent.putExtra(EXTRA_STATION_APPLY_LIST, applyListBean);
		// Uses the list's request code so that the list's onActivityResult recognizes the returned
		// bean.
		activity.startActivityForResult(intent, StationApplyListActivity.REQUEST_CODE_APPLY);
	}

	@Override
	public void initContentView() {
		setContentView(R.layout.activity_station_applay_detail);
		if(getIntent()!=null){
			// The station arrives as a Parcelable and the request bean as a Serializable, so each
			// is read with the matching getter; both stay null if the intent is absent.
			mStation = getIntent().getParcelableExtra(EXTRA_STATION);
			mApplyBean = (StationApplyListBean) getIntent().getSerializableExtra(EXTRA_STATION_APPLY_LIST);
		}
	}

	@Override
	public void initViews() {
		Button backButton=(Button) findViewById(R.id.left_btn);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		((TextView)findViewById(R.id.title_txt)).setText(R.string.station_apply_detail);
		findViewById(R.id.right_txt).setVisibility(View.GONE);

		mIconHeadImg = (ImageView) findViewById(R.id.icon_head_img);
		mNameTxt = (TextView) findViewById(R.id.name_txt);
		mAccepteBtn = (Button) findViewById(R.id.accept_btn);
		mAccepteBtn.setOnClickListener(this);

		mDescTxt = (TextView)findViewById(R.id.request_desc_txt);
		hasJoinTxt = (TextView) findViewById(R.id.has_join_txt);
	}

	@Override
	public void initData() {
		if (mApplyBean != null) {
			ImageLoader.loadImage(mIconHeadImg, mApplyBean.portrait);
			mNameTxt.setText(StringUtils.toString(mApplyBean.nickName));

			// auditStatus 1 means the member has already joined, so the accept button is hidden
			// and the joined label is shown; 0 shows the button instead. Any other value leaves
			// both views as the layout sets them.
			if (mApplyBean.auditStatus == 1) {
				mAccepteBtn.setVisibility(View.GONE);
				hasJoinTxt.setVisibility(View.VISIBLE);
			} else if(mApplyBean.auditStatus == 0){
				mAccepteBtn.setVisibility(View.VISIBLE);
				hasJoinTxt.setVisibility(View.GONE);
			}
			mDescTxt.setText(StringUtils.toString(mApplyBean.applyDesc));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.left_btn:
				onBackPressed();
				break;
			case R.id.accept_btn:
				acceptApply(mApplyBean);
				break;
			default:
				break;
		}
	}

	private void acceptApply(StationApplyListBean bean) {
		// With no logged-in user the tap does nothing and no loading dialog is shown.
		if (appContext.getUserManager().getLoginUser() != null) {
			showLoadingDialog();
			// The last-but-one argument 1 is the accept reply; the list screen sends 2 to refuse.
			appContext.getSettingManager().getServiceStore().replyStationApply(mStation.starId, appContext.getUserManager().getLoginUser().uid, bean.stationId, mStation.stationName, bean.memberId, 1, this);
		}
	}

	@Override
	public void onAction(ActionTypes actionType, Object response) {

	}

	@Override
	public void onAction(ActionTypes actionType, Object response, Object responseObj) {
		dismissLoadingDialog();
		// The response is cast to Integer, and only a value of 1 changes state, yet the toast is
		// shown for any result.
		int result=(Integer)response;
		if (result == 1) {
			// This flag is what makes onBackPressed hand the updated bean back to the list.
			isAccepted=true;
			mApplyBean.auditStatus=1;
			mAccepteBtn.setVisibility(View.GONE);
		}
		showToast("操作成功");
	}

	@Override
	public void onAction(ActionTypes actionType, int errCode, String errMsg, Object responseObj) {
		dismissLoadingDialog();
		// Code 9000 is shown as the no-network message; other errors show the server text, or a
		// generic server error when that text is empty.
		if(errCode==9000){
			showToastRes(R.string.no_network_to_remind);
		}else{
			showToast(TextUtils.isEmpty(errMsg)?getString(R.string.server_err):errMsg);
		}
	}

	@Override
	public void onBackPressed() {
		// A result is set only after a successful accept; otherwise the list receives no data and
		// keeps its rows as they are.
		if(isAccepted){
			Intent intent = new Intent();
			intent.putExtra(EXTRA_STATION_APPLY_LIST,mApplyBean);
			setResult(Activity.RESULT_OK, intent);
		}
		finish();
	}
}
