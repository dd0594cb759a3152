/*
 * Title bar with left, centre and right regions, inflated from common_title and configured from
 * the CommonTitle styled attributes at construction. Each region and each child in it is a click
 * source routed to onClick. onClick drops clicks that ClickUtils.isFastClick flags and maps the
 * view id to a left, right, title or title-area event. Left and right events go first to the
 * single legacy listener, then to every listener in the added list in insertion order; title and
 * title-area events reach only the list. Subclasses can override the protected on…Click methods to
 * change this dispatch.
 */
package com.caltetia.yaya.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.common.utils.ClickUtils;
import com.cytabex.yaya.support.R;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class CommonTitle extends FrameLayout implements
        View.OnClickListener {
    /**
     * Outer layout, looked up through another module's resource class; taps on it count as title
     * clicks.
     */
    protected ViewGroup titleLayout;

    /**
     * 左面区域
     */
    private ViewGroup leftArea;
    /**
     * 左边的btn
     */
    protected Button leftBtn;
    /**
     * 左边的文字
     */
    protected TextView leftText;
    /**
     * 中央区域
     */
    protected ViewGroup titleArea;
    /**
     * 中央的文字
     */
    protected TextView titleText;
    /**
     * 中央的logo
     */
    protected ImageView titleImage;
    /**
     * 右边的区域
     */
    private ViewGroup rightArea;
    /**
     * 右边的文字
     */
    protected TextView rightText;

    /**
     * 右边的按钮
     */
    protected Button rightBtn;
    
    protected ImageButton rightImgBtn;

    /**
     * Single listener, replaced on each setListener call; it receives only left and right events.
     */
    private LegacyTitleListener titleListener;
    /**
     * 事件监听--不会覆盖已设置的
     */
    private List<TitleActionListener> listeners = new ArrayList<TitleActionListener>();

    public CommonTitle(Context context) {
        super(context);
        init(context, null);
    }

    public CommonTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CommonTitle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * 初始化View
     *
     * @param context
     * @param attrs
     */
    protected void init(Context context, AttributeSet attrs) {
        // Inflating with this as parent but attachToRoot false gives the root the layout params
        // this FrameLayout generates from its XML attributes; addView then attaches it. Every
        // findViewById below depends on this step.
        View root = LayoutInflater.from(context).inflate(R.layout.common_title, this, false);
        addView(root);

        leftArea = (ViewGroup) findViewById(R.id.left_area);
        leftArea.setOnClickListener(this);

        leftBtn = (Button) findViewById(R.id.left_btn);
        leftBtn.setOnClickListener(this);

        leftText = (TextView) findViewById(R.id.left_txt);
        leftText.setOnClickListener(this);

        titleArea = (ViewGroup) findViewById(R.id.title_area);
        titleArea.setOnClickListener(this);
        
        // The title layout and title text ids come from other modules' R classes; the switch in
        // onClick uses the same ids, and both places must change together or these taps are
        // ignored.
        titleLayout = (ViewGroup)findViewById(com.caltetia.share.R.id.title_layout);
        titleLayout.setOnClickListener(this);

        titleText = (TextView) findViewById(com.example.pay.R.id.title_txt);
        titleText.setOnClickListener(this);

        titleImage = (ImageView) findViewById(R.id.title_img);
        titleImage.setOnClickListener(this);

        rightArea = (ViewGroup) findViewById(R.id.right_area);
        rightArea.setOnClickListener(this);

        rightBtn = (Button) findViewById(R.id.right_btn);
        rightBtn.setOnClickListener(this);
        
        rightImgBtn = (ImageButton) findViewById(R.id.right_img_btn);
        rightImgBtn.setOnClickListener(this);

        rightText = (TextView) findViewById(R.id.right_txt);
        rightText.setOnClickListener(this);

        // A view built in code has no attrs, so padding, texts and visibilities keep the layout's
        // defaults.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs,
                    R.styleable.CommonTitle);

            // Dimensions default to 0 and are truncated to int; the same horizontal and vertical
            // padding is applied to both side buttons.
            int padding = (int) typedArray.getDimension(R.styleable.CommonTitle_commonTitlePadding, 0);
            int verticalPadding = (int) typedArray.getDimension(R.styleable.CommonTitle_commonTitleVerticalPadding, 0);
            leftBtn.setPadding(padding, verticalPadding, padding,
                    verticalPadding);
            rightBtn.setPadding(padding, verticalPadding, padding,
                    verticalPadding);

            // init left view
            String leftTxt = typedArray
                    .getString(R.styleable.CommonTitle_commonTitleLeftText);
            // The left side shows either the text or the button. A non-empty commonTitleLeftText
            // hides the button; otherwise the button is shown, and its background changes only
            // when a drawable is given.
            if (TextUtils.isEmpty(leftTxt)) {
                leftText.setVisibility(View.GONE);
                leftBtn.setVisibility(View.VISIBLE);
                Drawable drawable = typedArray
                        .getDrawable(R.styleable.CommonTitle_commonTitleLeftBackground);
                if (drawable != null)
                    leftBtn.setBackgroundDrawable(drawable);

                String text = typedArray
                        .getString(R.styleable.CommonTitle_commonTitleLeftBtnText);
                leftBtn.setText(text);

            } else {
                leftText.setVisibility(View.VISIBLE);
                leftBtn.setVisibility(View.GONE);
                leftText.setText(leftTxt);
            }

            // init title
            titleText.setText(typedArray.getString(R.styleable.CommonTitle_commonTitleText));

            int middleWidth = (int) typedArray.getDimension(R.styleable.CommonTitle_commonTitleMiddleWidth, 0);
            if(middleWidth!=0){
                ViewGroup.LayoutParams layoutParams = rightArea.getLayoutParams();
                layoutParams.width = middleWidth;
                rightArea.setLayoutParams(layoutParams);
            }

            // init right view
            int defColor = getResources().getColor(R.color.color_black_selector);
            // One colour, defaulting to color_black_selector, is shared by the right text and the
            // right button.
            int color = typedArray.getColor(R.styleable.CommonTitle_commonTitleRightTextColor, defColor);
            rightText.setTextColor(color);
            rightBtn.setTextColor(color);
            String rightTxt = typedArray
                    .getString(R.styleable.CommonTitle_commonTitleRightText);
            // Without right text, the text is hidden and the button is made visible only if a
            // background drawable is set; otherwise its visibility stays as the layout has it. The
            // image button shows only with commonTitleRightImage. With right text, the button is
            // hidden and the image button's visibility is left unchanged.
            if (TextUtils.isEmpty(rightTxt)) {
                rightText.setVisibility(View.GONE);
                Drawable drawable = typedArray
                        .getDrawable(R.styleable.CommonTitle_commonTitleRightBackground);
                if (drawable != null) {
                    rightBtn.setVisibility(View.VISIBLE);
                    rightBtn.setBackgroundDrawable(drawable);
                }

                String text = typedArray
                        .getString(R.styleable.CommonTitle_commonTitleRightBtnText);
                rightBtn.setText(text);

                Drawable d = typedArray
                        .getDrawable(R.styleable.CommonTitle_commonTitleRightImage);
                if (d != null) {
                	rightImgBtn.setImageDrawable(d);
                	rightImgBtn.setVisibility(View.VISIBLE);
				} else {
					rightImgBtn.setVisibility(View.GONE);
				}
            } else {
                rightText.setVisibility(View.VISIBLE);
                rightBtn.setVisibility(View.GONE);
                rightText.setText(rightTxt);
            }

            // Returns the attribute array to the framework, so no typedArray reads may follow.
            typedArray.recycle();
        }
    }

    public void setTitle(int stringRes) {
        titleText.setText(stringRes);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    @Deprecated
    public void setListener(LegacyTitleListener listener) {
        titleListener = listener;
    }

    /**
     * 添加事件监听
     *
     * @param listener
     */
    public void addListener(TitleActionListener listener) {
        listeners.add(listener);
    }

    /**
     * 移除事件监听
     *
     * @param listener
     */
    public void removeListener(TitleActionListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onClick(View v) {
        // A click flagged as too fast is dropped for all listeners, whichever region it hit.
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            // A child with its own click listener consumes the tap, so a press on the left button
            // fires one left event, not one for the button and another for the area.
            case R.id.left_area:
            case R.id.left_btn:
            case R.id.left_txt:
                onLeftClick();
                break;
            case com.caltetia.share.R.id.title_layout:
            case R.id.title_img:
            case com.example.pay.R.id.title_txt:
                onTitleClick();
                break;
            // Only the title area itself yields a title-area event; its children yield title
            // events.
            case R.id.title_area:
                onTitleAreaClick();
                break;
            case R.id.right_area:
            case R.id.right_txt:
            case R.id.right_btn:
            case R.id.right_img_btn:
                onRightClick();
                break;
        }
    }

    public ViewGroup getRightArea() {
        return rightArea;
    }

    public void setRightText(String text) {
        // Empty or null text hides the right text view; the right button is left as it is.
        rightText.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        rightText.setText(text);
    }

    public void setRightSrc(@DrawableRes int resId) {
        // Replaces the button background and forces the button visible, even while right text is
        // showing.
        rightBtn.setBackgroundResource(resId);
        rightBtn.setVisibility(View.VISIBLE);
    }

    public void setShowRightArea(boolean show) {
        // Hiding uses INVISIBLE, so the area keeps its space in the bar.
        rightArea.setVisibility(show ? View.VISIBLE : INVISIBLE);
    }

    /**
     * The legacy listener runs before the listener list.
     */
    protected void onLeftClick() {
        if (titleListener != null) {
            titleListener.onLeftClick();
        }
        for (TitleActionListener listener : listeners) {
            listener.onLeftClick();
        }
    }

    protected void onRightClick() {
        if (titleListener != null) {
            titleListener.onRightClick();
        }
        for (TitleActionListener listener : listeners) {
            listener.onRightClick();
        }
    }

    /**
     * Only the list is notified, since the legacy listener has no title callbacks.
     */
    protected void onTitleAreaClick() {
        for (TitleActionListener listener : listeners) {
            listener.onTitleAreaClick();
        }
    }

    protected void onTitleClick() {
        for (TitleActionListener listener : listeners) {
            listener.onTitleClick();
        }
    }

    @Deprecated
    public interface LegacyTitleListener {
        public void onLeftClick();

        public void onRightClick();
    }

    /**
     * Each method is called for its matching event, so implementations must provide all four.
     */
    public interface TitleActionListener {
        void onLeftClick();

        void onRightClick();

        void onTitleAreaClick();

        void onTitleClick();
    }
}
