/*
 * Shows a paged fan-group list with a search header, and switches the same adapter between a
 * normal mode and a search mode. Refresh and load-more requests go through the FansListListener
 * presenter, whose responses come back to onFansList or onFansSearchList. Those callbacks clear or
 * append rows, advance the page counters after a network response of ten or more items, and set
 * the footer state of the refresh layout. Normal-mode rows are also copied into models, and the
 * normal paging flags are kept apart, so onBackPressed can rebuild the normal list after a search
 * without a new request.
 */
package com.cytabex.yaya.support.app.module.fangroup.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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

import app.reinforce.callback.FansListCallback;

import com.cytabex.util.InputUtil;
import com.cytabex.util.MainThreadHandler;
import com.cytabex.util.ToastUtil;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.Empty;
import com.cytabex.yaya.support.app.model.FanGroup;
import com.cytabex.yaya.support.app.model.Model;
import com.cytabex.yaya.support.app.model.SearchHeader;
import com.cytabex.yaya.support.app.module.common.activity.CommonDialogActivity;
import com.cytabex.yaya.support.app.module.common.view.RefreshLoadLayout;
import com.jaltato.log.AppLog;
import com.wbtech.ums.UmsAgent;

import app.binding.ActivityFangroupListBinding;

import dialog.FanGroupTipDialog;

import holder.FanGroupSearchHeaderHolder;

import app.image.ScrollPauseListener;

import app.reinforce.FansListListener;

import app.notify.ConnectionStateNotifier;

import app.datetime.ResourceUtils;

import app.ui.fangroup.FanGroupListAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FanGroupListActivity extends CommonDialogActivity
        implements SwipeRefreshLayout.OnRefreshListener, ConnectionStateNotifier.ConnectionStateListener,
        RefreshLoadLayout.RetryListener, RefreshLoadLayout.LoadMoreListener,
        FanGroupSearchHeaderHolder.SearchListener, FansListCallback {

    /// 普通模式
    private static final int NORMAL = 0;
    /// 搜索模式
    private static final int SEARCH_MODE = 1;

    /// 后退键请求码
    public static final int REQUEST_CODE = 20001;

    private FanGroupListAdapter adapter;
    // 界面变量
    private EditText searchInput;
    /**
     * Built on the first onSearchClicked and reused afterwards; searchInput and clearImage live
     * inside its content view and stay null until then.
     */
    private PopupWindow searchPopup;
    /**
     * Visible only while the search input holds text; tapping it empties the input, and the text
     * watcher then hides it again.
     */
    private ImageView clearImage;
    // 提示对话框
    private FanGroupTipDialog tipDialog;
    /**
     * Header row added at adapter position 0; its title carries the keyword in search mode and is
     * emptied when the search is left.
     */
    private SearchHeader searchHeader;
    // 最近一次粉群列表请求的结果码
    private int lastResultCode;

    private ActivityFangroupListBinding binding;
    /// 粉群列表的分页数
    private int page;
    /// 当前处于普通模式下
    private boolean hasMoreOnRefresh, endReachedOnLoad, failedOnLoad;


    /// 当前模式：普通模式、搜索模式
    private int mode = NORMAL;
    /// 当前搜索结果的分页数
    private int searchPage;

    /// 搜索模式下：取消搜索后要加载的旧数据
    private List<Model> models;
    /// 搜索关键字
    private String keyword;
    /// 搜索模式下：分页数据
    private boolean searchHasMore, searchNoMore, searchFailed;

    /**
     * Created in onCreate with this activity as its callback; every page request in either mode
     * goes through it.
     */
    private FansListListener presenter;

    public static void start(Context context) {
        Intent intent = new Intent(context, FanGroupListActivity.class);
        context.startActivity(intent);
    }

    /**
     * Pairs with REQUEST_CODE; the caller gets RESULT_OK when the user leaves from normal mode
     * through onBackPressed.
     */
    public static void startForResult(Activity context) {
        Intent intent = new Intent(context, FanGroupListActivity.class);
        context.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_fangroup_list);

        binding.titleBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        binding.titleBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTip();
            }
        });

        binding.swipeRefresh.setOnRefreshListener(this);
        binding.swipeRefresh.bindRecyclerView(binding.recyclerView, this);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // 初始化主体列表
        adapter = new FanGroupListAdapter(this, this);
        adapter.setFanGroupName("2");
        adapter.setSubtitle("2");
        binding.recyclerView.setAdapter(adapter);

        // 初始化搜索框头部
        searchHeader = new SearchHeader(getString(R.string.search_fans_group));
        // The header takes adapter position 0, which is why DividerDecoration starts its gaps at
        // position 1 and prepareSearchTitle notifies header 0.
        adapter.addHeader(searchHeader);

        // 初始化分割线
        binding.recyclerView.addItemDecoration(new DividerDecoration());
        binding.recyclerView.setItemAnimator(null);

        binding.recyclerView.addOnScrollListener(new ScrollPauseListener());

        presenter = new FansListListener(FanGroupListActivity.this);

        // 进入刷新状态
        binding.swipeRefresh.setRefreshing(true);

        // 监听事件
        ConnectionStateNotifier.getInstance().addListener(this);
    }

    @Override
    protected void onDestroy() {
        ConnectionStateNotifier.getInstance().removeListener(this);
        super.onDestroy();
    }


    /**
     * Restarts paging at page 0 for whichever mode is active; the true argument marks a refresh,
     * and the callbacks clear the rows when their isRefresh argument is set.
     */
    @Override
    public void onRefresh() {
        if (mode == NORMAL) {
            this.page = 0;
            presenter.loadFansList(true, page);
        } else {
            this.searchPage = 0;
            presenter.searchFans(true, searchPage, keyword);
        }
    }

    /**
     * Requests the stored page without changing it; the counters only move forward in the
     * callbacks, after a full network page.
     */
    @Override
    public void onLoadMore() {
        if (mode == NORMAL) {
            presenter.loadFansList(false, page);
        } else {
            presenter.searchFans(false, searchPage, keyword);
        }

    }

    /**
     * A failed load never advanced page or searchPage, so repeating onLoadMore asks for the same
     * page again.
     */
    @Override
    public void onRetry() {
        onLoadMore();
    }

    /**
     * 粉群列表回调
     */

    @Override
    public void onFansList(int resultCode, String errorDesc, FanGroup.Response responses, boolean isRefresh, boolean isCache) {
        // lastResultCode is kept for the empty placeholder, here and in onBackPressed after a
        // search ends; search responses never change it.
        lastResultCode = resultCode;
        //判断是否来自网络
        boolean realRefresh = (isRefresh && !isCache), realLoad = (!isRefresh && !isCache);
        if (AppLog.isEnabled()) {
            AppLog.debug("isRefresh=%b, isCachedResponse=%b,realRefresh=%b, realLoad=%b", isRefresh, isCache, realRefresh, realLoad);
        }

        // Only non-cached responses change paging state: realRefresh is a network refresh and
        // realLoad a network load-more. A cached refresh (isRefresh true, isCache true) fills the
        // list but leaves page at 0 and the footer as it was.
        if (resultCode == 0) {
            //正常模式
            int num = responses.size();
            // A page holds at most ten items, so fewer means the end: 10 items give noMore false
            // and page moves on, 7 items give noMore true.
            boolean noMore = num < 10;
            // Cached responses clear the rows as refreshes do, so cached data replaces the list
            // rather than extending it; models is cleared too so it keeps matching the normal
            // rows.
            if (isRefresh || isCache) {
                /// 如果刷新了，先要清空
                adapter.removeAllChildren();
                adapter.removeAllFooters();
                if (models != null) {
                    models.clear();
                }
            }
            if (!responses.isEmpty()) {
                if (models == null) {
                    models = new ArrayList<>();
                }
                // The items are copied into a Model array sized by num and wrapped as a fixed-size
                // list. That same list goes into models and the adapter, keeping the snapshot that
                // onBackPressed restores in step with the visible rows.
                List<Model> temp = Arrays.asList(responses.getTs().toArray(new Model[num]));
                models.addAll(temp);
                adapter.appendChildren(temp);
            }

            // After a network refresh of ten items, page goes from 0 to 1, so the next onLoadMore
            // asks for page 1. With fewer items, both the loading footer and the no-more footer
            // are turned off.
            if (realRefresh) {
                failedOnLoad = false;
                if (noMore) {
                    hasMoreOnRefresh = false;
                    binding.swipeRefresh.setStatusLoading(false);
                    binding.swipeRefresh.setStatusNoMoreData(false);
                } else {
                    hasMoreOnRefresh = true;
                    binding.swipeRefresh.setStatusLoading(true);
                    page++;
                }
            }

            // hasMoreOnRefresh, endReachedOnLoad and failedOnLoad are read only in onBackPressed,
            // to restore this footer state after a search.
            if (realLoad) {
                failedOnLoad = false;
                if (noMore) {
                    endReachedOnLoad = true;
                    binding.swipeRefresh.setStatusNoMoreData(true);
                } else {
                    page++;
                    hasMoreOnRefresh = true;
                    binding.swipeRefresh.setStatusLoading(true);
                }
            }
        } else if (realLoad) {
            // Only a failed network load-more marks the footer failed; failed refreshes and cached
            // failures leave rows and footer unchanged.
            failedOnLoad = true;
            AppLog.debug("onFanGroupList->realLoad setStatusFailed(true)");
            binding.swipeRefresh.setStatusFailed(true);
        }

        // With no rows left, the adapter shows an Empty placeholder built from lastResultCode;
        // otherwise any earlier placeholder is removed.
        if (adapter.getChildCount() <= 0) {
            adapter.showEmpty(new Empty(lastResultCode));
        } else {
            adapter.removeEmpty();
        }
        binding.swipeRefresh.setRefreshingWithDelay(isRefresh, 800);
    }

    @Override
    public void onFansSearchList(int resultCode, String errorDesc, FanGroup.Response responses, boolean isRefresh, boolean isCache) {
        // onHide runs first on every search response, success or failure; doSearch sets the
        // searching message with setMessageRes before the request.
        onHide();
        boolean realRefresh = (isRefresh && !isCache), realLoad = (!isRefresh && !isCache);
        if (AppLog.isEnabled()) {
            AppLog.debug("isRefresh=%b, isCachedResponse=%b,realRefresh=%b, realLoad=%b", isRefresh, isCache, realRefresh, realLoad);
        }
        if (resultCode == 0) {
            int num = responses.size();
            // Same ten-item page rule as onFansList, counted in searchPage instead of page.
            boolean noMore = num < 10;

            // Search responses never touch models, so the normal-mode snapshot survives until
            // onBackPressed restores it.
            if (isRefresh || isCache) {
                //如果刷新了，先要清空
                adapter.removeAllChildren();
                adapter.removeAllFooters();
            }
            if (!responses.isEmpty()) {
                adapter.appendChildren(Arrays.asList(responses.getTs().toArray(new Model[num])));
            }

            if (realRefresh) {
                if (noMore) {
                    searchHasMore = false;
                    AppLog.debug("onSearchFanGroupList->realRefresh->noMore setStatusLoading(false)");
                    binding.swipeRefresh.setStatusLoading(false);
                    searchNoMore = false;
                    binding.swipeRefresh.setStatusNoMoreData(false);
                } else {
                    searchHasMore = true;
                    AppLog.debug("onSearchFanGroupList->realRefresh->noMore setStatusLoading(true)");
                    binding.swipeRefresh.setStatusLoading(true);
                    // A full first search page moves searchPage from 0 to 1 for the next
                    // onLoadMore in search mode.
                    searchPage++;
                }
            }

            if (realLoad) {
                if (noMore) {
                    searchNoMore = true;
                    AppLog.debug("onSearchFanGroupList->realLoad->noMore setStatusNoMoreData(true)");
                    binding.swipeRefresh.setStatusNoMoreData(true);
                } else {
                    searchPage++;
                    searchHasMore = true;
                    AppLog.debug("onSearchFanGroupList->realLoad->!noMore setStatusLoading(true)");
                    binding.swipeRefresh.setStatusLoading(true);
                }
            }
        } else if (realLoad) {
            searchFailed = true;
            AppLog.debug("onSearchFanGroupList->realLoad setStatusFailed(true)");
            binding.swipeRefresh.setStatusFailed(true);
        }

        if (adapter.getDataCount() <= 0) {
            adapter.showEmpty(new Empty(resultCode, 3));
        } else {
            adapter.removeEmpty();
        }
        binding.swipeRefresh.setRefreshingWithDelay(isRefresh, 800);
    }

    @Override
    public void onStateChanged(boolean connected, long userId) {
        if (adapter != null) {
            adapter.updateFocusState(connected, userId);
        }
    }

    /**
     * The popup and its listeners are built only on the first call; later calls just show it again
     * if it is hidden.
     */
    @Override
    public void onSearchClicked() {
        // 创建一个PopuWindow对象
        if (searchPopup == null) {
            View view = getLayoutInflater().inflate(R.layout.dialog_search_input, null);
            searchInput = (EditText) view.findViewById(R.id.input_et);
            searchInput.setHint(getString(R.string.search_fans_group));
            clearImage = (ImageView) view.findViewById(R.id.clear_img);
            clearImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    searchInput.setText("");
                }
            });

            searchInput.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (searchInput.getText().length() > 0) {
                        clearImage.setVisibility(View.VISIBLE);
                    } else {
                        clearImage.setVisibility(View.GONE);
                    }
                }
            });

            searchPopup = new PopupWindow(view,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            //设置pop获取焦点，点返回键，pop会消失
            searchPopup.setFocusable(true);
            searchPopup.update();
            // On older Android versions, a PopupWindow without a background drawable does not
            // close on an outside touch or the back key.
            searchPopup.setBackgroundDrawable(new BitmapDrawable());
            searchPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    // Any dismissal hides the shadow shown with the popup, then hides the keyboard
                    // 50 ms later on the main thread.
                    hideMask();
                    //关闭键盘
                    MainThreadHandler.getInstance().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            InputUtil.hideKeyboard(FanGroupListActivity.this);
                        }
                    }, 50);
                }
            });

            searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only the IME search action starts a search, running doSearch 50 ms later
                    // with the trimmed text. Returning false leaves the event to default handling.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        MainThreadHandler.getInstance().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                //搜索
                                doSearch(searchInput.getText().toString().trim());
                            }
                        }, 50);
                    }
                    return false;
                }
            });
        }

        // Focusable is set again before every show so the popup takes focus and the back key
        // closes it; the shadow and keyboard appear with it.
        if (!searchPopup.isShowing()) {
            // /弹出PopupWindow
            searchPopup.setFocusable(true);
            searchPopup.update();
            searchPopup.showAsDropDown(binding.titleBar);
            binding.shadowView.setVisibility(View.VISIBLE);
            InputUtil.showKeyboard(this, searchInput);
        }
    }

    @Override
    public void onSearchCleared() {
        // In search mode this returns to the normal list; in normal mode it finishes the activity
        // with RESULT_OK.
        onBackPressed();
    }

    public void hideMask() {
        binding.shadowView.setVisibility(View.GONE);
    }

    private void doSearch(String keyword) {
        // Blank input shows a toast and leaves mode and list unchanged; the caller trims, so
        // whitespace-only text counts as blank.
        if (TextUtils.isEmpty(keyword)) {
            ToastUtil.showShortToastRes(this, R.string.input_content);
        } else {
            InputUtil.hideKeyboard(this);
            // mode must be SEARCH_MODE before onRefresh below, so onRefresh resets searchPage to 0
            // and calls searchFans with this keyword. setStatusLoading(false) drops the
            // normal-mode loading footer.
            mode = SEARCH_MODE;
            binding.swipeRefresh.setStatusLoading(false);
            this.keyword = keyword;
            // Dismissing fires the popup's dismiss listener, which hides the shadow and the
            // keyboard.
            searchPopup.dismiss();
            setMessageRes(R.string.searching);
            prepareSearchTitle();

            /// 清空列表
            adapter.removeAllChildren();
            // Normal rows are cleared at once so they don't show during the search; models still
            // holds them.
            adapter.removeAllFooters();

            /// 刷新
            onRefresh();

            UmsAgent.a(getApplicationContext(), "p_search", "1", 0, this.keyword, "");
        }
    }

    /**
     * 搜索结果标题
     */
    private void prepareSearchTitle() {
        binding.titleBar.setTitleTxt(getResources().getString(R.string.search_result));
        searchHeader.setTitle(keyword);
        adapter.notifyHeaderChanged(0);

    }

    private void showTip() {
        // The dialog is built once and reused; show is skipped while it is already visible.
        if (tipDialog == null) {
            tipDialog = new FanGroupTipDialog(this);
        }

        if (!tipDialog.isShowing()) {
            tipDialog.show();
        }

        // 点击布告提示问号的数量
        UmsAgent.w(getApplicationContext(), "f_tip");
    }

    @Override
    public void onBackPressed() {
        // SEARCH_MODE is set only in doSearch, which is reached only through the popup's input, so
        // searchInput exists here.
        if (mode == SEARCH_MODE) {
            mode = NORMAL;
            binding.titleBar.setTitleTxt(getString(R.string.fans_group_list));
            searchHeader.setTitle("");
            searchInput.setText("");
            adapter.notifyHeaderChanged(0);
            // 重新加载数据
            adapter.removeAllChildren();
            adapter.removeAllFooters();
            // The normal rows come back from models and the footer from the flags saved by
            // onFansList, so leaving a search sends no request.
            adapter.appendChildren(models);

            binding.swipeRefresh.setStatusLoading(hasMoreOnRefresh);
            binding.swipeRefresh.setStatusFailed(failedOnLoad);
            if (endReachedOnLoad) {
                binding.swipeRefresh.setStatusNoMoreData(true);
            } else {
                binding.swipeRefresh.setStatusNoMoreData(endReachedOnLoad);
            }

            if (adapter.getChildCount() <= 0) {
                adapter.showEmpty(new Empty(lastResultCode));
            } else {
                adapter.removeEmpty();
            }
        } else {
            // Outside search mode this ends the activity and reports RESULT_OK to a caller that
            // used startForResult.
            this.setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Draws a dp_1 line in line_color under rows, inset by dp_12 on each side; getItemOffsets
     * reserves the space and onDrawOver paints it.
     */
    private class DividerDecoration extends RecyclerView.ItemDecoration {
        private int dividerHeight = ResourceUtils.getDimensionPixels(R.dimen.dp_1);
        private int dividerInset = ResourceUtils.getDimensionPixels(R.dimen.dp_12);
        private Paint dividerPaint;

        public DividerDecoration() {
            dividerPaint = new Paint();
            dividerPaint.setColor(getResources().getColor(R.color.line_color));
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int pos = parent.getChildAdapterPosition(view);
            // Position 0 is the header and the last position is left out, so with a header and
            // four groups, positions 1 to 3 get a bottom gap. A view without an adapter position
            // reports -1 and is skipped too.
            if (pos > 0 && pos < state.getItemCount() - 1) {
                //每个item的下方
                outRect.bottom = dividerHeight;
            }
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            /// 内间距
            int childCount = parent.getChildCount();
            int left = parent.getPaddingLeft() + dividerInset;
            int right = parent.getWidth() - parent.getPaddingRight() - dividerInset;
            // Walks the attached child views by their index, not their adapter position, skipping
            // the first and last one; each line starts at the child's bottom edge and is
            // dividerHeight pixels tall.
            for (int i = 1; i < childCount - 1; i++) {
                View child = parent.getChildAt(i);
                // 位置紧跟 child
                int top = child.getBottom();
                int bottom = top + dividerHeight;
                c.drawRect(left, top, right, bottom, dividerPaint);
            }
        }
    }

}
