/*
 * Runs a search screen for one of three kinds of content (stars, games or posts), chosen by the
 * "type" extra that start puts in the intent. Typing filters a history list through
 * searchHistoryAdapter. The search button, the keyboard's search action and history rows call
 * search, which checks the text and then goes through onPullDownToRefresh into requestData.
 * Results come back through the ServiceListener callbacks, which replace or append data in the
 * header/footer-wrapped adapter depending on mIsRefresh, then show or hide the empty view.
 * Reaching the end loads more, using the last loaded item as a cursor, and focus clicks from the
 * adapter arrive in onFocusClick.
 */
package com.caltetia.yaya.module.discover.activity;

import app.image.ScrollPauseListener;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.common.utils.ClickUtils;
import com.cytabex.util.ScreenUtil;
import com.cytabex.util.InputUtil;
import com.framework.common.utils.NetworkUtils;
import com.framework.common.utils.StringUtils;
import com.framework.common.view.pulltorefresh.PullToRefreshBase;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.module.mine.LoginActivity;
import com.caltetia.yaya.common.base.BaseActivity;
import com.caltetia.yaya.common.base.HeaderFooterWrapperAdapter;
import com.caltetia.yaya.common.bean.Dynamic;
import com.caltetia.yaya.common.bean.ResultBean;
import com.caltetia.yaya.common.bean.SearchHistory;
import com.caltetia.yaya.common.bean.Star;
import com.caltetia.yaya.common.bean.StarGame;
import com.caltetia.yaya.common.listener.ActionListener;
import com.caltetia.yaya.common.listener.ServiceListener;
import com.caltetia.yaya.common.view.PullToRefreshRecyclerView;
import com.caltetia.yaya.module.common.ActionSheetDialog;
import com.caltetia.yaya.module.discover.adapter.StarAdapter2;
import com.caltetia.yaya.module.search.SearchHistoryAdapter;
import com.wbtech.ums.UmsAgent;

import focus.FocusClickListener;
import app.image.ImageLoader;
import java.util.ArrayList;
import java.util.List;

public class InteractStarSearchActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<RecyclerView>, ServiceListener, ActionListener, FocusClickListener {
    public static final int TYPE_STAR_SEARCH = 2; // 明星搜索
    public static final int TYPE_GAME_SEARCH = 3; // 游戏搜索
    public static final int TYPE_POST_SEARCH = 4; // 模糊搜索帖子
    /**
     * Set once in initContent and then read everywhere to pick hints, request methods, cursors and
     * statistics codes; a value other than the three constants matches no branch in requestData,
     * so nothing is requested.
     */
    private int type = TYPE_STAR_SEARCH;
    /** 当前请求是否为下拉刷新 */
    private boolean mIsRefresh;
    /**
     * Page number sent only with post searches; reset to 1 on each fresh search and overwritten
     * from the first callback argument after each post result.
     */
    private long pageNo = 1;

    /**
     * Handed to searchHistoryAdapter in initListeners as its backing list.
     */
    private List<SearchHistory> searchHistories = new ArrayList<>();
    private SearchHistoryAdapter searchHistoryAdapter;// 搜索历史
    private ListView historyListView;
    private PullToRefreshRecyclerView refreshView;
    private TextView searchText;
    private AutoCompleteTextView searchInput;
    private LinearLayout historyLayout;// 搜索历史布局
    /**
     * Turned off by search while it writes the keyword back into the field, so that rewrite does
     * not rerun the history filter and reopen the list of matches.
     */
    private boolean textWatcherEnabled = true;
    /**
     * Last accepted search text; every request, including load-more and the empty-view retry, uses
     * this rather than what is currently typed.
     */
    private String keyword;
    private ImageView clearButton;
    private TextView noDataText;
    private View noDataLayout;
    private HeaderFooterWrapperAdapter resultAdapter;
    private ActionSheetDialog clearHistoryDialog;
    List<SearchHistory> historyItems;

    /**
     * Stores type under the "type" extra, which initContent reads back.
     */
    public static void start(Context context ,int type){
        Intent intent = new Intent(context ,InteractStarSearchActivity.class);
        intent.putExtra("type" ,type);
        context.startActivity(intent);
    }

    @Override
    public void initContent() {
        Intent intent = getIntent();
        // A missing intent or extra leaves star search as the default.
        if (intent != null){
            type = intent.getIntExtra("type" ,TYPE_STAR_SEARCH);
        }
        this.setContentView(R.layout.activity_interact_star_search_layout);
    }

    @Override
    public void initViews() {

        findViewById(R.id.left_btn).setOnClickListener(this);

        searchText = (TextView)findViewById(R.id.search_text);
        searchText.setOnClickListener(this);
        // 设置搜索按钮为禁用
        searchText.setEnabled(false);

        searchInput = (AutoCompleteTextView)findViewById(R.id.input_et);

        clearButton = (ImageView)findViewById(R.id.search_clear);
        clearButton.setOnClickListener(this);

        historyLayout = (LinearLayout)findViewById(R.id.search_history_layout);

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                if (textWatcherEnabled){
                    // When at least one history entry matches, the list of matches replaces the
                    // history chips layout; otherwise the list is hidden. searchHistoryAdapter is
                    // only assigned in initListeners, so that must have run before any text
                    // change.
                    searchHistoryAdapter.getFilter().filter(arg0, new Filter.FilterListener() {
                        @Override
                        public void onFilterComplete(int count) {
                            if (count > 0) {
                                historyLayout.setVisibility(View.GONE);
                                historyListView.setVisibility(View.VISIBLE);
                            } else
                                historyListView.setVisibility(View.GONE);
                        }
                    });
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                if (textWatcherEnabled){
                    // Whitespace-only text counts as empty: the clear and search buttons are
                    // turned off and the results are wiped so the history layout shows again, the
                    // same steps as the clear button's case in onClick.
                    if (!StringUtils.isEmpty(searchInput.getText().toString().trim())) {
                        clearButton.setVisibility(View.VISIBLE);
                        searchText.setEnabled(true);
                    } else {
                        clearButton.setVisibility(View.GONE);
                        searchText.setEnabled(false);
                        hideSuggestions();
                        noDataLayout.setVisibility(View.GONE);
                        resultAdapter.clearData();
                        resultAdapter.notifyDataSetChanged();
                        historyLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the search action starts a search; returning false lets the editor go on
                // with its default handling of the action.
                if (EditorInfo.IME_ACTION_SEARCH == i){
                    search(searchInput.getText().toString().trim());
                }
                return false;
            }
        });


        // 查询
        refreshView = (PullToRefreshRecyclerView)this.findViewById(R.id.recyclerview);
        // Load-more stays off until a result holds at least ten items; the success callback then
        // switches to PULL_FROM_END, and nothing here switches it back.
        refreshView.setMode(PullToRefreshBase.Mode.DISABLED);
        refreshView.setOnRefreshListener(this);
        // StarAdapter2 receives the page type and this activity, which implements
        // FocusClickListener and so receives its focus clicks.
        StarAdapter2 starAdapter = new StarAdapter2(mContext ,type ,this);
        resultAdapter = new HeaderFooterWrapperAdapter(starAdapter);
        RecyclerView recyclerView = refreshView.getRefreshableView();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(resultAdapter);
        recyclerView.addOnScrollListener(new ScrollPauseListener());
        final int bottomGap = ScreenUtil.dpToPx(mContext ,8.0f);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                // -1024 为底部加载更多项的类型
                if (resultAdapter.getItemViewType(position) == -1024){
                    outRect.left = 0;
                    outRect.right = 0;
                    outRect.top = 1;
                    // The bottom gap is added only when the adapter position equals the parent's
                    // current child count minus one; other item types keep zero offsets.
                    outRect.bottom = position == parent.getChildCount() - 1 ? bottomGap : 0;
                }
            }
        });

        // The empty-state view is wrapped in a RelativeLayout and added as the adapter's header,
        // so it scrolls with the list; its height is the screen height less 100 dp, e.g. 1620 px
        // on a 1920 px screen where 100 dp is 300 px.
        RelativeLayout layout = new RelativeLayout(mContext);
        layout.addView(mInflater.inflate(R.layout.no_data_layout_1, recyclerView ,false));

        noDataLayout = layout.findViewById(R.id.no_data_layout);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT
                ,ScreenUtil.getScreenHeight(mContext) - ScreenUtil.dpToPx(mContext, 100.0f));
        noDataLayout.setLayoutParams(params);
        noDataText = (TextView)layout.findViewById(R.id.no_data_txt);
        noDataLayout.setVisibility(View.GONE);
        // Clicking the empty view retries the last keyword; see the no_data_layout case in
        // onClick.
        noDataLayout.setOnClickListener(this);

        resultAdapter.addHeaderView(layout);

        historyListView = (ListView)findViewById(R.id.history_listview);
        historyListView.setOnItemClickListener(this);

        // 根据页面类型修改提示文字
        if (type == TYPE_STAR_SEARCH){
            searchInput.setHint(R.string.search_star_hint);
        } else if (type == TYPE_GAME_SEARCH){
            searchInput.setHint(R.string.search_game_hint);
        } else if (type == TYPE_POST_SEARCH){
            searchInput.setHint(R.string.input_content);
        }
    }

    @Override
    public void initListeners() {
        // Created here rather than in initViews, yet the text watcher registered in initViews
        // dereferences it.
        searchHistoryAdapter = new SearchHistoryAdapter(InteractStarSearchActivity.this, searchHistories);
        historyListView.setAdapter(searchHistoryAdapter);
        refreshHistory();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext.getEventBus().register(this);
    }

    @Override
    protected void onDestroy() {
        appContext.getEventBus().unregister(this);
        super.onDestroy();
    }

    private void search(String text) {
        // Blank input and input longer than 25 characters are rejected with a toast and focus back
        // in the field; a keyword of exactly 25 characters is accepted.
        if (StringUtils.isEmpty(text)){
            showToastRes(R.string.input_content);
            searchInput.requestFocus();
        } else if (text.length() > 25){
            showToastRes(R.string.input_content_length);
            // 输入框请求焦点
            searchInput.requestFocus();
            // 设置光标位置
            searchInput.setSelection(searchInput.getText().length());
        } else {
            // 记录搜索关键字
            textWatcherEnabled = false;
            keyword = text;
            // Writes the trimmed text back, e.g. "  abc " becomes "abc" in the field.
            searchInput.setText(text);
            // 设置光标位置
            searchInput.setSelection(searchInput.getText().length());
            textWatcherEnabled = true;
            // The watcher is off during the rewrite, so the button is enabled here directly.
            searchText.setEnabled(true);
            // 隐藏键盘
            InputUtil.hideKeyboard(this);
            // 隐藏联想
            hideSuggestions();
            // 刷新搜索历史
            refreshHistory();
            // 显示加载
            showLoadingDialog();
            // 搜索
            onPullDownToRefresh(refreshView);

            // 搜索统计
            if (type == TYPE_STAR_SEARCH){
                UmsAgent.a(mContext ,"search" ,"3" ,0 ,keyword ,null);
            } else if (type == TYPE_GAME_SEARCH){
                UmsAgent.a(mContext ,"search" ,"4" ,0 ,keyword ,null);
            } else if (type == TYPE_POST_SEARCH){
                UmsAgent.a(mContext ,"search" ,"5" ,0 ,keyword ,null);
            }
        }
    }

    /**
     * Dismisses the auto-complete drop-down if it is open and hides the list of history matches;
     * the history chips layout is left as it is.
     */
    private void hideSuggestions() {
        if (searchInput.isPopupShowing()) {
            searchInput.dismissDropDown();
        }
        historyListView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.no_data_layout:
                // Without network the retry only shows a toast and the empty view stays visible.
                if (!NetworkUtils.getInstance().isNetworkAvailable()) {
                    showToastRes(R.string.no_network_to_remind);
                    return;
                }
                noDataLayout.setVisibility(View.GONE);
                // 显示加载
                showLoadingDialog();
                // 直接调用搜索
                onPullDownToRefresh(refreshView);
                break;
            case R.id.left_btn:
                this.finish();
                break;
            case R.id.search_clear:
                // Clearing the text also runs the watcher's empty-text branch, so the steps below
                // repeat work already done there.
                searchInput.setText("");
                clearButton.setVisibility(View.GONE);
                hideSuggestions();
                noDataLayout.setVisibility(View.GONE);
                resultAdapter.clearData();
                resultAdapter.notifyDataSetChanged();
                historyLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.search_text:
                search(searchInput.getText().toString().trim());
                break;
        }
    }

    /**
     * 刷新搜索历史 默认显示3条
     */
    private void refreshHistory() {
        if (searchHistories == null) {
            return;
        }
        List<SearchHistory> newHistories = null;
        if (newHistories != null && !newHistories.isEmpty()) {
            searchHistories.clear();
            searchHistories.addAll(newHistories);
            searchHistoryAdapter.notifyDataSetChanged();

        }
        // When a non-empty list is present, at most its first three entries become chips, each
        // with a delete icon and a tap-to-search action, followed by one clear-all row built from
        // the same item layout with its other parts hidden.
        if (newHistories != null && newHistories.size() > 0) {
            if (newHistories.size() > 3) {// 最多显示3条
                newHistories = newHistories.subList(0, 3);
            }
            historyLayout.removeAllViews();
            for (final SearchHistory history : newHistories) {
                final View view = LayoutInflater.from(mContext).inflate(R.layout.search_history_item2, null);
                TextView nameText = (TextView) view.findViewById(R.id.name_txt);
                ImageView delImage = (ImageView) view.findViewById(R.id.delete_img);
                nameText.setText(history.keyword);
                delImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // Removes only this chip, then rebuilds the layout through refreshHistory.
                        historyLayout.removeView(view);
                        refreshHistory();
                    }
                });
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        search(history.keyword);
                        // search rewrites the field with the watcher off, so the clear button has
                        // to be shown here.
                        clearButton.setVisibility(View.VISIBLE);
                    }
                });
                historyLayout.addView(view);
            }

            View clearView = LayoutInflater.from(mContext).inflate(R.layout.search_history_item2, null);
            clearView.findViewById(R.id.name_txt).setVisibility(View.GONE);
            clearView.findViewById(R.id.delete_img).setVisibility(View.GONE);
            clearView.findViewById(R.id.line_view).setVisibility(View.GONE);
            clearView.findViewById(R.id.search_clear).setVisibility(View.VISIBLE);
            clearView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    showClearHistoryDialog(type);
                }
            });
            historyLayout.addView(clearView);
            historyLayout.setVisibility(View.VISIBLE);
        } else {
            // Without entries the layout is emptied and hidden, so no clear-all row is shown
            // either.
            historyLayout.removeAllViews();
            historyLayout.setVisibility(View.GONE);
        }
    }

    /** 展示清空历史记录提示DIALOG */
    private void showClearHistoryDialog(final int historyType){
        // The dialog is built once and reused; its confirm listener keeps the historyType from the
        // first call.
        if (clearHistoryDialog == null){
            clearHistoryDialog = new ActionSheetDialog(mContext, 2);
            clearHistoryDialog.setOnConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearHistory(historyType);
                    clearHistoryDialog.dismiss();
                }
            });
        }
        if (!clearHistoryDialog.isShowing())
            clearHistoryDialog.show();
    }

    /**清空搜索历史*/
    private void clearHistory(int historyType) {
        historyLayout.removeAllViews();
        historyLayout.setVisibility(View.GONE);
        clearSearchResults();
    }

    /** 清空搜索历史数据 */
    private void clearSearchResults() {
        if (searchHistories == null) {
            return;
        }
        if (0 != 0 && ((List)null).size() > 0) {
            searchHistories.clear();
            searchHistories.addAll(null);
            searchHistoryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 更新无数据界面
     * @param statusCode
     */
    private void updateEmptyView(int statusCode) {
        // With an empty adapter the header empty view shows text picked by status: 9000 selects
        // no_net_tip, 0 selects no_search_tip and anything else no_server_tip. With data present
        // the view is hidden and 9000 only raises a toast, so a failed load-more keeps the loaded
        // list.
        if (resultAdapter == null || resultAdapter.getCount() <= 0) {
            noDataLayout.setVisibility(View.VISIBLE);
            if (statusCode == 9000){
                noDataText.setText(getResources().getString(R.string.no_net_tip));
            } else if(statusCode == 0){
                noDataText.setText(getResources().getString(R.string.no_search_tip));
            } else{
                noDataText.setText(getResources().getString(R.string.no_server_tip));
            }
        } else {
            noDataLayout.setVisibility(View.GONE);
            if (statusCode == 9000){
                showToast(getString(R.string.no_network_to_remind));
            }
        }
    }

    /** 搜索请求发送 */
    private void requestData(boolean newData ,String keyWord ,long longValue ,long intValue){
        // The reply callback reads this flag to choose between setData and addData, so a reply is
        // handled according to whichever request set it last; it also becomes the last request
        // argument, 1 for a fresh search and 2 for load-more.
        mIsRefresh = newData;
        historyLayout.setVisibility(View.GONE);
        if (type == TYPE_STAR_SEARCH){
            // Star and game searches pass the cursor pair and a page size of 10; post searches
            // pass pageNo, 10L and the publish-time cursor.
            appContext.getStarLogic().searchStars(keyWord ,longValue ,intValue ,10 ,mIsRefresh ? 1 : 2 ,this);
        } else if (type == TYPE_GAME_SEARCH){
            appContext.getStarLogic().searchGames(keyWord ,longValue ,intValue ,10 ,mIsRefresh ? 1 : 2 ,this);
        } else if (type == TYPE_POST_SEARCH){
            appContext.getStarLogic().searchPosts(keyWord ,pageNo ,10L ,longValue ,mIsRefresh ? 1 : 2 ,this);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // A fresh search restarts at page 1 with a zero cursor, sending (keyword, 0, 0) for stars
        // and games.
        pageNo = 1;
        requestData(true ,keyword ,0 ,0);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Does nothing when the list is empty; otherwise the last loaded item is the cursor, e.g.
        // a star with startIndex 40 and iorder 7 sends (keyword, 40, 7).
        if (resultAdapter != null && resultAdapter.getCount() > 0){
            if (type == TYPE_STAR_SEARCH){
                List<Star> list = resultAdapter.getData();
                Star star = list.get(list.size() - 1);
                requestData(false ,keyword ,star.startIndex ,star.iorder);
            } else if (type == TYPE_GAME_SEARCH){
                List<StarGame> list = resultAdapter.getData();
                StarGame starGame = list.get(list.size() - 1);
                requestData(false ,keyword ,starGame.startIndex ,starGame.iorder);
            } else if (type == TYPE_POST_SEARCH){
                List<Dynamic> list = resultAdapter.getData();
                Dynamic dynamic = list.get(list.size() - 1);
                // Posts page by the last item's publishTime, with 0 as the second value.
                requestData(false ,keyword ,dynamic.publishTime ,0);
            }
        }
    }

    @Override
    public void onAction(ServiceListener.ActionTypes actionType, Object data) {

    }

    @Override
    public void onAction(ServiceListener.ActionTypes actionType, Object paramObject1, Object paramObject2) {
        // Replies that arrive once the activity is finishing are dropped.
        if (!isFinishing()){
            dismissLoading();
            switch (actionType){
                case TYPE_INTERACT_STAR_SEARCH:
                    // A null list is passed on to setData or addData, and size counts it as 0, so
                    // it also marks the end of the data.
                    List<Star> list = paramObject2 == null ? null : (List<Star>)paramObject2;
                    if (mIsRefresh){
                        resultAdapter.setData(list);
                    } else {
                        resultAdapter.addData(list);
                    }
                    resultAdapter.notifyDataSetChanged();
                    int size = list == null ? 0 : list.size();
                    // A page shorter than 10 ends paging, e.g. 7 results give setNoMoreData(true).
                    refreshView.setNoMoreData(size < 10);
                    break;
                case TYPE_GAME_SEARCH:
                    List<StarGame> starGames = paramObject2 == null ? null : (List<StarGame>)paramObject2;
                    if (mIsRefresh){
                        resultAdapter.setData(starGames);
                    } else {
                        resultAdapter.addData(starGames);
                    }
                    resultAdapter.notifyDataSetChanged();
                    size = starGames == null ? 0 : starGames.size();
                    refreshView.setNoMoreData(size < 10);
                    break;
                case TYPE_POSTS_SEARCH:
                    // The first argument replaces pageNo, and post paging ends only on an empty
                    // page, not on a short one.
                    pageNo = (int)paramObject1;
                    List<Dynamic> dynamics = paramObject2 == null ? null : (List<Dynamic>)paramObject2;
                    if (mIsRefresh){
                        resultAdapter.setData(dynamics);
                    } else {
                        resultAdapter.addData(dynamics);
                    }
                    resultAdapter.notifyDataSetChanged();
                    size = dynamics == null ? 0 : dynamics.size();
                    refreshView.setNoMoreData(size == 0);
                    break;
                // Focus replies return early, skipping the refresh-complete, mode and empty-view
                // steps below.
                case TYPE_SOLNOVAN_FOCUS_STAR:
                    dismissLoading();
                    if (paramObject2 != null){
                        showToast(((ResultBean)paramObject2).getMessage());
                    }
                    return;
            }

            refreshView.onRefreshComplete();
            // E.g. a first page of 10 stars turns load-more on, while a first page of 9 leaves it
            // off.
            if (resultAdapter.getCount() >= 10){
                refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            }

            // Success always passes 0, so an empty result shows the no-results text.
            updateEmptyView(0);
        }
    }

    @Override
    public void onAction(ServiceListener.ActionTypes actionType, int statusCode, String message, Object paramObject) {
        if (!isFinishing()){
            dismissLoading();
            switch (actionType){
                case TYPE_INTERACT_STAR_SEARCH:
                case TYPE_GAME_SEARCH:
                case TYPE_POSTS_SEARCH:
                    // A failed search ends the pull animation and lets updateEmptyView choose
                    // between the empty view and a toast from statusCode.
                    refreshView.onRefreshComplete();
                    updateEmptyView(statusCode);
                    break;
                case TYPE_SOLNOVAN_FOCUS_STAR:
                    dismissLoading();
                    // Focus failures only show a toast: the network text for 9000, otherwise the
                    // server message, or a generic failure text when that message is empty.
                    if (statusCode == 9000){
                        showToast(getString(R.string.no_network_to_remind));
                    } else {
                        String tip = getString(R.string.failed);
                        showToast(TextUtils.isEmpty(message) ? tip : message);
                    }
                    break;
            }
        }
    }

    @Override
    public void onAction(String action, Object param1, Object param2) {
        // Only star pages react: the action must be "ACTION_STAR_FOCUS_CHANGED" with a Star. The
        // inner StarAdapter2 finds its row and only that row is redrawn; a negative position,
        // meaning the star is not in the list, is ignored.
        if (type == TYPE_STAR_SEARCH){
            if (!isFinishing() && resultAdapter != null && "ACTION_STAR_FOCUS_CHANGED".equals(action) && param1 != null && param1 instanceof Star){
                Star star = (Star)param1;
                int position = ((StarAdapter2) resultAdapter.getInnerAdapter()).findPosition(star);
                if (position >= 0){
                    resultAdapter.refreshItem(position);
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rapid repeat taps are ignored; position indexes the adapter's current list.
        if (!ClickUtils.isFastDoubleClick()){
            if (searchHistoryAdapter.getList() != null){
                search(((SearchHistory) searchHistoryAdapter.getList().get(position)).keyword);
            }
        }
    }

    /**
     * 关注，取消关注星人
     *
     * @param star 关注  取消关注的星人
     * @param operateSource 数据操作来源
     */
    @Override
    public void onFocusClick(Star star, int operateSource) {

        // Without a logged-in user the login screen opens and no request is sent; otherwise
        // focusStar is called with 1, and this activity, as ServiceListener, handles the reply.
        if (appContext.getUserManager().getLoginUser() != null && appContext.getUserManager().getLoginUser().isLogin) {
            showLoadingDialog();
            appContext.getStarLogic().focusStar(star ,1 ,this);
        } else{
            LoginActivity.start(mContext);
        }
    }
}
