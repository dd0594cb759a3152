/*
 * FanGroupAdapter exposed with only its context and load-more constructors; it adds no behavior of
 * its own, so every view type and holder comes from FanGroupAdapter.
 */
package app.ui.fangroup;

import android.content.Context;

import com.cytabex.yaya.support.app.module.common.view.RefreshLoadLayout;

public class SimpleFanGroupAdapter extends FanGroupAdapter {

    public SimpleFanGroupAdapter(Context mContext) {
        super(mContext);
    }

    public SimpleFanGroupAdapter(Context mContext, RefreshLoadLayout.LoadMoreListener listener) {
        super(mContext, listener);
    }
}
