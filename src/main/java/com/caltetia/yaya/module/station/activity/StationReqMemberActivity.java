/*
 * Reuses StationDescriptionEditActivity's text-input screen to apply to join a station's staff.
 * After super.onCreate it swaps in its own submit listener, title, a 500-character limit and a
 * hint, clears the input, and reads the station from the intent. Submit checks login, sets loading
 * and sends the text through StationRequestService.requestMember. The callback clears loading,
 * shows the server message, and closes the screen on success or on error code -2.
 */
package com.caltetia.yaya.module.station.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.framework.common.utils.Logger;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.bean.Station;

import callback.StationRequestCallback;

import service.StationRequestService;

/**
 * 申请加入站务
 */
public class StationReqMemberActivity extends StationDescriptionEditActivity {

    private StationRequestService requestService = new StationRequestService();

    /**
     * Takes an Activity, so no new-task flag is needed. The "KEY_STATION" key is the same string
     * as StationManagerActivity.STATION_EXTRA_KEY.
     */
    public static void start(Activity who, Station station) {
        Intent intent = new Intent(who, StationReqMemberActivity.class);
        intent.putExtra("KEY_STATION", station);
        who.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The changes below come after super.onCreate, so these values are what the inherited
        // screen ends up with.
        super.onCreate(savedInstanceState);

        // 填充申请默认值
        clickListener.set(submitListener);
        
        title.set(getResources().getString(R.string.station_req_title));
        maxLength.set(500);
        hint.set(getResources().getString(R.string.req_station_hint));
        model.setInput("");

        Intent intent = getIntent();
        if (null != intent) {
            Bundle extras = intent.getExtras();
            if (null != extras) {
                // Overwrites the inherited station field with the one passed by start.
                station = extras.getParcelable("KEY_STATION");
            }
        }
    }

    private View.OnClickListener submitListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Logger.debug("submit %s", model.getInput());
            if (checkLogin(true)) {
                loading.set(true);
                requestService.requestMember(appContext.getUserManager().getLoginUser(), station, model.getInput(), requestCallback);
            }
        }
    };

    /**
     * Only the member request callbacks are used, since this screen calls only requestMember.
     */
    private StationRequestCallback requestCallback = new StationRequestCallback() {

        @Override
        public void onStationRequestFailed(int errorCode, String text) {
        }

        @Override
        public void onMemberRequestFailed(int errorCode, String text) {
            if (!isFinishing()) {
                loading.set(false);
                showToast(text);
                // Error code -2 also closes the screen after the toast; other errors keep it open
                // with the text for another try.
                if (-2 == errorCode) {
                    finish();
                }
            }
        }

        @Override
        public void onStationRequestSuccess(String text) {
        }

        @Override
        public void onMemberRequestSuccess(String message) {
            if (!isFinishing()) {
                loading.set(false);
                showToast(message);
                finish();
            }
        }

        @Override
        public void onCheckResult(boolean result, String message) {

        }
    };

}
