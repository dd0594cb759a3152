/*
 * A SupportAdapter that takes a load-more listener and passes it to the base adapter; it adds
 * nothing else.
 */
package app.support.adapter;

import android.content.Context;

import com.cytabex.yaya.support.app.module.common.view.RefreshLoadLayout;

public class SupportRefreshAdapter extends SupportAdapter {

    public SupportRefreshAdapter(Context context, RefreshLoadLayout.LoadMoreListener loadMoreListener) {
        super(context, loadMoreListener);
    }
}
