/*
 * Collects a request to create a new station for a star. Star id and name come from the intent in
 * initData; name, description and request reason live in a bindable InputModel, and the chosen
 * logo's local path lives in logoUrl. Submit sends these, plus the logged-in user's uid, to
 * StationRequestService.requestStation. The submitting flag blocks back navigation until the
 * callback clears it. The model and logo path are saved and restored across activity recreation.
 */
package com.caltetia.yaya.module.station.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import databinding.ActivityStationReqBinding;

import com.framework.common.utils.Logger;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.base.BaseActivity;
import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.bean.LoginUser;
import com.caltetia.yaya.common.bean.Star;
import com.caltetia.yaya.common.view.CommonTitle;
import com.caltetia.yaya.common.view.ImageSelectDialog;

import callback.StationRequestCallback;

import service.StationRequestService;

import java.io.Serializable;
import java.util.List;

public class StationReqActivity extends BaseActivity implements CommonTitle.LegacyTitleListener, ImageSelectDialog.ImageSelectListener {
    
    private static final String KEY_STAR_ID = "KEY_STAR_ID"; 
    private static final String KEY_STAR_NAME = "KEY_STAR_NAME"; 
    
    /**
     * Serializable so it can be stored in the saved-state Bundle. Each setter calls
     * notifyPropertyChanged with a fixed id, so bound fields refresh when values are set in code,
     * as onRestoreInstanceState does.
     */
    public static class InputModel extends BaseBean implements Serializable{
        private String mDescription;
        private String mName;
        private String mReqDescritpion;
        
        @Bindable
        public String getName() {
            return mName;
        }
        public void setName(String name) {
            mName = name;
            notifyPropertyChanged(106);
        }
        
        @Bindable
        public String getDescription() {
            return mDescription;
        }
        public void setDescription(String description) {
            mDescription = description;
            notifyPropertyChanged(20);
        }
        
        @Bindable
        public String getReqDescritpion() {
            return mReqDescritpion;
        }
        public void setReqDescritpion(String reqDescritpion) {
            mReqDescritpion = reqDescritpion;
            notifyPropertyChanged(126);
        }
    }
    
    /**
     * Non-Activity contexts need FLAG_ACTIVITY_NEW_TASK to start an activity; the Star overload
     * forwards its id and realName.
     */
    public static void start(Context who, long starId, String starName) {
        Intent intent = new Intent(who, StationReqActivity.class);
        intent.putExtra(KEY_STAR_ID, starId);
        intent.putExtra(KEY_STAR_NAME, starName);
        
        if (!(who instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        
        who.startActivity(intent);
    }
    
    public static void start(Context who, Star star) {
        start(who, star.id, star.realName);
    }
    
    /**
     * Created with the activity, so the binding, the submit handler and state restore all work on
     * this same instance.
     */
    private InputModel inputModel = new InputModel();
    
    private StationRequestService requestService = new StationRequestService();
    private Star star;
    private ObservableBoolean submitting = new ObservableBoolean();
    /**
     * Holds the raw local file path of the picked logo, not a URL, and requestStation receives it
     * as is.
     */
    private ObservableField<String> logoUrl = new ObservableField<>();
    
    @Override
    public void initView() {
        ActivityStationReqBinding binding = (ActivityStationReqBinding)DataBindingUtil.setContentView(this, R.layout.activity_station_req);
        binding.setTitleListener(this);
        binding.setSubmitListener(submitListener);
        binding.setPickLogoListener(pickLogoListener);
        binding.setInputModel(inputModel);
        binding.setLogoUrl(logoUrl);
        binding.setSubmitting(submitting);
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (null != intent) {
            Bundle extras = intent.getExtras();
            if (null != extras) {
                // Missing values default to id 0 and an empty name. star is created only when
                // extras exist and stays null otherwise.
                long starId = extras.getLong(KEY_STAR_ID, 0);
                String starName = extras.getString(KEY_STAR_NAME, "");
                star = new Star(starId, starName);
            }
        }
    }
    
    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onRightClick() {
    }
    
    private View.OnClickListener submitListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Set before the request starts; only requestCallback clears it, and it blocks
            // onBackPressed until then.
            submitting.set(true);
            LoginUser user = appContext.getUserManager().getLoginUser();
            requestService.requestStation(user.uid,
                                 star.id, star.realName, 
                                 inputModel.getName(), inputModel.getDescription(),
                                 logoUrl.get(),
                                 inputModel.getReqDescritpion(), requestCallback);
        }
    };

    private View.OnClickListener pickLogoListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Picking a logo is refused while no star was read from the intent.
            if (null == star) {
                Logger.error("null == mStar");
                return;
            }
            showLogoPicker();
        }
    };
    
    /**
     * Only the station callbacks do anything, since this screen calls only requestStation; the
     * member and check callbacks stay empty.
     */
    private StationRequestCallback requestCallback = new StationRequestCallback() {
        
        @Override
        public void onStationRequestFailed(int errorCode, String text) {
            if (!isFinishing()) {
                // On failure the form stays open with its input kept, so the user can change it
                // and submit again.
                submitting.set(false);
                showToast(text);
            }
        }
        
        @Override
        public void onMemberRequestFailed(int errorCode, String text) {
        }

        @Override
        public void onStationRequestSuccess(String text) {
            if (!isFinishing()) {
                // On success the flag is cleared before finish, and the toast shows the server
                // text.
                submitting.set(false);
                showToast(text);
                finish();
            }
        }

        @Override
        public void onMemberRequestSuccess(String message) {

        }

        @Override
        public void onCheckResult(boolean result, String message) {

        }
    };

    private ImageSelectDialog mediaPickerDialog;

    private void showLogoPicker() {
        if (null == mediaPickerDialog) {
            mediaPickerDialog = new ImageSelectDialog(this, getString(R.string.station_logo), true, this);
        }
        if (!mediaPickerDialog.isShowing()){
            mediaPickerDialog.show();
        }
    }

    private void hideLogoPicker(){
        if (null != mediaPickerDialog && mediaPickerDialog.isShowing()) {
            mediaPickerDialog.dismiss();
        }
    }

    @Override
    public void onMultiImageSelected(List<String> list) {
    }

    @Override
    public void onImageSelected(String path, int type) {
        // 5005: image media type
        if (!TextUtils.isEmpty(path) && 5005 == type){
            Logger.info("path = %s, type = %d", path, type);
            logoUrl.set(path);
        } else {
            Logger.error("choose media failed");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null != mediaPickerDialog){
            mediaPickerDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Back presses are ignored while a request is running.
        if (!submitting.get()){
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        hideLogoPicker();
        super.onDestroy();
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The form fields and logo path go under "inputModel" and "logoPath" before super saves
        // the rest of the state.
        if (null != inputModel) {
            outState.putSerializable("inputModel", inputModel);
        }
        if (null != logoUrl) {
            outState.putString("logoPath", logoUrl.get());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Saved values are copied into the existing model through its setters, not swapped in. The
        // binding from initView keeps its object and is notified of each field.
        if (null != savedInstanceState && savedInstanceState.containsKey("inputModel")) {
            InputModel saved = (InputModel)savedInstanceState.getSerializable("inputModel");
            if (null != saved && null != inputModel) {
                inputModel.setName(saved.getName());
                inputModel.setDescription(saved.getDescription());
                inputModel.setReqDescritpion(saved.getReqDescritpion());
            }
        }
        if (null != savedInstanceState && savedInstanceState.containsKey("logoPath")) {
            String path = savedInstanceState.getString("logoPath");
            // An empty saved path is skipped, so logoUrl keeps its current value.
            if (null != logoUrl && !TextUtils.isEmpty(path)){
                logoUrl.set(path);
            }
        }
    }

}
