/*
 * Edits the diary entry for a single date, both when it is first opened and when it is saved.
 * onCreate turns the injected date fields into a date key and queries the server for that day's
 * diary. onEvent takes the reply, and a diary with content is loaded into the rich text editor.
 * Saving starts from either title bar button or from back. It snapshots the editor blocks, uploads
 * every local image and audio file, swaps each block's local path for the returned URL as uploads
 * succeed, and posts the record once all uploads are done. The activity finishes when the server
 * reports success. One confirm dialog serves both the delete-audio prompt and the re-record
 * prompt, and pendingAudioDelete tells them apart.
 */
package com.cytabex.yaya.support.app.module.note.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import image.ImageUtils;

import com.cytabex.util.InputUtil;
import com.cytabex.util.DateUtils;
import com.cytabex.util.ToastUtil;
import com.cytabex.yaya.http.okhttp.HttpEvent;
import com.cytabex.yaya.http.okhttp.HttpTask;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.Diary;
import com.cytabex.yaya.support.app.model.DiaryCommon;
import com.cytabex.yaya.support.app.model.ResultModel;
import com.cytabex.yaya.support.app.module.common.view.TitleBar;
import com.cytabex.yaya.support.core.base.BaseActivity;
import com.cytabex.yaya.support.qiniu.QiniuHelper;
import com.jaltato.bar.StatusBarUtil;
import com.framework.common.utils.Logger;
import com.jaltato.util.xlistener.EventBus;
import com.brinoria.xrichtext.RichTextEditor;
import com.wbtech.ums.UmsAgent;

import manager.MessageManager;
import app.notify.SessionManager;

import dialog.ConfirmDialog;

import typeset.GravityCycler;

import holder.TypeSetHolder;

import binding.ActivityEditNoteBinding;

import uploader.UploadTaskManager;

import event.EventBusHelper;

import router.ArgumentInjector;

import app.annotation.FieldBinding;

import audio.MusicPlayer;

import com.caltetia.yaya.common.view.ImagePicker;

import java.util.ArrayList;
import java.util.List;

public class EditNoteActivity extends BaseActivity implements View.OnTouchListener,
        TitleBar.TitleBarListener, ImagePicker.AudioDeleteClickListener, EventBus.EventListener, RichTextEditor.OnAudioDeleteListener,
        ConfirmDialog.OnConfirmListener {

    /**
     * Cap on images in the editor. The image button opens the gallery only while slots remain, and
     * asks for just the remaining count: with 7 images inserted, the gallery allows 2.
     */
    private final int maxImageCount = 9;

    @FieldBinding
    int mYear;
    @FieldBinding
    int mMonth;
    @FieldBinding
    int day;
    @FieldBinding
    String weather;
    @FieldBinding
    long diaryTimeMillis;

    /**
     * The server's diary for this date. It is set only when the query returns non-empty content.
     * While it is null, buildDiary creates a new entry and complete with empty content just
     * finishes; once it is set, save updates it and empty content deletes it.
     */
    private Diary diary;
    private String dateString;
    /**
     * The date query. Both title bar clicks do nothing until it has finished, so a save cannot
     * start before the existing diary, if any, has been loaded.
     */
    private HttpTask task;

    private ActivityEditNoteBinding binding;
    /**
     * Holds the current gravity value and is bound to the layout. The align button cycles it, a
     * loaded diary sets it from the stored type set, and buildDiary converts it back into a type
     * set.
     */
    private TypeSetHolder typeSetHolder = new TypeSetHolder(3);

    /**
     * Tasks started in the current save round. Saving happens when finishedUploads reaches the
     * same size as this list, and complete clears both lists before each round.
     */
    private List<UploadTaskManager.UploadTask> uploadTasks = new ArrayList<>();
    private List<UploadTaskManager.UploadTask> finishedUploads = new ArrayList<>();
    /**
     * Block snapshot built by complete. Upload successes rewrite its paths in place, and saveDiary
     * serialises it. It is null before the first save attempt.
     */
    private List<RichTextEditor.EditData> editDataList = null;
    private ConfirmDialog confirmDialog;
    /**
     * Chooses what onDialogConfirm does. True means the dialog came from startRecording, so the
     * selected audio is removed and recording restarts; false means it came from onAudioDelete, so
     * the layout stored in audioLayout is removed.
     */
    private boolean pendingAudioDelete = false;

    private Handler mHandler = new Handler();
    /**
     * Drives the record button blink shown on a first edit. Each tick adds recordingInterval, and
     * the blink stops once 2000 ms have accumulated.
     */
    private long recordingElapsed = 0;
    private long recordingInterval = 200;

    @Override
    public void refresh() {
        StatusBarUtil.setStatusBarAndNavTint(this, true, R.color.status_white_bg, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before the date fields are read below. A missing intent yields null
        // extras.
        ArgumentInjector.getInjector().inject(this, getIntent() == null ? null : getIntent().getExtras());

        binding = DataBindingUtil.setContentView(this, R.layout.activity_edit_note);

        binding.editor.setAudioDeleteClickListener(this);
        binding.editor.setOnTouchListener(this);
        // A view keeps a single touch listener, so this one replaces the listener set just above.
        // It feeds every event to the tap detector and returns false, so the editor still handles
        // the touch itself.
        final GestureDetector detector = new GestureDetector(new SingleTapListener());
        binding.editor.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                detector.onTouchEvent(event);
                return false;
            }
        });

        // Both branches produce dateString, which is the key for the query below and the date that
        // buildDiary parses for a new entry.
        if (mYear <= 0) {
            long dateMills = diaryTimeMillis > 0 ? diaryTimeMillis : System.currentTimeMillis();

            mYear = DateUtils.getYear(dateMills);
            mMonth = DateUtils.getMonth(dateMills);
            day = DateUtils.getDay(dateMills);
            dateString = DateUtils.formatDateKey(dateMills);
            binding.titleBar.setTitleTxt(DateUtils.formatTitle(dateMills));
        } else {
            dateString = DateUtils.toDateKey(mYear, mMonth, day);
            binding.titleBar.setTitleTxt(
                    DateUtils.formatDate(mYear, mMonth, day) + " " + DateUtils.formatWeekday(mYear, mMonth, day));
        }

        binding.titleBar.setListener(this);
        binding.setTypeSetHolder(typeSetHolder);

        binding.imageButton.setOnClickListener(imageClickListener);
        binding.alignButton.setOnClickListener(alignClickListener);
        binding.recordButton.setOnClickListener(recordClickListener);

        EventBus.getInstance().register(this);
        // The reply arrives in onEvent under the diary query method. The task is kept so that
        // title bar clicks can wait for it.
        task = MessageManager.getInstance().getDiaryApi().queryDiaryByDate(dateString, 1, null);

        boolean isFirstEdit = config.DiaryConfig.getInstance().isFirstEditDiary();
        Logger.debug("isFirstEditDiary = [%s]", isFirstEdit + "");
        // Only on a first edit, the blink starts one interval from now and is then re-posted by
        // the runnable itself.
        if (isFirstEdit) {
            mHandler.postDelayed(recordingRunnable, recordingInterval);
        }
    }

    @Override
    public void onLeftClick() {
        // Back goes through onBackPressed, which saves rather than just closing.
        if (task.isFinished()) {
            onBackPressed();
        }
    }

    @Override
    public void onRightClick() {
        if (task.isFinished()) {
            complete();
        }
    }

    private boolean isContentEmpty() {
        return editDataList == null || editDataList.isEmpty();
    }

    /**
     * Each call rebuilds the snapshot from the editor. Images and audio that already hold URLs are
     * skipped, and every other block gets an upload task keyed by its local path. If nothing needs
     * uploading the diary is saved at once; otherwise saving waits for upload events. With empty
     * content, a never-loaded diary just finishes, while a loaded one is deleted and the activity
     * finishes without waiting for the delete reply.
     */
    private void complete() {
        uploadTasks.clear();
        finishedUploads.clear();

        editDataList = binding.editor.buildEditData();
        if (!isContentEmpty()) {
            binding.loadingView.show();
            UploadTaskManager.UploadTask task = null;
            for (RichTextEditor.EditData editData : editDataList) {
                if (editData.isImage()) {
                    if (!editData.isUrlImage()) {
                        task = new UploadTaskManager.UploadTask(true, 4, editData.imagePath);
                        uploadTasks.add(task);
                        QiniuHelper.getInstance().getUploader().upload(task);
                    }
                } else if (editData.isAudio()) {
                    if (!editData.isUrlAudio()) {
                        task = new UploadTaskManager.UploadTask(false, 2, editData.audioUrl);
                        uploadTasks.add(task);
                        QiniuHelper.getInstance().getUploader().upload(task);
                    }
                }
            }

            // No local media was found, so no upload event will ever trigger the save; it has to
            // happen here.
            if (uploadTasks.isEmpty()) {
                saveDiary();
            }
        } else if (diary == null) {
            finish();
        } else {
            MessageManager.getInstance().getDiaryApi().deleteDiary(diary, null);
            finish();
        }
    }

    private View.OnClickListener imageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The gallery is only offered while at least one image slot is free.
            if (maxImageCount - binding.editor.getImageSize() > 0) {
                new gallery.GalleryDialog(EditNoteActivity.this, EditNoteActivity.this::onImagesSelected, maxImageCount - binding.editor.getImageSize(), false).show();
            }
        }
    };

    @Override
    public void onImageInserted(String path, int position) {
        Point point = ImageUtils.getImageSize(path);
        Logger.debug("image[%s] size [%s]", path, point.toString());

        List<RichTextEditor.EditData> editList = new ArrayList<>();
        editList.add(new RichTextEditor.EditData(path, point.x, point.y));
        binding.editor.insertImages(editList);
        binding.editor.scrollToBottom(500);
    }

    /**
     * Blocks are built from the last selected path to the first before being inserted. A null list
     * gives size 0, so an empty list is inserted.
     */
    @Override
    public void onImagesSelected(List<String> imagePaths) {
        int size = imagePaths == null ? 0 : imagePaths.size();

        String path;
        Point point;
        List<RichTextEditor.EditData> editList = new ArrayList<>();
        for (int i = size - 1; i >= 0; i--) {
            path = imagePaths.get(i);
            point = ImageUtils.getImageSize(path);
            Logger.debug("image[%s] size [%s]", path, point.toString());

            editList.add(new RichTextEditor.EditData(path, point.x, point.y));
        }

        binding.editor.insertImages(editList);
        binding.editor.scrollToBottom(500);
    }

    @Override
    public boolean onEvent(Object event) {
        // Replies are routed by method name, and canceled tasks are ignored.
        if (event instanceof HttpEvent.HttpSuccessEvent) {
            HttpTask task = ((HttpEvent.HttpSuccessEvent) event).getTask();

            if (!task.isCanceled()) {
                if (task.getMethod().equals("jz.reinforce.diary.query")) {
                    if (((HttpEvent.HttpSuccessEvent) event).getT() != null) {
                        Diary diary = (Diary) ((HttpEvent.HttpSuccessEvent) event).getT();
                        // Only a diary with content is adopted. An empty one leaves diary null, so
                        // a later save creates a new entry.
                        if (!TextUtils.isEmpty(diary.getDiaryContent())) {
                            this.diary = diary;

                            typeSetHolder.setValue(DiaryCommon.TypeSetConverter.toGravity(diary.getTypeSet()));
                            loadContent();
                        }
                    }
                } else if (task.getMethod().equals("jz.reinforce.diary.record")) {
                    // For the save reply, the loading view is hidden first. A failed result shows
                    // the server prompt and keeps the editor open; success closes it.
                    binding.loadingView.hide();

                    ResultModel result = (ResultModel) ((HttpEvent.HttpSuccessEvent) event).getT();
                    if (!result.isSuccess()) {
                        ToastUtil.showShortToast(this, result.getPrompt());
                    } else {
                        finish();
                    }
                }
            }
        } else if (event instanceof UploadTaskManager.UploadEvent.TokenFailed) {
            // A token failure and an upload failure are handled the same way: the whole round is
            // abandoned.
            Logger.error("[%s]获取token失败", ((UploadTaskManager.UploadEvent.TokenFailed) event).getTask().getSource());
            onUploadFailed();
        } else if (event instanceof UploadTaskManager.UploadEvent.UploadFailed) {
            Logger.error("[%s]上传图片失败", ((UploadTaskManager.UploadEvent.UploadFailed) event).getTask().getSource());
            onUploadFailed();
        } else if (event instanceof UploadTaskManager.UploadEvent.Canceled) {
            Logger.warn("[%s]取消上传", ((UploadTaskManager.UploadEvent.Canceled) event).getTask().getSource());
        } else if (event instanceof UploadTaskManager.UploadEvent.Succeeded) {
            Logger.info("[%s]上传成功", ((UploadTaskManager.UploadEvent.Succeeded) event).getTask().getSource());
            onUploadFinished(((UploadTaskManager.UploadEvent.Succeeded) event).getTask());
        } else if (event instanceof HttpEvent.ErrorEvent) {
            HttpTask task = ((HttpEvent.ErrorEvent) event).getTask();
            // A failed save only hides the loading view so the user can try again. A failed query
            // shows the message and closes the editor.
            if (task.getMethod().equals("jz.reinforce.diary.record")) {
                binding.loadingView.hide();
            } else if (task.getMethod().equals("jz.reinforce.diary.query")) {
                ToastUtil.showShortToast(this, ((HttpEvent.ErrorEvent) event).getMessage());
                finish();
            }
        }

        return false;
    }

    /**
     * Cancels every task in the round, including ones already finished. A later save attempt
     * clears both lists and uploads everything again.
     */
    private void onUploadFailed() {
        binding.loadingView.hide();
        for (UploadTaskManager.UploadTask task : uploadTasks) {
            task.cancel(true);
        }
    }

    /**
     * Each success is counted and its URL patched in. With 3 tasks, the save fires on the third
     * success event.
     */
    private void onUploadFinished(UploadTaskManager.UploadTask task) {
        finishedUploads.add(task);

        if (task.isImage()) {
            updateImageUrl(task);
        } else {
            updateAudioUrl(task);
        }

        if (uploadTasks.size() == finishedUploads.size()) {
            saveDiary();
        }
    }

    /**
     * Only the first image block whose path equals the upload source is replaced. If the same
     * local file appears twice, two tasks share that source: the first success patches the first
     * block, and the second success then matches the second block, because the first now holds a
     * URL.
     */
    private void updateImageUrl(UploadTaskManager.UploadTask task) {
        if (!isContentEmpty()) {
            for (RichTextEditor.EditData editData : editDataList) {
                if (editData.isImage() && editData.imagePath.equals(task.getSource())) {
                    editData.imagePath = task.getResult().getFirstImageUrl();
                    break;
                }
            }
        }
    }

    /**
     * Works like updateImageUrl, and also reads getFirstImageUrl from the upload result.
     */
    private void updateAudioUrl(UploadTaskManager.UploadTask task) {
        if (!isContentEmpty()) {
            for (RichTextEditor.EditData editData : editDataList) {
                if (editData.isAudio() && editData.audioUrl.equals(task.getSource())) {
                    editData.audioUrl = task.getResult().getFirstImageUrl();
                    break;
                }
            }
        }
    }

    private void saveDiary() {
        // Runs only after every local path in editDataList has been replaced by its uploaded URL,
        // or when there was none to replace.
        String content = binding.editor.buildContent(editDataList);
        MessageManager.getInstance().getDiaryApi().recordDiary(buildDiary(typeSetHolder.getValue(), content), null);
    }

    private Diary buildDiary(int typeSet, String content) {
        // A loaded diary is updated in place. For a new one, the star id, the date from
        // dateString, and the weekday and time of day taken from the current clock are set once.
        Diary note = diary == null ? new Diary() : diary;
        if (diary == null) {
            note.setStarId(SessionManager.getInstance().getCurrentUser().getStarId());
            note.setDiaryDate(DateUtils.parseDate(dateString).getTime());

            long now = System.currentTimeMillis();
            note.setDiaryWeek(DateUtils.getDayOfWeek(now));
            note.setDiaryTime(DateUtils.getTimeOfDay(now));
        }

        note.setYear(mYear);
        note.setMonth(mMonth);

        // An empty weather value leaves any weather already stored on a loaded diary.
        if (!TextUtils.isEmpty(weather)) {
            note.setDiaryWeather(weather);
        }
        note.setDiaryContent(content);

        note.setTypeSet(DiaryCommon.TypeSetConverter.toTypeSet(typeSet));
        // Type 1 when no audio is selected in the editor, and 2 when one is.
        note.setType(binding.editor.getSelectAudio() == null ? 1 : 2);

        return note;
    }

    private View.OnClickListener alignClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Steps to the next gravity and applies it to the editor right away; the saved type
            // set is read from the holder later.
            typeSetHolder.setValue(GravityCycler.nextGravity(typeSetHolder.getValue()));
            binding.editor.setEditGravity(typeSetHolder.getValue());
        }
    };

    private View.OnClickListener recordClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Star id 0 is reported when no diary has been loaded.
            UmsAgent.b(EditNoteActivity.this, "f_guard", "8",
                    (diary == null ? 0L : diary.getStarId()));

            startRecording();
        }
    };

    private void loadContent() {
        if (!TextUtils.isEmpty(diary.getDiaryContent())) {
            binding.editor.setContent(diary.getDiaryContent());
            binding.editor.setEditGravity(DiaryCommon.TypeSetConverter.toGravity(diary.getTypeSet()));
        }
    }

    @Override
    public void onBackPressed() {
        // Ignored while an upload or save is in progress. Otherwise back saves, deletes or closes
        // through complete.
        if (!binding.loadingView.isShowing()) {
            complete();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops upload and HTTP events from reaching this destroyed activity.
        EventBus.getInstance().unregister(this);

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        MusicPlayer.getInstance().stop();
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result for request 1000 whose data carries an EditData under "editData" is
        // inserted as an audio block.
        if (resultCode == RESULT_OK && requestCode == 1000) {
            if (data != null) {
                RichTextEditor.EditData editData = (RichTextEditor.EditData) data
                        .getSerializableExtra("editData");
                binding.editor.insertAudio(editData);
                binding.editor.scrollToTop(500);
            }
        }
    }

    private RelativeLayout audioLayout;

    @Override
    public void onAudioDelete(RelativeLayout lyt_content) {
        //显示Dialog
        pendingAudioDelete = false;
        this.audioLayout = lyt_content;

        showConfirmDialog(getString(R.string.record_delete_hint), getString(R.string.cancel),
                getString(R.string.delete));
    }

    /**
     * One dialog is created lazily and reused for both prompts. Its texts are set after show on
     * every call, so the second prompt overwrites the first.
     */
    private void showConfirmDialog(String title, String cancel, String confirm) {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(this);
            confirmDialog.setOnConfirmListener(this);
        }
        if (!confirmDialog.isShowing()) {
            confirmDialog.show();
        }

        confirmDialog.setTitle(title);
        confirmDialog.setupButtons();
        confirmDialog.setCancelText(cancel);
        confirmDialog.setConfirmText(confirm);
    }

    private void dismissDialog() {
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
    }

    @Override
    public void onDialogConfirm() {
        dismissDialog();

        // In the re-record case the selected audio is removed and startRecording runs again.
        if (pendingAudioDelete) {
            binding.editor.removeAudio(binding.editor.getAudioView());
            startRecording();
        } else {
            binding.editor.removeAudio(audioLayout);
        }
    }

    @Override
    public void onDialogCancel() {
        dismissDialog();
    }

    private void startRecording() {
        // When audio is already selected, recording is not started directly. The user first
        // confirms deleting it, and onDialogConfirm then calls this method again.
        if (binding.editor.getSelectAudio() != null) {
            pendingAudioDelete = true;

            //这里显示Dialog
            showConfirmDialog(getString(R.string.re_recording_delete_hint), getString(R.string.cancel),
                    getString(R.string.re_recording_hint));
        } else {
            DiaryRecordingActivity.start(this);
        }
    }

    /**
     * Ticks every 200 ms. At 200 ms the tick count is 1 (odd), so the button shows the selected
     * drawable; at 400 ms it is 2 (even), so it shows normal. This alternates through 1800 ms. At
     * 2000 ms the button is set to normal and every pending post on the handler is cleared.
     */
    private Runnable recordingRunnable = new Runnable() {
        @Override
        public void run() {
            recordingElapsed += recordingInterval;
            if (recordingElapsed < 2000) {
                if ((recordingElapsed / recordingInterval) % 2 == 0) {
                    setRecordButtonBackground(R.drawable.audio_recording_btn_normal);
                } else {
                    setRecordButtonBackground(R.drawable.audio_recording_btn_select);
                }

                mHandler.postDelayed(recordingRunnable, recordingInterval);
            } else {
                setRecordButtonBackground(R.drawable.audio_recording_btn_normal);

                if (mHandler != null) {
                    mHandler.removeCallbacksAndMessages(null);
                }
            }
        }
    };

    private void setRecordButtonBackground(int drawableId) {
        binding.recordButton.setBackgroundResource(drawableId);
    }

    /**
     * Tapping the editor puts focus back on the last edited text field and opens the keyboard for
     * it.
     */
    private class SingleTapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            EditText lastFocusEdit = binding.editor.getLastFocusEdit();
            if (lastFocusEdit != null) {
                lastFocusEdit.requestFocus();
            }

            setKeyboardVisible(true);

            return super.onSingleTapUp(e);
        }
    }

    public void setKeyboardVisible(boolean isVisible) {
        // When nothing has focus, the editor itself is used as the target view for the keyboard.
        View currentFocus = getCurrentFocus();
        if (currentFocus == null) {
            currentFocus = binding.editor;
        }

        if (isVisible) {
            InputUtil.showKeyboard(this, currentFocus);
        } else {
            InputUtil.hideKeyboard(this);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
        }

        return false;
    }
}
