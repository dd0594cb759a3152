package holder;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.cytabex.util.StringUtil;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.Model;
import com.cytabex.yaya.support.app.model.SearchHeader;
import com.cytabex.yaya.support.core.base.BaseViewHolder;

import app.binding.FanGroupSearchHeaderBinding;

/**
 * Search header row that fills an input field from a SearchHeader model. It switches the icons and
 * the text alignment as the text changes, and forwards taps and clears to a SearchListener. Each
 * bind replaces the text watcher and click handlers, so the holder can be reused for different
 * headers.
 */
public class FanGroupSearchHeaderHolder extends BaseViewHolder {

    private SearchListener searchListener;

    /**
     * Holds the watcher added by the last bind, so the next bind can remove it.
     */
    private TextWatcher inputWatcher;

    public FanGroupSearchHeaderHolder(Context context, ViewGroup parent, SearchListener listener) {
        super(context, R.layout.holder_fan_group_search_header, parent);
        searchListener = listener;
    }

    @Override
    public void bindItem(int position, Object t) {
        bindSearchHeader(position, (Model) t);
    }

    public void setSearchListener(SearchListener listener) {
        searchListener = listener;
    }

    public void bindSearchHeader(int position, Model m) {
        if (m instanceof SearchHeader) {
            final SearchHeader h = (SearchHeader) m;
            ((FanGroupSearchHeaderBinding) binding).inputTxt.setHint(h.getHintTxt());
            // Removing the old watcher first keeps rebinds from stacking watchers, each of which
            // would react to every edit.
            if (inputWatcher != null)
                ((FanGroupSearchHeaderBinding) binding).inputTxt.removeTextChangedListener(inputWatcher);
            ((FanGroupSearchHeaderBinding) binding).inputTxt.addTextChangedListener(inputWatcher = new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                // Non-empty text shows searchIcon, left-aligns the text and hides clearImg; empty
                // text does the reverse.
                @Override
                public void afterTextChanged(Editable s) {
                    if (((FanGroupSearchHeaderBinding) binding).inputTxt.getText().length() > 0) {
                        ((FanGroupSearchHeaderBinding) binding).searchIcon.setVisibility(View.VISIBLE);
                        ((FanGroupSearchHeaderBinding) binding).inputTxt.setGravity(Gravity.LEFT);
                        ((FanGroupSearchHeaderBinding) binding).clearImg.setVisibility(View.GONE);
                    } else {
                        ((FanGroupSearchHeaderBinding) binding).searchIcon.setVisibility(View.GONE);
                        ((FanGroupSearchHeaderBinding) binding).inputTxt.setGravity(Gravity.CENTER);
                        ((FanGroupSearchHeaderBinding) binding).clearImg.setVisibility(View.VISIBLE);
                    }
                }
            });
            ((FanGroupSearchHeaderBinding) binding).inputTxt.setText(StringUtil.nullToEmpty(h.getTitle()));
            ((FanGroupSearchHeaderBinding) binding).inputTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener may be null or may be swapped at any time through
                    // setSearchListener, so it is checked on every tap.
                    if (searchListener != null)
                        searchListener.onSearchClicked();
                }
            });
            ((FanGroupSearchHeaderBinding) binding).searchIcon.setOnClickListener(new View.OnClickListener() {
                // Clearing empties both the field and the model's title, so rebinding the same
                // header later shows an empty field rather than the old query.
                @Override
                public void onClick(View v) {
                    ((FanGroupSearchHeaderBinding) binding).inputTxt.setText("");
                    h.setTitle("");
                    ((FanGroupSearchHeaderBinding) binding).searchIcon.setVisibility(View.GONE);
                    if (searchListener != null)
                        searchListener.onSearchCleared();
                }
            });
        }
    }

    public interface SearchListener {
        void onSearchClicked();

        void onSearchCleared();
    }

}
