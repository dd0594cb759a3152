/*
 * Shows the search page's idle state: up to three recent keywords read from SearchHistoryStore,
 * and a grid of at most ten hot words. initData registers or unregisters the fragment with the
 * search service depending on the host activity's search type, then builds the history rows. The
 * three-argument onAction fills the grid when handed a SearchHotResult, and the code-based
 * onAction hides it. Tapping a history row or a hot word calls SearchActivity.search. Deleting or
 * clearing history posts ACTION_SEARCH_HISTORY_CHANGED, which the string-action onAction answers
 * by rebuilding the rows.
 */
package com.caltetia.yaya.module.search;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytabex.util.InputUtil;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.base.BaseFragment;
import com.caltetia.yaya.common.bean.SearchHistory;
import com.caltetia.yaya.common.bean.SearchHotBean;
import com.caltetia.yaya.common.bean.parser.SearchHotResult;
import com.caltetia.yaya.common.listener.ActionListener;
import com.caltetia.yaya.common.listener.ServiceListener;
import com.caltetia.yaya.module.common.ActionSheetDialog;

import app.AppManager;

import java.util.List;

public class SearchHotFragment extends BaseFragment implements ServiceListener, ActionListener {

    /**
     * Created once, on the first showClearDialog call, and then reused; its confirm listener keeps
     * the searchType from that first call.
     */
    private ActionSheetDialog historyDialog;
    private TextView titleView;
    private LinearLayout historyLayout;
    private GridView hotGridView;
    private HotAdapter hotAdapter;

    @Override
    public void initLayout() {
        setContentView(R.layout.fragment_search_hot_layout);
        // Needed so the string-action onAction receives history-changed events; onDestroyView
        // undoes it.
        appContext.getEventBus().register(this);
    }

    @Override
    public void onDestroyView() {
        appContext.getEventBus().unregister(this);
        // Undoes the add made in initData so the search service drops this listener along with the
        // views.
        ServiceManager.getDataService().getSearchService().remove(this);
        super.onDestroyView();
    }

    @Override
    public void initViews() {
        titleView = (TextView) findViewById(R.id.title);
        // The title and the grid start hidden and appear only once onAction reports a result.
        titleView.setVisibility(View.GONE);
        historyLayout = (LinearLayout) findViewById(R.id.search_history_layout);
        hotGridView = (GridView) findViewById(R.id.hot_gridview);
        hotGridView.setVisibility(View.GONE);

        hotAdapter = new HotAdapter(getActivity());
        hotGridView.setAdapter(hotAdapter);
        hotGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getData is null until a result has been set; position indexes that list, which
                // onAction caps at ten items.
                if (hotAdapter.getData() != null) {
                    String word = ((SearchHotBean) hotAdapter.getData().get(position)).name;
                    ((SearchActivity) getActivity()).search(word);
                }
            }
        });

        hotGridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns false so the grid still handles the touch for scrolling and clicks after
                // the keyboard is hidden.
                InputUtil.hideKeyboard(context);
                return false;
            }
        });

    }

    @Override
    public void initData() {
        // Without an activity, no registration is done, and refreshHistory then returns at once as
        // well.
        if (getActivity() != null) {
            // If the host does not implement ISearchListener, a RuntimeException is thrown;
            // otherwise search type 0 removes this listener and any other type adds it.
            if (!(getActivity() instanceof ISearchListener)) {
                throw new RuntimeException("\u8981\u4f7f\u7528'getSearchType'\u65b9\u6cd5\uff0cfragment\u4f9d\u9644\u7684activity\u5fc5\u987b\u5b9e\u73b0\u63a5\u53e3'ISearchListener'");
            } else if (((ISearchListener) getActivity()).getSearchType() == 0) {
                ServiceManager.getDataService().getSearchService().remove(this);
            } else {
                ServiceManager.getDataService().getSearchService().add(this);
            }
        }
        refreshHistory();
    }

    /**
     * After refreshHistory it holds at most three entries, as a subList view of the loaded list.
     */
    List<SearchHistory> searchHistories;

    /**
     * 刷新历史记录
     */
    private void refreshHistory() {
        if (getActivity() != null) {
            // Kept final so the clear-row click listener can pass it to showClearDialog.
            final int searchType = ((ISearchListener) getActivity()).getSearchType();
            searchHistories = SearchHistoryStore.load();
            if (searchHistories != null && searchHistories.size() > 0) {
                // Example: with five stored keywords, subList(0, 3) yields rows for only the first
                // three.
                if (searchHistories.size() > 3) {
                    searchHistories = searchHistories.subList(0, 3);
                }
                // Clears the old rows first so that repeated refreshes, such as after each
                // history-changed event, do not stack duplicates.
                historyLayout.removeAllViews();
                for (final SearchHistory history : searchHistories) {
                    final View view = LayoutInflater.from(context).inflate(R.layout.search_history_item2, null);
                    TextView name = (TextView) view.findViewById(R.id.name_txt);
                    ImageView delete = (ImageView) view.findViewById(R.id.delete_img);
                    name.setText(history.keyword);
                    delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Removes the row at once, then removes it from the store. The posted
                            // event makes this fragment's handler rebuild from the store, so a
                            // fourth stored keyword can move up into view.
                            historyLayout.removeView(view);
                            SearchHistoryStore.remove(history.keyword);

                            AppManager.getInstance().getEventBus().post("ACTION_SEARCH_HISTORY_CHANGED", null, 0);
                        }
                    });
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((SearchActivity) getActivity()).search(history.keyword);
                        }
                    });
                    historyLayout.addView(view);
                }
                // A trailing row reuses the history item layout with the name, delete icon and
                // divider hidden and only search_clear shown; tapping it asks for confirmation
                // before clearing.
                View view = LayoutInflater.from(context).inflate(R.layout.search_history_item2, null);
                view.findViewById(R.id.name_txt).setVisibility(View.GONE);
                view.findViewById(R.id.delete_img).setVisibility(View.GONE);
                view.findViewById(R.id.line_view).setVisibility(View.GONE);
                view.findViewById(R.id.search_clear).setVisibility(View.VISIBLE);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showClearDialog(searchType);
                    }
                });
                historyLayout.addView(view);
                historyLayout.setVisibility(View.VISIBLE);
            } else {
                // A null or empty history hides the whole section rather than leaving an empty
                // container.
                historyLayout.removeAllViews();
                historyLayout.setVisibility(View.GONE);
            }
        }
    }

    private void showClearDialog(final int searchType) {
        if (historyDialog == null) {
            historyDialog = new ActionSheetDialog(context, 2);
            historyDialog.setOnConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clears the history first and then closes the sheet; the searchType used is
                    // the one captured when the dialog was first built.
                    clearHistory(searchType);
                    historyDialog.dismiss();
                }
            });
        }
        // Guards against showing the same dialog twice on repeated taps.
        if (!historyDialog.isShowing()) historyDialog.show();
    }

    /**
     * 清除所有历史
     */
    private void clearHistory(int searchType) {
        // The rows are hidden before the store is cleared. The event posted afterwards makes
        // refreshHistory find an empty store and keep the section hidden.
        historyLayout.removeAllViews();
        historyLayout.setVisibility(View.GONE);
        SearchHistoryStore.clear();
        AppManager.getInstance().getEventBus().post("ACTION_SEARCH_HISTORY_CHANGED", null, 0);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onAction(ActionTypes actionTypes, Object o) {

    }

    @Override
    public void onAction(ActionTypes actionTypes, Object o, Object obj) {
        if (getActivity() != null) {
            // Any success shows the title and the grid, even when obj is not a SearchHotResult.
            titleView.setVisibility(View.VISIBLE);
            hotGridView.setVisibility(View.VISIBLE);
            if (obj instanceof SearchHotResult) {
                SearchHotResult response = (SearchHotResult) obj;
                // Caps the grid at ten: a list of fifteen hot words shows only the first ten, as a
                // subList view.
                if (response.list.size() > 10)
                    hotAdapter.setData(response.list.subList(0, 10));
                else
                    hotAdapter.setData(response.list);
                hotAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onAction(ActionTypes actionTypes, int code, String msg, Object o) {
        if (getActivity() != null) {
            // A failure with code 9000 also shows the no_network_to_remind toast; every failure
            // hides the title and the grid.
            if (code == 9000) {
                showToast(getResString(R.string.no_network_to_remind));
            }
            titleView.setVisibility(View.GONE);
            hotGridView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAction(String action, Object arg, Object obj) {
        // A missing obj counts as type 0 and triggers a refresh; only type 2 is skipped. A
        // non-null obj must be an Integer for the unboxing cast to succeed.
        if (action.equals("ACTION_SEARCH_HISTORY_CHANGED")) {
            int type = obj != null ? (int) obj : 0;
            if (type != 2) {
                refreshHistory();
            }
        }
    }
}
