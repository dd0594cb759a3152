/*
 * Builds a vertical white menu of text rows in code, one row per filter, and reports the chosen
 * filter to a FilterListener. The constructor adds the "all" row first and then the kind rows in a
 * fixed order: news, information, posts, pictures. Each row is tagged with a type number that
 * addItem's click handler maps to the matching listener method. Every tap dismisses the popup
 * before the listener is called. show places the popup against the right edge of the anchor's
 * window.
 */
package com.caltetia.yaya.module.star.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.bean.Dynamic;

/**
 * Filter menu of the star page list: all, or one kind of content. A kind is offered only when the
 * list response says the star has more of it.
 */
public class FilterPopup extends PopupWindow {

    public interface FilterListener {
        void onFilterAll();

        /** news */
        void onFilterType1();

        /** information */
        void onFilterType2();

        /** posts */
        void onFilterType3();

        /** pictures */
        void onFilterType4();
    }

    private final Context mContext;
    /**
     * Can be null; a tap then only closes the menu.
     */
    private final FilterListener mListener;
    private final LinearLayout mContent;

    public FilterPopup(Context context, FilterListener listener, Dynamic.StarV3.ListResponse response) {
        super(context);
        mContext = context;
        mListener = listener;

        mContent = new LinearLayout(context);
        mContent.setOrientation(LinearLayout.VERTICAL);
        mContent.setBackgroundColor(Color.WHITE);
        addItem(R.string.filter_all, 0);
        // A null response offers every row; otherwise a row is added only when its flag is true.
        // For example, a response with only isPostMore true gives a menu of "all" and posts.
        if (response == null || response.isDynameicMore()) addItem(R.string.filter_dynamic, 1);
        if (response == null || response.isInformationMore()) addItem(R.string.infomation, 2);
        if (response == null || response.isPostMore()) addItem(R.string.posts, 3);
        if (response == null || response.isImageMore()) addItem(R.string.filter_picture, 4);

        setContentView(mContent);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable, with a background drawable set, so that a touch outside
        // the menu or the back key closes it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void addItem(int textRes, final int type) {
        // 12 dp converted to pixels; e.g. density 2.0 gives 24 px top and bottom and 48 px left
        // and right.
        final int padding = (int) (mContext.getResources().getDisplayMetrics().density * 12);
        TextView item = new TextView(mContext);
        item.setPadding(padding * 2, padding, padding * 2, padding);
        item.setText(textRes);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu closes first, so it is gone even when the listener is null.
                dismiss();
                if (mListener == null) return;
                switch (type) {
                    case 1: mListener.onFilterType1(); break;
                    case 2: mListener.onFilterType2(); break;
                    case 3: mListener.onFilterType3(); break;
                    case 4: mListener.onFilterType4(); break;
                    // Type 0, and any number outside 1 to 4, means all.
                    default: mListener.onFilterAll(); break;
                }
            }
        });
        mContent.addView(item);
    }

    /**
     * @param pinned true when the float button sits at the bottom of the list: the menu then opens
     *               at the bottom right, otherwise at the top right.
     */
    public void show(View anchor, boolean pinned) {
        // The anchor only supplies the window; zero offsets put the menu flush against that
        // window's corner edge.
        showAtLocation(anchor, (pinned ? Gravity.BOTTOM : Gravity.TOP) | Gravity.RIGHT, 0, 0);
    }
}
