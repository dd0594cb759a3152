/*
 * Shows a search screen that first fills the list with search history and hot words from
 * SearchPresenter. Typing a query, tapping a history entry or tapping a star each go through
 * performSearch, which switches to search mode and hands the word to the presenter. The presenter
 * answers through the callback interfaces implemented here and reaches the list, refresh layout
 * and mode through getRecyclerView, getRefreshLoadLayout and isSearchMode. The mode field is the
 * shared state: performSearch sets SEARCH, and the system back key in SEARCH returns to INIT and
 * resets the search instead of closing. SearchItemDecoration paints spacing and dividers by view
 * type.
 */
package com.cytabex.yaya.support.app.module.star.activity;

import android.databinding.DataBindingUtil;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.datetime.ResourceUtils;
import app.common.KeyboardUtil;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.Star;
import com.cytabex.yaya.support.app.model.ViewType;
import com.cytabex.yaya.support.app.module.common.view.RefreshLoadLayout;
import com.cytabex.yaya.support.app.module.star.holder.SearchItemHolder;
import com.cytabex.yaya.support.app.module.star.holder.SearchStarHolder;
import com.cytabex.yaya.support.app.module.star.holder.SearchUserHolder;
import com.cytabex.yaya.support.core.base.BaseActivity;
import com.caltetia.yaya.common.base.BaseRecyclerAdapter;
import com.cytabex.yaya.support.core.base.BaseViewHolder;
import com.caltetia.yaya.common.listener.ActionListener;
import com.caltetia.yaya.common.view.PraiseArea;
import com.wbtech.ums.UmsAgent;

import adapter.SearchAdapter;

import binding.ActivityStarAllSearchBinding;

import dialog.SearchDialog;

import event.EventBusHelper;

import app.annotation.FieldBinding;

import history.HistoryAdapter;

import hotword.HotWordAdapter;

import presenter.SearchPresenter;

/**
 * 搜索界面.
 */
public class StarAllSearchActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener, RefreshLoadLayout.OnRefreshListener,
        RefreshLoadLayout.LoadMoreListener, SearchItemHolder.Callback, SearchStarHolder.Callback,
        SearchUserHolder.Callback, BaseViewHolder.Callback, ActionListener,
        HistoryAdapter.Listener, HotWordAdapter.Listener, SearchPresenter.Callback {

    /**
     * Created in onCreate with this activity as its callback; list loads, follows, guards and
     * history edits are all delegated to it.
     */
    private SearchPresenter presenter;
    /** 列表适配器 */
    private SearchAdapter adapter;
    /** 绑定类 */
    private ActivityStarAllSearchBinding binding;
    /**
     * Built in onCreate and used only to show the dialog from onShowDialogClick.
     */
    private SearchDialog.Helper dialogHelper;
    @FieldBinding
    char character;

    /** 当前模式 */
    private Mode mode = Mode.INIT;

    /**
     * INIT is the history and hot word list shown on open; SEARCH is entered by a non-empty
     * performSearch and left by the back key.
     */
    private enum Mode {
        INIT, SEARCH
    }

    /**
     * True only from a non-empty performSearch until onBackPressed puts the screen back into INIT.
     */
    @Override
    public boolean isSearchMode() {
        return mode == Mode.SEARCH;
    }

    /**
     * Routes a follow toggle by the item's view type: 35 goes to followUser, 36 to guardStar, and
     * any other type is ignored; likeIt is passed through unchanged.
     */
    @Override
    public void onAttentionChanged(ViewType viewType, boolean likeIt) {
        switch (viewType.getViewType()) {
            case 35:
                presenter.followUser(likeIt);
                break;
            case 36:
                presenter.guardStar(likeIt);
                break;
        }
    }

    @Override
    public void onStarClick(Star star) {
        // 以明星名搜索
        performSearch(star.getStarName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = (ActivityStarAllSearchBinding) DataBindingUtil.setContentView(this, R.layout.activity_star_all_search);
        // 将焦点放置到其他地方
        binding.focusHolder.requestFocus();
        binding.searchInput.setOnEditorActionListener(editorActionListener);
        binding.backView.setOnClickListener(backClickListener);
        presenter = new SearchPresenter(this);

        // Pull-to-refresh is switched off, but the layout is still bound to the list below with
        // this activity as its listener.
        binding.refreshLoadLayout.setEnabled(false);
        adapter = new SearchAdapter(this, this);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Without an item animator, changed or replaced rows appear immediately instead of
        // animating.
        binding.recyclerView.setItemAnimator(null);
        binding.recyclerView.addItemDecoration(new SearchItemDecoration());
        binding.recyclerView.setAdapter(adapter);
        binding.refreshLoadLayout.bindRecyclerView(binding.recyclerView, this);

        dialogHelper = new SearchDialog.Helper(this);

        // This registration is paired with the unregister in onDestroy.
        EventBusHelper.getInstance().getBus().register(this);

        // Called directly, not from a pull gesture, to load the initial history and hot word
        // lists.
        onRefresh();
    }

    /**
     * Serves both refresh listener interfaces; it reloads history and hot words only and does not
     * rerun the current search.
     */
    @Override
    public void onRefresh() {
        presenter.loadSearchHistory();
        presenter.loadHotSearch();
    }

    @Override
    public RefreshLoadLayout getRefreshLoadLayout() {
        return binding.refreshLoadLayout;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return binding.recyclerView;
    }

    /**
     * No offset is passed, so the presenter has to keep the paging position for the current search
     * itself.
     */
    @Override
    public void onLoadMore() {
        presenter.loadMore();
    }

    /**
     * A retry after a failed page repeats the load-more request.
     */
    @Override
    public void onRetry() {
        onLoadMore();
    }

    @Override
    public void onClearHistory() {
        presenter.clearHistory();
    }

    @Override
    public void onHistoryClick(String history) {
        performSearch(history);
    }

    @Override
    public void onHistoryDelete(String history) {
        presenter.deleteHistory(history);
    }

    /**
     * Cancel leaves the screen unchanged.
     */
    @Override
    public void onCancelClick() {
    }

    /**
     * 搜索
     */
    private void performSearch(String word) {
        // Null or empty words skip the search and the mode change but still reach the keyboard
        // hiding below; history entries and star names arrive untrimmed, only the editor path
        // trims.
        if (!TextUtils.isEmpty(word)) {
            // The mode is set before the presenter call, so isSearchMode already reports SEARCH if
            // the presenter calls back during search.
            setMode(Mode.SEARCH);
            presenter.search(word);
            // Keeps the box in step when the search came from a history entry or a star tap;
            // setText does not fire the editor action listener, so this does not search a second
            // time.
            binding.searchInput.setText(word);

            // 统计
            UmsAgent.a(getApplicationContext(), "p_search", "3", 0L, word, "");
        }

        // 将焦点放置到其他地方
        KeyboardUtil.hideKeyboard(this);
        binding.searchInput.clearFocus();
    }

    @Override
    public void onShowDialogClick() {
        dialogHelper.showDialog();
    }

    @Override
    public void onAction(String action, Object data, Object sender) {
        // Only these two actions are handled, and the payload must be a PraiseParam whose
        // businessId picks the row; a praise change passes 1, 0 to updateCount and a comment
        // change passes 0, 1.
        if ("ACTION_WEIBO_DYNAMIC_PRAISE_CHANGED".equals(action)) {
            // 微博点赞数发生变化
            if (data != null && data instanceof PraiseArea.PraiseParam) {
                PraiseArea.PraiseParam praiseEvent = (PraiseArea.PraiseParam) data;
                adapter.updateCount(binding.recyclerView, praiseEvent.businessId, 1, 0);
            }

        } else if ("ACTION_DYNAMIC_COMMENT_CHANGED".equals(action)) {
            // 评论变化
            if (data != null && data instanceof PraiseArea.PraiseParam) {
                PraiseArea.PraiseParam praiseEvent = (PraiseArea.PraiseParam) data;
                adapter.updateCount(binding.recyclerView, praiseEvent.businessId, 0, 1);
            }
        }
    }

    @Override
    protected void onDestroy() {
        EventBusHelper.getInstance().getBus().unregister(this);
        super.onDestroy();
    }

    /**
     * In SEARCH mode back returns to INIT and tells the presenter to reset instead of leaving;
     * only in INIT does the activity close. The back arrow is different: backClickListener always
     * calls finish.
     */
    @Override
    public void onBackPressed() {
        if (mode == Mode.INIT) {
            super.onBackPressed();
        } else {
            setMode(Mode.INIT);
            presenter.resetSearch();
        }
    }

    /**
     * Only stores the mode and redraws nothing; the callers shown here pair it with a presenter
     * call.
     */
    public void setMode(Mode mode) {
        this.mode = mode;
    }

    /**
     * 返回箭头点击事件监听
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    /**
     * 输入框事件监听
     */
    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the IME search action starts a search; returning false leaves every action,
            // search included, to the default handling as well.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Trimming here turns a query of only spaces into an empty word, so performSearch
                // just hides the keyboard.
                performSearch(binding.searchInput.getText().toString().trim());
            }
            return false;
        }
    };

    /**
     * 用于添加分割线
     */
    private static class SearchItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * Sizes are read once per instance, and onCreate creates a single decoration.
         */
        private int largeSpace = ResourceUtils.getDimensionPixels(R.dimen.dp_20);
        private int mediumSpace = ResourceUtils.getDimensionPixels(R.dimen.dp_14);
        private int smallSpace = ResourceUtils.getDimensionPixels(R.dimen.dp_10);
        private int dividerColor = Color.parseColor("#dddddd");
        private int backgroundColor = ResourceUtils.getColor(android.R.color.white);
        /**
         * One Paint is shared by all draw calls, so each branch sets its color before drawing.
         */
        private Paint mPaint;

        public SearchItemDecoration() {
            mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mPaint.setStyle(Paint.Style.FILL);

        }

        /**
         * onDraw runs before the item views are drawn, so these rectangles fill the gaps opened by
         * getItemOffsets and lie beneath the items. The cast throws ClassCastException unless the
         * attached adapter is a BaseRecyclerAdapter.
         */
        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);
            BaseRecyclerAdapter adapter = (BaseRecyclerAdapter) parent.getAdapter();

            // Only the currently attached children are visited, so rows off screen are not drawn.
            int count = parent.getChildCount();
            for (int index = 0; index < count; index++) {
                View child = parent.getChildAt(index);
                int position = parent.getChildLayoutPosition(child);
                int viewType = adapter.getItemViewType(position);

                if (viewType == 33) {
                    drawBottomDivider(c, child);
                } else if (viewType == 28 || viewType == 27) {
                    // For types 27 and 28 the band exactly covers the largeSpace top offset from
                    // getItemOffsets, so that gap shows white.
                    mPaint.setColor(backgroundColor);
                    c.drawRect(0, child.getTop() - largeSpace, child.getWidth(), child.getTop(),
                            mPaint);
                } else if (viewType == 29) {
                    mPaint.setColor(backgroundColor);
                    c.drawRect(0, child.getBottom(), child.getWidth(), child.getBottom() + largeSpace,
                            mPaint);
                } else if (viewType == 24 || viewType == 25 || viewType == 26) {
                    // Types 25 and 26 have a top offset of smallSpace + largeSpace, so painting
                    // largeSpace directly above the child leaves the upper smallSpace strip
                    // unpainted; the lower band matches their largeSpace bottom offset.
                    mPaint.setColor(backgroundColor);
                    c.drawRect(0, child.getTop() - largeSpace, child.getWidth(), child.getTop(),
                            mPaint);
                    c.drawRect(0, child.getBottom(), child.getWidth(), child.getBottom() + largeSpace,
                            mPaint);
                } else if (viewType == 4) {
                    int[] sectionPos = adapter.getSectionPoint(position);
                    if (sectionPos[0] != -1 && sectionPos[1] == 0) {
                        drawTopDivider(c, child);
                    }

                } else if (viewType == 31 || viewType == 32) {
                    drawTopDivider(c, child);
                }
            }
        }

        /** 绘制顶部的分割线 */
        private void drawTopDivider(Canvas c, View child) {
            // The divider is one pixel tall, lies inside the child's top edge and is inset by the
            // child's left and right padding; because it is drawn in onDraw, an opaque child
            // background hides it.
            mPaint.setColor(dividerColor);
            c.drawRect(child.getPaddingLeft(), child.getTop(),
                    child.getWidth() - child.getPaddingRight(), child.getTop() + 1, mPaint);
        }

        /** 绘制底部的分割线 */
        private void drawBottomDivider(Canvas c, View child) {
            // Mirror of the top divider, on the last pixel row inside the child's bottom edge.
            mPaint.setColor(dividerColor);
            c.drawRect(child.getPaddingLeft(), child.getBottom() - 1,
                    child.getWidth() - child.getPaddingRight(), child.getBottom(), mPaint);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int position = parent.getChildLayoutPosition(view);
            // A view not tied to a laid-out position keeps zero offsets.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            int viewType = parent.getAdapter().getItemViewType(position);

            // Types not listed, such as 29 and 33, keep zero offsets. Example with the dimens as
            // named: a type 25 row gets dp_10 + dp_20 of space above and dp_20 below.
            switch (viewType) {
                case 27:
                case 28:
                    outRect.top = largeSpace;
                    break;
                case 4:
                    outRect.bottom = smallSpace;
                    break;
                case 24:
                    outRect.top = mediumSpace;
                    outRect.bottom = mediumSpace;
                    break;
                case 25:
                case 26:
                    outRect.top = smallSpace + largeSpace;
                    outRect.bottom = largeSpace;
                    break;
            }
        }
    }
}
