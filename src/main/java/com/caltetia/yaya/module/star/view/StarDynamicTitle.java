/*
 * A header view for a star's dynamic post, showing the star's name, portrait and a formatted time.
 * Every constructor inflates view_star_dynamic_title into this frame through data binding. Because
 * of that, the setters can be called as soon as the view is built.
 */
package com.caltetia.yaya.module.star.view;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import databinding.StarDynamicTitleBinding;

import app.datetime.DateUtils;
import com.cytabex.yaya.support.R;

import app.image.ImageLoader;
public class StarDynamicTitle extends FrameLayout {

    private StarDynamicTitleBinding binding;

    public StarDynamicTitle(@NonNull Context context) {
        super(context);
        init();
    }

    public StarDynamicTitle(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StarDynamicTitle(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Passing true for attachToRoot makes the inflated layout a child of this FrameLayout, and
        // binding holds its views.
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.view_star_dynamic_title, this, true);
    }

    public void setStarName(String starName) {
        binding.nameView.setText(starName);
    }

    public void setStarPortrait(String url) {
        ImageLoader.loadImage(binding.portraitView, url);
    }

    /**
     * The displayed text is whatever DateUtils.formatSmartTime produces from the raw createTime
     * value.
     */
    public void setTime(long createTime) {
        binding.timeView.setText(DateUtils.formatSmartTime(createTime));
    }
}
