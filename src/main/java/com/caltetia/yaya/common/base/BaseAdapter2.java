/*
 * Item decoration base that gives subclasses the application instance as mContext from
 * construction.
 */
package com.caltetia.yaya.common.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.caltetia.yaya.YaYaApliction;

public class BaseAdapter2 extends RecyclerView.ItemDecoration {
    protected Context mContext = YaYaApliction.getInstance();
}
