/*
 * Shows a copy of the history strings as word rows and, after them, one clear row, building each
 * row's views in code instead of from a layout. Positions below items.size() are words and the one
 * position after them is the clear row. Word rows report a tap on the row or on its "x" to the
 * Listener with that row's word, and the clear row reports onClearHistory. setItems replaces the
 * whole list and redraws every row.
 */
package history;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.datetime.ResourceUtils;

import com.cytabex.yaya.support.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The search history of the star search screen, newest first: tapping a word searches it again,
 * its "x" deletes it, and the last row clears the whole history.
 */
public class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Implemented by the screen; each word callback receives the string that was bound to the row
     * at its last bind.
     */
    public interface Listener {
        void onClearHistory();

        void onHistoryClick(String history);

        void onHistoryDelete(String history);
    }

    private static final int TYPE_WORD = 1;
    private static final int TYPE_CLEAR = 2;

    private Context context;
    private Listener listener;
    /**
     * Starts empty, so the adapter reports no rows before the first setItems.
     */
    private List<String> items = new ArrayList<>();

    public HistoryAdapter(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setItems(List<String> history) {
        // The list is copied, so later changes to the caller's list do not reach the rows until
        // setItems is called again; null becomes an empty list, which also hides the clear row.
        items = history == null ? new ArrayList<String>() : new ArrayList<>(history);
        // Every row may have changed, so the whole data set is redrawn rather than single rows.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The clear row shows only under some history.
        return items.isEmpty() ? 0 : items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 words, positions 0 to 2 are words and position 3 (equal to size) is the clear
        // row, matching the count of 4.
        return position < items.size() ? TYPE_WORD : TYPE_CLEAR;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both row types share this horizontal row, with padding taken from the dp_10 dimension.
        LinearLayout layout = new LinearLayout(context);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        int padding = ResourceUtils.getDimensionPixels(R.dimen.dp_10);
        layout.setPadding(padding, padding, padding, padding);
        TextView wordView = new TextView(context);
        // Width 0 with weight 1 lets the text take all the width the "x" of a word row does not
        // use.
        layout.addView(wordView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        if (viewType == TYPE_WORD) {
            TextView deleteView = new TextView(context);
            deleteView.setText("x");
            layout.addView(deleteView);
            return new WordHolder(layout, wordView, deleteView);
        }
        // The clear row reuses the text view, centred, and gets a plain holder since nothing in it
        // changes per bind.
        wordView.setGravity(Gravity.CENTER);
        wordView.setText(R.string.clear_search_history);
        return new RecyclerView.ViewHolder(layout) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only TYPE_WORD creates a WordHolder, so this check stands for the view type.
        if (holder instanceof WordHolder) {
            // The word is captured here, so a recycled row reports the word of its latest bind,
            // whose listeners replace the earlier ones.
            final String word = items.get(position);
            WordHolder wordHolder = (WordHolder) holder;
            wordHolder.wordView.setText(word);
            wordHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onHistoryClick(word);
                }
            });
            wordHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onHistoryDelete(word);
                }
            });
        } else {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClearHistory();
                }
            });
        }
    }

    private static class WordHolder extends RecyclerView.ViewHolder {
        final TextView wordView;
        final TextView deleteView;

        WordHolder(View itemView, TextView wordView, TextView deleteView) {
            super(itemView);
            this.wordView = wordView;
            this.deleteView = deleteView;
        }
    }
}
