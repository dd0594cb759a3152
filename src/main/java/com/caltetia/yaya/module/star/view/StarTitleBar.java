/*
 * A custom title bar view that inflates its own layout, shows a star name and up to three followed
 * stars' portraits, and forwards taps on the stars area, share icon and back button to a
 * StarTitleListener. Callers push state through public setters: setStars drives the portraits and
 * title, setTotalStars and setCheckLeftRed refresh the new-dynamic spot, and setTitleAlpha and
 * setShowGlobalTitleBg switch between a dark and a light icon style. The nested Model holds the
 * same properties as bindable fields whose names match these setters. Several methods recompute
 * the visibility of the stars area, add icon and back button from getStarCount(), so whichever
 * runs last decides what shows.
 */
package com.caltetia.yaya.module.star.view;

import android.content.Context;
import android.databinding.Bindable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.common.utils.Logger;
import com.framework.common.view.CircleImageView;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.bean.Star;

import app.AppManager;
import app.image.ImageLoader;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 自定义标题栏
 * <p>
 * 可通过setVisibility()方法控制显示和隐藏
 */
public class StarTitleBar extends FrameLayout {

    /**
     * Caps both the list built by getDisplayStars and the size of starPortraits; updateStars loads
     * portraits only for counts of two or three.
     */
    public static final int MAX_STAR_COUNT = 3;

    protected Context mContext;
    protected CircleImageView star0CImg, star1CImg, star2CImg;
    /**
     * updateStars hides star1Cover together with slot 0 when exactly two stars are shown.
     */
    protected CircleImageView star1Cover, star2Cover;
    protected TextView titleTxt;
    protected ImageView addImage, shareImage, spotImage;
    protected FrameLayout starsLayout;
    protected Button leftButton;

    /**
     * May stay null; each click handler checks it at tap time, so a listener set after
     * construction is still used.
     */
    private StarTitleListener mStarTitleListener;

    /**
     * Its size is the star count that every visibility rule in this class reads through
     * getStarCount().
     */
    private List<Star> mStars;
    /**
     * Passed to the dynamic manager to decide the red spot and never read for portraits.
     */
    private List<Star> mTotalStars;

    /**
     * setTitleAlpha writes this layout's alpha, and setShowGlobalTitleBg reads it back to choose a
     * style.
     */
    private FrameLayout titleBgLayout;
    private FrameLayout globalTitleBgLayout;

    /**
     * Every constructor routes through init, so inflation and click wiring happen once per
     * instance.
     */
    public StarTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public StarTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public StarTitleBar(Context context) {
        super(context);
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        // Passing this as parent with attachToRoot false builds FrameLayout params for the root,
        // and addView then attaches it.
        View view = LayoutInflater.from(context).inflate(R.layout.view_star_title_bar, this, false);
        addView(view);
        // Must run before the listeners below, which are set on the fields it assigns.
        bindViews(view);

        starsLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mStarTitleListener != null) {
                    mStarTitleListener.onStarsClicked();
                }
            }
        });

        shareImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mStarTitleListener != null) {
                    mStarTitleListener.onShareClicked();
                }
            }
        });

        // Tapping the add icon does not reach the listener.
        addImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        leftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mStarTitleListener != null) {
                    mStarTitleListener.onBackClicked();
                }
            }
        });
    }

    private void bindViews(View view) {
        star0CImg = (CircleImageView) view.findViewById(R.id.star0_cimg);
        star1CImg = (CircleImageView) view.findViewById(R.id.star1_cimg);
        star1Cover = (CircleImageView) view.findViewById(R.id.star1_cover);
        star2CImg = (CircleImageView) view.findViewById(R.id.star2_cimg);
        star2Cover = (CircleImageView) view.findViewById(R.id.star2_cover);
        titleTxt = (TextView) view.findViewById(R.id.title_txt);
        shareImage = (ImageView) view.findViewById(R.id.share_img);
        starsLayout = (FrameLayout) view.findViewById(R.id.stars_l);
        addImage = (ImageView) view.findViewById(R.id.add_img);
        // starPortraits is initialised at its declaration, which Java runs before the constructor
        // body, so the array exists here even though it is declared further down.
        starPortraits[0] = star0CImg;
        starPortraits[1] = star1CImg;
        starPortraits[2] = star2CImg;
        leftButton = (Button) view.findViewById(R.id.left_btn);
        spotImage = (ImageView) view.findViewById(R.id.spot_img);

        titleBgLayout = (FrameLayout) view.findViewById(R.id.title_bg);
        globalTitleBgLayout = (FrameLayout) view.findViewById(R.id.global_title_bg);
    }


    /** 设置回调监听器 */
    public void setStarTitleListener(StarTitleListener starTitleListener) {
        mStarTitleListener = starTitleListener;
    }

    /** 设置明星名称 */
    public void setStarName(String name) {
        titleTxt.setText(name);
        // When the name equals the switch_star resource text, share is hidden; INVISIBLE keeps its
        // space instead of collapsing it.
        if (getResources().getString(R.string.switch_star).equals(name)) {
            shareImage.setVisibility(View.INVISIBLE);
        } else {
            shareImage.setVisibility(View.VISIBLE);
        }
    }

    public TextView getTitleTxt() {
        return titleTxt;
    }

    /**
     * @param stars        所有关注的明星
     * @param starPosition 当前选中的明星在所有关注明星中的位置
     * @return 在当前位置的明星基础上，向左，再向右选两个的明星集合
     */
    public static List<Star> getDisplayStars(List<Star> stars, int starPosition) {
        // A null list is treated like an empty one.
        int count = stars == null ? 0 : stars.size();
        Logger.d("[stb] set star count = %d", count);
        // Invalid input yields null rather than an empty list, so callers must check the result.
        if (count <= 0 || starPosition < 0 || starPosition >= count) {
            Logger.e("invalid, param star count = %d, starPosition = %d", count, starPosition);
            return null;
        }

        List<Star> displayStars = new ArrayList<Star>();
        int tempStarIndex = starPosition;
        // Left pass: takes the selected star first, then moves toward index 0 until three are
        // taken or index 0 is passed.
        while (tempStarIndex >= 0) {
            //显示左侧明星
            displayStars.add(stars.get(tempStarIndex));

            //如果当前集合的数量大于等于3个，就退出左侧明星查询循环
            tempStarIndex--;
            if (displayStars.size() >= MAX_STAR_COUNT) {
                break;
            }
        }

        //如果当前集合的数量小于3个
        if (displayStars.size() < MAX_STAR_COUNT) {
            //将右侧的明星也加入，补齐3个
            tempStarIndex = count - 1;
            //右侧查找
            while (tempStarIndex > starPosition) {
                // Right pass starts at the last index and moves inward, stopping above
                // starPosition so no star repeats.
                displayStars.add(stars.get(tempStarIndex));
                //如果集合中的明星数量大于等于3个，退出
                tempStarIndex--;
                if (displayStars.size() >= MAX_STAR_COUNT) {
                    break;
                }
            }
        }

        // Example with five stars: position 1 gives [1, 0] from the left pass plus 4 from the
        // right, so [1, 0, 4]; position 3 gives [3, 2, 1] from the left pass alone; one star gives
        // [0].
        return displayStars;
    }

    public void setTotalStars(List<Star> stars) {
        mTotalStars = stars;
        // The refresh only has an effect once more than one star is set through setStars.
        updateNewDynamicSpot();
    }

    /** 设置关注的明星列表 */
    public void setStars(List<Star> stars) {
        mStars = stars;
        updateStars();
    }

    public void setShowTitle(boolean show) {
        this.setVisibility(show ? VISIBLE : GONE);
    }

    /** 设置页面标题是否显示 */
    public void setShowPageTitle(boolean showPageTitle) {
        this.setVisibility(showPageTitle ? VISIBLE : GONE);
    }

    /** 明星头像 */
    private CircleImageView[] starPortraits = new CircleImageView[MAX_STAR_COUNT];

    /** 更新明星的图像 */
    private void updateStars() {
        // Reads mStars through getStarCount, so a null list counts as zero.
        int count = getStarCount();
        Logger.d("[stb]now star count = %d", count);

        // 有一个或一个以上的明星
        if (count >= 1) {
            // The first star's realName overwrites any text set earlier by setStarName.
            titleTxt.setText(mStars.get(0).realName);
        }

        if (count > 1) {// 两个与两个以上
            starsLayout.setVisibility(View.VISIBLE);
            addImage.setVisibility(View.GONE);
            // 两个
            if (2 == count) {
                // With two stars, slot 0 and its cover are hidden, and stars 0 and 1 load into
                // slots 1 and 2.
                starPortraits[0].setVisibility(View.GONE);
                star1Cover.setVisibility(View.GONE);
                ImageLoader.loadImage( starPortraits[1],mStars.get(0).portrait);
                ImageLoader.loadImage( starPortraits[2],mStars.get(1).portrait);
            }
            // 三个
            else if (3 == count) {
                // Three stars restore what the two-star case hid, then fill slots 0 to 2 in list
                // order; other counts above one change no portraits.
                starPortraits[0].setVisibility(View.VISIBLE);
                star1Cover.setVisibility(View.VISIBLE);
                ImageLoader.loadImage( starPortraits[0],mStars.get(0).portrait);
                ImageLoader.loadImage( starPortraits[1],mStars.get(1).portrait);
                ImageLoader.loadImage( starPortraits[2],mStars.get(2).portrait);
            }

            // Refreshed only on this branch because updateNewDynamicSpot does nothing for one star
            // or none.
            updateNewDynamicSpot();
        } else {
            starsLayout.setVisibility(View.GONE);
            // With one star or none, the add icon shows only while the back button is not visible.
            addImage.setVisibility(leftButton.getVisibility() == VISIBLE ? GONE : VISIBLE);
        }
    }

    public void updateLoginState(boolean isLogin) {
        int count = getStarCount();
        Logger.d("[stb]isLogin = %b, star count = %d", isLogin, count);

        // Unlike updateStars, this ignores the back button: logged out, or one star or none,
        // always shows the add icon.
        if (count > 1 && isLogin) {
            addImage.setVisibility(GONE);
            starsLayout.setVisibility(VISIBLE);
        } else {
            addImage.setVisibility(VISIBLE);
            starsLayout.setVisibility(GONE);
        }
    }

    public void updateNewDynamicSpot() {
        int count = getStarCount();
        if (count > 1) {
            // Uses mTotalStars rather than mStars; with one star or none the spot keeps whatever
            // visibility it already had.
            boolean isShow = AppManager.getInstance().getDynamicManager().hasNewDynamic(mTotalStars);
            Logger.i("[stb] has new dynaic = %b", isShow);
            spotImage.setVisibility(isShow ? VISIBLE : GONE);
        }

    }

    /** 显示返回按钮 */
    public void showBackButton() {
        setShowBackButton(true);
    }

    /** 设置是否显示返回按钮，显示时隐藏明星列表和添加按钮 */
    public void setShowBackButton(boolean isShowBackButton) {
        // Showing back hides both the stars area and the add icon, whatever the star count.
        if (isShowBackButton) {
            starsLayout.setVisibility(GONE);
            addImage.setVisibility(GONE);
            leftButton.setVisibility(VISIBLE);
        } else {
            // Hiding back restores the count rule: more than one star shows the stars area,
            // otherwise the add icon.
            starsLayout.setVisibility(getStarCount() > 1 ? VISIBLE : GONE);
            addImage.setVisibility(getStarCount() > 1 ? GONE : VISIBLE);
            leftButton.setVisibility(GONE);
        }
    }

    /** 显示分享按钮 */
    public void showShareButton() {
        shareImage.setVisibility(VISIBLE);
    }

    /** 隐藏分享按钮 */
    public void hideShareButton() {
        // INVISIBLE keeps the icon's space, as setStarName does.
        shareImage.setVisibility(INVISIBLE);
    }

    public int getStarCount() {
        return mStars == null ? 0 : mStars.size();
    }

    public List<Star> getStars() {
        return mStars;
    }

    public static class Model extends BaseBean {
        private List<Star> mStars;
        private boolean mCheckLeftRed;
        private List<Star> mTotalStars;
        private boolean mLoginChanged;
        /**
         * These defaults match the title colour and share icon that applyLightStyle sets.
         */
        private int mTitleColor = R.color.white;
        private int mRightSrc = R.drawable.share_white;
        private StarTitleListener mStarTitleListener;
        private String mStarName;
        private int mLooperViewPagerState;
        private float mTitleAlpha;
        private boolean mShowTitle;
        private boolean mShowPageTitle;
        private boolean mShowGlobalTitleBg;
        private boolean mShowBackButton;
        private boolean mShowStarName;

        @Bindable
        public List<Star> getStars() {
            return mStars;
        }

        public void setStars(List<Star> stars) {
            mStars = stars;
            // 数据绑定生成的属性 id
            notifyPropertyChanged(170);
        }

        @Bindable
        public List<Star> getTotalStars() {
            return mTotalStars;
        }

        public void setTotalStars(List<Star> mTotalStars) {
            this.mTotalStars = mTotalStars;
            notifyPropertyChanged(195);

            // Setting total stars also raises checkLeftRed; the view's setCheckLeftRed(true) then
            // refreshes the spot.
            setCheckLeftRed(true);
        }

        @Bindable
        public boolean isCheckLeftRed() {
            return mCheckLeftRed;
        }

        public void setCheckLeftRed(boolean mCheckLeftRed) {
            this.mCheckLeftRed = mCheckLeftRed;
            notifyPropertyChanged(8);
        }

        @Bindable
        public boolean isLoginChanged() {
            return mLoginChanged;
        }

        public void setLoginChanged(boolean mLoginChanged) {
            this.mLoginChanged = mLoginChanged;
            notifyPropertyChanged(88);
        }

        @Bindable
        public int getTitleColor() {
            return mTitleColor;
        }

        public void setTitleColor(int mTitleColor) {
            this.mTitleColor = mTitleColor;
            notifyPropertyChanged(185);
        }

        @Bindable
        public int getRightSrc() {
            return mRightSrc;
        }

        public void setRightSrc(int mRightSrc) {
            this.mRightSrc = mRightSrc;
            notifyPropertyChanged(128);
        }

        @Bindable
        public StarTitleListener getStarTitleListener() {
            return mStarTitleListener;
        }

        public void setStarTitleListener(StarTitleListener mStarTitleListener) {
            this.mStarTitleListener = mStarTitleListener;
            notifyPropertyChanged(168);
        }

        @Bindable
        public String getStarName() {
            return mStarName;
        }

        public void setStarName(String mStarName) {
            this.mStarName = mStarName;
            notifyPropertyChanged(165);
        }

        @Bindable
        public int getLooperViewPagerState() {
            return mLooperViewPagerState;
        }

        public void setLooperViewPagerState(int mLooperViewPagerState) {
            this.mLooperViewPagerState = mLooperViewPagerState;
            notifyPropertyChanged(92);
        }

        @Bindable
        public float getTitleAlpha() {
            return mTitleAlpha;
        }

        public void setTitleAlpha(float mTitleAlpha) {
            this.mTitleAlpha = mTitleAlpha;
            notifyPropertyChanged(184);
        }

        @Bindable
        public boolean isShowTitle() {
            return mShowTitle;
        }

        public void setShowTitle(boolean mShowTitle) {
            this.mShowTitle = mShowTitle;
            notifyPropertyChanged(151);
        }

        @Bindable
        public boolean isShowPageTitle() {
            return mShowPageTitle;
        }

        public void setShowPageTitle(boolean mShowPageTitle) {
            this.mShowPageTitle = mShowPageTitle;
            notifyPropertyChanged(148);
        }

        @Bindable
        public boolean isShowGlobalTitleBg() {
            return mShowGlobalTitleBg;
        }

        public void setShowGlobalTitleBg(boolean mShowGlobalTitleBg) {
            this.mShowGlobalTitleBg = mShowGlobalTitleBg;
            notifyPropertyChanged(144);
        }

        @Bindable
        public boolean isShowBackButton() {
            return mShowBackButton;
        }

        public void setShowBackButton(boolean mShowBackButton) {
            this.mShowBackButton = mShowBackButton;
            notifyPropertyChanged(140);
        }

        @Bindable
        public boolean isShowStarName() {
            return mShowStarName;
        }

        public void setShowStarName(boolean mShowStarName) {
            this.mShowStarName = mShowStarName;
            notifyPropertyChanged(150);
        }
    }

    public void setTitleAlpha(float alpha) {
        Logger.v("title alpha = %f", alpha);
        // Only the upper end is clamped: 1.3 becomes 1.0, and lower values pass through unchanged.
        if (alpha > 1.0f) {
            alpha = 1.0f;
        }

        // 0.8 selects the dark style; 0.6 exactly, or anything lower, selects the light style.
        if (alpha > 0.6f) {
            applyDarkStyle();
        } else {
            applyLightStyle();
        }

        // Stored on the background layout only, so setShowGlobalTitleBg can read the same value
        // back later.
        titleBgLayout.setAlpha(alpha);
    }

    /** 设置标题栏字颜色 */
    public void setTitleColor(@ColorRes int colorId) {
        // Ids of zero or less are logged and ignored, keeping the current colour; both style
        // methods pass through this check.
        if (colorId <= 0) {
            Logger.w("wrong color res id = %d", colorId);
            return;
        }

        titleTxt.setTextColor(getResources().getColor(colorId));
    }

    /** 设置右侧分享按钮的图片资源 */
    public void setRightSrc(@DrawableRes int drawableResId) {
        // A later applyDarkStyle or applyLightStyle call replaces this image, since both set the
        // share icon.
        shareImage.setImageResource(drawableResId);
    }

    /** 设置是否显示明星名称 */
    public void setShowStarName(boolean showStarName) {
        titleTxt.setVisibility(showStarName ? View.VISIBLE : View.GONE);
    }

    public void setShowGlobalTitleBg(boolean showGlobalTitleBg) {
        // GONE removes the global background from layout entirely.
        globalTitleBgLayout.setVisibility(showGlobalTitleBg ? View.VISIBLE : View.GONE);

        if (showGlobalTitleBg) {
            // A visible global background forces the dark style; when it is hidden, the alpha last
            // set by setTitleAlpha decides, with the same 0.6 threshold.
            applyDarkStyle();
        } else {
            //检测当前滑动的透明度，是否应该设置深色
            if (titleBgLayout.getAlpha() > 0.6f) {
                applyDarkStyle();
            } else {
                applyLightStyle();
            }
        }
    }

    public void setLoginChanged(boolean isLogined) {
        // Delegates so that the property named like the Model's loginChanged reaches
        // updateLoginState.
        updateLoginState(isLogined);
    }

    public void setCheckLeftRed(boolean isCheck) {
        // False does nothing, so the spot is never hidden from here.
        if (isCheck) {
            updateNewDynamicSpot();
        }
    }

    /**
     * Both styles set the same four things, so whichever ran last fully determines the title
     * colour and icons.
     */
    private void applyDarkStyle() {
        setTitleColor(R.color.color_333333);
        leftButton.setBackgroundResource(R.drawable.title_back_selector);
        addImage.setImageResource(R.drawable.star_add_red);
        shareImage.setImageResource(R.drawable.share);
    }

    private void applyLightStyle() {
        setTitleColor(R.color.white);
        leftButton.setBackgroundResource(R.drawable.icon_title_back_white_nor);
        addImage.setImageResource(R.drawable.star_add);
        shareImage.setImageResource(R.drawable.share_white);
    }

    /**
     * The click handlers wired in init call these methods, so they run on the UI thread.
     */
    public interface StarTitleListener {
        void onStarsClicked();
        void onShareClicked();
        void onBackClicked();
    }

}
