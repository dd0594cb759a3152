/*
 * Lets the user turn a diary-writing reminder on or off and pick its time. Both are kept in
 * preferences through RemindSettings and synced to the server through RemindPresenter. onCreate
 * fills the switch and time row from RemindSettings and fetches the server's reminder;
 * onGetRemindResult stores it and syncs. Turning the switch is only allowed for star users, and
 * others get a VIP dialog with the switch reset to off. A picked time is saved at once and
 * flagged, then onPause sends the settings when they differ from the server's.
 */
package com.cytabex.yaya.support.app.module.note.activity;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import com.framework.common.utils.Logger;
import app.datetime.ResourceUtils;
import com.cytabex.util.ToastUtil;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.DiaryRemind;
import com.cytabex.yaya.support.app.module.common.activity.CommonDialogActivity;
import com.cytabex.yaya.support.app.module.common.view.TitleBar;
import com.cytabex.yaya.support.app.module.mine.view.TimePicker;

import contract.RemindView;

import databinding.ActivityRemindMeWriteDiaryBinding;

import dialog.TimePickerDialog;
import dialog.VipDialog;

import manager.StarManager;
import app.notify.SessionManager;

import mvp.RemindPresenter;

import app.preference.PreferenceKey;

import java.util.Calendar;

/**
 * 写日记提醒界面
 */
public class RemindMeWriteDiaryActivity extends CommonDialogActivity implements View.OnClickListener, TitleBar.TitleBarListener, StarManager.Listener, TimePickerDialog.OnTimeSetListener, RemindView {

    /**
     * Used both as the request code in start and as the result code in onBackPressed.
     */
    public static final int REQUEST_CODE = 10001;

    private ActivityRemindMeWriteDiaryBinding binding;
    private RemindPresenter presenter;
    private TimePickerDialog timePicker;
    /**
     * The server's reminder, null until a fetch reports code 0.
     */
    private DiaryRemind diaryRemind;
    private VipDialog vipDialog;

    /**
     * Seconds since midnight of the picked time; for example, 21:30 gives 77400.
     */
    private long beginTime;

    /**
     * Set when a time is picked and cleared once updateRemindSetting has sent it.
     */
    private boolean remindTimeChanged;

    private CompoundButton.OnCheckedChangeListener remindSwitchListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // For star users the choice is saved and the time row is shown or hidden to match.
            // Otherwise the switch goes back to off.
            if (isStarUser()) {
                RemindSettings.getInstance().setRemind(isChecked);
                if (isChecked) {
                    binding.remindTimeView.setVisibility(View.VISIBLE);
                } else {
                    binding.remindTimeView.setVisibility(View.GONE);
                }
            } else {
                binding.remindSwitchView.getBinding().switchBtn.setCheckedImmediatelyNoEvent(false);
                // The VIP dialog is built once and reused.
                if (vipDialog == null) {
                    vipDialog = new VipDialog(RemindMeWriteDiaryActivity.this);
                }
                if (!vipDialog.isShowing()) {
                    vipDialog.show();
                }
            }
        }
    };

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, RemindMeWriteDiaryActivity.class);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.SampleTheme);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_remind_me_write_diary);
        binding.titleBar.setListener(this);
        // The saved state is applied before the listener is attached, so it cannot trigger the VIP
        // check.
        binding.remindSwitchView.getBinding().switchBtn.setCheckedImmediatelyNoEvent(RemindSettings.getInstance().isRemind());
        binding.remindSwitchView.getBinding().switchBtn.setOnCheckedChangeListener(remindSwitchListener);
        binding.remindTimeView.getBinding().tipsTxt.setText(RemindSettings.getInstance().getRemindTime());
        binding.remindTimeView.getBinding().tipsTxt.setTextColor(ResourceUtils.getColor(R.color.main_color));
        binding.remindTimeView.setVisibility(RemindSettings.getInstance().isRemind() ? View.VISIBLE : View.GONE);
        binding.remindTimeView.setOnClickListener(this);
        presenter = new RemindPresenter(this);
        // The fetch is answered in onGetRemindResult.
        presenter.getRemind();
        // Paired with removeListener in onDestroy.
        StarManager.getInstance().addListener(this);
    }

    @Override
    protected void onDestroy() {
        StarManager.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onLeftClick() {
        onBackPressed();
    }

    @Override
    public void onRightClick() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.remind_time_view:
                showTimePicker();
                break;
        }
    }

    private void showTimePicker() {
        // The picker is built once, and its first hour and minute are the time it was created.
        if (timePicker == null) {
            Calendar calendar = Calendar.getInstance();
            timePicker = new TimePickerDialog(this, R.style.BaseDialog, this, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        }

        if (!timePicker.isShowing()) {
            timePicker.show();
        }
    }

    /**
     * Sends settings when no server state is known, when the on/off state differs from the
     * server's, or when a new time has been picked.
     */
    private void updateRemindSetting() {
        if (diaryRemind == null) {
            presenter.setRemind(RemindSettings.getInstance().getRemindTime(), RemindSettings.getInstance().isRemind());
        } else if (diaryRemind.isRemind() != RemindSettings.getInstance().isRemind() || remindTimeChanged) {
            presenter.setRemind(RemindSettings.getInstance().getRemindTime(), RemindSettings.getInstance().isRemind());
            // The flag is cleared only after a send, so an unchanged time is not sent again on the
            // next pause.
            remindTimeChanged = false;
        }
    }

    private boolean isStarUser() {
        // Any starId above zero counts as a star user.
        return SessionManager.getInstance().getCurrentUser().getStarId() > 0;
    }

    @Override
    public void onRemindEnabled() {
        // Sets the preference, time row and switch together so all three agree.
        RemindSettings.getInstance().setRemind(true);
        binding.remindTimeView.setVisibility(View.VISIBLE);
        binding.remindSwitchView.getBinding().switchBtn.setCheckedImmediatelyNoEvent(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Settings are synced each time the screen pauses, which includes leaving it.
        updateRemindSetting();
    }

    @Override
    public void onBackPressed() {
        // Leaving is blocked while the reminder is on with no time, because getRemindTime returns
        // "" when none is saved.
        if (RemindSettings.getInstance().isRemind() && TextUtils.isEmpty(RemindSettings.getInstance().getRemindTime())) {
            ToastUtil.showShortToast(this, getString(R.string.set_diary_remind_time_hint));
            return;
        }

        setResult(REQUEST_CODE);
        super.onBackPressed();
        finish();
    }

    @Override
    public void onSetRemindTimeResult(int code, String message, boolean setOrReset) {
        Logger.log("设置日记提醒时间", "code = " + code + ",message = " + message);
    }

    @Override
    public void onGetRemindResult(int code, String message, DiaryRemind diaryRemind) {
        Logger.log("获取日记提醒时间", "code = " + code + ",message = " + message);
        if (code == 0) {
            this.diaryRemind = diaryRemind;
            // Syncs as soon as the server state is known, comparing it with the local settings.
            updateRemindSetting();
        }
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        Logger.log("设置的时间", "hour = " + hourOfDay + ",minute = " + minute);
        // For 9:05 this gives 32700 seconds and the text "9:05"; only the minute is zero-padded,
        // so 7:05 stays "7:05".
        beginTime = hourOfDay * 60 * 60 + minute * 60;
        String time = hourOfDay + ":" + (minute <= 9 ? "0" + minute : minute);
        binding.remindTimeView.getBinding().tipsTxt.setText(time);
        RemindSettings.getInstance().setRemindTime(time);
        remindTimeChanged = true;
    }

    /**
     * A single shared instance. Each getter reloads its field from PreferenceHelper before
     * returning it, and each setter saves at once, so the values survive across screens.
     */
    public static class RemindSettings {

        private static RemindSettings instance;

        @PreferenceKey
        public boolean mT;

        @PreferenceKey
        public String remindTime;

        private RemindSettings() {
        }

        public static RemindSettings getInstance() {
            if (instance == null) {
                synchronized (RemindSettings.class) {
                    if (instance == null) {
                        instance = new RemindSettings();
                    }
                }
            }
            return instance;
        }

        public boolean isRemind() {
            // The field is refreshed from preferences and returned; setRemind writes it back.
            com.jaltato.preference.PreferenceHelper.getInstance().loadRemind(this);
            return mT;
        }

        public void setRemind(boolean remind) {
            this.mT = remind;
            com.jaltato.preference.PreferenceHelper.getInstance().saveRemind(this);
        }

        public String getRemindTime() {
            com.jaltato.preference.PreferenceHelper.getInstance().loadRemindTime(this);
            // A null or empty saved time becomes "".
            return TextUtils.isEmpty(remindTime) ? "" : remindTime;
        }

        public void setRemindTime(String remindTime) {
            this.remindTime = remindTime;
            com.jaltato.preference.PreferenceHelper.getInstance().saveRemindTime(this);
        }
    }
}
