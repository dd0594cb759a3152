/*
 * Base for the app's plain activities: it logs each lifecycle step at verbose level, reports
 * resume and pause to UmsAgent, and registers with AppManager's activity manager from onCreate
 * until onDestroy. It also implements the app's screen callback interfaces by owning four lazily
 * built dialogs: comment input, share, image picker and loading. Each is opened only while the
 * activity is not finishing, and each has a cancel or hide method that onDestroy calls. Picker and
 * share results come back through onActivityResult, which hands them to the picker dialog and to
 * ShareManager.
 */
package com.cytabex.yaya.support.core.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.StringRes;

import app.AppManager;
import app.notify.SessionManager;

import app.ui.loading.LoadingDialog;

import app.share.callback.PlatformShareCallback;

import app.listener.ImagePickerCallback;
import app.listener.PanelView;
import app.listener.Refreshable;
import app.listener.ResultListener;
import app.listener.UploadCallback;

import com.framework.common.utils.IImageUtil;
import com.cytabex.util.InputUtil;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.User;
import com.cytabex.yaya.support.app.module.mine.LoginActivity;
import com.caltetia.share.ShareDialog;
import com.caltetia.share.ShareManager;
import com.caltetia.yaya.common.view.CommonEmojiInputView;
import com.caltetia.yaya.common.view.ImageSelectDialog;
import com.caltetia.yaya.module.common.CommentInputDialog;
import com.jaltato.bar.StatusBarUtil;
import com.jaltato.log.AppLog;
import com.wbtech.ums.UmsAgent;

/**
 * Activity基础类，统一应用实现。
 */
public abstract class BaseActivity extends Activity
        implements Refreshable, ResultListener, PanelView, ImagePickerCallback, UploadCallback {

    /**
     * Built on the first showLoading call and kept for reuse; onHide only dismisses it, so later
     * calls show this same instance again.
     */
    private LoadingDialog progressDialog;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppLog.verbose(getClass().getSimpleName());
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        AppLog.verbose(getClass().getSimpleName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // refresh runs before super.onCreate, so a subclass override of refresh runs before any of
        // the subclass's own onCreate code that follows its super call, and cannot rely on state
        // set there.
        refresh();
        // Joins the stack of live screens, as the older version's base does; onDestroy leaves it.
        AppManager.getInstance().getActivityManager().addListener(this);
        super.onCreate(savedInstanceState);
        AppLog.verbose(getClass().getSimpleName());
    }

    @Override
    public void refresh() {
        AppLog.verbose(getClass().getSimpleName());
        StatusBarUtil.setStatusBarTint(this, true, android.R.color.transparent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        AppLog.verbose(getClass().getSimpleName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLog.verbose(getClass().getSimpleName());
        // UmsAgent gets the application context, not the activity, in both onResume and onPause.
        UmsAgent.onResume(getApplicationContext());
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppLog.verbose(getClass().getSimpleName());
        UmsAgent.onPause(getApplicationContext());
    }


    @Override
    protected void onStop() {
        super.onStop();
        AppLog.verbose(getClass().getSimpleName());
    }

    /**
     * Built at the first onResult from a logged-in user and reused afterwards; its submit listener
     * is attached only once, at creation.
     */
    private CommentInputDialog commentInputDialog;

    @Override
    public void onResult(boolean isFullInput, String defContent, final Object data) {
        // A finishing activity opens neither the login screen nor the dialog.
        if (!isFinishing()) {
            final User curUser = SessionManager.getInstance().getCurrentUser();
            // With no session user, or one not logged in, the login screen opens instead and no
            // comment dialog is shown.
            if (curUser == null || !curUser.isLogin()) {
                LoginActivity.start(this);
                return;
            }
            // Any open comment dialog is dismissed first, so the showing below picks up the new
            // full-input flag, default text and data.
            onCancel();
            if (commentInputDialog == null) {
                commentInputDialog = new CommentInputDialog(this);
                // Every submit goes to onCommentSubmit, so a subclass override receives each
                // comment typed into this reused dialog.
                commentInputDialog.setOnSubmitListener(new CommonEmojiInputView.OnSubmitListener() {
                    @Override
                    public void onSubmit(String content, Object data) {
                        onCommentSubmit(content, data);
                    }
                });
            }
            commentInputDialog.setFullInput(isFullInput);
            if (!commentInputDialog.isShowing()) {
                commentInputDialog.showWithComment(defContent, data);
            }
        }
    }

    @Override
    public void onCancel() {
        if (commentInputDialog != null && commentInputDialog.isShowing()) {
            commentInputDialog.dismiss();
        }
    }

    /**
     * 子类评论提交后，重写该方法。
     *
     * @param comment 评论内容。
     * @param data    评论数据。
     */
    protected void onCommentSubmit(String comment, Object data) {
        // The default only closes the dialog; an override that still wants it closed should call
        // super or onCancel.
        onCancel();
    }

    /**
     * 清空评论文字
     */
    protected void clearCommentText() {
        if (commentInputDialog != null) {
            // The dialog and its listener stay; only the typed text is emptied.
            commentInputDialog.setText("");
        }
    }

    @Override
    @Deprecated
    public void uploadFileLegacy(String filePath, String curName, String preName, Object data, long actId, PlatformShareCallback shareCallback) {
        // Passes a share flag of 0 and every other argument unchanged.
        uploadFile(filePath, curName, preName, data, 0, actId, shareCallback);
    }

    /**
     * Unlike the comment and loading dialogs, this one is set back to null by onUploadCancel.
     */
    private ShareDialog shareDialog;

    @Override
    public void uploadFile(String filePath, String curName, String preName, Object data, int shareFlag, long actId, PlatformShareCallback shareCallback) {
        if (!isFinishing()) {
            // onUploadCancel leaves shareDialog null, so the check below always builds a new
            // ShareDialog holding this call's path, names, data, flag, actId and callback.
            onUploadCancel();
            if (shareDialog == null) {
                shareDialog = new ShareDialog(this, filePath, curName, preName, data, shareFlag, actId, shareCallback);
            }
            if (!shareDialog.isShowing()) {
                shareDialog.show();
            }
        }
    }

    @Override
    @Deprecated
    public void uploadFileInBackgroundLegacy(final String filePath, final String curName, final String preName, final Object data, final long actId, final PlatformShareCallback shareCallback) {
        uploadFileInBackground(filePath, curName, preName, data, 0, actId, shareCallback);
    }

    @Override
    public void uploadFileInBackground(final String filePath, final String curName, final String preName, final Object data, final int shareFlag, final long actId, final PlatformShareCallback shareCallback) {
        // Same effect as uploadFile; the dialog is built and shown on the calling thread.
        uploadFile(filePath, curName, preName, data, shareFlag, actId, shareCallback);
    }

    @Override
    public void onUploadCancel() {
        if (shareDialog != null) {
            if (shareDialog.isShowing()) {
                shareDialog.dismiss();
            }
            shareDialog = null;
        }
    }

    /**
     * Kept from the first selectAndCropImage call until onPickCancelled clears it; while set it
     * also receives onActivityResult.
     */
    private ImageSelectDialog mediaChooseDialog;

    @Override
    public void selectAndCropImage(String rootDir, boolean isToCrop, IImageUtil.CropOutParam outParam, ImageSelectDialog.CropCallback callback) {
        if (!isFinishing()) {
            // An existing picker is reused as built, so a later call's rootDir, crop flag,
            // outParam and callback apply only after onPickCancelled has cleared the field.
            if (mediaChooseDialog == null) {
                mediaChooseDialog = new ImageSelectDialog(this, rootDir, isToCrop, outParam, callback);
            }
            if (!mediaChooseDialog.isShowing()) {
                mediaChooseDialog.show();
            }
        }
    }

    @Override
    public void selectImage(String rootDir, ImageSelectDialog.CropCallback callback) {
        // Picking without cropping: crop flag false and no output parameters.
        selectAndCropImage(rootDir, false, null, callback);
    }

    @Override
    public void onPickCancelled() {
        if (mediaChooseDialog != null) {
            if (mediaChooseDialog.isShowing()) {
                mediaChooseDialog.dismiss();
            }
            mediaChooseDialog = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach the picker only while its field is set; ShareManager receives every
        // result, whatever the requestCode.
        if (mediaChooseDialog != null) {
            AppLog.info("mediaChooseDialog, onActivityResult");
            mediaChooseDialog.onActivityResult(requestCode, resultCode, data);
        }
        // 分享的回调。
        ShareManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onShow() {
        // setLoading(false) shows the loading dialog with an empty message, so onShow opens it
        // without text.
        setLoading(false);
    }

    @Override
    public void setLoading(boolean loading) {
        // Both branches show the dialog: true with the requesting string, false with an empty
        // message; only onHide closes it.
        if (loading) {
            setMessageRes(R.string.requesting);
        } else {
            showLoading("");
        }
    }

    @Override
    public void setMessageRes(@StringRes int resId) {
        showLoading(getString(resId));
    }

    @Override
    public void showLoading(String message) {
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(this);
        }
        // The message is set on every call, but show runs only when the dialog is not up, so
        // repeated calls just change the text of the open dialog.
        progressDialog.setMessage(message);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }


    @Override
    public void onHide() {
        if (progressDialog != null) {
            // The field is not cleared, so the next showLoading reuses this dialog.
            progressDialog.dismiss();
        }
    }

    @Override
    public boolean isVisible() {
        // Reports the loading dialog's state, not whether the activity itself is visible.
        return progressDialog != null && progressDialog.isShowing();
    }

    @Override
    protected void onDestroy() {
        // Removes the registration made in onCreate, before super.onDestroy runs.
        AppManager.getInstance().getActivityManager().removeListener(this);
        super.onDestroy();
        AppLog.verbose(getClass().getSimpleName());
        // Dialogs still showing when the activity is destroyed leak their windows, so all four
        // are closed here.
        onHide();
        onCancel();
        onUploadCancel();
        onPickCancelled();
    }

    @Override
    public void finish() {
        // The soft keyboard is hidden first on every finish, whichever path calls it.
        InputUtil.hideKeyboard(this);
        super.finish();
    }
}
