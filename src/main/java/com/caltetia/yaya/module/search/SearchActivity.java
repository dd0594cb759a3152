/*
 * Runs the search screen. It has a text field, a history list below it, and a content frame that
 * switches between a hot-search fragment and a result fragment. Typing filters the history adapter
 * and shows the list when anything matches. search validates the keyword, saves it to
 * SearchHistoryStore and posts ACTION_SEARCH_HISTORY_CHANGED, which returns through onAction to
 * reload the history, then shows the results. For video players, landscape hides the title bar and
 * system bars, and back in landscape schedules a rotation instead of leaving.
 */
package com.caltetia.yaya.module.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.framework.common.base.IBaseFragment;
import com.framework.common.utils.ClickUtils;
import com.cytabex.util.InputUtil;
import com.framework.common.utils.StringUtils;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.bean.SearchHistory;
import com.caltetia.yaya.common.listener.ActionListener;
import com.caltetia.yaya.module.common.CommonDialogFragmentActivity;
import com.caltetia.yaya.module.common.view.VideoPlayer;
import com.wbtech.ums.UmsAgent;

import app.ui.FullScreenHelper;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends CommonDialogFragmentActivity implements AdapterView.OnItemClickListener, ActionListener,
        VideoPlayer.ActivityListener, ISearchListener {
    /** 关键词搜索 */
    public static final int TYPE_KEYWORD_SEARCH = 0;
    /** 结果搜索 */
    public static final int TYPE_RESULT_SEARCH = 1;

    /** 热门搜索 */
    private static final int TYPE_HOT = 0;
    /** 历史搜索 */
    private static final int TYPE_HISTORY = 1;
    /** Other search types */
    private static final int TYPE_OTHER = 2;

    /**
     * Intent key read in initLayout. startSearch leaves it out, which yields TYPE_KEYWORD_SEARCH.
     */
    private static final String EXTRA_SEARCH_TYPE = "search_type";
    private AutoCompleteTextView searchInput;
    private ImageView clearButton;
    private ListView historyListView;
    private SearchHistoryAdapter historyAdapter;
    /** 标题bar */
    private LinearLayout titleLayout;
    private TextView searchTextView;
    private FullScreenHelper.ScreenOrientationHelper presenter;
    /** 搜索类型 */
    private int searchType = TYPE_RESULT_SEARCH;
    /**
     * Handed to historyAdapter in findViews; refreshHistory refills this same list in place.
     */
    private List<SearchHistory> historyList = new ArrayList<SearchHistory>();
    public static void startSearch(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
    }
    /** 搜索 */
    public static void startSearchWithType(Context context, int type) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra(EXTRA_SEARCH_TYPE, type);
        context.startActivity(intent);
    }

    /**
     * Sent to UMS as "1" for keyword search and "2" for anything else.
     */
    @Override
    public int getSearchType() {
        return searchType;
    }

    /**
     * Set only by a search that passes validation, so it holds the last accepted keyword; it is
     * null before the first search.
     */
    private String keyword;
    @Override
    public String getKeyword() { return keyword; }

    //是否激活过滤联想
    private boolean filterEnabled = true;

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, matching the register in initLayout. The saved play
        // positions are cleared with the screen.
        EventManager.getInstance().unregister(this);
        onExitRequested();
        super.onDestroy();
    }

    @Override
    public void initLayout() {

        // Created before the content view, because initData and the orientation handlers use it.
        presenter = new FullScreenHelper.ScreenOrientationHelper(this);

        if (getIntent() != null) {
            // The default here is TYPE_KEYWORD_SEARCH, so the field's initial TYPE_RESULT_SEARCH
            // only survives when there is no intent.
            searchType = getIntent().getIntExtra(EXTRA_SEARCH_TYPE, TYPE_KEYWORD_SEARCH);
        }

        setContentView(R.layout.activity_search_layout);

        EventManager.getInstance().register(this);
    }

    @Override
    public void findViews() {
        titleLayout = (LinearLayout) findViewById(com.caltetia.share.R.id.title_layout);
        findViewById(R.id.left_btn).setOnClickListener(this);
        searchTextView = (TextView) findViewById(R.id.search_text);
        searchTextView.setOnClickListener(this);
        searchTextView.setEnabled(false);

        searchInput = (AutoCompleteTextView) findViewById(R.id.input_et);
        // add search icon
        Drawable drawble = getResources().getDrawable(R.drawable.icon_search_gray);
        // setCompoundDrawables draws nothing without bounds. These are 44 by 44 pixels, not dp.
        drawble.setBounds(0, 0, 44, 44);
        searchInput.setCompoundDrawables(drawble, null, null, null);
        clearButton = (ImageView) findViewById(R.id.search_clear);
        clearButton.setOnClickListener(this);
        historyAdapter = new SearchHistoryAdapter(this, historyList);
        historyListView = (ListView) findViewById(R.id.history_listview);
        historyListView.setAdapter(historyAdapter);
        historyListView.setOnItemClickListener(this);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // filterEnabled is false only while search writes the chosen keyword back into the
                // field, so that write does not reopen the history list.
                if (filterEnabled){
                    // Filtering finishes asynchronously. Any match shows the list and switches the
                    // content back to the hot fragment, replacing any shown results.
                    historyAdapter.getFilter().filter(s, new Filter.FilterListener() {
                        public void onFilterComplete(int count) {
                            if (count>0){
                                historyListView.setVisibility(View.VISIBLE);
                                showFragment(R.id.content_frame, TYPE_HOT);
                            }else{
                                historyListView.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }


            @Override
            public void afterTextChanged(Editable s) {
                // Runs even while filtering is off. An empty field disables the search button,
                // closes the history and returns to the hot fragment.
                if (searchInput.getText().toString().length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                    searchTextView.setEnabled(true);
                } else {
                    clearButton.setVisibility(View.GONE);
                    searchTextView.setEnabled(false);
                    hideHistory();
                    showFragment(R.id.content_frame, TYPE_HOT);
                }
            }
        });

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(searchInput.getText().toString().trim());
                }

                // Returning false leaves the action unconsumed, so the keyboard's default handling
                // still runs after the search.
                return false;
            }
        });
    }

    @Override
    public void initData() {
        // Indexed by fragment type: TYPE_HOT is 0 and TYPE_RESULT_SEARCH is 1, the same constant
        // used as a search type.
        fragments = new IBaseFragment[2];
        fragments[TYPE_HOT] = new SearchHotFragment();
        fragments[TYPE_RESULT_SEARCH] = new SearchResultFragment();
        showFragment(R.id.content_frame, TYPE_HOT);
        refreshHistory();

        // presenter comes from initLayout, which must have run first.
        presenter.addUiVisibilityListener();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回
            case R.id.left_btn:
                handleBack();
                break;

            // 清空输入
            case R.id.search_clear:
                // Setting empty text also reaches the text watcher's empty branch.
                searchInput.setText("");
                clearButton.setVisibility(View.GONE);
                hideHistory();
                showFragment(R.id.content_frame, TYPE_HOT);
                break;

            // 搜索
            case R.id.search_text:
                // Ignored when ClickUtils reports a fast repeat click.
                if (!ClickUtils.isFastClick()) {
                    search(searchInput.getText().toString().trim());
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (ClickUtils.isFastClick()) {
            return;
        }

        // Rows are looked up in the adapter's list by position; a null list ignores the tap.
        if (historyAdapter.getList() == null) {
            return;
        }

        SearchHistory his = (SearchHistory) historyAdapter.getList().get(position);
        search(his.keyword);
    }

    /**
     * Returns true when it switched back to the hot fragment instead of finishing. The keyboard is
     * hidden in both cases.
     */
    private boolean handleBack() {
        boolean isBack = false;

        InputUtil.hideKeyboard(this);

        if (currentIndex == TYPE_HOT) {
            finish();
        } else {
            isBack = true;
            showFragment(R.id.content_frame, TYPE_HOT);
        }

        return isBack;
    }

    public void search(String txt) {
        // Rejects null or empty text and anything over 25 characters. For example, a 26-character
        // keyword shows the length toast, keeps focus and moves the caret to the end without
        // searching.
        if (StringUtils.isEmpty(txt)) {
            showToast(R.string.input_content);
            searchInput.requestFocus();
            return;
        }else if (txt.length()>25){
            showToast(R.string.input_content_length);
            searchInput.requestFocus();
            searchInput.setSelection(searchInput.getText().length());
            return;
        }
        // Turned off around setText so the text watcher does not filter the history for this
        // programmatic change.
        filterEnabled = false;
        keyword = txt;
        searchInput.setText(txt);
        searchInput.setSelection(searchInput.getText().length());
        filterEnabled = true;
        searchTextView.setEnabled(true);

        InputUtil.hideKeyboard(this);
        hideHistory();
        // Posting with TYPE_HOT makes onAction reload historyList from the store, so the new entry
        // appears.
        SearchHistoryStore.add(txt);
        EventManager.getInstance().post("ACTION_SEARCH_HISTORY_CHANGED", null, TYPE_HOT);

        showResultFragment();

        if (searchType == TYPE_KEYWORD_SEARCH) {
            // UMS统计
            UmsAgent.a(this, "search", "1", 0, txt, null);
        } else {
            // UMS统计
            UmsAgent.a(this, "search", "2", 0, txt, null);
        }
    }

    /**
     * Closes both the AutoCompleteTextView drop-down and the separate history list.
     */
    private void hideHistory() {
        if (searchInput.isPopupShowing()){
            searchInput.dismissDropDown();
        }
        historyListView.setVisibility(View.GONE);
    }

    private void refreshHistory() {
        if (historyList!=null){
            historyList.clear();
            historyList.addAll(SearchHistoryStore.load());
            historyAdapter.notifyDataSetChanged();
        }
    }
    private void showResultFragment() {
        // A new keyword while the results show: they are hidden first, so the tab shown reloads
        // for it.
        if (currentIndex == TYPE_RESULT_SEARCH) {
            showFragment(R.id.content_frame, TYPE_HOT);
        }
        showFragment(R.id.content_frame, TYPE_RESULT_SEARCH);
    }
    @Override
    public void onAction(String action, Object arg1, Object arg2) {

        // arg2 carries the event's type as an Integer. Null means TYPE_HOT, and a value that is
        // not an Integer would throw ClassCastException.
        if (action.equals("ACTION_SEARCH_HISTORY_CHANGED")) {
            int type = TYPE_HOT;

            if (arg2 != null) {
                type = (Integer)arg2;
            }

            // TYPE_HISTORY only hides the list once the adapter has nothing left; every other type
            // reloads from the store.
            if (type == TYPE_HISTORY) {
                if (historyAdapter != null && historyAdapter.getList().isEmpty()) {
                    hideHistory();
                }
            } else {
                refreshHistory();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Other orientation values change nothing.
        switch (newConfig.orientation){
            case Configuration.ORIENTATION_PORTRAIT:
                presenter.showSystemBars();
                titleLayout.setVisibility(View.VISIBLE);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                titleLayout.setVisibility(View.GONE);
                presenter.hideSystemBars();
                break;
        }

    }

    @Override
    public void onFullScreen(VideoPlayer player) {
        presenter.scheduleAutoRotate();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public FullScreenHelper.ScreenOrientationHelper getScreenController() {
        return presenter;
    }

    /**
     * A player's back button goes through the same orientation-dependent handling as the system
     * back key.
     */
    @Override
    public void onBackClick() {
        onBackPressed();
    }

    @Override
    public void onExitRequested() {
        VideoPlayer.PositionCache.getInstance().clearPositions();
    }

    /**
     * Does not call super. In portrait, back steps from the results to the hot fragment before
     * finishing. In landscape it only schedules a rotation, and other orientations do nothing.
     */
    @Override
    public void onBackPressed() {
        switch (getResources().getConfiguration().orientation){
            case Configuration.ORIENTATION_PORTRAIT:
                handleBack();
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                presenter.scheduleAutoRotate();
                break;
        }
    }
}
