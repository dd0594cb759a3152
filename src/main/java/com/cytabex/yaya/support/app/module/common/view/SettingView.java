/*
 * Builds a settings row from view_setting through data binding and configures it from the
 * SettingView XML attributes. bindAttributes inflates the layout into this view, then reads icon,
 * title, tips text and color, arrow, bottom line and switch settings and shows or hides each part.
 * By default the icon, arrow and bottom line are shown and the tips and switch are hidden, with
 * tips drawn in main_color. The deprecated accessors forward to the bound tips text and switch,
 * and getBinding exposes the binding for direct use.
 */
package com.cytabex.yaya.support.app.module.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.cytabex.yaya.support.R;

import app.binding.ViewSettingBinding;

public class SettingView extends LinearLayout {
    /**
     * Created in every constructor before any attribute is read; every accessor goes through it.
     */
    private ViewSettingBinding mBinding;

    public SettingView(@NonNull Context context) {
        super(context);
        bindAttributes(null);
    }

    public SettingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        bindAttributes(attrs);
    }

    public SettingView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bindAttributes(attrs);
    }

    private void bindAttributes(AttributeSet attrs) {
        // Inflated with this view as the attached parent, so the row's views become children of
        // this layout.
        mBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.view_setting, this, true);
        // With null attrs every read returns its default.
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.SettingView);
        Drawable icon = array.getDrawable(R.styleable.SettingView_settingIcon);
        // Without the attribute, the drawable from the layout stays.
        if(icon != null) {
            mBinding.iconImg.setImageDrawable(icon);
        }
        boolean showLeftIcon = array.getBoolean(R.styleable.SettingView_settingShowIcon,true);
        mBinding.iconImg.setVisibility(showLeftIcon?View.VISIBLE:View.GONE);

        // Unlike the tips, the title is set even when the attribute is missing, which leaves it
        // blank.
        mBinding.titleTxt.setText(array.getString(R.styleable.SettingView_settingTitle));

        String tipsText = array.getString(R.styleable.SettingView_settingTips);
        // Missing or empty tips keep the layout's text; the tips view stays hidden unless
        // settingShowTips is true.
        if(!TextUtils.isEmpty(tipsText)) {
            mBinding.tipsTxt.setText(tipsText);
        }
        boolean showTipsTxt = array.getBoolean(R.styleable.SettingView_settingShowTips,false);
        mBinding.tipsTxt.setVisibility(showTipsTxt? View.VISIBLE:View.GONE);
        // Without settingTipsColor, the tips use main_color.
        mBinding.tipsTxt.setTextColor(array.getColor(R.styleable.SettingView_settingTipsColor,getResources().getColor(R.color.main_color)));

        boolean showRightArrow = array.getBoolean(R.styleable.SettingView_settingShowArrow,true);
        mBinding.iconArrow.setVisibility(showRightArrow?View.VISIBLE:View.GONE);
        Drawable arrowIcon = array.getDrawable(R.styleable.SettingView_settingArrowIcon);
        if(arrowIcon != null) {
            mBinding.iconArrow.setImageDrawable(arrowIcon);
        }

        boolean showBottomLine = array.getBoolean(R.styleable.SettingView_settingShowBottomLine,true);
        mBinding.line.setVisibility(showBottomLine?View.VISIBLE:View.GONE);

        boolean showSwitch = array.getBoolean(R.styleable.SettingView_settingShowSwitch,false);
        mBinding.switchBtn.setVisibility(showSwitch? View.VISIBLE:View.GONE);
        //回收
        array.recycle();
    }

    @Deprecated
    public void setTipsTxt(String text){
        // null is ignored, while an empty string still clears the text.
        if(text != null) {
            mBinding.tipsTxt.setText(text);
        }
    }

    @Deprecated
    public String getTipsTxt() {
       return mBinding.tipsTxt.getText().toString();
    }

    @Deprecated
    public void setChecked(boolean isChecked) {
        mBinding.switchBtn.setChecked(isChecked);
    }

    @Deprecated
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener l) {
        mBinding.switchBtn.setOnCheckedChangeListener(l);
    }

    /**
     * Gives callers the bound views for anything the attributes don't cover.
     */
    public ViewSettingBinding getBinding() {
        return mBinding;
    }
}
