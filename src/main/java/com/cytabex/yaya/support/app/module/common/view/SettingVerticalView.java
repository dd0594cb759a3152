/*
 * A LinearLayout row that inflates its own layout and fills an icon and a title from the
 * SettingView styleable attributes given in XML. Callers reach the child views through getBinding.
 */
package com.cytabex.yaya.support.app.module.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.cytabex.yaya.support.R;

import databinding.SettingVerticalViewBinding;

public class SettingVerticalView extends LinearLayout {

    private SettingVerticalViewBinding binding;

    public SettingVerticalView(@NonNull Context context) {
        super(context);
        setupView(null);
    }

    public SettingVerticalView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupView(attrs);
    }

    public SettingVerticalView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView(attrs);
    }

    private void setupView(AttributeSet attrs) {
        binding = (SettingVerticalViewBinding) DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.view_vertical_view, this, true);

        // With the one-argument constructor, attrs is null and no XML values are read.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.SettingView);
        Drawable leftDrawable = ta.getDrawable(R.styleable.SettingView_settingIcon);
        // The icon is replaced only when one is given; otherwise the inflated layout's drawable
        // stays.
        if (leftDrawable != null) {
            binding.iconView.setImageDrawable(leftDrawable);
        }
        binding.titleView.setText(ta.getString(R.styleable.SettingView_settingTitle));
        // The TypedArray is recycled after its last read and must not be touched afterwards.
        ta.recycle();
    }

    public SettingVerticalViewBinding getBinding() {
        return binding;
    }
}
