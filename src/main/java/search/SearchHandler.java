package search;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.datetime.ResourceUtils;

import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.SearchHeader;
import com.cytabex.yaya.support.core.base.BaseViewHolder;

/**
 * Search header row of the star hall: the keyword being searched (or the hint), which opens the
 * search dialog, a sort button and, while a keyword is set, a back button that leaves the
 * results. What the row and the search dialog report goes to the SearchListener.
 */
public class SearchHandler extends BaseViewHolder<SearchHeader, android.databinding.ViewDataBinding> {

    private SearchListener listener;
    private TextView backView;
    private TextView keywordView;
    private TextView sortView;

    public SearchHandler(Context context, SearchListener listener) {
        super(context, new LinearLayout(context));
        this.listener = listener;
        LinearLayout layout = (LinearLayout) itemView;
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        int padding = ResourceUtils.getDimensionPixels(R.dimen.dp_10);
        layout.setPadding(padding, padding, padding, padding);

        backView = new TextView(context);
        backView.setText("<");
        backView.setPadding(0, 0, padding, 0);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SearchHandler.this.listener != null) {
                    SearchHandler.this.listener.onSearchBack();
                }
            }
        });
        layout.addView(backView);

        keywordView = new TextView(context);
        keywordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SearchHandler.this.listener != null) {
                    SearchHandler.this.listener.showSearchDialog();
                }
            }
        });
        layout.addView(keywordView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        sortView = new TextView(context);
        sortView.setText(R.string.hot);
        sortView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SearchHandler.this.listener != null) {
                    SearchHandler.this.listener.showSortPopup();
                }
            }
        });
        layout.addView(sortView);
    }

    @Override
    public void bindItem(int pos, SearchHeader item) {
        if (item == null) {
            return;
        }
        boolean searching = !TextUtils.isEmpty(item.getTitle());
        keywordView.setText(searching ? item.getTitle() : item.getHintTxt());
        backView.setVisibility(searching ? View.VISIBLE : View.GONE);
    }

    /**
     * The screen with the search header and the search dialog.
     */
    public interface SearchListener {
        /** The sort button was tapped. */
        void showSortPopup();

        /** The keyword was tapped: the search dialog opens with it. */
        void showSearchDialog();

        /** The back button of a search was tapped. */
        void onSearchBack();

        /** The results of the search are to be dropped. */
        void hideSearchResults();

        /** The dialog searched for title. */
        void onSearchTitleChanged(String title);

        /** The dialog was hidden without searching. */
        void onSearchHidden();

        /** The dialog was closed. */
        void onSearchClosed();
    }
}
