package com.caltetia.yaya.module.common.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.caltetia.yaya.common.bean.ErrorTipBean;

import list.item.ErrorTipItem;

/**
 * Empty / error state view of a list (view_error_tip), added by the screen as a header, footer
 * or into a layout of its own. showState shows the tip for an error code while the list holds
 * no items and hides it once it holds any.
 */
public class EmptyStateHolder extends ErrorTipItem {

    /** The state view, to be added by the screen. */
    public View rootView;

    public EmptyStateHolder(Context context, LayoutInflater inflater, ViewGroup parent) {
        super(context, inflater, parent);
        rootView = itemView;
    }

    /** Layout params for a row of a RecyclerView: full width, own height. */
    public void initLayout() {
        rootView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Less padding, for a state row below other content. */
    public void setCompactMode() {
        int padding = (int) (8 * rootView.getResources().getDisplayMetrics().density);
        rootView.setPadding(padding, padding, padding, padding);
    }

    /** Content centred in the whole view instead of sitting at its top. */
    public void setFullScreen(boolean fullScreen) {
        if (rootView instanceof LinearLayout) {
            ((LinearLayout) rootView).setGravity(fullScreen ? Gravity.CENTER : Gravity.CENTER_HORIZONTAL);
        }
    }

    /** Takes the parent's whole height. */
    public void setExpand(boolean expand) {
        setHeight(expand ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** Takes the parent's whole width and height. */
    public void setMatchParent(boolean matchParent) {
        int size = matchParent ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        ViewGroup.LayoutParams params = rootView.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(size, size);
        } else {
            params.width = size;
            params.height = size;
        }
        rootView.setLayoutParams(params);
    }

    public void setHeight(int height) {
        ViewGroup.LayoutParams params = rootView.getLayoutParams();
        if (params == null) {
            params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            params.height = height;
        }
        rootView.setLayoutParams(params);
    }

    public void setVisibility(int visibility) {
        rootView.setVisibility(visibility);
        fitHeight();
    }

    /** Height of the state view while it shows. */
    private int shownHeight = ViewGroup.LayoutParams.MATCH_PARENT;

    /**
     * A list lays out a gone row at its full height too: while gone, the state view takes none.
     */
    private void fitHeight() {
        ViewGroup.LayoutParams params = rootView.getLayoutParams();
        if (params == null) {
            return;
        }
        if (rootView.getVisibility() == View.GONE) {
            if (params.height != 0) {
                shownHeight = params.height;
            }
            params.height = 0;
        } else if (params.height == 0) {
            params.height = shownHeight;
        }
        rootView.setLayoutParams(params);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        rootView.setOnClickListener(listener);
    }

    public void showState(int itemCount, int errorCode) {
        showState(itemCount, errorCode, 0);
    }

    /**
     * @param moduleId picks the no-data text when errorCode is 0
     */
    public void showState(int itemCount, int errorCode, int moduleId) {
        rootView.setVisibility(itemCount > 0 ? View.GONE : View.VISIBLE);
        bindItem(new ErrorTipBean(errorCode, itemCount, false, moduleId), 0);
        fitHeight();
    }
}
