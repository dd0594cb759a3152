/*
 * Base activity that owns up to four lazily created dialogs: share-upload, image picker, comment
 * input and a loading dialog. The share dialog and the image picker follow the same pattern: a
 * request creates the dialog only when its field is null and shows it only when it is not already
 * showing, and the matching cancel method dismisses it and sets the field back to null. Activity
 * results go to the picker dialog, if one exists, and then to ShareManager. onDestroy calls each
 * cancel method and dismisses the comment input if it is showing.
 */
package com.caltetia.yaya.module.common;

import android.content.Intent;
import android.view.View;

import app.listener.ImagePickerCallback;
import app.listener.ResultListener;
import app.listener.UploadCallback;
import app.share.callback.PlatformShareCallback;
import com.framework.common.utils.IImageUtil;
import com.framework.common.utils.Logger;
import com.caltetia.share.ShareDialog;
import com.caltetia.share.ShareManager;
import com.caltetia.yaya.common.base.BaseActivity;
import com.caltetia.yaya.common.view.CommonEmojiInputView;
import com.caltetia.yaya.common.view.ImageSelectDialog;

/**
 * 对于需要有如下功能的Activity放在此处：
 *      1.上传文件；
 *      2.请求数据；
 *      3.选择图片
 *      
 */
public abstract class CommonDialogActivity extends BaseActivity implements ResultListener, ImagePickerCallback, UploadCallback {
    // 加载的对话框
    private CommentInputDialog loadingDialog;
    // 分享对话框
    private ShareDialog shareDialog;
    // 选择图片
    private ImageSelectDialog mediaChooseDialog;
    // 评论输入框
    private CommentInputDialog commentInputDialog;
    
    
    @Override
    public void onClick(View v) {
        
    }

    @Override
    public void onResult(boolean result, String tag, Object data) {
        // A result that arrives once the activity is finishing is ignored; this is all the base
        // method does, so subclasses add their own handling after it.
        if(isFinishing()) {
            return;
        }
    }

    @Override
    public void onCancel() {
        // Only dismisses the loading dialog; unlike the upload and pick cancel methods, the field
        // is kept, not set to null.
        if(null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
    
    /**
     * By default a failed load only closes the loading dialog through onCancel; tag and data are
     * not used here.
     */
    protected void onLoadFailed(String tag, Object data) {
        onCancel();
    }

    /**
     * Blanks the loading text without dismissing the dialog; it does nothing when the field is
     * null.
     */
    protected void clearLoadingText() {
        if (loadingDialog != null) {
            loadingDialog.setText("");
        }
    }
    
    @Override
    public void uploadFileLegacy(String filePath, String content, String topicId, Object obj, long clientId, PlatformShareCallback platformShareCallback) {
        // The legacy form passes fromType 0; everything else goes through unchanged.
        this.uploadFile(filePath, content, topicId, obj, 0, clientId, platformShareCallback);
    }
    
    @Override
    public void uploadFile(String filePath, String content, String topicId, Object obj, int fromType, long clientId, PlatformShareCallback platformShareCallback) {
        if (isFinishing()) {
            return;
        }

        // Dismisses and clears any earlier share dialog first, so the null check below always
        // succeeds and each call builds a new ShareDialog with the current arguments.
        onUploadCancel();
        if (shareDialog == null) {
            shareDialog = new ShareDialog(this, filePath,
                    content, topicId, obj, fromType, clientId, platformShareCallback);
        }
        if (!shareDialog.isShowing()) {
            shareDialog.show();
        }
        
    }
    
    @Override
    public void uploadFileInBackgroundLegacy(String filePath, String content, String topicId, Object obj, long clientId, PlatformShareCallback platformShareCallback) {
        this.uploadFileInBackground(filePath, content, topicId, obj, 0, clientId, platformShareCallback);
    }
    
    @Override
    public void uploadFileInBackground(String filePath, String content, String topicId, Object obj, int fromType, long clientId, PlatformShareCallback platformShareCallback) {
        // The background variant takes the same path as uploadFile, so it also shows the share
        // dialog.
        uploadFile(filePath, content, topicId, obj, fromType, clientId, platformShareCallback);
    }

    @Override
    public void onUploadCancel() {
        if(null != shareDialog) {
            if(shareDialog.isShowing()) {
                shareDialog.dismiss();
            }
            shareDialog = null;
        }
    }

    @Override
    public void selectAndCropImage(String path, boolean crop, IImageUtil.CropOutParam param, ImageSelectDialog.CropCallback cropCallback) {
        if(this.isFinishing()) {
            return;
        }
        
        // Unlike uploadFile, an existing picker dialog is reused, so the path, crop flag, param
        // and callback of a later call are ignored until onPickCancelled clears the field.
        if(null == mediaChooseDialog){
            mediaChooseDialog = new ImageSelectDialog(this, path, crop, param, cropCallback);
        }
        
        if(!mediaChooseDialog.isShowing()) {
            mediaChooseDialog.show();
        }
    }

    @Override
    public void selectImage(String path, ImageSelectDialog.CropCallback cropCallback) {
        // A plain pick is a selectAndCropImage call with cropping off and no crop parameters.
        selectAndCropImage(path, false, null, cropCallback);
    }
    
    @Override
    public void onPickCancelled() {
        if(null != mediaChooseDialog) {
            if(mediaChooseDialog.isShowing()) {
                mediaChooseDialog.dismiss();
            }
            mediaChooseDialog = null;
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // Every result goes to the picker dialog, if one exists, and then to ShareManager,
        // whatever its requestCode.
        if(null != mediaChooseDialog) {
            Logger.i(TAG, "mediaChooseDialog, onActivityResult");
            mediaChooseDialog.onActivityResult(requestCode, resultCode, data);
        }
        
        ShareManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows the comment input with text and a payload (the id or Comment replied to); what the
     * user sends comes back to onSendComment with that payload. showEmoji opens the emoji panel
     * instead of the keyboard. A call while the input is showing is ignored.
     */
    protected void showCommentInput(boolean showEmoji, String text, Object payload) {
        if (isFinishing()) {
            return;
        }
        // The comment input is built once and then kept; its submit listener sends every
        // submission to onSendComment, which subclasses can override.
        if (commentInputDialog == null) {
            commentInputDialog = new CommentInputDialog(this);
            commentInputDialog.setOnSubmitListener(new CommonEmojiInputView.OnSubmitListener() {
                @Override
                public void onSubmit(String content, Object obj) {
                    onSendComment(content, obj);
                }
            });
        }
        if (!commentInputDialog.isShowing()) {
            // The emoji or keyboard mode is set before showing, so each new showing can switch
            // mode.
            commentInputDialog.setFullInput(showEmoji);
            commentInputDialog.showWithComment(text, payload);
        }
    }

    /**
     * Called with what the comment input sent; closes the input. Subclasses send the comment.
     */
    protected void onSendComment(String text, Object payload) {
        // Overrides that send the comment need to call super, or the input stays open.
        if (null != commentInputDialog && commentInputDialog.isShowing()) {
            commentInputDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        // Runs each cancel path so that any dialog still showing is dismissed. The comment input
        // field is only dismissed here and is not cleared.
        onCancel();
        onUploadCancel();
        onPickCancelled();
        if (null != commentInputDialog && commentInputDialog.isShowing()) {
            commentInputDialog.dismiss();
        }
    }

}
