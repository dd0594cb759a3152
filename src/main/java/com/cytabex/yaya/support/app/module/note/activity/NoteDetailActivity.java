/*
 * Shows one diary entry, chosen by the date injected into diaryDate, and keeps it in step with
 * diary events. onCreate injects the intent extras, builds the layout and presenter, registers on
 * the event bus and asks for the diary; the results come back through onEvent, which fills the
 * presenter and note view and rebuilds the detail dialog. When onDateMatched is called for today's
 * diary, a region picker opens, and choosing a region queries the weather. The weather reply is
 * written onto the diary and sent as an update, with loading shown until an update event arrives.
 * Registration in onCreate is paired with unregistering in onDestroy.
 */
package com.cytabex.yaya.support.app.module.note.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.cytabex.util.DateUtils;
import com.cytabex.util.ToastUtil;
import com.cytabex.yaya.http.okhttp.HttpTask;
import com.cytabex.yaya.http.okhttp.HttpEvent.ErrorEvent;
import com.cytabex.yaya.http.okhttp.HttpEvent.HttpSuccessEvent;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.Diary;
import com.cytabex.yaya.support.app.model.DiaryCommon;
import com.cytabex.yaya.support.app.model.Region;
import com.cytabex.yaya.support.app.model.User;
import com.cytabex.yaya.support.app.model.Weather;
import com.cytabex.yaya.support.app.module.common.view.TitleBar;
import com.cytabex.yaya.support.app.module.mine.view.RegionPicker;
import com.cytabex.yaya.support.core.base.BaseActivity;
import com.wbtech.ums.UmsAgent;

import audio.MusicPlayer;

import databinding.ActivityNoteDetailBinding;

import app.dialog.RegionPickerDialog;

import event.DeleteEvent;
import event.UpdateEvent;

import app.annotation.FieldBinding;

import router.ArgumentInjector;

import manager.MessageManager;
import app.notify.RegionRepository;
import app.notify.SessionManager;

import notedetail.NoteDetailPresenter;

import notedialog.NoteDetailDialog;

import java.util.List;

public class NoteDetailActivity extends BaseActivity implements TitleBar.TitleBarListener, com.jaltato.util.xlistener.EventBus.EventListener, NoteDetailPresenter.Callback {

    private ActivityNoteDetailBinding binding;
    private NoteDetailPresenter presenter;
    private NoteDetailDialog detailDialog;
    private RegionPickerDialog regionPicker;
    private List<Region> regions;

    @FieldBinding
    String diaryDate;

    /**
     * Does nothing until a diary has loaded. The diary date is split into year, month and day for
     * the share screen.
     */
    private View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Diary diary = presenter.getData().getDiary();
            if (diary == null) {
                return;
            }
            // Weather may still be null here; the share screen then gets an empty string instead
            // of JSON.
            Weather weather = presenter.getData().getWeather();
            UmsAgent.b(NoteDetailActivity.this, "my_daily_detail", "4", diary.getId());
            ArgumentInjector.noteShare().from(NoteDetailActivity.this)
                    .year(DateUtils.getYear(diary.getDiaryDate()))
                    .month(DateUtils.getMonth(diary.getDiaryDate()))
                    .day(DateUtils.getDay(diary.getDiaryDate()))
                    .weather(weather != null ? new Weather.Response(weather).toJsonString() : "")
                    .start();
        }
    };

    @Override
    public void refresh() {
        com.jaltato.bar.StatusBarUtil.setStatusBarAndNavTint(this, true, android.R.color.transparent, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is set before setContentView so the layout inflates with it.
        setTheme(R.style.SampleTheme);

        // Injection must come before the query at the end of onCreate, which reads diaryDate.
        // Extras are null when there is no intent.
        ArgumentInjector.getInstance().inject(this, getIntent() != null ? getIntent().getExtras() : null);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_note_detail);

        binding.titleBar.setListener(this);

        // The presenter works on the note view's layout, and its header view is added to that same
        // view.
        presenter = new NoteDetailPresenter(this, binding.noteView.getAllLayout());
        binding.noteView.addHeaderView(presenter.headerView);

        binding.shareView.setOnClickListener(shareClickListener);

        // Regions are read once here; if they are null, showRegionPicker returns without doing
        // anything.
        regions = RegionRepository.getInstance().getRegions();

        // Registering before the query lets its result events reach onEvent.
        com.jaltato.util.xlistener.EventBus.getInstance().register(this);
        // Request type 2 is what onEvent checks for before filling the screen, so replies of any
        // other type leave it empty.
        MessageManager.getInstance().getDiaryService().queryDiary(diaryDate, 2, null);
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onRightClick() {
        UmsAgent.b(NoteDetailActivity.this, "my_daily_detail", "6", presenter.getData().getDiary().getId());
        // The dialog exists only after a successful diary query, so before that this does nothing.
        showDetailDialog();
    }


    /**
     * Events are dispatched by type, canceled tasks are dropped, and every branch returns false.
     */
    @Override
    public boolean onEvent(Object o) {

        if (o instanceof HttpSuccessEvent) {
            HttpTask task = ((HttpSuccessEvent) o).getTask();
            if (task.isCanceled()) {
                return false;
            }
            if (task.getMethod().equals("jz.reinforce.diary.query")) {//查询日记
                if (task.getRequestType() == 2 && ((HttpSuccessEvent) o).getT() != null) {
                    Diary diary = (Diary) ((HttpSuccessEvent) o).getT();
                    presenter.setDiary(0, diary);
                    binding.noteView.setContent(diary.getDiaryContent());
                    binding.noteView.setGravity(DiaryCommon.TypeSetConverter.toGravity(diary.getTypeSet()));
                    // Builds the dialog from the presenter's copy of the diary and weather, so it
                    // shows the latest loaded data. Any older dialog is dismissed first.
                    recreateDetailDialog(presenter.getData().getDiary(), presenter.getData().getWeather());
                    binding.loadingView.hide();
                    // The menu acts on the loaded diary, so it shows once there is one.
                    binding.titleBar.setRightVisible(true);
                }
            } else if (task.getMethod().equals("jz.reinforce.diary.weather")) {//获取当地天气
                // Loading stays visible while the weather is saved; the UpdateEvent branch hides
                // it.
                binding.loadingView.show();
                Weather.Response response = (Weather.Response) ((HttpSuccessEvent) o).getT();
                presenter.getData().setWeather(response.getWeatherBo());
                Diary diary = presenter.getData().getDiary();
                // Stores the weather on the diary as the same JSON form that the share listener
                // passes on.
                diary.setDiaryWeather(response.toJsonString());
                MessageManager.getInstance().getDiaryService().updateDiary(diary, null);
            }
        } else if (o instanceof DeleteEvent) {//删除日记事件
            // Only the deletion of a Diary with this screen's id closes it; other deletions are
            // ignored.
            if (((DeleteEvent) o).getT() instanceof Diary
                    && ((Diary) ((DeleteEvent) o).getT()).getId() == presenter.getData().getDiary().getId()) {
                finish();
            }
        } else if (o instanceof ErrorEvent) {
            HttpTask task = ((ErrorEvent) o).getTask();
            if (task.isCanceled()) {
                return false;
            }
            // A failed query leaves nothing to show, so the message is toasted and the screen
            // closes. Failures of other methods hide loading once a diary is shown.
            if (task.getMethod().equals("jz.reinforce.diary.query")) {//查询日记
                ToastUtil.showShortToast(this, ((ErrorEvent) o).getMessage());
                finish();
            } else if (presenter.getData().getDiary() != null) {
                binding.loadingView.hide();
            }
        } else if (o instanceof UpdateEvent) {
            // Loading is hidden for any updated Diary, but only one with the same id replaces the
            // content.
            if (((UpdateEvent) o).getT() instanceof Diary) {
                Diary diary = (Diary) ((UpdateEvent) o).getT();
                if (diary.getId() == presenter.getData().getDiary().getId()) {
                    presenter.setDiary(0, diary);
                    binding.noteView.setContent(diary.getDiaryContent());
                    binding.noteView.setGravity(DiaryCommon.TypeSetConverter.toGravity(diary.getTypeSet()));
                }
                binding.loadingView.hide();
            }
        }
        return false;
    }

    /**
     * Drops the old dialog before building a new one, so at most one detail dialog is kept.
     */
    private void recreateDetailDialog(Diary diary, Weather weather) {
        dismissDetailDialog();
        detailDialog = new NoteDetailDialog(NoteDetailActivity.this, diary, weather);
    }

    private void showDetailDialog() {
        if (detailDialog != null && !detailDialog.isShowing()) {
            detailDialog.show();
        }
    }

    /**
     * Clearing the field means showDetailDialog does nothing until the dialog is rebuilt.
     */
    private void dismissDetailDialog() {
        if (detailDialog != null) {
            if (detailDialog.isShowing()) {
                detailDialog.dismiss();
            }
            detailDialog = null;
        }
    }

    /**
     * The picker is built once, opening at the current user's province and city codes, and is
     * reused after that.
     */
    private void showRegionPicker() {
        if (regions == null) {
            return;
        }

        if (regionPicker == null) {
            User user = SessionManager.getInstance().getCurrentUser();
            regionPicker = new RegionPickerDialog(this, R.style.BaseDialog, regionSelectListener, regions, user.getProvinceCode(), user.getCityCode());
        }

        if (!regionPicker.isShowing()) {
            regionPicker.show();
        }
    }

    @Override
    protected void onDestroy() {
        com.jaltato.util.xlistener.EventBus.getInstance().unregister(this);
        // Dismisses the dialog before the activity is torn down, so its window does not outlive
        // the activity.
        dismissDetailDialog();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Playback stops whenever the screen leaves the foreground.
        MusicPlayer.getInstance().stop();
        super.onPause();
    }

    @Override
    public void onDateMatched(NoteDetailPresenter source) {

        // 系统当前日期的日记
        if (DateUtils.formatDate(DateUtils.now()).equals(diaryDate)) {
            UmsAgent.b(NoteDetailActivity.this, "my_daily_detail", "5", presenter.getData().getDiary().getId());
            showRegionPicker();
        }
    }

    /**
     * provIndex picks the region and cityIndex picks one of its cities. For example, provIndex 2
     * with cityIndex 0 sends the short name of the first city of the third region. A region with
     * no cities sends an empty code.
     */
    private RegionPickerDialog.OnRegionSelectedListener regionSelectListener = new RegionPickerDialog.OnRegionSelectedListener() {
        @Override
        public void onRegionSelected(RegionPicker regionPicker, int provIndex, int cityIndex) {
            if (regions != null) {
                Region region = regions.get(provIndex);
                String code = "";
                if (region.getCity() != null && !region.getCity().isEmpty()) {
                    code = region.getCity().get(cityIndex).getShortName();
                }

                MessageManager.getInstance().getDiaryService().queryWeather(code, null);
            }
        }
    };

}
