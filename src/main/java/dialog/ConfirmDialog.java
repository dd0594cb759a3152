package dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cytabex.yaya.support.R;

/**
 * Asks the user to confirm an action: a title, an optional message, a cancel button on the left
 * and a confirm button on the right. Either button closes the dialog and tells the listener. The
 * texts can be set before or after show.
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {

    public interface OnConfirmListener {
        void onDialogConfirm();

        void onDialogCancel();
    }

    private final TextView titleView;
    private final View titleLine;
    private final TextView messageView;
    private final Button cancelButton;
    private final Button confirmButton;
    private OnConfirmListener listener;

    public ConfirmDialog(Context context) {
        super(context, R.style.BaseDialog);
        setContentView(R.layout.dialog_confim_layout);
        titleView = (TextView) findViewById(R.id.dialog_title);
        titleLine = findViewById(R.id.title_line);
        messageView = (TextView) findViewById(R.id.dialog_message);
        cancelButton = (Button) findViewById(R.id.left_btn);
        confirmButton = (Button) findViewById(R.id.right_btn);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    /**
     * Hides the message line, leaving the title and the buttons.
     */
    public void hideContent() {
        messageView.setVisibility(View.GONE);
        titleLine.setVisibility(View.GONE);
    }

    /**
     * Shows both buttons.
     */
    public void setupButtons() {
        cancelButton.setVisibility(View.VISIBLE);
        confirmButton.setVisibility(View.VISIBLE);
    }

    public void setCancelText(String text) {
        cancelButton.setText(text);
    }

    public void setConfirmText(String text) {
        confirmButton.setText(text);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (listener == null) {
            return;
        }
        if (v == confirmButton) {
            listener.onDialogConfirm();
        } else {
            listener.onDialogCancel();
        }
    }
}
