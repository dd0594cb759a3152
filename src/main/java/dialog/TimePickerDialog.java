/*
 * Shows a time picker with cancel and ok buttons as a full-width panel at the bottom of the
 * screen, with its views built in code instead of from a layout. The constructor only stores the
 * listener and the start time, and onCreate builds the views, so the picker field stays null until
 * onCreate has run. That is why save and restore both check it first. Ok hands the picker's hour
 * and minute to the listener and closes the dialog, while cancel, back or a tap outside only close
 * it. The picker's current time is kept in the instance state under the two keys below and put
 * back on restore.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.module.mine.view.TimePicker;

/**
 * Bottom panel with a TimePicker plus cancel and ok, the time counterpart of
 * app.dialog.DatePickerDialog. The listener hears the time only on ok.
 */
public class TimePickerDialog extends Dialog implements View.OnClickListener {

    private static final String HOUR = "hour";
    private static final String MINUTE = "minute";

    /**
     * The callback used to indicate the user is done filling in the time.
     */
    public interface OnTimeSetListener {
        void onTimeSet(TimePicker view, int hourOfDay, int minute);
    }

    private final OnTimeSetListener listener;
    /**
     * This is the start time used only when onCreate first builds the picker. After a restore, the
     * picker shows the saved time instead.
     */
    private final int hourOfDay;
    private final int minute;
    private TimePicker timePicker;
    private TextView cancelText;
    private TextView okText;

    public TimePickerDialog(Context context, int theme, OnTimeSetListener callback, int hourOfDay, int minute) {
        super(context, theme);
        this.listener = callback;
        this.hourOfDay = hourOfDay;
        this.minute = minute;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        timePicker = new TimePicker(context);
        // No change listener is passed, so nothing is reported while the user turns the picker;
        // the time is read only when ok is pressed.
        timePicker.init(hourOfDay, minute, null);
        root.addView(timePicker, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        cancelText = createButton(context, R.string.cancel);
        okText = createButton(context, R.string.ok);
        // Width 0 with weight 1 for both buttons splits the row into two equal halves, whatever
        // their text length.
        buttons.addView(cancelText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(okText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Both buttons must exist before the content is set, since onClick compares the clicked
        // view with okText.
        setContentView(root);

        // Full width, content height, pinned to the bottom of the screen.
        Window window = getWindow();
        // The window size and gravity are applied only after setContentView, so the panel is sized
        // to its content and spans the full width.
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    private TextView createButton(Context context, int textId) {
        TextView button = new TextView(context);
        button.setText(textId);
        button.setGravity(Gravity.CENTER);
        // The padding is 12 dp converted to pixels and truncated, e.g. density 2.0 gives 24 px and
        // density 2.75 gives 33 px.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        button.setOnClickListener(this);
        return button;
    }

    @Override
    public void onClick(View v) {
        // The time is read before dismiss, while the picker still holds the selection. Cancel
        // only dismisses.
        if (v == okText && listener != null) {
            timePicker.clearFocus();
            listener.onTimeSet(timePicker, timePicker.getHour(), timePicker.getMinute());
        }
        dismiss();
    }

    @Override
    public Bundle onSaveInstanceState() {
        Bundle state = super.onSaveInstanceState();
        // Before onCreate there is no picker, and only the base state is saved.
        if (timePicker != null) {
            state.putInt(HOUR, timePicker.getHour());
            state.putInt(MINUTE, timePicker.getMinute());
        }
        return state;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (timePicker != null) {
            // This runs after super has restored the view hierarchy, so the saved time overrides
            // what the picker held. A bundle without the keys gives 0 for both values, i.e. 00:00.
            timePicker.init(savedInstanceState.getInt(HOUR), savedInstanceState.getInt(MINUTE), null);
        }
    }
}
