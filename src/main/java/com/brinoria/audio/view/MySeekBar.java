/*
 * A SeekBar that can ignore touches: after setIsEnable(false), onTouchEvent returns false without
 * calling SeekBar's handler, so dragging cannot move the thumb.
 */
package com.brinoria.audio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * 自定义的seekBar，可设置进度条是否响应touch
 */
public class MySeekBar extends SeekBar {

    /**
     * This flag is separate from View's setEnabled state; it only gates onTouchEvent.
     */
    private boolean enabled = true;

    public MySeekBar(Context context) {
        super(context);
    }

    public MySeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MySeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    //设置该控件是否可用拖动
    public void setIsEnable(boolean enable) {
        enabled = enable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //不可用时屏蔽父类的触摸事件,不可以拖动
        return enabled ? super.onTouchEvent(event) : false;
    }


}
