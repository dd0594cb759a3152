/*
 * Shows and edits one station's management screen. onCreate reads the Station from the launch
 * intent and binds it to the layout, together with an observable member count, an expanded flag
 * and a logo URL. It also fills a horizontal member list, with the first member as its header.
 * Clicks open the description editor, flip the station's open state through StationManageService,
 * or pick and upload a new logo. Service results come back through one StationManageCallback that
 * is also handed to the member adapter. The screen registers on the app event bus in onCreate and
 * unregisters in onDestroy, and uses onAction to keep the shown description current.
 */
package com.caltetia.yaya.module.station.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import databinding.ActivityStationManagerBinding;

import com.framework.common.base.BaseBindingActivity;
import com.framework.common.utils.Logger;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.bean.LoginUser;
import com.caltetia.yaya.common.bean.Station;
import com.caltetia.yaya.common.bean.StationMember;
import com.caltetia.yaya.common.listener.ActionListener;
import com.caltetia.yaya.common.view.CommonTitle;
import com.caltetia.yaya.common.view.ImageSelectDialog;

import adapter.StationMemberAdapter;

import callback.StationManageCallback;

import service.StationManageService;

import java.util.Arrays;
import java.util.List;

public class StationManagerActivity extends BaseBindingActivity implements ActionListener, ImageSelectDialog.ImageSelectListener{

	public static final String STATION_EXTRA_KEY = "KEY_STATION";
	
	/**
	 * Android needs FLAG_ACTIVITY_NEW_TASK when a non-Activity context such as the application
	 * starts an activity, so the flag is added only in that case.
	 */
	public static void start(Context who, Station station) {
		Intent intent = new Intent(who, StationManagerActivity.class);
		intent.putExtra(StationManagerActivity.STATION_EXTRA_KEY, station);
		
		if (!(who instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
		
		who.startActivity(intent);
	}
	
	/**
	 * Read once from the intent in onCreate and then shared by the binding, every click listener,
	 * the service calls and onAction.
	 */
	private Station station;
	private StationManageService stationService = new StationManageService();
	private ObservableInt memberCount = new ObservableInt();
	/**
	 * The member adapter gets this same object, so the collapse and expand buttons change how the
	 * list shows its members.
	 */
	private ObservableBoolean expanded = new ObservableBoolean();
    private StationMemberAdapter memberAdapter;
    private ObservableField<String> logoUrl = new ObservableField<>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		if (null != intent) {
			Bundle extras = intent.getExtras();
			if (null != extras) {
				station = extras.getParcelable(STATION_EXTRA_KEY);
				// Seeding the logo here lets the bound image show before any upload happens.
				logoUrl.set(station.getLogo());
			}
		}
		
		ActivityStationManagerBinding binding = (ActivityStationManagerBinding)DataBindingUtil.setContentView(this,  R.layout.activity_station_manager);
		binding.setTitleListener(titleListener);
		binding.setStation(station);
		binding.setMemberCount(memberCount);
		binding.setDescEditListener(descEditListener);
		binding.setCollapseListener(collapseListener);
		binding.setExpandListener(expandListener);
		binding.setExpanded(expanded);
		binding.setToggleOpenListener(toggleOpenListener);
        binding.setLogoUrl(logoUrl);

        binding.logoView.setOnClickListener(logoClickListener);
		
		RecyclerView memberList = binding.memberList;
		LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
		memberList.setLayoutManager(layoutManager);

		// The adapter gets the shared expanded flag and stationCallback, so member edits it starts
		// report back through the callbacks below.
		memberList.setAdapter(memberAdapter = new StationMemberAdapter(this, expanded, stationCallback));
		
		if (null != station) {
			int memberCount = station.getMemberCount();
			this.memberCount.set(memberCount);
			if (memberCount > 0) {
				// The members become an array sized by getMemberCount(), which assumes the
				// collection matches that count. For a count of 3, members[0] becomes the header
				// and subList(1, 3) adds members[1] and members[2] as items.
				List<BaseBean> members = java.util.Arrays.asList(station.members.toArray(new BaseBean[memberCount]));
				
				memberAdapter.setHeaderItem(members.get(0));
				if (memberCount > 1) {
					memberAdapter.addItems(members.subList(1, memberCount));
				}
			}
		}

		// Registration lets onAction receive events; onDestroy removes it.
		appContext.getEventBus().register(this);
	}
	
	private CommonTitle.LegacyTitleListener titleListener = new CommonTitle.LegacyTitleListener() {
		
		@Override
		public void onRightClick() {
			
		}
		
		@Override
		public void onLeftClick() {
			finish();
		}
	};

    /**
     * Tapping the logo opens the image picker; the chosen file arrives in onImageSelected.
     */
    private View.OnClickListener logoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            showLogoPicker();
        }
    };

    private View.OnClickListener descEditListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// The editor opens only when checkLogin passes.
			if (checkLogin(true)) {
				StationDescriptionEditActivity.start(StationManagerActivity.this, station);
			}
		}
	};

	private View.OnClickListener collapseListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			expanded.set(false);
		}
	};
	
	private View.OnClickListener expandListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			expanded.set(true);
		}
	};

	private View.OnClickListener toggleOpenListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			LoginUser user = appContext.getUserManager().getLoginUser();

			// An isOpen of 1 asks to close the station, and any other value asks to open it. The
			// result only shows a toast in onOpenChanged; the station field is not changed here.
			if (1 == station.isOpen) {
				stationService.setOpen(user.uid, station, false, stationCallback);
			} else {
				stationService.setOpen(user.uid, station, true, stationCallback);
			}
		}
	};

    /**
     * onMemberChanging applies a change in the adapter at once, and onMemberChanged reverts it if
     * the server refuses. The isFinishing checks keep late results from touching a closing screen.
     */
    private StationManageCallback stationCallback = new StationManageCallback() {
        @Override
        public void onMemberChanging(StationMember member) {
            if (!isFinishing()) {
                memberAdapter.applyChange(member);
            }
        }

        @Override
        public void onMemberChanged(boolean ok, String text, StationMember member) {
            if (!isFinishing()) {
                showToast(text);

                if (!ok) {
                    memberAdapter.revertChange(member);
                }
            }
        }

        @Override
        public void onOpenChanged(boolean ok, String text) {
            if (!isFinishing()) {
                showToast(text);
            }
        }

        @Override
        public void onLogoUploaded(boolean ok, String logo, int status, String errorText) {
            if (!isFinishing()) {
                showToast(errorText);
                if (ok) {
                    // On success other listeners learn the station's new logo, and logoUrl keeps
                    // showing the local preview.
                    appContext.getEventBus().post("ACTION_STATION_LOGO_CHANGED", station, logo);
                } else {
                    logoUrl.set(station.getLogo());
                }
            }
        }
    };

    /**
     * Created on first use and reused, so onActivityResult can forward picker results to the same
     * dialog.
     */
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded so the dialog can handle results of activities it launched.
        if (null != mediaPickerDialog){
            mediaPickerDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAction(String topic, Object who, Object what) {
        // Only description changes are handled. who must be a Long station id and what a String,
        // and the text is applied only when the id matches this screen's station.
        if ("ACTION_STATION_DESC_CHANGED".equals(topic)) {
            if (who instanceof Long && what instanceof String) {
                final long stationId = (Long)who;
                String newDesc = (String)what;
                Logger.info("stationId = %d, newDesc = %s", stationId, newDesc);

                if (station.id == stationId) {
                    station.setStationDesc(newDesc);
                }
            } else {
                Logger.error("invalid who");
            }
        }
    }

    @Override
    protected void onDestroy() {
        appContext.getEventBus().unregister(this);
        // Dismissing a dialog that is still showing avoids leaking its window once the activity is
        // destroyed.
        hideLogoPicker();
        super.onDestroy();
    }

    @Override
    public void onMultiImageSelected(List<String> list) {
    }

    @Override
    public void onImageSelected(String path, int type) {
        // 5005: image media type
        if (!TextUtils.isEmpty(path) && 5005 == type){
            Logger.info("path = %s, type = %d", path, type);
            logoUrl.set("file://" + path);
            stationService.uploadLogo(station, path, stationCallback);
        } else {
            Logger.error("choose media failed");
        }
    }
	
}
