/*
 * Runs the profile screen, showing the logged-in user's avatar, nickname, sex, birthday, region
 * and star, each row opening its own dialog or page. Dialogs are built on first use and reused
 * afterwards, and each choice is saved through ProfilePresenter, whose callbacks hide the progress
 * message and show a toast. The screen fills its rows from onUserChanged, re-reads the star name
 * in onSync on every resume and on each sync notice, and joins UserChangeNotifier and SyncNotifier
 * until onDestroy. Going back sets RESULT_OK for callers that used startForResult.
 */
package com.cytabex.yaya.support.app.module.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.AppManager;

import app.binding.PersonalCenterBinding;

import app.config.ViewBindings;

import app.dialog.CommonSureDialog;
import app.dialog.DatePickerDialog;
import app.dialog.RegionPickerDialog;

import app.notify.RegionRepository;
import app.notify.SyncNotifier;
import app.notify.SessionManager;
import app.notify.UserChangeNotifier;

import app.page.PageFactory;

import app.reinforce.LoveBeansInfoListener;
import app.reinforce.callback.LoveBeansCallback;

import app.datetime.DateUtils;

import com.framework.common.utils.IImageUtil;
import com.framework.common.utils.StringUtils;
import com.cytabex.util.InputUtil;
import com.cytabex.util.StringUtil;
import com.cytabex.util.ToastUtil;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.Model;
import com.cytabex.yaya.support.app.model.Region;
import com.cytabex.yaya.support.app.model.Star;
import com.cytabex.yaya.support.app.model.User;
import com.cytabex.yaya.support.app.module.common.activity.CommonDialogActivity;
import com.cytabex.yaya.support.app.module.mine.view.DatePicker;
import com.cytabex.yaya.support.app.module.mine.view.RegionPicker;
import com.caltetia.yaya.common.bean.parser.FileUploadResponse;
import com.caltetia.yaya.common.view.ImageSelectDialog;

import listener.ProfileListener;

import presenter.ProfilePresenter;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 个人中心
 */
public class PersonalCenterActivity extends CommonDialogActivity implements View.OnClickListener,
        SyncNotifier.SyncListener, UserChangeNotifier.UserChangeListener,
        ImageSelectDialog.CropCallback, LoveBeansCallback, ProfileListener {

    /**
     * Sex codes sent to updateProfile; the field starts as unknown until onUserChanged copies the
     * user's own value.
     */
    private static final int SEX_UNKNOWN = 1;
    private static final int SEX_MALE = 2;
    private static final int SEX_FEMALE = 3;
    private ImageSelectDialog photoDialog;
    private PersonalCenterBinding binding;
    private int sex = SEX_UNKNOWN;
    private int birthYear;
    private int birthMonth;
    private int birthDay;
    private DatePickerDialog birthdayDialog;
    private CommonSureDialog sexDialog;

    private ProfilePresenter presenter;
    private LoveBeansInfoListener starPicker;
    /**
     * Loaded once in onCreate from RegionRepository; the region dialog and both save paths do
     * nothing while this is null.
     */
    private List<Region> regions;
    private RegionPickerDialog regionDialog;

    /** 选择个人中心请求码 */
    public static final int REQUEST_CODE = 20002;

    public static void start(Context context) {
        Intent intent = new Intent(context, PersonalCenterActivity.class);
        context.startActivity(intent);
    }

    /**
     * Use this when the caller wants to be told in onActivityResult that the screen closed;
     * onBackPressed always sets RESULT_OK.
     */
    public static void startForResult(Activity context) {
        Intent intent = new Intent(context, PersonalCenterActivity.class);
        context.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setTheme runs before setContentView so the layout inflates with this style.
        setTheme(R.style.SampleTheme);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_personal_center);
        binding.titleBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        User user = SessionManager.getInstance().getCurrentUser();
        // Fills the rows right away with the session user, using the same path as later change
        // notices.
        onUserChanged(user);

        presenter = new ProfilePresenter(this);
        Calendar calendar = Calendar.getInstance();
        if (!TextUtils.isEmpty(user.getBirthday())) {
            // With no birthday the calendar keeps today's date. Calendar.MONTH is zero-based, so
            // "1990-05-07" gives 1990, 4 and 7.
            Date date = DateUtils.parseDate(user.getBirthday(), "yyyy-MM-dd");
            calendar.setTime(date);
        }
        birthYear = calendar.get(Calendar.YEAR);
        birthMonth = calendar.get(Calendar.MONTH);
        birthDay = calendar.get(Calendar.DAY_OF_MONTH);
        UserChangeNotifier.getInstance().addItem(this);
        SyncNotifier.getInstance().addItem(this);
        regions = RegionRepository.getInstance().getRegions();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen returns, for example after the star page, so the star row
        // shows the latest choice.
        onSync();
    }

    @Override
    protected void onDestroy() {
        // Both listeners are dropped before the activity is destroyed so the singletons stop
        // calling into it.
        UserChangeNotifier.getInstance().removeItem(this);
        SyncNotifier.getInstance().removeItem(this);
        com.caltetia.yaya.logic.manager.CacheManager.resetPrimaryFlags();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (photoDialog != null) {
            // photoDialog exists only once the avatar row has been tapped, so earlier results are
            // not forwarded.
            photoDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        if (InputUtil.isRepeatClick(v.getId())) {
            return;
        }
        switch (v.getId()) {
            case R.id.head_layout:
                showAvatarDialog();
                break;
            case R.id.username_view:
                UpdateNameActivity.launch(this);
                break;
            case R.id.sex_view:
                showSexDialog();
                break;
            case R.id.birthday_view:
                showBirthdayDialog();
                break;
            case R.id.region_view:
                showRegionDialog();
                break;
            case R.id.destiny_view:
                // Opens the fan group detail page with source value 1 instead of a local picker.
                PageFactory.newFanGroupDetailPage().from(this).setFrom(1).start();
                break;
        }
    }

    @Override
    public void onUserChanged(User user) {
        // Does nothing for a user who is not logged in.
        if (user.isLogin()) {
            this.sex = user.getSex();
            ViewBindings.setSrc60(binding.headImg, user.getHeadImage());
            binding.itemUsername.setTipsTxt(StringUtil.nullToEmpty(user.getNickName()));
            binding.itemSex.setTipsTxt(user.getSexString());
            binding.itemBirthday.setTipsTxt(StringUtil.nullToEmpty(user.getBirthdayString()));
            if (TextUtils.isEmpty(user.getStarName())) {
                // With no star name the info is fetched through a listener built once; its
                // callback, onLoveBeansInfo, updates the row through onSync.
                if (starPicker == null) {
                    starPicker = new LoveBeansInfoListener(this);
                }
                starPicker.loadLoveBeansInfo();
            } else {
                binding.itemDestiny.setTipsTxt(StringUtil.nullToEmpty(user.getStarName()));
            }
            if (!TextUtils.isEmpty(user.getRegion())) {
                StringBuilder builder = new StringBuilder();
                builder.append(user.getRegion());
                // The city is appended unless it matches the region. Example: region "A" with city
                // "B" shows "AB", and region "A" with city "A" shows "A".
                if (!user.getRegion().equals(user.getCityName())) {
                    builder.append(user.getCityName());
                }
                String region = builder.toString().trim();
                binding.itemRegion.setTipsTxt(region);
            } else {
                binding.itemRegion.setTipsTxt(getString(R.string.please_select));
            }
        }

    }

    @Override
    public void onUserLogout() {

    }

    @Override
    public void onImageSelected(String path, int requestCode) {
        try {
            // Only results for request code 5005 with a non-empty path start an upload, and the
            // progress message is set before uploadHead.
            if (!TextUtils.isEmpty(path) && requestCode == 5005) {
                File file = new File(path);
                setMessageRes(R.string.uploading);
                presenter.uploadHead(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onMultiImageSelected(List<String> paths) {

    }

    @Override
    public void onUploadSuccess(int code, String message, FileUploadResponse data) {
        onHide();
        // Result code 0 means success and -2 gets the no-network message; every other code counts
        // as a failure.
        if (code == 0) {
            ToastUtil.showShortToastRes(this, R.string.upload_headImg_success);
        } else if (code == -2) {
            ToastUtil.showShortToastRes(this, R.string.no_network_to_remind);
        } else {
            ToastUtil.showShortToastRes(this, R.string.upload_headImg_failue);
        }
    }

    @Override
    public void onProfileUpdate(int code, String message, Model response) {
        onHide();
        if (code == 0) {
            ToastUtil.showShortToastRes(this, R.string.edit_success);
        } else if (code == -2) {
            ToastUtil.showShortToastRes(this, R.string.no_network_to_remind);
        } else {
            ToastUtil.showShortToastRes(this, R.string.edit_failue);
        }
    }

    @Override
    public void onSync() {
        String starName = SessionManager.getInstance().getCurrentUser().getStarName();
        if (TextUtils.isEmpty(starName)) {
            binding.itemDestiny.setTipsTxt(getString(R.string.please_select));
        } else {
            binding.itemDestiny.setTipsTxt(StringUtil.nullToEmpty(starName));
        }
    }

    @Override
    public void onLoveBeansInfo(int result, String message, Star star) {
        onSync();
    }

    private void showAvatarDialog() {
        if (photoDialog == null) {
            // Built once with this activity as the crop callback, so onImageSelected receives the
            // chosen path.
            photoDialog = new ImageSelectDialog(this, getString(R.string.upload_headImg), true,
                    IImageUtil.getInstance(), this);
        }
        photoDialog.show();
    }


    private void showSexDialog() {
        if (sexDialog == null) {
            sexDialog = new CommonSureDialog(this, R.style.BaseDialog, 1);
            sexDialog.setContentRes(R.string.man);
            sexDialog.setPositiveTextRes(R.string.woman);
            sexDialog.setListener(new CommonSureDialog.CommonSureListener() {
                @Override
                public void onNeutralClick() {
                    PersonalCenterActivity.this.sex = SEX_MALE;
                    saveSex();
                    sexDialog.dismiss();
                }

                @Override
                public void onPositiveClick() {
                    PersonalCenterActivity.this.sex = SEX_FEMALE;
                    saveSex();
                    sexDialog.dismiss();
                }

                @Override
                public void onNegativeClick() {
                    sexDialog.dismiss();
                }
            });
        }
        // The isShowing check keeps a second tap from calling show on a dialog already open.
        if (!sexDialog.isShowing()) {
            sexDialog.show();
        }
    }

    private void showBirthdayDialog() {
        if (birthdayDialog == null) {
            // The start date comes from the birth fields at first creation only; later opens reuse
            // this dialog unchanged.
            birthdayDialog = new DatePickerDialog(this, R.style.BaseDialog, birthdayListener,
                    birthYear, birthMonth, birthDay);
        }
        if (!birthdayDialog.isShowing()) {
            birthdayDialog.show();
        }
    }

    private void saveSex() {
        // The nickname is read back from the displayed row so the update does not blank it, and an
        // empty value is sent as "".
        String nickname = binding.itemUsername.getTipsTxt();
        if (StringUtils.isEmpty(nickname)) {
            nickname = "";
        }
        setMessageRes(R.string.saving);
        User user = SessionManager.getInstance().getCurrentUser();
        // Sends the birthday stored on the session user, since only sex is being changed.
        presenter.updateProfile(nickname, this.sex, user.getBirthday());
    }

    private void saveBirthday() {
        String nickname = binding.itemUsername.getTipsTxt();
        // Reads the birthday from the row text, which birthdayListener sets just before calling
        // this method.
        String birthday = binding.itemBirthday.getTipsTxt();
        if (StringUtils.isEmpty(nickname)) {
            nickname = "";
        }
        setMessageRes(R.string.saving);
        presenter.updateProfile(nickname, this.sex, birthday);
    }

    private void saveRegion(int provinceIndex, int cityIndex) {
        if (regions != null) {
            String provinceId = "";
            String provinceName = "";
            String cityId = "";
            String cityName = "";
            // Indexes come from the region dialog. Example: provinceIndex 2 with cityIndex 0 saves
            // region 2 and its first city.
            Region region = regions.get(provinceIndex);
            provinceId = String.valueOf(region.getId());
            provinceName = region.getShortName();
            // A province with no city list saves empty city id and name.
            if (region.getCity() != null && !region.getCity().isEmpty()) {
                Region.State state = region.getCity().get(cityIndex);
                cityId = String.valueOf(state.getId());
                cityName = state.getShortName();
            }
            setMessageRes(R.string.saving);
            presenter.updateFullProfile(provinceId, provinceName, cityId, cityName);
        }
    }

    private void showRegionDialog() {
        if (regions != null) {
            if (regionDialog == null) {
                // The first opening starts at the user's saved province and city codes, and later
                // openings reuse the same dialog.
                User user = SessionManager.getInstance().getCurrentUser();
                regionDialog = new RegionPickerDialog(this, R.style.BaseDialog, regionListener,
                        regions, user.getProvinceCode(), user.getCityCode());
            }
            if (!regionDialog.isShowing()) {
                regionDialog.show();
            }
        }
    }

    private DatePickerDialog.OnDateSetListener birthdayListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            PersonalCenterActivity.this.birthYear = year;
            // Adds one to the month it receives. Example: year 1990, month 4 and day 7 are stored
            // as 1990, 5 and 7.
            PersonalCenterActivity.this.birthMonth = month + 1;
            PersonalCenterActivity.this.birthDay = day;
            // The row shows zero-padded text, for example "1990-05-07", and saveBirthday sends it,
            // so it must be set first.
            binding.itemBirthday.setTipsTxt(String.format("%d-%02d-%02d", birthYear, birthMonth,
                    birthDay));
            saveBirthday();
        }
    };

    private RegionPickerDialog.OnRegionSelectedListener regionListener = new RegionPickerDialog.OnRegionSelectedListener() {
        @Override
        public void onRegionSelected(RegionPicker picker, int provinceIndex, int cityIndex) {
            if (regions != null) {
                StringBuilder builder = new StringBuilder();
                Region region = regions.get(provinceIndex);
                builder.append(region.getShortName());
                if (region.getCity() != null && !region.getCity().isEmpty()) {
                    Region.State state = region.getCity().get(cityIndex);
                    // A city with the same short name as its province is not appended, which
                    // matches how onUserChanged builds the same row.
                    if (!region.getShortName().equals(state.getShortName())) {
                        builder.append(state.getShortName());
                    }
                }
                String name = builder.toString().trim();
                binding.itemRegion.setTipsTxt(name);
                // The row text changes before the save result arrives; onProfileUpdate only
                // reports the outcome with a toast.
                saveRegion(provinceIndex, cityIndex);
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Back always reports RESULT_OK, whether or not anything was edited.
        setResult(RESULT_OK);
        finish();
    }
}
