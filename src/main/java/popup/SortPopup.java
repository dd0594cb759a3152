package popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.datetime.ResourceUtils;

import com.cytabex.yaya.support.R;

/**
 * Drop-down under the star square's title bar while the star hall sorts or searches: it shows the
 * title of the current results. Closing it tells the SortListener, which leaves the sorting.
 */
public class SortPopup extends PopupWindow {

    public interface SortListener {
        void onSortDismissed();
    }

    private TextView titleView;

    /**
     * @param sort the order the results open in; the hall has one, the hot order (1), whose
     *             name the popup shows until a title is set
     */
    public SortPopup(Activity activity, int sort, final SortListener listener) {
        super(new TextView(activity), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleView = (TextView) getContentView();
        int padding = ResourceUtils.getDimensionPixels(R.dimen.dp_10);
        titleView.setPadding(padding, padding, padding, padding);
        titleView.setText(R.string.hot);
        setBackgroundDrawable(new ColorDrawable(ResourceUtils.getColor(android.R.color.white)));
        setOutsideTouchable(true);
        setFocusable(true);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onSortDismissed();
                }
            }
        });
    }

    /**
     * The title of the results being shown.
     */
    public void setSortTitle(String title) {
        titleView.setText(title);
    }
}
