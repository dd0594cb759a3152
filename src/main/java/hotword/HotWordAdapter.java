/*
 * Shows a copy of the hot word strings, each as one centred, single-line, padded text view built
 * in code. A tap passes that row's word to Listener.onHistoryClick, which has the same name and
 * argument as the history adapter's callback. setItems replaces all words and redraws every row.
 */
package hotword;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.datetime.ResourceUtils;

import com.cytabex.yaya.support.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The hot words of the star search screen. A tapped word is searched the way a history word is.
 */
public class HotWordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface Listener {
        void onHistoryClick(String word);
    }

    private Context context;
    private Listener listener;
    private List<String> items = new ArrayList<>();

    public HotWordAdapter(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * The list is copied; null gives an empty list and so no rows.
     */
    public void setItems(List<String> words) {
        items = words == null ? new ArrayList<String>() : new ArrayList<>(words);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One row per word, with no extra row after them.
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView wordView = new TextView(context);
        wordView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        wordView.setGravity(Gravity.CENTER);
        wordView.setSingleLine(true);
        int padding = ResourceUtils.getDimensionPixels(R.dimen.dp_10);
        wordView.setPadding(padding, padding, padding, padding);
        return new RecyclerView.ViewHolder(wordView) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Captured here, so a recycled row reports the word of its latest bind.
        final String word = items.get(position);
        ((TextView) holder.itemView).setText(word);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onHistoryClick(word);
            }
        });
    }
}
