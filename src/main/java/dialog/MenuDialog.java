/*
 * Shows a two-item list dialog for an album and routes the pick to the listener, which serves both
 * as a SortDialog listener and as a collect handler.
 */
package dialog;

import android.content.Context;

import com.caltetia.yaya.common.view.MessageDialog;
import com.cytabex.yaya.support.R;

import popup.SortDialog;

import java.util.Arrays;
import java.util.List;

/**
 * The menu of an album: sorting its pictures (handed on to a SortDialog) and collecting it.
 */
public class MenuDialog extends MessageDialog {

    public interface Listener extends SortDialog.Listener {
        void onCollectMenuSelected();
    }

    public MenuDialog(final Context context, final Listener listener) {
        super(context, R.style.BaseDialog);
        final List<String> items = Arrays.asList(context.getString(R.string.album_sort),
                context.getString(R.string.favourite));
        showList(context, "", items, new ItemClickListener() {
            @Override
            public void onClick(String item) {
                // Index 0 is the sort label and opens a SortDialog with the same listener; the
                // favourite label calls onCollectMenuSelected.
                if (items.indexOf(item) == 0) {
                    new SortDialog(context, listener).show();
                } else {
                    listener.onCollectMenuSelected();
                }
            }
        });
    }
}
