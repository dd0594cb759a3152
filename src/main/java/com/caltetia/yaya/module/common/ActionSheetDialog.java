/*
 * Builds a confirmation sheet in code with three centered text rows stacked in a white vertical
 * LinearLayout, in a window stretched to full width at the bottom of the screen. The constructor's
 * type only picks the hint and action wording, and any type other than TYPE_CLEAR_HISTORY gets the
 * unfollow wording.
 */
package com.caltetia.yaya.module.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytabex.yaya.support.R;

/**
 * Bottom sheet asking to confirm one action: a hint, the action button and a cancel button.
 * The action comes from the type: TYPE_UNSUBSCRIBE (stop following) or TYPE_CLEAR_HISTORY (clear
 * the search history). The confirm listener decides what happens and dismisses the sheet;
 * cancel only dismisses it.
 */
public class ActionSheetDialog extends Dialog {

    public static final int TYPE_UNSUBSCRIBE = 1;
    public static final int TYPE_CLEAR_HISTORY = 2;

    /**
     * Kept as a field so setOnConfirmListener can attach its listener after construction; until
     * then, tapping the action does nothing.
     */
    private final TextView confirmText;

    public ActionSheetDialog(Context context, int type) {
        super(context, R.style.BaseDialog);
        // Android requires window features to be requested before the content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);

        TextView hintText = createItem(context, type == TYPE_CLEAR_HISTORY ? "确定清空搜索历史？" : "确定不再关注？");
        hintText.setTextColor(Color.GRAY);
        layout.addView(hintText);

        confirmText = createItem(context, type == TYPE_CLEAR_HISTORY ? "清空" : "不再关注");
        confirmText.setTextColor(Color.RED);
        layout.addView(confirmText);

        TextView cancelText = createItem(context, context.getString(R.string.cancel));
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        layout.addView(cancelText);

        setContentView(layout);
        Window window = getWindow();
        // Window placement is skipped when the dialog has no window.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private static TextView createItem(Context context, String text) {
        TextView item = new TextView(context);
        // 14 dp of padding is converted to pixels, for example 42 px at density 3.
        int padding = (int) (14 * context.getResources().getDisplayMetrics().density);
        item.setPadding(padding, padding, padding, padding);
        item.setGravity(Gravity.CENTER);
        item.setText(text);
        return item;
    }

    public void setOnConfirmListener(View.OnClickListener listener) {
        // Replaces any earlier listener; the listener has to dismiss the sheet itself.
        confirmText.setOnClickListener(listener);
    }
}
