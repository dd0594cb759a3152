/*
 * Turns the shared confirm layout into a one-button notice. The constructor fills in the title,
 * hides the divider, the message and the left button, and relabels the right button as ok.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cytabex.yaya.support.R;

/**
 * Tells a user without a star that the feature is for star users only; one button closes it.
 */
public class VipDialog extends Dialog implements View.OnClickListener {

    public VipDialog(Context context) {
        super(context, R.style.BaseDialog);
        // The layout has to be set before the findViewById calls below, because they look up views
        // inside it.
        setContentView(R.layout.dialog_confim_layout);
        ((TextView) findViewById(R.id.dialog_title)).setText(R.string.diary_remind_star_only);
        findViewById(R.id.title_line).setVisibility(View.GONE);
        findViewById(R.id.dialog_message).setVisibility(View.GONE);
        findViewById(R.id.left_btn).setVisibility(View.GONE);
        Button confirmButton = (Button) findViewById(R.id.right_btn);
        confirmButton.setText(R.string.ok);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The right button is the only view with this listener, so any click simply closes the
        // notice.
        dismiss();
    }
}
