/*
 * Base bottom dialog. In onCreate it builds its content from the subclass's binding, lets the
 * subclass set up views, then stretches the window to full width with wrapped height and pins it
 * to the bottom with a popup animation. Toast and upload calls go to the host context only when it
 * implements the matching interface; otherwise they are dropped.
 */
package com.caltetia.yaya.common.base;

import android.app.Dialog;
import android.content.Context;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;

import app.listener.UploadCallback;
import app.share.callback.PlatformShareCallback;
import com.framework.common.base.ToastDelegate;
import com.framework.common.utils.Logger;
import com.cytabex.yaya.support.R;

public abstract class BaseDialog extends Dialog {
    protected Context mContext;
    protected LayoutInflater inflater;
    protected ViewDataBinding binding;

    public BaseDialog(Context context) {
        // The default theme is R.style.BaseDialog.
        this(context, R.style.BaseDialog);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
        // The inflater is ready before onCreate, so createBinding can use it.
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // createBinding must return a binding, since its root becomes the content view.
        binding = createBinding();

        setContentView(binding.getRoot());

        initViews();
        // Size and position are applied after initViews, once the content is set; a subclass can
        // override either step.
        setWindowSize();
        setWindowPosition();
    }

    protected void setWindowSize() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // FILL_PARENT has the same value as MATCH_PARENT.
        params.width = WindowManager.LayoutParams.FILL_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        getWindow().setAttributes(params);
    }

    protected void setWindowPosition() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.DialogPopupAnimation);
    }

    public String getString(@StringRes  int resId) {
        return mContext.getResources().getString(resId);
    }

    protected void showToast(String message) {
        if (mContext instanceof ToastDelegate) {
            ((ToastDelegate)mContext).showToast(message);
        }
    }

    protected boolean checkContext(boolean uploadFile) {
        // Logs when the context lacks ToastDelegate; the result is false in both cases.
        if (!(mContext instanceof ToastDelegate)) {
            Logger.error("context must implement IActivity");
        }
        return false;
    }

    public void uploadFileInBackground(final String prefix, String filePath,
             final String pageName, Object auth, int geoType, long imgScaleSize, PlatformShareCallback cb) {
        // Forwards the prefix, path, page name, auth, scale size and callback to the context's
        // legacy upload method.
        if (mContext != null && mContext instanceof UploadCallback) {
            ((UploadCallback)mContext).uploadFileInBackgroundLegacy(prefix, filePath,
                    pageName, auth, imgScaleSize, cb);
        }
    }

    public void onUploadCancel() {
        if (mContext != null && mContext instanceof UploadCallback) {
            ((UploadCallback)mContext).onUploadCancel();
        }
    }


    abstract protected ViewDataBinding createBinding();

    abstract protected void initViews();
}
