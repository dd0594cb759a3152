/*
 * Shows a list that DaCallPresenter fills, drawn by DaCallAdapter in a vertical RecyclerView. The
 * presenter is built in onCreate() and then follows the view's lifecycle: onCreate() once the list
 * and adapter exist, loadData() in onActivityCreated(), and onDestroy() when the view is torn
 * down. Through RecyclerFragment.Callbacks the fragment exposes its RecyclerView but no refresh
 * layout, and turns automatic loading off.
 */
package com.cytabex.yaya.support.app.module.support.fragment;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.module.common.view.RefreshLoadLayout;
import com.cytabex.yaya.support.app.module.support.holder.DaCallHolder;
import com.cytabex.yaya.support.core.base.BaseFragment;
import com.cytabex.yaya.support.core.base.RecyclerFragment;

import supportadapter.DaCallAdapter;

import dacall.DaCallPresenter;

import binding.FragmentDaCallBinding;

public class DaCallFragment extends BaseFragment implements DaCallHolder.Listener,RecyclerFragment.Callbacks{


    private FragmentDaCallBinding binding;
    private DaCallAdapter adapter;
    private DaCallPresenter presenter;

    public static DaCallFragment newInstance(){
        return new DaCallFragment();
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built before any view exists and passed this fragment, so the later lifecycle calls all
        // reach the same presenter.
        presenter = new DaCallPresenter(this);
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_da_call,container,false);
        adapter = new DaCallAdapter(getActivity(),this);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.recyclerView.setItemAnimator(null);
        binding.recyclerView.setAdapter(adapter);
        // Runs only after the adapter is attached, so the presenter can rely on the list being in
        // place.
        presenter.onCreate();
        return binding.getRoot();
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter.loadData();
    }

    @Override
    public RefreshLoadLayout getRefreshLayout() {
        // Always returns null, so the Callbacks contract gets no refresh layout from this
        // fragment.
        return null;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return binding.recyclerView;
    }

    @Override
    public boolean isAutoLoadEnabled() {
        return false;
    }


    @Override
    public void onDestroyView() {
        // Called before super.onDestroyView() so the presenter can let go of its view-bound work
        // while the binding still exists.
        presenter.onDestroy();
        super.onDestroyView();
    }
}
