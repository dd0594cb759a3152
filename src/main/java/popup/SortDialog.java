/*
 * Shows the three sort labels as a titled list and turns the tapped label, by its position in that
 * list, into one of the Listener's three calls.
 */
package popup;

import android.content.Context;

import com.caltetia.yaya.common.view.MessageDialog;
import com.cytabex.yaya.support.R;

import java.util.Arrays;
import java.util.List;

/**
 * Lets the user choose the order of an album's pictures; the Listener gets the sort type chosen
 * (0, 1 or 2, as the album list request sends it).
 */
public class SortDialog extends MessageDialog {

    public interface Listener {
        void onSortModeZero();

        void onSortModeOne();

        void onSortModeTwo();
    }

    public SortDialog(Context context, final Listener listener) {
        super(context, R.style.BaseDialog);
        // The order of these labels fixes which Listener call each one fires, so reordering them
        // changes the mapping.
        final List<String> items = Arrays.asList(context.getString(R.string.album_sort_zero),
                context.getString(R.string.album_sort_one), context.getString(R.string.album_sort_two));
        showList(context, context.getString(R.string.album_sort), items, new ItemClickListener() {
            @Override
            public void onClick(String item) {
                // If two labels had the same text, indexOf would return the earlier one. Index 2,
                // and an item not in the list (-1), both fall to the default and call
                // onSortModeTwo.
                switch (items.indexOf(item)) {
                    case 0:
                        listener.onSortModeZero();
                        break;
                    case 1:
                        listener.onSortModeOne();
                        break;
                    default:
                        listener.onSortModeTwo();
                        break;
                }
            }
        });
    }
}
