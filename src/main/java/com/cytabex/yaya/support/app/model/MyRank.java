/*
 * Read-only model with bindable rank and pay amount getters; no setter notifies their binding ids.
 */
package com.cytabex.yaya.support.app.model;

import android.databinding.Bindable;

public class MyRank extends Model {
    private int userRanking;
    private float payAmount;

    @Bindable
    public float getPayAmount() {
        return payAmount;
    }
    @Bindable
    public int getUserRanking() {
        return userRanking;
    }

}
