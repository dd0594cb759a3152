/*
 * Shows a horizontally auto-scrolling banner of Ad items with one dot indicator per item.
 * setBannerPagerAdapter rebuilds the dots, binds the list to a single reused inner pager adapter,
 * and wires page selection to move the dot highlight and report an exposure. It then restarts
 * auto-scrolling, while an empty or null list hides the banner area instead. The host forwards
 * onResume, onPause, show and hide to pause and resume scrolling. release drops the pager and
 * adapter, after which those calls do nothing.
 */
package com.caltetia.yaya.module.recreation.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.common.base.IBasePagerAdapter;
import com.framework.common.utils.ClickUtils;
import com.cytabex.util.ScreenUtil;
import com.framework.common.utils.StringUtils;
import com.framework.common.view.autoscrollviewpager.AutoScrollViewPager;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.base.BaseFragmentActivity;
import com.caltetia.yaya.common.bean.Ad;

import app.image.ImageLoader;

import java.util.List;

public class BannerLayout extends LinearLayout {
    private AutoScrollViewPager viewPager;
    private LinearLayout pointLayout;
    private View adLayout;
    private BannerPagerAdapter adapter;
    private Context mContext;

    public BannerLayout(Context context) {
        this(context, null);
    }

    public BannerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;

        View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_home_header_layout, null);
        adLayout = view.findViewById(R.id.ad_layout);
        // The banner height is half the screen width, a 2:1 box; a 1080 px wide screen gives 540
        // px.
        adLayout.getLayoutParams().height = ScreenUtil.getScreenWidth(context) / 2;
        viewPager = (AutoScrollViewPager) view.findViewById(R.id.viewpager);
        viewPager.setScrollFactgor(5);
        pointLayout = (LinearLayout)view.findViewById(R.id.point_layout);
        // Kept hidden until setBannerPagerAdapter receives a non-empty list.
        adLayout.setVisibility(View.GONE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Compares the toString of the new list with that of the adapter's current list, so the result
     * depends on how Ad renders itself as text. It returns false before any data is bound, and a
     * null list compares as an empty string.
     */
    public boolean isSameAds(List<Ad> ads) {
        boolean isSame = true;
        if (adapter != null && adapter.getData() != null) {
            String src = "";
            if (ads != null) {
                src = ads.toString();
            }
            String des = adapter.getData().toString();
            if (src.equals(des)) {
                for (Ad ad : adapter.getData()) {
                }
            } else {
                isSame = false;
            }
        } else {
            isSame = false;
        }
        return isSame;
    }

    public void setBannerPagerAdapter(final List<Ad> ads) {
        // Dots are cleared first so they do not pile up across repeated calls.
        pointLayout.removeAllViews();
        if (ads == null || ads.isEmpty()) {
            adLayout.setVisibility(View.GONE);
            viewPager.stopAutoScroll();
        } else {
            adLayout.setVisibility(View.VISIBLE);
            final int adCount = ads.size();
            // With a single ad the indicator row is hidden.
            pointLayout.setVisibility(adCount == 1 ? View.GONE : View.VISIBLE);
            for (int i = 0; i < adCount; i++) {
                ImageView pointImgView = new ImageView(mContext);
                pointImgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The index tag lets onPageSelected find dot i through findViewWithTag.
                pointImgView.setTag(i);
                int wh = ScreenUtil.dpToPx(mContext, 4);
                int margin = ScreenUtil.dpToPx(mContext, 4);
                LinearLayout.LayoutParams params = new LayoutParams(wh, wh);
                params.setMargins(margin, 0, margin, 0);
                pointImgView.setLayoutParams(params);

                // The first dot starts highlighted to match page 0.
                pointImgView.setBackgroundResource(i == 0 ? R.drawable.line_bar2 : R.drawable.line_bar1);
                pointLayout.addView(pointImgView);
            }

            // Scrolling is stopped before the adapter is rebound and started again once the new
            // listener is in place.
            viewPager.stopAutoScroll();

            // The adapter is created once and reused; setData replaces its list on each call.
            if (adapter == null) {
                adapter = new BannerPagerAdapter(mContext);
            }
            adapter.setData(ads);
            viewPager.setAdapter(adapter);
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // adCount is captured from this call. The listener is replaced on every call,
                    // so it always matches the current list.
                    for (int i = 0; i < adCount; i++) {
                        ImageView point = (ImageView) pointLayout.findViewWithTag(i);
                        if (point != null) {
                            point.setBackgroundResource(position == i ? R.drawable.line_bar2 : R.drawable.line_bar1);
                        }
                    }
                    adapter.reportAdExposure(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            viewPager.startAutoScroll(5000);
        }
    }

    public void onResume() {
        // Resumes only when auto-scroll is enabled and not already running, so a resume cannot
        // start a second run.
        if (viewPager != null && viewPager.isAutoScrollEnabled() && !viewPager.isAutoScrolling()) {
            viewPager.resumeAutoScroll();
        }
    }

    public void onPause() {
        if (viewPager != null) {
            viewPager.pauseAutoScroll();
        }
    }

    /**
     * Only pauses scrolling; the banner's visibility is left unchanged.
     */
    public void hide() {
        if (viewPager != null) {
            viewPager.pauseAutoScroll();
        }
    }

    public void show() {
        if (viewPager != null && viewPager.isAutoScrollEnabled() && !viewPager.isAutoScrolling()) {
            viewPager.resumeAutoScroll();
        }
    }

    /**
     * Nulls the pager and adapter, so onResume, onPause, show and hide become no-ops afterwards.
     */
    public void release() {
        if (viewPager != null) {
            viewPager.stopAutoScroll();
            viewPager.release();
            viewPager.setAdapter(null);
        }
        viewPager = null;
        adapter = null;
    }

    public boolean getBannerVisible() {
        return adLayout.getVisibility() == View.VISIBLE;
    }

    private class BannerPagerAdapter extends IBasePagerAdapter<Ad> {

        public BannerPagerAdapter(Context context) {
            super(context);
        }

        /**
         * An exposure counts only when the page is still the current item and the host is a
         * resumed BaseFragmentActivity. Positions outside the list are ignored.
         */
        public void reportAdExposure(int position) {
            if (position < mList.size()) {
                Ad ad = mList.get(position);
                if (viewPager != null && viewPager.getCurrentItem() == position &&
                        mContext instanceof BaseFragmentActivity && ((BaseFragmentActivity)mContext).resumed) {
                    ad.showStatis();
                }
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Ad ad = mList.get(position);
            View view = mInflater.inflate(R.layout.ad_imageview, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.ad_img);
            TextView adText = (TextView)view.findViewById(R.id.ad_txt);
            // The ad label shows only for items flagged isAd.
            adText.setVisibility(ad.isAd ? View.VISIBLE : View.GONE);
            ImageLoader.loadImage(imageView, ad.imgUrl);
            // The Ad is stored on the view so the click handler reads the item from the view that
            // was clicked.
            view.setTag(ad);
            view.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Rapid repeat clicks, untagged views and items without a link do nothing.
                    // Otherwise the item opens with "1" for ads and "2" for other items.
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    if (v.getTag() == null) {
                        return;
                    }
                    Ad data = (Ad) v.getTag();
                    if (StringUtils.isEmpty(data.linkUrl)) {
                        return;
                    }

                    data.open(BannerLayout.this.getContext(), data.isAd ? "1" : "2");

                }
            });
            ((ViewPager) container).addView(view, 0);
            return view;
        }

    }

}
