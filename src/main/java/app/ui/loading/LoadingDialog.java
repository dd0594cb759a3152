/*
 * Modal loading dialog that shows an optional message. The window is sized to its content and
 * centered, the dialog closes on back press or an outside touch, and the text line hides when the
 * message is null or empty. A message set before the views exist is kept and applied when
 * initViews runs.
 */
package app.ui.loading;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.example.pay.R;
import com.cytabex.yaya.support.core.base.BaseDialog;

import app.binding.DialogLoadingBinding;

public class LoadingDialog extends BaseDialog<DialogLoadingBinding> {
    private String message;

    /**
     * Uses the alert_dialog style from this module's resources, while the layout comes from the
     * support module's resources.
     */
    public LoadingDialog(Context context) {
        super(context, R.style.alert_dialog);
    }

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }


    @Override
    protected int getLayoutId() {
        return com.cytabex.yaya.support.R.layout.dialog_loading;
    }

    @Override
    protected void initWindow() {
        // Size and gravity are set after the base setup so they override whatever it applied.
        super.initWindow();

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);
    }

    @Override
    protected void initViews() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // Applies a message stored by setMessage before the binding existed.
        setMessage(message);
    }

    public void setMessage(String mMessage) {
        message = mMessage;

        // Before the views are built the message is only stored; initViews shows it later.
        if (binding != null) {
            if (TextUtils.isEmpty(message)) {
                binding.tipsTxt.setVisibility(View.GONE);
            } else {
                binding.tipsTxt.setVisibility(View.VISIBLE);
                binding.tipsTxt.setText(message);
            }
        }
    }
}
