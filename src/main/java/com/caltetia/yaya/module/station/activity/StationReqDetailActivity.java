/*
 * Shows a fixed request-detail layout whose title bar back button finishes the activity;
 * initListeners, initData and the right title click do nothing.
 */
package com.caltetia.yaya.module.station.activity;

import android.databinding.DataBindingUtil;

import databinding.ActivityStationReqDetailBinding;

import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.base.BaseActivity;
import com.caltetia.yaya.common.view.CommonTitle;

public class StationReqDetailActivity extends BaseActivity implements CommonTitle.LegacyTitleListener {

    @Override
    public void initView() {
        ((ActivityStationReqDetailBinding) DataBindingUtil.setContentView(this, R.layout.activity_station_req_detail)).setTitleListener(this);
    }

    @Override
    public void initListeners() {
        
    }

    @Override
    public void initData() {
        
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onRightClick() {
        
    }
}
