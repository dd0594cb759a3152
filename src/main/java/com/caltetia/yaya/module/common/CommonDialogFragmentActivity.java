/*
 * Fragment-activity version of the upload part of CommonDialogActivity. It keeps a single share
 * dialog field. Each upload request dismisses any earlier dialog and then builds and shows a new
 * one. onDestroy closes the dialog, and activity results are passed on to ShareManager after the
 * superclass has handled them.
 */
package com.caltetia.yaya.module.common;

import android.content.Intent;

import app.listener.UploadCallback;
import app.share.callback.PlatformShareCallback;
import com.caltetia.share.ShareDialog;
import com.caltetia.share.ShareManager;
import com.caltetia.yaya.common.base.BaseFragmentActivity;

/**
 * 对于需要有如下功能的Activity放在此处：
 *      1.上传文件；
 *      
 */
public abstract class CommonDialogFragmentActivity extends BaseFragmentActivity implements UploadCallback {
    // 分享对话框
    private ShareDialog shareDialog;
    @Override
    public void uploadFileLegacy(String filePath, String content, String topicId, Object obj, long clientId, PlatformShareCallback platformShareCallback) {
        // The legacy form fixes fromType at 0.
        this.uploadFile(filePath, content, topicId, obj, 0, clientId, platformShareCallback);
    }
    
    @Override
    public void uploadFile(String filePath, String content, String topicId, Object obj, int fromType, long clientId, PlatformShareCallback platformShareCallback) {
        if (isFinishing()) {
            return;
        }

        // Because the old dialog is cleared first, the null check below always succeeds and the
        // dialog is rebuilt with this call's arguments.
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
        // The background variant shows the same share dialog as uploadFile.
        uploadFile(filePath, content, topicId, obj, fromType, clientId, platformShareCallback);
    }

    @Override
    public void onUploadCancel() {
        if(null != shareDialog) {
            if(shareDialog.isShowing()) {
                shareDialog.dismiss();
            }
            // Clearing the field lets the next upload create a new dialog.
            shareDialog = null;
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ShareManager receives every result, whatever its requestCode.
        ShareManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a share dialog that is still showing once the activity is destroyed.
        onUploadCancel();
    }

}
