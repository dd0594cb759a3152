/*
 * A banner strip that inflates a layout holding an auto-scrolling pager and a row of dot
 * indicators, and sizes the pager area to two-fifths of the screen width. updateAds rebuilds the
 * pager with one page per Ad and one dot per Ad. A page-change listener keeps the current page's
 * dot highlighted. Tapping a page opens its Ad, and a null or empty list hides the banner area.
 */
package com.caltetia.yaya.common.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.common.base.IBasePagerAdapter;
import com.framework.common.utils.ClickUtils;
import com.cytabex.util.ScreenUtil;
import com.framework.common.view.autoscrollviewpager.AutoScrollViewPager;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.bean.Ad;

import java.util.List;

public class BannerPagerLayout extends LinearLayout {

    View mRootView;
    FrameLayout mViewPagerLayout;
    AutoScrollViewPager mViewPager;
    LinearLayout mPointLayout, mHeaderLayout;

    LayoutInflater mInflater;

    public BannerPagerLayout(Context context) {
        super(context);
        mInflater = LayoutInflater.from(getContext());
        initView();
    }

    public BannerPagerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInflater = LayoutInflater.from(getContext());
        initView();
    }

    /**
     * Dots and adapter are rebuilt on every call. Nothing happens if the pager or the dot row was
     * not found in the layout.
     */
    public void updateAds(Activity activity, List<Ad> ads) {
        if (mViewPager != null && mPointLayout != null) {
            setHeadPagerAdapter(ads);
        }
    }

    public void startAutoScroll() {
        if (mViewPager != null) {
            mViewPager.startAutoScroll();
        }
    }

    private void initView() {
        mRootView = mInflater.inflate(R.layout.banner, null);
        LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(mRootView, params);
        mViewPagerLayout = (FrameLayout) mRootView.findViewById(R.id.vp_layout);
        // Integer division runs first: a width of 1082 gives 216 * 2 = 432.
        mViewPagerLayout.getLayoutParams().height = ScreenUtil.getScreenWidth(getContext()) / 5 * 2;
        mViewPager = (AutoScrollViewPager) mRootView.findViewById(R.id.viewpager);
        mViewPager.setScrollFactgor(5);
        // Keeps up to 4 pages alive on each side of the current one.
        mViewPager.setOffscreenPageLimit(4);
        mPointLayout = (LinearLayout) mRootView.findViewById(R.id.pointlayout);
    }

    public boolean isBannerVisible() {
        return mViewPagerLayout != null && mViewPagerLayout.getVisibility() == View.VISIBLE;
    }

    public void setBannerHidden(boolean value) {
        if (mViewPagerLayout != null) {
            if (value) {
                mViewPagerLayout.setVisibility(View.GONE);
            } else {
                mViewPagerLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setHeadPagerAdapter(List<Ad> list) {
        // The dots are cleared before the list is checked, so an empty list also leaves no dots.
        mPointLayout.removeAllViews();
        if (list == null || list.isEmpty()) {
            setBannerHidden(true);
            return;
        } else {
            final int count = list.size();
            // With a single ad there is nothing to switch between, so the dot row is hidden.
            mPointLayout.setVisibility(count == 1 ? GONE : VISIBLE);
            for (int i = 0; i < count; i++) {
                ImageView iv_point = new ImageView(getContext());
                iv_point.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The index tag is how onPageSelected finds each dot with findViewWithTag.
                iv_point.setTag(i);

                // Each dot is a 4 dp square with 4 dp of margin on the left and right.
                int width = ScreenUtil.dpToPx(getContext(), 4);
                int padding = ScreenUtil.dpToPx(getContext(), 4);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
                params.setMargins(padding, 0, padding, 0);
                iv_point.setLayoutParams(params);

                // The first dot starts highlighted to match page 0.
                iv_point.setBackgroundResource(i == 0 ? R.drawable.line_bar2 : R.drawable.line_bar1);
                mPointLayout.addView(iv_point);
            }

            BannerPagerAdapter pagerAdapter = new BannerPagerAdapter(getContext());
            pagerAdapter.setData(list);
            mViewPager.setAdapter(pagerAdapter);

            // ViewPager keeps a single listener set this way, so each rebuild replaces the old
            // listener along with the count it captured.
            mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageScrolled(int index, float arg1, int arg2) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Each dot is reset, so only the dot whose tag equals the selected position
                    // shows the highlighted drawable.
                    for (int i = 0; i < count; i++) {
                        ImageView v = (ImageView) mPointLayout.findViewWithTag(i);
                        if (v != null) {
                            v.setBackgroundResource(position == i ? R.drawable.line_bar2 : R.drawable.line_bar1);
                        }
                    }
                }

            });

            setBannerHidden(false);
            startAutoScroll();
            mViewPager.setInterval(5000);
        }
    }

    private class BannerPagerAdapter extends IBasePagerAdapter<Ad> {

        public BannerPagerAdapter(Context ctx) {
            super(ctx);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // mList comes from IBasePagerAdapter and holds the list given to setData.
            Ad ad = mList.get(position);

            View itemView = mInflater.inflate(R.layout.ad_imageview, null);
            ImageView imageView = (ImageView) itemView.findViewById(R.id.ad_img);

            ((TextView) itemView.findViewById(R.id.ad_txt)).setVisibility(ad.isAd ? View.VISIBLE : View.GONE);

            // The tag carries the Ad to the click handler below.
            itemView.setTag(ad);
            itemView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Returns early when the fast-double-click check reports true or when the page
                    // has no Ad tag.
                    if (ClickUtils.isFastDoubleClick() || v.getTag() == null) {
                        return;
                    }
                    Ad object = (Ad) v.getTag();
                    if (object != null) {
                        object.open(BannerPagerLayout.this.getContext(), "1");
                    }
                }
            });

            ((ViewPager) container).addView(itemView, 0);
            return itemView;
        }
    }

    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
}
