/*
 * Shows content pinned to the bottom of the screen in a dialog window. Each constructor applies
 * the BaseDialog style or a caller theme and sets outside-touch cancelling. All but the theme
 * variant also set bottom gravity and the popup animation style. The stored context feeds the
 * ScreenUtil conversions in the sizing methods. Each sizing method reads the window attributes,
 * changes one field and writes them back, so later calls overwrite earlier ones on the same field.
 */
package com.caltetia.yaya.common.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.framework.common.base.BaseDialog;
import com.cytabex.util.ScreenUtil;
import com.cytabex.yaya.support.R;

public class BottomDialog extends BaseDialog {
    private Context mContext;
    private View contentView;

    /**
     * Leaves the content unset, so getContentView returns null until setContentView is called.
     */
    public BottomDialog(Context context) {
        super(context, R.style.BaseDialog);
        this.mContext = context;
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.DialogPopupAnimation);
    }

    public BottomDialog(Activity mActiviy, View view) {
        super(mActiviy, R.style.BaseDialog);
        this.mContext = mActiviy;
        setCanceledOnTouchOutside(true);
        setContentView(view);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.DialogPopupAnimation);
    }

    /**
     * An animation of 0 skips setWindowAnimations, leaving whatever the BaseDialog style defines.
     */
    public BottomDialog(Activity mActiviy, View view, int animation) {
        super(mActiviy, R.style.BaseDialog);
        this.mContext = mActiviy;
        setCanceledOnTouchOutside(true);
        setContentView(view);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        if (animation != 0) {
            window.setWindowAnimations(animation);
        }
    }

    public BottomDialog(Activity mActiviy, View view, boolean cancel) {
        super(mActiviy, R.style.BaseDialog);
        this.mContext = mActiviy;
        setCanceledOnTouchOutside(cancel);
        setContentView(view);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.DialogPopupAnimation);
    }

    /**
     * Uses the given theme and sets neither gravity nor animation, so placement comes from the
     * theme unless setGravity is called later.
     */
    public BottomDialog(Activity mActiviy, View view, int theme, boolean cancel) {
        super(mActiviy, theme);
        this.mContext = mActiviy;
        setCanceledOnTouchOutside(cancel);
        setContentView(view);
    }

    /**
     * Every setContentView call, including those in the constructors, goes through here so the
     * view is kept for getContentView.
     */
    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        contentView = view;
    }

    public void setWindowAnimations(int anim) {
        Window window = getWindow();
        window.setWindowAnimations(anim);
    }

    public void setGravity(int gravity) {
        Window window = getWindow();
        window.setGravity(gravity);
    }

    /**
     * The value is taken in dp and converted before it is stored in the layout y offset, which
     * with bottom gravity moves the window up from the bottom edge.
     */
    public void setOffsetY(int y) {
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.y = ScreenUtil.dpToPx(mContext, y);
        window.setAttributes(wl);
    }

    public void setY(int y) {
        setOffsetY(y);
    }

    public void setOffsetX(int x) {
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = ScreenUtil.dpToPx(mContext, x);
        window.setAttributes(wl);
    }

    public void setX(int x) {
        setOffsetX(x);
    }

    /**
     * Drops the window's own padding and makes it screen wide, its height wrapping the content.
     * The gravity set before is kept.
     */
    public void initWindow() {
        Window window = getWindow();
        // Clearing the decor view padding lets the MATCH_PARENT width reach the screen edges
        // instead of stopping at any padding the window background adds.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);
    }

    public void updateWidth() {
        Window window = getWindow();
        android.view.WindowManager.LayoutParams wl = window.getAttributes();
        // Sets an absolute pixel width read from the screen, rather than MATCH_PARENT as
        // initWindow does.
        wl.width = ScreenUtil.getScreenWidth(mContext);
        window.setAttributes(wl);
    }

    /**
     * @param margin margin to dip
     */
    public void setWidthWithMargin(int margin) {
        Window window = getWindow();
        android.view.WindowManager.LayoutParams wl = window.getAttributes();
        // The margin is removed from both sides: if dpToPx gives 48 for it and the screen is 1080
        // px wide, the width is 1080 - 96 = 984.
        wl.width = ScreenUtil.getScreenWidth(mContext) - ScreenUtil.dpToPx(mContext, margin) * 2;
        window.setAttributes(wl);
    }

    /**
     * @param margin margin to dip
     */
    public void setHeightWithMargin(int margin) {
        Window window = getWindow();
        android.view.WindowManager.LayoutParams wl = window.getAttributes();
        // Height is the screen height less the status bar and one margin, e.g. 1920 - 72 - 48 =
        // 1800 px when the status bar is 72 and the margin converts to 48.
        wl.height = ScreenUtil.getScreenHeight(mContext) - ScreenUtil.getStatusBarHeight(mContext)
                - ScreenUtil.dpToPx(mContext, margin);
        window.setAttributes(wl);
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * Left empty: content comes from the constructors or setContentView.
     */
    @Override
    public void initViews() {

    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initData() {
    }
}
