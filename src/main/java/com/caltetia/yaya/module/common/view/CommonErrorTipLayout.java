/*
 * Shows one error tip inside a frame by handing tips to an ErrorTipItem built over an inflated
 * error view. Callers can bind a tip bean directly, pick a preset tip with the boolean setters, or
 * pass a numeric error code that is mapped to a preset. The nested Model carries a tip and a retry
 * listener for data binding. setListener on the layout sends the retry listener straight to the
 * item instead.
 */
package com.caltetia.yaya.module.common.view;

import android.content.Context;
import android.databinding.Bindable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.framework.common.utils.Logger;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.bean.ErrorTipBean;

import list.item.ErrorTipItem;

/**
 * Packaged by {@link ErrorTipItem}.
 */
public class CommonErrorTipLayout extends FrameLayout {
    private ErrorTipItem errorTipItem;

    /**
     * Bindable holder for data binding layouts. Each setter stores its value and then reports the
     * change under the numeric field id it passes, so bound views read the getter again.
     */
    public static class Model extends BaseBean {
        private ErrorTipBean mTip;
        private ErrorTipItem.ErrorRetryListener mListener;

        @Bindable
        public ErrorTipBean getTip() {
            return mTip;
        }

        public void setTip(ErrorTipBean mTip) {
            this.mTip = mTip;
            notifyPropertyChanged(84);
        }

        @Bindable
        public ErrorTipItem.ErrorRetryListener getListener() {
            return mListener;
        }

        public void setListener(ErrorTipItem.ErrorRetryListener mListener) {
            this.mListener = mListener;
            notifyPropertyChanged(35);
        }
    }

    /**
     * Inflates view_error_tip with no parent, so addView gives it this FrameLayout's default
     * layout params. The ErrorTipItem must exist before any setter runs, which is why every
     * constructor calls init.
     */
    private void init(Context context, AttributeSet attrs) {
        View errorView = LayoutInflater.from(context).inflate(R.layout.view_error_tip, null);
        errorTipItem = new ErrorTipItem(context, errorView, this);
        addView(errorView);
    }

    public CommonErrorTipLayout(Context context) {
        super(context);
        init(context, null);
    }

    public CommonErrorTipLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CommonErrorTipLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Behaves exactly like setTip.
     */
    @Deprecated
    public void setErrorTip(ErrorTipBean errorTip) {
        errorTipItem.bindItem(errorTip);
    }

    public void setTip(ErrorTipBean errorTip) {
        errorTipItem.bindItem(errorTip);
    }

    /**
     * Behaves exactly like setNoResource.
     */
    @Deprecated
    public void setNotResource(boolean isError) {
        if (isError) {
            errorTipItem.bindItem(ErrorTipItem.createNoResourceTip());
        } else {
            Logger.warn("not support");
        }
    }

    /**
     * Only true binds the no-resource tip. False logs a warning and leaves whatever tip is already
     * bound in place.
     */
    public void setNoResource(boolean isError) {
        if (isError) {
            errorTipItem.bindItem(ErrorTipItem.createNoResourceTip());
        } else {
            Logger.warn("not support");
        }
    }

    public void setNoNetwork(boolean isError) {
        if (isError) {
            errorTipItem.bindItem(ErrorTipItem.createNoNetTip());
        } else {
            Logger.warn("not support");
        }
    }

    /**
     * Maps known codes to presets: 9001 gives the no-resource tip, 9000 the no-network tip and 0
     * the no-data tip. Any other code, e.g. 500, only logs an error, and the current tip stays
     * shown.
     */
    public void setCommonErrorCode(int errorCode) {
        if (9001 == errorCode) {
            setNoResource(true);
        } else if (9000 == errorCode) {
            setNoNetwork(true);
        } else if (0 == errorCode) {
            errorTipItem.bindItem(ErrorTipItem.createNoDataTip());
        } else {
            Logger.error("not support error code %d", errorCode);
        }
    }

    /**
     * The retry listener goes to the ErrorTipItem, not to the Model.
     */
    public void setListener(ErrorTipItem.ErrorRetryListener listener) {
        errorTipItem.setListener(listener);
    }
}
