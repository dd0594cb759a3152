/*
 * Fills a LoadMoreEmptyExpandableAdapter with at most one StarCall, or with the base adapter's
 * empty row when setStarCall gets null. The call is drawn by a CallHolder built in code as a
 * vertical column of text rows. resolveViewType maps a StarCall to TYPE_CALL, and every other row
 * type, the empty row included, is created and bound by the base adapter. Each bind clears the
 * column and rebuilds the rows from the call, so a recycled holder keeps no rows or links from an
 * earlier call.
 */
package supportadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.datetime.ResourceUtils;

import com.caltetia.yaya.module.common.webview.InteractWebActivity;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.Empty;
import com.cytabex.yaya.support.app.model.StarCall;
import com.cytabex.yaya.support.app.module.support.holder.DaCallHolder;
import com.cytabex.yaya.support.core.base.LoadMoreEmptyExpandableAdapter;

/**
 * The DaCall list: the star's call row, with the user's contribution and the links to call for
 * the star (the Weibo topic, hot search and the Baidu sign and flowers pages), each opening in the
 * web page; an Empty row while there is none.
 */
public class DaCallAdapter extends LoadMoreEmptyExpandableAdapter {

    /**
     * TYPE_EMPTY is the type getEmptyViewType hands the base adapter for its empty row, while
     * TYPE_CALL is the only type this class creates a holder for itself.
     */
    private static final int TYPE_CALL = 1;
    private static final int TYPE_EMPTY = 2;

    private DaCallHolder.Listener listener;

    public DaCallAdapter(Context context, DaCallHolder.Listener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected int getEmptyViewType() {
        return TYPE_EMPTY;
    }

    @Override
    public int resolveViewType(Object item) {
        return item instanceof StarCall ? TYPE_CALL : super.resolveViewType(item);
    }

    /**
     * Shows the call, or the empty row for null.
     */
    public void setStarCall(StarCall starCall) {
        // All children are removed first, so a second call replaces the shown row instead of
        // adding another. Null shows the empty row; otherwise the empty row is taken away before
        // the call is appended.
        removeAllChildren();
        if (starCall == null) {
            showEmpty(new Empty(0));
        } else {
            removeEmpty();
            appendChild(starCall);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_CALL) {
            return new CallHolder(mContext);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Testing the holder's class rather than the view type leaves every base-adapter row, such
        // as the empty row, to super.
        if (holder instanceof CallHolder) {
            ((CallHolder) holder).bind((StarCall) getItem(position));
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    private static class CallHolder extends RecyclerView.ViewHolder {
        private final Context context;
        private final LinearLayout layout;

        CallHolder(Context context) {
            super(new LinearLayout(context));
            this.context = context;
            layout = (LinearLayout) itemView;
            layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            layout.setOrientation(LinearLayout.VERTICAL);
        }

        void bind(StarCall call) {
            layout.removeAllViews();
            // The contribution row is given no URL, so it stays plain text with no click; the two
            // Weibo rows use the server's own text as their label.
            addRow(context.getString(R.string.contribute_value, String.valueOf(call.getAccumulatedContribution())), null);
            addRow(call.getWeiboTopic(), call.getWeiboTopicH5());
            addRow(call.getWeiboHotsearch(), call.getWeiboHotsearchH5());
            // A Baidu row gets its fixed label only when its URL is present, and addRow drops any
            // row with empty text. For example, an empty getBaiduSign gives a null label, so no
            // sign row is added.
            addRow(TextUtils.isEmpty(call.getBaiduSign()) ? null : context.getString(R.string.dacall_baidu_sign), call.getBaiduSign());
            addRow(TextUtils.isEmpty(call.getBaiduFlowers()) ? null : context.getString(R.string.dacall_baidu_flowers), call.getBaiduFlowers());
        }

        /**
         * A row with an empty text is left out; a row with a URL opens it.
         */
        private void addRow(String text, final String url) {
            // The text alone decides whether a row exists; the URL only decides whether the row is
            // coloured and clickable.
            if (TextUtils.isEmpty(text)) {
                return;
            }
            TextView row = new TextView(context);
            int padding = ResourceUtils.getDimensionPixels(R.dimen.dp_10);
            row.setPadding(padding, padding, padding, padding);
            row.setText(text);
            if (!TextUtils.isEmpty(url)) {
                row.setTextColor(context.getResources().getColor(R.color.main_color));
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The web page opens with an empty title and this row's URL, which the
                        // listener captures because url is final.
                        InteractWebActivity.start(context, "", url);
                    }
                });
            }
            layout.addView(row);
        }
    }
}
