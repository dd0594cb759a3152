/*
 * Vertical strip of single-character TextViews that reports which character a finger is over as it
 * presses and slides along the strip. setChars rebuilds the children from a char array, first
 * storing the text size, color, padding and bold settings that createCharView reads, so those
 * fields must be set before the views are built. onTouchEvent routes press and move events to
 * dispatchTouch, which hit-tests each child and uses lastChar so each character is reported once
 * per run of touches over it.
 */
package com.cytabex.yaya.support.app.common.cview;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TextIndicator extends LinearLayout {
    @ColorRes
    private int mTextColor;
    /**
     * Parallel to the children: child i shows chars[i], and dispatchTouch relies on that to map a
     * hit child back to its character.
     */
    private char[] chars;
    private boolean boldText;
    private OnCharSelectListener listener;
    private int paddingPx;

    @DimenRes
    private int textSizeRes;
    /**
     * A touched character is reported only when it differs from this value, and it is reset to '.'
     * on each press.
     */
    private char lastChar = '.';

    public TextIndicator(Context context) {
        super(context);

        init(context,null);
    }

    public TextIndicator(Context context,@Nullable AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    public TextIndicator(Context context,@Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        // Clickable so the LinearLayout touch handling returns true for the press, which keeps the
        // following move events coming to this view even when no child consumes them.
        setClickable(true);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    /**
     * 设置字符选择的监听器
     * @param listener
     */
    public void setListener(OnCharSelectListener listener) {
        this.listener = listener;
    }

    /**
     * 调用这个方法来显示这个view
     * @param ch
     * @param width 控件的宽度
     * @param scale 文字大小的dimen资源
     * @param mTextColor 文字颜色资源
     * @param padding 上下的padding值
     * @param bold 字体是否加粗
     */
    public void setChars(char[] ch,int width,@DimenRes int scale,@ColorRes int mTextColor,int padding,boolean bold) {
        // Drops the views from any earlier call, so repeated calls replace the strip rather than
        // append to it.
        removeAllViews();
        this.chars = ch;
        this.textSizeRes = scale;
        this.mTextColor = mTextColor;
        this.paddingPx = padding;
        this.boldText = bold;
        // The fields above must be assigned before this loop, because createCharView reads them
        // instead of taking them as parameters.
        final int len = chars.length;
        for (int i = 0; i < len; i++) {
            addView(createCharView(i, chars[i]));
        }
        // Only the width is changed on the existing layout params, so the view must already have
        // params from its parent, for example after inflation or addView.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = width;
        setLayoutParams(params);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Deliberate fall-through: a press clears the last reported character and is then
                // hit-tested like a move, so the character under the first touch is reported.
                lastChar = '.';
            case MotionEvent.ACTION_MOVE:
                dispatchTouch(event);
                break;
        }

        return super.onTouchEvent(event);
    }

    /**
     * Linear scan that stops at the first child whose hit rect holds the touch point. Touches
     * outside every child report nothing and leave lastChar unchanged, so returning to the same
     * child later does not fire again.
     */
    private void dispatchTouch(MotionEvent event) {
        final int len = getChildCount();
        Rect r = new Rect();
        View v;
        for (int i = 0; i < len; i++) {
            v = getChildAt(i);
            v.getHitRect(r);
            // getHitRect gives the child's bounds in this view's coordinates, which is the space
            // event.getX and getY use in this view's onTouchEvent.
            if (r.contains((int) event.getX(), (int) event.getY())) {
                if (listener != null && chars[i] != lastChar)
                    listener.onCharSelected(i, chars[i]);

                // Recorded whether or not a listener is set, so sliding within one child fires
                // only once.
                lastChar = chars[i];
                break;
            }
        }

    }

    private TextView createCharView(int index, char ch) {
        TextView view = new TextView(getContext());
        // Full width makes each row's hit rect span the whole strip, so horizontal drift within a
        // row still hits it.
        LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        view.setLayoutParams(lp);
        view.setText(ch+"");
        view.setGravity(Gravity.CENTER);
        // Pixels, which matches getDimension's result.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX,getContext().getResources().getDimension(textSizeRes));
        view.setTextColor(ContextCompat.getColor(getContext(),mTextColor));
        view.getPaint().setFakeBoldText(boldText);
        view.setPadding(0,paddingPx,0,paddingPx);
        return view;
    }

    public interface OnCharSelectListener {
        void onCharSelected(int index,char ch);
    }

}
