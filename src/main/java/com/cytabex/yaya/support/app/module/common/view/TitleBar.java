/*
 * Inflates a data-bound title bar layout into this frame and sets up its title, left side and
 * right side from XML attributes, falling back to defaults when an attribute is absent. A nested
 * observable model carries an unread message count and a boolean flag for the layout to bind. The
 * bar binds its own model at construction and rebinds whenever another model is supplied. Click
 * handling for the left and right areas comes from whichever listener setter ran last, because
 * each one replaces the click listener on the same views. Two extra right-side images are created
 * lazily and chained to the left of the right area.
 */
package com.cytabex.yaya.support.app.module.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.binding.ViewTitlebarBinding;
import app.datetime.ResourceUtils;

import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.Model;

/**
 * TitleBar 与 TitleModel 的关系结构如下：<br>
 * 
 * <pre>
 * TitleBar(View)
 *    --> TitleModel(Model)
 * </pre>
 * 
 */
public class TitleBar extends FrameLayout {

    /**
     * Initialized before any constructor body runs, so initAttributes can bind this default model;
     * setTitleModel can swap it out later.
     */
    private TitleModel titleModel = new TitleModel();

    /**
     * Observable model whose getters are marked for data binding; each setter stores the value and
     * then signals a property change so bound views in the layout refresh.
     */
    public static class TitleModel extends Model {

        /** 左侧图片是否关联未读消息数量 */
        private boolean mLeftImageAttachToMsgCount;

        /** 未读消息数量 */
        private int mMsgCount;

        /**
         * @return 未读消息数量
         */
        @Bindable
        public int getMsgCount() {
            return mMsgCount;
        }

        /**
         * @param msgCount 更新未读消息数量
         */
        public void setMsgCount(int msgCount) {
            mMsgCount = msgCount;
            // Negative counts are clamped, so setMsgCount(-3) stores 0, while positive values pass
            // through unchanged; the change notice is sent even when the value is the same as
            // before.
            if (mMsgCount < 0) {
                mMsgCount = 0;
            }
            notifyPropertyChanged(43);
        }

        /**
         * @return the mLeftImageAttachToMsgCount
         */
        @Bindable
        public boolean isLeftImageAttachToMsgCount() {
            return mLeftImageAttachToMsgCount;
        }

        /**
         * @param leftImageAttachToMsgCount the mLeftImageAttachToMsgCount to set
         */
        public void setLeftImageAttachToMsgCount(boolean leftImageAttachToMsgCount) {
            mLeftImageAttachToMsgCount = leftImageAttachToMsgCount;
            // There is no check for an unchanged value, so observers are notified on every call.
            notifyPropertyChanged(33);
        }

    }

    /**
     * Created in initAttributes, which every constructor calls, so the public methods below can
     * use it without a null check.
     */
    private ViewTitlebarBinding binding;
    private TitleBarListener listener;
    /**
     * Read at tap time by the first extra image's handler, so clearing it silences that image
     * without removing its click handler.
     */
    private RightExtraListener extraListener;
    /**
     * Both extra images stay null until first requested through the lazy getters.
     */
    private ImageView rightImage1;
    private ImageView rightImage2;

    /**
     * Each constructor delegates to initAttributes; this code-only one passes null attributes, so
     * every value falls back to its default.
     */
    public TitleBar(@NonNull Context context) {
        super(context);

        initAttributes(null);
    }

    public TitleBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initAttributes(attrs);
    }

    public TitleBar(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // Attaching to this frame makes the inflated layout a child of the bar; the model is bound
        // right after so layout expressions see a non-null model.
        binding = DataBindingUtil.inflate(layoutInflater, R.layout.view_titlebar, this, true);
        binding.setTitleModel(titleModel);

        // With null attrs this still yields a usable array, and every read below then returns its
        // supplied default.
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.TitleBar);
        Drawable backgroundDrawable = array.getDrawable(R.styleable.TitleBar_titleBarBackground);
        if (backgroundDrawable != null) {
            binding.getRoot().setBackgroundDrawable(backgroundDrawable);
        }

        int defaultTextColor = ResourceUtils.getColor(android.R.color.white);
        // 设置title相关属性
        binding.txtTitle.setText(array.getString(R.styleable.TitleBar_titleBarText));
        binding.txtTitle.setTextColor(array.getColor(R.styleable.TitleBar_titleBarTextColor, defaultTextColor));

        boolean showTitleTxt = array.getBoolean(R.styleable.TitleBar_titleBarShowText, true);
        // A hidden title becomes INVISIBLE rather than GONE, so it keeps its space in the layout;
        // by default the title is shown and the title image hidden.
        binding.txtTitle.setVisibility(showTitleTxt ? VISIBLE : INVISIBLE);

        boolean showTitleImg = array.getBoolean(R.styleable.TitleBar_titleBarShowImage, false);
        binding.titleImg.setVisibility(showTitleImg ? VISIBLE : GONE);
        Drawable titleImgDrawable = array.getDrawable(R.styleable.TitleBar_titleBarImage);
        // Missing drawables fall back to bundled ones for the title image and the left image; the
        // right image has no fallback and may be set to null.
        if (titleImgDrawable == null) {
            titleImgDrawable = getContext().getResources().getDrawable(R.drawable.title_bar_logo);
        }
        binding.titleImg.setImageDrawable(titleImgDrawable);

        // 设置左边相关属性
        boolean leftVisible = array.getBoolean(R.styleable.TitleBar_titleBarLeftVisible, true);
        binding.layoutLeft.setVisibility(leftVisible ? VISIBLE : GONE);
        binding.txtLeft.setText(array.getString(R.styleable.TitleBar_titleBarLeftText));
        binding.txtLeft.setTextColor(array.getColor(R.styleable.TitleBar_titleBarLeftTextColor, defaultTextColor));
        Drawable imgLeftSrc = array.getDrawable(R.styleable.TitleBar_titleBarLeftImage);
        if (imgLeftSrc == null) {
            imgLeftSrc = getContext().getResources().getDrawable(R.drawable.icon_title_back);
        }
        binding.imgLeft.setImageDrawable(imgLeftSrc);
        boolean leftImgVisible = array.getBoolean(R.styleable.TitleBar_titleBarLeftImageVisible, true);
        binding.imgLeft.setVisibility(leftImgVisible ? VISIBLE : GONE);
        int leftMarginLeft = array.getDimensionPixelSize(R.styleable.TitleBar_titleBarLeftMargin, 0);
        // A margin is applied only when non-zero, so a declared margin of 0 leaves the layout
        // file's margin in place; the cast requires the left area's layout params to be
        // ConstraintLayout params.
        if (leftMarginLeft != 0) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)binding.layoutLeft.getLayoutParams();
            layoutParams.leftMargin = leftMarginLeft;
            binding.layoutLeft.setLayoutParams(layoutParams);
        }

        // 设置右边相关属性
        boolean rightVisible = array.getBoolean(R.styleable.TitleBar_titleBarRightVisible, false);
        binding.layoutRight.setVisibility(rightVisible ? VISIBLE : GONE);
        binding.txtRight.setText(array.getString(R.styleable.TitleBar_titleBarRightText));
        binding.txtRight.setTextColor(array.getColor(R.styleable.TitleBar_titleBarRightTextColor, defaultTextColor));

        Drawable drawableRightImgSrc = array.getDrawable(R.styleable.TitleBar_titleBarRightImage);
        binding.imgRight.setImageDrawable(drawableRightImgSrc);
        int rightMarginRight = array.getDimensionPixelSize(R.styleable.TitleBar_titleBarRightMargin, 0);
        if (rightMarginRight != 0) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)binding.layoutRight.getLayoutParams();
            layoutParams.rightMargin = rightMarginRight;
            binding.layoutRight.setLayoutParams(layoutParams);
        }

        // Recycling must come after the last read from the array.
        array.recycle();
    }

    /**
     * @param listener 不推荐直接使用该方法，推荐使用{@link #setListener(TitleBarListener)}
     */
    @Deprecated
    public void setLeftOnClickListener(View.OnClickListener listener) {
        // Replaces whatever click listener setListener installed on the left area.
        binding.layoutLeft.setOnClickListener(listener);
    }

    /**
     * @param listener 不推荐直接使用该方法，推荐使用{@link #setListener(TitleBarListener)}
     */
    @Deprecated
    public void setRightOnClickListener(View.OnClickListener listener) {
        // Replaces whatever click listener setListener or setRightExtraListener installed on the
        // right area.
        binding.layoutRight.setOnClickListener(listener);
    }

    /**
     * @param text 标题Title
     */
    public void setTitleTxt(String text) {
        binding.txtTitle.setText(text);
    }

    public void setRightBackgroundResource(int id) {
        // Changes the image view's background, not its source; setRightImageRes changes the
        // source.
        binding.imgRight.setBackgroundResource(id);
    }

    /**
     * Shows or hides the whole right side; GONE when hidden.
     */
    public void setRightVisible(boolean visible) {
        binding.layoutRight.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setRightTxt(String text) {
        binding.txtRight.setText(text);
    }

    public void setRightImageVisible(boolean visible) {
        binding.imgRight.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setRightImageRes(int resId) {
        binding.imgRight.setImageResource(resId);
    }

    public void setRightBackground(Drawable drawable) {
        binding.imgRight.setBackgroundDrawable(drawable);
    }

    /**
     * The first extra image on the right; a tap on it goes to RightExtraListener.onRightImageClick.
     */
    public void setRightImage1(Drawable drawable) {
        // This call, like the visibility setter, creates and adds the image on first use.
        getRightImage1().setImageDrawable(drawable);
    }

    public void setRightImage1Visible(boolean visible) {
        getRightImage1().setVisibility(visible ? VISIBLE : GONE);
    }

    public void setRightImage2Visible(boolean visible) {
        // Creating the second image also creates the first, since the second is placed to the left
        // of it.
        getRightImage2().setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Taps on the right side go to onRightExtraClick instead of TitleBarListener.onRightClick, and
     * taps on the first extra image to onRightImageClick. Passing null clears both.
     */
    public void setRightExtraListener(RightExtraListener listener) {
        this.extraListener = listener;
        if (this.extraListener != null) {
            // Replaces any right-side handler from setListener; whichever of the two setters runs
            // last decides where right taps go.
            binding.layoutRight.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    TitleBar.this.extraListener.onRightExtraClick();
                }
            });
        } else {
            binding.layoutRight.setOnClickListener(null);
        }
    }

    /**
     * The two extra images are not in view_titlebar; they are added to the bar when first used.
     */
    private ImageView getRightImage1() {
        if (rightImage1 == null) {
            rightImage1 = new ImageView(getContext());
            // The handler reads extraListener at tap time, so a listener set or cleared later
            // still takes effect.
            rightImage1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (extraListener != null) {
                        extraListener.onRightImageClick();
                    }
                }
            });
            // Placed to the left of the right area under a fixed resource id, which the second
            // image then anchors to.
            addRightImage(rightImage1, R.id.img_right_extra, R.id.layout_right);
        }
        return rightImage1;
    }

    private ImageView getRightImage2() {
        if (rightImage2 == null) {
            rightImage2 = new ImageView(getContext());
            // Gets a fresh runtime id and anchors to the left of the first image, which this call
            // creates if needed.
            addRightImage(rightImage2, View.generateViewId(), getRightImage1().getId());
        }
        return rightImage2;
    }

    /**
     * An extra image stands in the bar's row, left of the given view.
     */
    private void addRightImage(ImageView image, int id, int leftOf) {
        // 48 dp in pixels, truncated toward zero; at density 2.0 this gives a 96 px square.
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        image.setId(id);
        image.setScaleType(ImageView.ScaleType.CENTER);
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(size, size);
        params.rightToLeft = leftOf;
        // Tops are aligned with the left area; the root is cast to ViewGroup and given
        // ConstraintLayout params, so these constraints take effect only when the root is a
        // ConstraintLayout.
        params.topToTop = R.id.layout_left;
        ((ViewGroup) binding.getRoot()).addView(image, params);
    }

    public View getLeftImg() {
        return binding.imgLeft;
    }

    public View getRightImg() {
        return binding.imgRight;
    }

    /**
     * Callbacks installed with setRightExtraListener: one for the right area and one for the first
     * extra image.
     */
    public interface RightExtraListener {
        void onRightExtraClick();

        void onRightImageClick();
    }

    public interface TitleBarListener {
        void onLeftClick();

        void onRightClick();
    }

    /**
     * Installs handlers on both sides at once, and null removes both, including any right handler
     * set by setRightExtraListener; each handler reads the field at tap time.
     */
    public void setListener(TitleBarListener listener) {
        this.listener = listener;
        if (this.listener != null) {
            binding.layoutLeft.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    TitleBar.this.listener.onLeftClick();
                }

            });

            binding.layoutRight.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    TitleBar.this.listener.onRightClick();
                }

            });
        } else {
            binding.layoutLeft.setOnClickListener(null);
            binding.layoutRight.setOnClickListener(null);
        }
    }

    public void adjustForStatusBar() {
        // Acts only on API 21 and 22, from LOLLIPOP up to but not including M; on other versions
        // the call does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            binding.viewStatus.setBackgroundResource(R.color.status_white_bg);

            ViewGroup.LayoutParams layoutParams = binding.txtTitle.getLayoutParams();
            // Setting the params again makes the view lay out with the new title height.
            layoutParams.height = ResourceUtils.getDimensionPixels(R.dimen.title_height_white);
            binding.txtTitle.setLayoutParams(layoutParams);
        }
    }

    public void setTitleModel(TitleModel model) {
        // After this, getTitleModel returns the new model, so callers should update that one
        // rather than a model obtained earlier.
        this.titleModel = model;

        binding.setTitleModel(titleModel);
    }

    public TitleModel getTitleModel() {
        return titleModel;
    }

}
