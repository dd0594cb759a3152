/*
 * Bindable model holding one position; setPosition notifies the position id on every call, even
 * when the value is unchanged.
 */
package com.cytabex.yaya.support.app.model;

import android.databinding.Bindable;

import com.cytabex.yaya.support.BindingIds;

public class Holder extends Model{
    private int mPosition;

    @Bindable
    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int position) {
        this.mPosition = position;
        notifyPropertyChanged(BindingIds.position);
    }
}
