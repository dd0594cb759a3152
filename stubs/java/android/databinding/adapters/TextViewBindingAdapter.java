/*
 * Part of the stand-in for the data-binding runtime (see ../ViewDataBinding.java): the two-way
 * android:text of the library's adapters, which no registry serves. Written from its callers, the
 * bindings whose layouts bind an EditText to a model field.
 */
package android.databinding.adapters;

import android.databinding.InverseBindingListener;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

/**
 * The inverse of a bound android:text: what the user types is handed back to the binding, which
 * writes it into the model field.
 */
public class TextViewBindingAdapter {

    /**
     * Key of the view tag that holds the watcher set here; outside the app's 0x7f package, like the
     * binding's own tag key.
     */
    private static final int WATCHER_TAG_KEY = 0x7e000002;

    /**
     * Calls textAttrChanged after each change of the view's text; the watcher set here before is
     * replaced, and null only removes it.
     */
    public static void setTextWatcher(TextView view, final InverseBindingListener textAttrChanged) {
        TextWatcher old = (TextWatcher) view.getTag(WATCHER_TAG_KEY);
        if (old != null) {
            view.removeTextChangedListener(old);
        }
        TextWatcher watcher = null;
        if (textAttrChanged != null) {
            watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    textAttrChanged.onChange();
                }
            };
            view.addTextChangedListener(watcher);
        }
        view.setTag(WATCHER_TAG_KEY, watcher);
    }
}
