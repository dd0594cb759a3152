/*
 * Builds a small search bar in code, a text field with a search button beside it, inside a plain
 * Dialog. The keyboard's search action and the button both call search, which records that a
 * search happened before dismiss runs. The dismiss listener reads that flag to choose its
 * callbacks, and show resets the flag each time the dialog opens. Helper keeps one dialog per
 * activity and picks a fresh listener on every showDialog, so the receiver follows whichever
 * fragment is visible.
 */
package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.datetime.ResourceUtils;

import com.cytabex.yaya.support.R;

import search.SearchHandler;

/**
 * Keyword input over a star list: searching hands the trimmed keyword to the screen's
 * SearchHandler.SearchListener and closes the dialog; closing it otherwise reports it hidden.
 * Either way the listener hears that it closed.
 */
public class SearchDialog extends Dialog {

    private EditText inputView;
    private SearchHandler.SearchListener listener;
    /**
     * Set by a search and reset by show; it tells the dismiss listener whether the close came from
     * a search.
     */
    private boolean searched;

    public SearchDialog(Activity activity) {
        super(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        int padding = ResourceUtils.getDimensionPixels(R.dimen.dp_10);
        layout.setPadding(padding, padding, padding, padding);

        inputView = new EditText(activity);
        inputView.setId(R.id.search_input);
        inputView.setHint(R.string.search_star_hint);
        inputView.setSingleLine(true);
        inputView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        inputView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    // Returning true consumes the action, so the keyboard does nothing more with
                    // it.
                    return true;
                }
                // Other editor actions are left to the default handling.
                return false;
            }
        });
        // Width 0 with weight 1 lets the field take all the width the button leaves.
        layout.addView(inputView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

        Button searchButton = new Button(activity);
        searchButton.setText(R.string.search_star);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        layout.addView(searchButton);
        setContentView(layout);

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    // Skipped after a search, since the keyword already went to
                    // onSearchTitleChanged.
                    if (!searched) {
                        listener.onSearchHidden();
                    }
                    listener.onSearchClosed();
                }
            }
        });
    }

    public void setListener(SearchHandler.SearchListener listener) {
        this.listener = listener;
    }

    /**
     * Fills the input with the keyword being searched (null for none).
     */
    public void setKeyword(String keyword) {
        inputView.setText(keyword == null ? "" : keyword);
        // Puts the cursor after the last character; an empty keyword gives position 0.
        inputView.setSelection(inputView.getText().length());
    }

    /**
     * A blank input starts no search.
     */
    private void search() {
        String keyword = inputView.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        // Set before dismiss so the dismiss listener sees it and skips onSearchHidden.
        searched = true;
        if (listener != null) {
            listener.onSearchTitleChanged(keyword);
        }
        dismiss();
    }

    @Override
    public void show() {
        // Each opening starts as not searched, so a close without a search reports hidden again.
        searched = false;
        super.show();
    }

    /**
     * Builds the dialog once for an activity and shows it again on each showDialog. The listener
     * is the activity's shown fragment that is a SearchHandler.SearchListener, else the activity
     * when it is one.
     */
    public static class Helper {
        private Activity activity;
        private SearchDialog dialog;

        public Helper(Activity activity) {
            this.activity = activity;
        }

        public void showDialog() {
            if (activity == null || activity.isFinishing()) {
                return;
            }
            if (dialog == null) {
                dialog = new SearchDialog(activity);
            }
            // Looked up on every show, since the visible fragment may have changed since the last
            // one.
            dialog.setListener(findListener());
            dialog.show();
        }

        public SearchDialog getDialog() {
            return dialog;
        }

        /**
         * Closes the dialog; with clear the activity is let go too.
         */
        public void release(boolean clear) {
            if (dialog != null && dialog.isShowing()) {
                // Dropping the listener first means this dismiss reports neither hidden nor
                // closed.
                dialog.setListener(null);
                dialog.dismiss();
            }
            // Without clear, the dialog is kept and reused by the next showDialog.
            if (clear) {
                dialog = null;
                activity = null;
            }
        }

        private SearchHandler.SearchListener findListener() {
            if (activity instanceof FragmentActivity) {
                for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                    // The first visible match in the fragment manager's order wins; a null entry
                    // fails instanceof and is skipped.
                    if (fragment instanceof SearchHandler.SearchListener && fragment.isVisible()) {
                        return (SearchHandler.SearchListener) fragment;
                    }
                }
            }
            // With no matching fragment the activity itself is used, or null, and then the dialog
            // reports nothing.
            return activity instanceof SearchHandler.SearchListener ? (SearchHandler.SearchListener) activity : null;
        }
    }

    /**
     * The helper the star hall uses.
     */
    public static class SearchDialogHelper extends Helper {
        /**
         * Behaves exactly as Helper.
         */
        public SearchDialogHelper(Activity activity) {
            super(activity);
        }
    }
}
