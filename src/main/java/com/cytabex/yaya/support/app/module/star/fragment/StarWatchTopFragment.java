/*
 * Shows a one-column list filled by WatchTopPresenter: a pull to refresh calls loadData, and the
 * presenter answers through the WatchTopView callbacks. Those callbacks replace the header, the
 * star rows and an optional own-rank entry in a StarAdapter. The title and the rule link are
 * passed to the host activity only when it implements HostCallback. setHeaderTitle and addBanner
 * both clear the header slot before adding to it, so whichever arrives last is the one shown.
 */
package com.cytabex.yaya.support.app.module.star.fragment;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.datetime.ResourceUtils;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.Empty;
import com.cytabex.yaya.support.app.model.StarWatch;
import com.cytabex.yaya.support.app.model.ViewType;
import com.cytabex.yaya.support.app.module.star.holder.StarWatchHolder;
import com.cytabex.yaya.support.core.base.BaseFragment;

import adapter.StarAdapter;

import databinding.FragmentStarWatchTopBinding;

import decoration.DividerDecoration;

import presenter.WatchTopPresenter;

import java.util.List;

public class StarWatchTopFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, StarWatchHolder.HolderListener, WatchTopPresenter.WatchTopView {

    /**
     * Implemented by the hosting activity to show the title and the ranking's rule link; other
     * hosts receive neither.
     */
    public interface HostCallback {
        void setTitle(String title);

        void setRuleUrl(String ruleUrl);
    }

    public static StarWatchTopFragment newInstance() {
        return new StarWatchTopFragment();
    }

    private FragmentStarWatchTopBinding binding;
    private StarAdapter adapter;
    private WatchTopPresenter presenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_star_watch_top, container, false);
        // Each pull reloads everything through presenter.loadData.
        binding.refreshLayout.setOnRefreshListener(this);

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.setItemAnimator(null);

        DividerDecoration itemDecoration = new DividerDecoration(ResourceUtils.getColor(R.color.divide_color));
        itemDecoration.setSpacing(ResourceUtils.getDimensionPixels(R.dimen.dp_8));
        binding.recyclerView.addItemDecoration(itemDecoration);

        adapter = new StarAdapter(getContext(), null, this);
        binding.recyclerView.setAdapter(adapter);

        presenter = new WatchTopPresenter(this);
        // The spinner shows at once; onLoadFinished resets it.
        binding.refreshLayout.setRefreshing(true);

        return binding.getRoot();
    }

    @Override
    public void onStarsLoaded(List<StarWatch> starWatches) {
        // Clearing first makes each load replace the rows instead of appending to them.
        adapter.clearStarSection();
        adapter.addStars(starWatches);
    }

    @Override
    public void onLoadError(int code, String error) {
        // A failed load shows an Empty view built from the error code.
        adapter.setEmpty(new Empty(code));
    }

    @Override
    public void setTitle(String title) {
        Activity activity = getActivity();
        // Skipped when the fragment is detached or the activity is finishing.
        if (activity != null && !activity.isFinishing()) {
            if (activity instanceof HostCallback) {
                ((HostCallback) activity).setTitle(title);
            }
        }
    }

    @Override
    public void setHeaderTitle(String title) {
        // An empty title is ignored, and the existing header stays.
        if (!TextUtils.isEmpty(title)) {
            adapter.clearHeader();
            adapter.addHeader(new ViewType<>(12, title));
        }
    }

    @Override
    public void addMyDestiny(StarWatch.MyDestiny watch) {
        // Only ranks above 20 add a separate own-rank entry; for rank 5 nothing changes, so an
        // entry added earlier stays in place.
        if (watch.getRank() > 20) {
            adapter.clearMyDestiny();
            adapter.setMyDestiny(watch);
        }
    }

    @Override
    public void addBanner(StarWatch.Response response) {
        // The banner takes the same header slot as setHeaderTitle and replaces whatever is there.
        adapter.clearHeader();
        adapter.addHeader(response);
        // The host's title bar opens the ranking's rules.
        Activity activity = getActivity();
        if (activity instanceof HostCallback) {
            ((HostCallback) activity).setRuleUrl(response.getWatchedRuleUrl());
        }
    }

    @Override
    public void onLoadFinished() {
        // Resets the spinner and hides the empty view once loading ends.
        binding.refreshLayout.setRefreshingDefault(true);
        binding.emptyView.setVisible(false);
    }

    @Override
    public void onRefresh() {
        presenter.loadData();
    }

    @Override
    public int getViewType() {
        return 1;
    }
}
