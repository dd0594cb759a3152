/*
 * Shows a paged grid of stars with a search mode, filled by StarPresenter callbacks. Swipe refresh
 * and scrolling call onRefresh and onLoadMore, which route to loadStars or searchStars depending
 * on mode and pass the current page counter. onStarList and onStarSearch then fill the adapter,
 * advance the counter only on a successful page that is not the last, and update the footer
 * status. Normal-mode results are also kept in models so that leaving search mode can restore them
 * without a new request. Search input lives in a popup that is built on first use; its IME search
 * action calls performSearch.
 */
package com.cytabex.yaya.support.app.module.fangroup.activity;

import android.databinding.DataBindingUtil;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.ui.fangroup.StarListAdapter;

import app.annotation.FieldBinding;

import listener.StarListener;

import com.cytabex.util.InputUtil;
import com.cytabex.util.MainThreadHandler;
import com.cytabex.util.ToastUtil;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.Empty;
import com.cytabex.yaya.support.app.model.Model;
import com.cytabex.yaya.support.app.model.ResultModel;
import com.cytabex.yaya.support.app.model.SearchHeader;
import com.cytabex.yaya.support.app.model.Star;
import com.cytabex.yaya.support.app.model.User;
import com.cytabex.yaya.support.app.module.common.activity.CommonDialogActivity;
import com.cytabex.yaya.support.app.module.common.view.RefreshLoadLayout;
import com.jaltato.log.AppLog;
import com.wbtech.ums.UmsAgent;

import app.binding.StarListActivityBinding;

import holder.DestinyStarHolder;
import holder.FanGroupSearchHeaderHolder;

import app.page.PageFactory;

import presenter.StarPresenter;

import app.image.ScrollPauseListener;

import app.notify.SessionManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @description: 明星列表Activity
 *
 */
public class StarListActivity extends CommonDialogActivity implements SwipeRefreshLayout.OnRefreshListener,
        RefreshLoadLayout.RetryListener, RefreshLoadLayout.LoadMoreListener,
        FanGroupSearchHeaderHolder.SearchListener, DestinyStarHolder.StarSelectionProvider, StarListener {
    /**
     * Public copies of the two mode values; the private NORMAL and SEARCH constants below are what
     * the mode field is compared with.
     */
    public static class Mode {
        public static final int NORMAL = 0;
        public static final int SEARCH = 1;
    }

    private static final int NORMAL = 0;
    private static final int SEARCH = 1;

    private StarListAdapter adapter;
    private GridLayoutManager layoutManager;
    private StarListActivityBinding binding;
    private StarPresenter presenter;
    private EditText searchEditText;
    private PopupWindow searchPopup;
    private SearchHeader searchHeader;

    private boolean refreshLoading;
    private boolean refreshNoMore;
    private boolean refreshFailed;

    private boolean searchLoading;
    private boolean searchNoMore;
    private boolean searchFailed;

    private ImageView clearImage;

    private String searchKeyword;

    /**
     * Next page to request in each mode. It is reset to 0 on refresh and incremented only after a
     * page arrives that is not the last.
     */
    private int normalPage;
    private int searchPage;

    /**
     * Value handed to Empty when the normal list is restored empty on leaving search mode.
     */
    private int emptyType;
    private int mode = NORMAL;

    /**
     * Normal-mode items accumulated across pages. Search results are never added here, so
     * onBackPressed can rebuild the normal list from it.
     */
    private List<Model> models;

    /**
     * Entry mode read from the launch extras. The value 1 preselects the current user's star, and
     * the value is reported through getSelectionMode.
     */
    @FieldBinding
    int mFrom;

    /**
     * Returned as-is by getSelectionState, so every caller sees and updates this one object.
     */
    private DestinyStarHolder.StarSelectionState starQuery = new DestinyStarHolder.StarSelectionState();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 自动绑定入参
        PageFactory.newFanGroupDetailPage()
                .unpack(this, getIntent() == null ? null : getIntent().getExtras());

        binding = DataBindingUtil.setContentView(this, R.layout.activity_star_list);
        binding.titleBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        binding.swipeRefresh.setOnRefreshListener(this);
        // Passes this activity, which implements both LoadMoreListener and RetryListener, along
        // with the list.
        binding.swipeRefresh.bindRecyclerView(binding.recyclerView, this);

        // The grid has four columns. With the lookup below, four star items (view type 1) fill one
        // row, while any other view type takes all four spans.
        layoutManager = new GridLayoutManager(this, 4);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                // star items take one column, everything else spans the whole row
                if (adapter.getItemViewType(i) != 1) {
                    return 4;
                }

                return 1;
            }
        });
        binding.recyclerView.setLayoutManager(layoutManager);
        adapter = new StarListAdapter(this);
        adapter.setSearchListener(this);
        adapter.setStarListener(this);

        binding.recyclerView.setAdapter(adapter);
        // The search header sits at header position 0, which notifyHeaderChanged(0) refreshes
        // whenever its title changes.
        searchHeader = new SearchHeader(getString(R.string.search_star));
        adapter.addHeader(searchHeader);
        binding.recyclerView.setItemAnimator(null);
        binding.recyclerView.addOnScrollListener(new ScrollPauseListener());

        presenter = new StarPresenter(this);
        binding.swipeRefresh.setRefreshing(true);

        // Entry mode 1 seeds the selection with the session user's current star id and name.
        if (mFrom == 1) {
            User user = SessionManager.getInstance().getCurrentUser();
            starQuery.setSelectedId(user.getStarId());
            starQuery.setPendingName(user.getStarName());
        }

    }

    @Override
    public void onRefresh() {
        // Refresh always restarts from page 0 of the current mode; in search mode it reuses the
        // stored keyword.
        if (mode == NORMAL) {
            normalPage = 0;
            presenter.loadStars(true, normalPage);
        } else {
            searchPage = 0;
            presenter.searchStars(true, searchPage, searchKeyword);
        }
    }

    @Override
    public void onLoadMore() {
        if (mode == NORMAL) {
            // Load more requests the stored page without incrementing it; the counter only moves
            // forward in the result callbacks.
            presenter.loadStars(false, normalPage);
        } else {
            presenter.searchStars(false, searchPage, searchKeyword);
        }
    }

    @Override
    public void onRetry() {
        // Retry repeats the same page, because a failed load never advanced the counter.
        this.onLoadMore();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onStarList(int resultCode, String msg, boolean refresh, Star.Response response) {
        boolean noMore = false;
        if (resultCode == 0) {
            int size = response.size();
            // A full page holds 40 items, and fewer means the last page. For example, a refresh
            // returning 40 items leaves noMore false, sets the loading status and moves normalPage
            // from 0 to 1, so the next load requests page 1. A later load returning 12 items marks
            // no more data and keeps the page unchanged.
            noMore = size < 40;
            if (refresh) {
                // A refresh replaces everything, so both the adapter and the models list are
                // cleared before appending.
                adapter.removeAllChildren();
                if (models != null)
                    models.clear();
            }
            if (!response.isEmpty()) {
                if (models == null)
                    models = new ArrayList<>();
                //noinspection ConstantConditions
                List<? extends Model> extras = Arrays.asList(response.getTs().toArray(new Model[size]));
                adapter.appendChildren((List<Model>) extras);
                models.addAll(extras);
            }
            if (refresh) {
                if (noMore) {
                    refreshLoading = false;
                    binding.swipeRefresh.setStatusLoading(false);
                    // For a short first page, the loading and no-more footer states are both
                    // switched off rather than showing no more data.
                    binding.swipeRefresh.setStatusNoMoreData(false);
                } else {
                    refreshLoading = true;
                    binding.swipeRefresh.setStatusLoading(true);
                    normalPage++;
                }
            }
            if (!refresh) {
                if (noMore) {
                    refreshNoMore = true;
                    binding.swipeRefresh.setStatusNoMoreData(true);
                } else {
                    normalPage++;
                    refreshLoading = true;
                    binding.swipeRefresh.setStatusLoading(true);
                }
            }
        } else if (!refresh) {
            refreshFailed = true;
            binding.swipeRefresh.setStatusFailed(true);
        }
        if (adapter.getChildCount() <= 0) {
            // Empty receives the result code whether the request succeeded or failed.
            adapter.showEmpty(new Empty(resultCode));
        } else {
            adapter.removeEmpty();
        }
        binding.swipeRefresh.setRefreshingWithDelay(refresh, 800);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onStarSearch(int resultCode, String msg, boolean refresh, Star.Response response) {
        onHide();
        boolean load = !refresh;
        boolean noMore = false;

        if (resultCode == 0) {
            int size = response.size();

            // Search pages use a threshold of 10 instead of 40. Nine or fewer results end paging,
            // while 10 or more advance searchPage.
            if (size < 10) {
                noMore = true;
            }

            if (refresh) {
                // A search refresh also clears footers, which the normal-mode refresh does not do.
                adapter.removeAllChildren();
                adapter.clearFooters();
            }
            if (!response.isEmpty()) {
                // Search results go only to the adapter, so models keeps holding the normal list.
                adapter.appendChildren(Arrays.asList(response.getTs().toArray(new Model[size])));
            }

            if (refresh) {
                if (noMore) {
                    searchLoading = false;
                    AppLog.debug("onSearchStarList->realRefresh->noMore setStatusLoading(false)");
                    binding.swipeRefresh.setStatusLoading(false);
                    searchNoMore = false;
                    binding.swipeRefresh.setStatusNoMoreData(false);
                } else {
                    searchLoading = true;
                    AppLog.debug("onSearchStarList->realRefresh->noMore setStatusLoading(true)");
                    binding.swipeRefresh.setStatusLoading(true);
                    searchPage++;
                }
            }

            if (load) {
                if (noMore) {
                    searchNoMore = true;
                    AppLog.debug("onSearchStarList->realLoad->noMore setStatusNoMoreData(true)");
                    binding.swipeRefresh.setStatusNoMoreData(true);
                } else {
                    searchPage++;
                    searchLoading = true;
                    AppLog.debug("onSearchStarList->realLoad->!noMore setStatusLoading(true)");
                    binding.swipeRefresh.setStatusLoading(true);
                }
            }
        } else if (load) {
            searchFailed = true;
            AppLog.debug("onSearchFanGroupList->realLoad setStatusFailed(true)");
            binding.swipeRefresh.setStatusFailed(true);
        }
        // Here emptiness is checked with getDataCount, and the placeholder is built with an extra
        // argument of 5, unlike the normal-mode check.
        if (adapter.getDataCount() <= 0) {
            adapter.showEmpty(new Empty(resultCode, 5));
        } else {
            adapter.removeEmpty();
        }
        binding.swipeRefresh.setRefreshingWithDelay(refresh, 800);
    }

    @Override
    public void onLoveBeansSet(int requestType, int resultCode, String msg, ResultModel ignore) {

    }

    @Override
    public void onSearchClicked() {
        // The popup and its listeners are built once, on first use. Later calls only show it again
        // when it is hidden.
        if (searchPopup == null) {
            View view = getLayoutInflater().inflate(R.layout.dialog_search_input, null);

            searchEditText = (EditText) view.findViewById(R.id.input_et);
            searchEditText.setHint(getString(R.string.search_star));
            clearImage = (ImageView) view.findViewById(R.id.clear_img);
            clearImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchEditText.setText("");
                }
            });
            searchEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (searchEditText.getText().length() > 0) {
                        clearImage.setVisibility(View.VISIBLE);
                    } else {
                        clearImage.setVisibility(View.GONE);
                    }
                }
            });
            searchPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            searchPopup.setFocusable(true);
            searchPopup.update();
            // A background drawable is set so that touches outside the popup can dismiss it.
            searchPopup.setBackgroundDrawable(new BitmapDrawable());
            searchPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Dismissal removes the shadow overlay, and the keyboard is hidden 50 ms
                    // later, after the popup has closed.
                    hideSearchView();
                    MainThreadHandler.getInstance().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            InputUtil.hideKeyboard(StarListActivity.this);
                        }
                    }, 50);
                }
            });

            searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        // The search runs 50 ms later on the main thread. Returning false lets the
                        // editor's default action handling proceed.
                        MainThreadHandler.getInstance().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                performSearch(searchEditText.getText().toString()
                                        .trim());
                            }
                        }, 50);
                    }
                    return false;
                }
            });
        }
        // Focus is set again before each show, and the shadow view and keyboard come up together
        // with the popup.
        if (!searchPopup.isShowing()) {
            searchPopup.setFocusable(true);
            searchPopup.update();
            searchPopup.showAsDropDown(binding.titleBar);
            binding.shadowView.setVisibility(View.VISIBLE);
            InputUtil.showKeyboard(this, searchEditText);
        }
    }

    @Override
    public void onSearchCleared() {
        // Clearing the search behaves like Back: in search mode it restores the normal list,
        // otherwise it closes the activity.
        this.onBackPressed();
    }

    public void hideSearchView() {
        binding.shadowView.setVisibility(View.GONE);
    }

    private void performSearch(String text) {
        // The text arrives already trimmed, so whitespace-only input also gets the toast.
        if (TextUtils.isEmpty(text)) {
            ToastUtil.showShortToastRes(this, R.string.input_content);
        } else {
            UmsAgent.a(this.getApplicationContext(), "p_search",
                    "2", 0L, text, "");
            InputUtil.hideKeyboard(this);
            // mode must be SEARCH and searchKeyword must be set before onRefresh, which reads both
            // to call searchStars from page 0. The keyword must also be set before
            // switchToSearchResult puts it in the header.
            mode = SEARCH;
            binding.swipeRefresh.setStatusLoading(false);
            searchKeyword = text;
            searchPopup.dismiss();
            this.setMessageRes(R.string.searching);
            switchToSearchResult();
            adapter.removeAllChildren();
            adapter.clearFooters();
            onRefresh();
        }
    }

    private void switchToSearchResult() {
        binding.titleBar.setTitleTxt(getResources().getString(R.string.search_result));
        searchHeader.setTitle(searchKeyword);
        adapter.notifyHeaderChanged(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back in search mode does not close the activity. It resets the title, header and input,
        // then replaces the search results with the saved models list.
        if (mode == SEARCH) {
            mode = NORMAL;
            binding.titleBar.setTitleTxt(getString(R.string.star));
            searchHeader.setTitle("");
            // searchEditText exists here because SEARCH mode is entered only through the popup's
            // editor action.
            searchEditText.setText("");
            adapter.notifyHeaderChanged(0);
            adapter.removeAllChildren();
            adapter.clearFooters();
            adapter.appendChildren(models);
            binding.swipeRefresh.setStatusLoading(false);
            if (adapter.getChildCount() <= 0) {
                adapter.showEmpty(new Empty(emptyType));
            } else {
                adapter.removeEmpty();
            }
        } else {
            // Otherwise the activity finishes with RESULT_OK and no result data.
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public DestinyStarHolder.StarSelectionState getSelectionState() {
        return starQuery;
    }

    @Override
    public int getSelectionMode() {
        // Reports the launch mode read into mFrom as the selection mode.
        return mFrom;
    }
}
