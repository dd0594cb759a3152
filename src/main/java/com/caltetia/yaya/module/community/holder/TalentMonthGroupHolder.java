/*
 * Header holder that binds a Model carrying a month number to its layout; setting the month
 * notifies the binding so the shown header updates.
 */
package com.caltetia.yaya.module.community.holder;

import android.content.Context;
import android.databinding.Bindable;
import android.view.ViewGroup;

import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.base.BaseHolder;
import com.caltetia.yaya.common.bean.BaseBean;

/**
 * 头部按月划分的活跃用户列表
 */
@Deprecated
public class TalentMonthGroupHolder extends BaseHolder {
    public TalentMonthGroupHolder(Context context, ViewGroup parent) {
        super(context, R.layout.adapter_talent_month_group, parent);
    }

    @Override
    public void bindData(int position, Object item) {
        // item must be a Model, or the cast throws.
        bind(position, (Model) item);
    }

    public void bind(int position, Model data) {
        binding.setVariable(101, data);
        binding.executePendingBindings();
    }

    public static class Model extends BaseBean {
        private int mMonthNum;

        @Bindable
        public int getMonthNum() {
            return mMonthNum;
        }

        /**
         * notifyPropertyChanged makes bound views read getMonthNum again after each change.
         */
        public void setMonthNum(int monthNum) {
            mMonthNum = monthNum;
            notifyPropertyChanged(103);
        }
    }
}
