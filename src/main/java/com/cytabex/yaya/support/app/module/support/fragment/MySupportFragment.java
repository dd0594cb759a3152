/*
 * Shows the user's Support entries as a paged list with pull-to-refresh and load-more.
 * SupportListTask loads each page and reports back through onSupportList(), passing the refresh
 * flag with it. pageIndex goes back to 0 on refresh and moves forward only after a full page of
 * 10, so load-more asks for the next page. The adapter swaps between rows and an Empty placeholder
 * depending on whether any rows remain.
 */
package com.cytabex.yaya.support.app.module.support.fragment;

import android.databinding.DataBindingUtil;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.datetime.ResourceUtils;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.Empty;
import com.cytabex.yaya.support.app.model.Support;
import com.cytabex.yaya.support.app.module.common.view.RefreshLoadLayout;
import com.cytabex.yaya.support.core.base.BaseFragment;
import app.image.ScrollPauseListener;

import app.support.adapter.SupportUmsLabel2Adapter;

import app.reinforce.view.SupportListTask;

import binding.FragmentMySupportBinding;

import app.support.callback.SupportListCallback;

public class MySupportFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, RefreshLoadLayout.OnRefreshListener, RefreshLoadLayout.LoadMoreListener, SupportListCallback{


    private FragmentMySupportBinding binding;
    private SupportUmsLabel2Adapter adapter;
    private SupportListTask presenter;
    
    /**
     * Zero-based page to request next; it is not reset anywhere except onRefresh().
     */
    private int pageIndex;

    public static MySupportFragment newInstance(){
        return new MySupportFragment();
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_my_support,
                container, false);
        adapter = new SupportUmsLabel2Adapter(getActivity(),this);
        binding.refreshLayout.setOnRefreshListener(this);
        binding.refreshLayout.bindRecyclerView(binding.recyclerView,this);
        binding.recyclerView.setItemAnimator(null);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.addItemDecoration(new TopSpaceDecoration());
        binding.recyclerView.addOnScrollListener(new app.image.ScrollPauseListener());
        presenter = new SupportListTask(this);
        // Shows the refresh spinner at once, until the first onSupportList result calls
        // setRefreshingDefault.
        binding.refreshLayout.setRefreshing(true);
        return binding.getRoot();
    }


    /**
     * Adds the dp_8 dimension as top spacing above every item, the first one included.
     */
    private class TopSpaceDecoration extends RecyclerView.ItemDecoration {
        private int topSpace;

        public TopSpaceDecoration() {
            this.topSpace = ResourceUtils.getDimensionPixels(R.dimen.dp_8);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.top = topSpace;
        }
    }

    @Override
    public void onSupportList(int code,String msg, Support.Response response, boolean refresh) {
        if (code == 0){
            if (refresh){
                // A refresh replaces the whole list, so old rows and footers are removed before
                // the new page is added.
                adapter.removeAllChildren();
                adapter.removeAllFooters();
            }
            if (!response.isEmpty()){
                adapter.appendChildren(response.getTs());
            }
            // fewer than a full page of 10 means there is nothing more to load
            if (response.size() < 10){
                // Passes !refresh, so a short first page does not turn the no-more-data status on,
                // while a short load-more page does.
                binding.refreshLayout.setStatusNoMoreData(!refresh);
            }else{
                binding.refreshLayout.setStatusLoading(true);
                pageIndex++;
            }
        }else {
            // Failures show the failed status only for load-more; a failed refresh keeps its rows
            // and relies on the empty check below.
            if (!refresh){
                binding.refreshLayout.setStatusFailed(true);
            }
        }
        if (adapter.getChildCount() <= 0){
            // The result code goes into the placeholder, so an empty list after a failure can be
            // told apart from a truly empty result.
            adapter.showEmpty(new Empty(code,2));
        }else{
            adapter.removeEmpty();
        }
        binding.refreshLayout.setRefreshingDefault(refresh);
        binding.loadingLayout.setLoadingVisible(false);
    }

    @Override
    public void onRefresh() {
        pageIndex = 0;
        // Page 0 with refresh true; the result handler clears the old rows when the page arrives.
        presenter.loadList(true,pageIndex);
    }

    @Override
    public void onLoadMore() {
        presenter.loadList(false,pageIndex);
    }

    @Override
    public void onRetry() {
        onLoadMore();
    }
}
