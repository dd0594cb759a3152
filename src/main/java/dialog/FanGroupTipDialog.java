package dialog;

import android.content.Context;
import android.view.View;

import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.core.base.BaseDialog;

import app.binding.DialogTipsBinding;

/**
 * Explains the fan group notice (the question mark on the fan group list). A tap anywhere on it,
 * outside it or the back key closes it.
 */
public class FanGroupTipDialog extends BaseDialog<DialogTipsBinding> {

    public FanGroupTipDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_tips;
    }

    @Override
    protected void initViews() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
