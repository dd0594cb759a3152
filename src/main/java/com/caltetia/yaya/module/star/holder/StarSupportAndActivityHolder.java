/*
 * Shows a list of support and activity items as an image carousel with a page indicator, inside
 * one list row. bindActivities builds a new pager adapter on every bind from bean.data.
 * Auto-scroll starts, and the indicator shows, only when there are two or more items. The holder
 * listens for page changes and moves the indicator to match. Tapping a page opens either the
 * support detail screen or an interact web page, depending on the kind of item.
 */
package com.caltetia.yaya.module.star.holder;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.binding.AdapterStarSupportAndActivityBinding;

import com.framework.common.base.IBasePagerAdapter;
import com.framework.common.utils.Logger;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.bean.Interact;
import com.caltetia.yaya.common.bean.Star;
import com.caltetia.yaya.common.bean.SupportAndActivity;
import com.caltetia.yaya.module.common.ViewTypeBean;
import com.caltetia.yaya.module.common.binding.BindingViewHolder;
import com.caltetia.yaya.module.common.webview.InteractWebActivity;
import com.caltetia.yaya.module.recreation.activity.SupportDetailActivity;

import app.image.ImageLoader;
import java.util.List;

/**
 * 项目名称： yaya
 * 类描述：项目 - 活动的Holder
 */
public class StarSupportAndActivityHolder extends BindingViewHolder<ViewTypeBean, AdapterStarSupportAndActivityBinding> implements ViewPager.OnPageChangeListener {

    public StarSupportAndActivityHolder(Context context, ViewGroup parent, Object object) {
        super(context, R.layout.adapter_star_support_and_activity, parent);
        mListener = object;
    }

    @Override
    public void bindItem(int position, ViewTypeBean bean) {
        bindActivities(position, bean);
    }

    public void bindActivities(int position, ViewTypeBean bean) {
        // bean.data must be a List of SupportAndActivity. A null value fails at lists.size()
        // below, and a non-List value throws ClassCastException here.
        final List<SupportAndActivity> lists = (List<SupportAndActivity>) bean.data;
        SupportAndActivityPagerAdapter adapter = new SupportAndActivityPagerAdapter(mContext);
        adapter.setData(lists);
        binding.viewPager.setAdapter(adapter);

        // For example, 3 items start auto-scroll every 5000 ms and show a visible 3-dot indicator
        // on index 0. A single item gets no auto-scroll and an INVISIBLE indicator, which still
        // keeps its space in the layout.
        int size = lists.size();
        if (size > 1) {
            binding.viewPager.startAutoScroll(5000);
        }
        binding.viewPager.setScrollFactgor(5);
        binding.indicator.setIndicators(size, 0);
        // Page changes reach onPageSelected, which keeps the indicator's selected dot in step with
        // the current page.
        binding.viewPager.setOnPageChangeListener(this);
        binding.indicator.setVisibility(size > 1 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onPageSelected(int position) {
        binding.indicator.setSelectedIndex(position);
    }
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }
    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    /**
     * Builds each page on demand as a plain ImageView added straight to the pager container; items
     * come from the list passed to setData.
     */
    private class SupportAndActivityPagerAdapter extends IBasePagerAdapter<SupportAndActivity> {

        public SupportAndActivityPagerAdapter(Context context) {
            super(context);
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            ImageView view = new ImageView(mContext);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The default_img placeholder stays visible until ImageLoader replaces it with the
            // item's imageUrl.
            view.setImageResource(R.drawable.default_img);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.loadImage(view, getData().get(position).imageUrl);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item is looked up again at tap time using the position captured when the
                    // page was created.
                    final SupportAndActivity activity = getData().get(position);
                    // Support items are checked first; an item that is neither support nor
                    // interact does nothing when tapped.
                    if(activity.isSupport()) {  // 加入支持
                        SupportDetailActivity.start(mContext, activity.id);
                    } else if(activity.isInteract()) {   // 互动
                        // An interact page opens only when detailUrl is non-empty; otherwise the
                        // tap is dropped, and debug builds log an error.
                        if (!TextUtils.isEmpty(activity.detailUrl)) {
                            InteractWebActivity.startInteract((Context) mContext, new Interact(activity.id, "", activity.detailUrl));
                        } else {
                            if(Logger.DEBUG) {
                                Logger.e("detailUrl is empty");
                            }
                        }
                    }
                }
            });
            container.addView(view);
            return view;
        }
    }

    private Object mListener;



    public interface StarProvider {
        Star getStar();
    }
}
