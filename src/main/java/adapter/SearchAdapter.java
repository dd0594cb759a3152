/*
 * Runs a search list in two states on top of BaseRecyclerAdapter: the headers hold the blocks
 * shown before a search, and the data rows hold the results. resetHeaders restores the headers
 * only while there is no data. Every row is a ViewType whose view type picks the holder in
 * onCreateViewHolder, and each history or hot-word block wraps a nested RecyclerView whose inner
 * adapter gets its word list on bind. showResults and addResults fill the data, and clearResults
 * empties it and brings the headers back.
 */
package adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.datetime.ResourceUtils;

import com.caltetia.yaya.common.base.BaseRecyclerAdapter;
import com.caltetia.yaya.common.bean.WeiboDynamic;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.SearchHeader;
import com.cytabex.yaya.support.app.model.Star;
import com.cytabex.yaya.support.app.model.ViewType;
import com.cytabex.yaya.support.app.module.star.holder.SearchItemHolder;
import com.cytabex.yaya.support.app.module.star.holder.SearchStarHolder;
import com.cytabex.yaya.support.app.module.star.holder.SearchUserHolder;
import com.cytabex.yaya.support.core.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import history.HistoryAdapter;
import hotword.HotWordAdapter;

/**
 * The star search screen's list. Before a search its headers hold the search history (type 25)
 * and the hot words (26); a search replaces them with the results: a title row (24) over the
 * stars found (36), or a "no star found" row (33). Every row is a ViewType.
 */
public class SearchAdapter extends BaseRecyclerAdapter<Object> {

    /**
     * onCreateViewHolder switches on these values, but it has no case for TYPE_NO_RESULT, so that
     * row falls to the default tip row, as does any item that is not a ViewType (type 0).
     */
    public static final int TYPE_RESULT_TITLE = 24;
    public static final int TYPE_HISTORY = 25;
    public static final int TYPE_HOT_WORDS = 26;
    public static final int TYPE_NO_RESULT = 33;
    public static final int TYPE_USER = 35;
    public static final int TYPE_STAR = 36;

    private SearchItemHolder.Callback itemCallback;
    private SearchStarHolder.Callback starCallback;
    private SearchUserHolder.Callback userCallback;
    private HistoryAdapter.Listener historyListener;
    private HotWordAdapter.Listener hotWordListener;

    private List<String> history = new ArrayList<>();
    private List<String> hotWords = new ArrayList<>();

    /**
     * The intersection bound makes one listener implement all five callback interfaces; it is
     * stored once per role so each holder or inner adapter gets the interface it expects.
     */
    public <L extends SearchItemHolder.Callback & SearchStarHolder.Callback & SearchUserHolder.Callback
            & HistoryAdapter.Listener & HotWordAdapter.Listener> SearchAdapter(Context context, L listener) {
        super(context);
        itemCallback = listener;
        starCallback = listener;
        userCallback = listener;
        historyListener = listener;
        hotWordListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);
        return item instanceof ViewType ? ((ViewType) item).getViewType() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_RESULT_TITLE:
                return new SearchItemHolder(mContext, itemCallback);
            case TYPE_STAR:
                return new SearchStarHolder(mContext, starCallback);
            case TYPE_USER:
                return new SearchUserHolder(mContext, userCallback);
            case TYPE_HISTORY:
                // Each block holder gets its own inner adapter with no words yet; onBindViewHolder
                // supplies them, so a recycled block only has its list replaced.
                HistoryAdapter historyAdapter = new HistoryAdapter(mContext, historyListener);
                return new BlockHolder(mContext, R.string.search_history, new LinearLayoutManager(mContext),
                        historyAdapter);
            case TYPE_HOT_WORDS:
                HotWordAdapter hotWordAdapter = new HotWordAdapter(mContext, hotWordListener);
                // Hot words sit four to a line, while the history block uses a linear list with
                // one per line.
                return new BlockHolder(mContext, R.string.hot_search, new GridLayoutManager(mContext, 4),
                        hotWordAdapter);
            default:
                // The tip text is set here once; onBindViewHolder matches neither of its branches
                // for this plain holder, so the row is never rebound.
                TextView textView = new TextView(mContext);
                int padding = ResourceUtils.getDimensionPixels(R.dimen.dp_20);
                textView.setPadding(padding, padding, padding, padding);
                textView.setText(R.string.no_search_star_tip);
                return new RecyclerView.ViewHolder(textView) {
                };
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = getItem(position);
        // Result and title holders bind themselves; a block holder instead looks up the inner
        // adapter it wraps and hands it the word list carried by the header's ViewType.
        if (holder instanceof BaseViewHolder) {
            ((BaseViewHolder) holder).bindItem(position, item);
        } else if (holder instanceof BlockHolder) {
            RecyclerView.Adapter adapter = ((BlockHolder) holder).listView.getAdapter();
            // Only TYPE_HISTORY and TYPE_HOT_WORDS rows reach a BlockHolder, and resetHeaders
            // builds both with a List<String>, which is what this unchecked cast relies on.
            List<String> words = (List<String>) ((ViewType) item).getT();
            if (adapter instanceof HistoryAdapter) {
                ((HistoryAdapter) adapter).setItems(words);
            } else if (adapter instanceof HotWordAdapter) {
                ((HotWordAdapter) adapter).setItems(words);
            }
        }
    }

    // ---------------------------------------------------------------- before a search

    public void setHistory(List<String> history) {
        // A null list becomes an empty one, so resetHeaders leaves that block out instead of
        // failing on isEmpty.
        this.history = history == null ? new ArrayList<String>() : history;
        resetHeaders();
    }

    public void setHotWords(List<String> hotWords) {
        this.hotWords = hotWords == null ? new ArrayList<String>() : hotWords;
        resetHeaders();
    }

    /**
     * The history block goes first and the hot words second; an empty one is left out. Shown
     * only while no results are.
     */
    private void resetHeaders() {
        // Every header is removed before rebuilding, so repeated calls never duplicate a block.
        // While results are shown the method stops here, and new history or hot words wait until
        // clearResults calls it again.
        while (getHeaderCount() > 0) {
            removeHeader(0);
        }
        if (getChildCount() > 0) {
            return;
        }
        if (!history.isEmpty()) {
            addHeader(new ViewType<>(TYPE_HISTORY, history));
        }
        if (!hotWords.isEmpty()) {
            addHeader(new ViewType<>(TYPE_HOT_WORDS, hotWords));
        }
    }

    // ---------------------------------------------------------------- results

    /**
     * Replaces the history and hot words with the stars found.
     */
    public void showResults(List<Star> stars) {
        List<Object> rows = new ArrayList<>();
        // A null or empty list gives one row of type 33. Three stars give four rows: the title,
        // then three star rows.
        if (stars == null || stars.isEmpty()) {
            rows.add(new ViewType<>(TYPE_NO_RESULT));
        } else {
            rows.add(new ViewType<>(TYPE_RESULT_TITLE, new SearchHeader(getString(R.string.search_result))));
            for (Star star : stars) {
                rows.add(new ViewType<>(TYPE_STAR, star));
            }
        }
        // Headers go before the data is set, so the history and hot words never show above the
        // results.
        while (getHeaderCount() > 0) {
            removeHeader(0);
        }
        setData(rows);
    }

    /**
     * Appends the stars of the next page.
     */
    public void addResults(List<Star> stars) {
        // Only star rows are appended, with no title row, and a null page is ignored.
        if (stars == null) {
            return;
        }
        List<Object> rows = new ArrayList<>();
        for (Star star : stars) {
            rows.add(new ViewType<>(TYPE_STAR, star));
        }
        addAll(rows);
    }

    /**
     * Drops the results; history and hot words come back.
     */
    public void clearResults() {
        // Data must be cleared first, because resetHeaders restores nothing while any data row
        // remains.
        clearData();
        resetHeaders();
    }

    /**
     * The first star of the results, or null.
     */
    public Star getFirstStar() {
        // Scans only the data rows and passes over the title row, whose payload is a SearchHeader,
        // not a Star.
        for (int i = 0, count = getChildCount(); i < count; i++) {
            Object child = getChild(i);
            if (child instanceof ViewType && ((ViewType) child).getT() instanceof Star) {
                return (Star) ((ViewType) child).getT();
            }
        }
        return null;
    }

    /**
     * Adds praises and comments to the shown dynamic with the id businessId.
     */
    public void updateCount(RecyclerView recyclerView, long businessId, int praiseAdd, int commentAdd) {
        // Walks every adapter position, headers included, and updates each dynamic with a matching
        // id, not just the first.
        for (int i = 0, count = getItemCount(); i < count; i++) {
            Object item = getItem(i);
            Object t = item instanceof ViewType ? ((ViewType) item).getT() : null;
            if (t instanceof WeiboDynamic && ((WeiboDynamic) t).id == businessId) {
                ((WeiboDynamic) t).praiseNum += praiseAdd;
                ((WeiboDynamic) t).commentNum += commentAdd;
                // RecyclerView rejects change notifications during a layout pass. In that case the
                // counts still change, but the row shows them only on its next bind.
                if (!recyclerView.isComputingLayout()) {
                    notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * A titled block holding a list of words.
     */
    private static class BlockHolder extends RecyclerView.ViewHolder {
        final RecyclerView listView;

        BlockHolder(Context context, int titleRes, RecyclerView.LayoutManager layoutManager,
                    RecyclerView.Adapter adapter) {
            super(new LinearLayout(context));
            LinearLayout layout = (LinearLayout) itemView;
            layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            layout.setOrientation(LinearLayout.VERTICAL);
            TextView titleView = new TextView(context);
            int padding = ResourceUtils.getDimensionPixels(R.dimen.dp_10);
            titleView.setPadding(padding, padding, padding, 0);
            titleView.setText(titleRes);
            layout.addView(titleView);
            listView = new RecyclerView(context);
            listView.setLayoutManager(layoutManager);
            listView.setAdapter(adapter);
            layout.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
