/*
 * A bottom-anchored, full-width confirmation dialog that shows a title, optional content and two
 * buttons, and reports taps to a CommonSureListener. Each text setter can be called before or
 * after the views exist, because it stores its value and writes it to the view only when binding
 * is present. initViews then replays all four stored values. The style passed to the constructor
 * decides, in initViews, whether the title row or the content row is shown.
 */
package app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.core.base.BaseDialog;

import app.binding.DialogCommonSureBinding;

public class CommonSureDialog extends BaseDialog<DialogCommonSureBinding> {
    private CommonSureListener listener;
    private String title;
    private String content;
    private String negativeText;
    private String positiveText;
    /**
     * Takes a Style value, and 0 equals STYLE_DEFAULT, so the two shorter constructors get the
     * default layout.
     */
    private int mStyle = 0;

    public CommonSureDialog(Context context) {
        super(context);
    }

    public CommonSureDialog(Context context, int theme) {
        super(context, theme);
    }

    public CommonSureDialog(Context context, int theme,int style) {
        super(context, theme);
        mStyle = style;
    }

    public void setListener(CommonSureListener listener) {
        this.listener = listener;
    }

    /**
     * MATCH_PARENT width and BOTTOM gravity turn the dialog into a full-width panel at the bottom
     * of the screen, with its height following the content.
     */
    @Override
    protected void initWindow() {
        super.initWindow();
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_common_sure;
    }

    @Override
    protected void initViews() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // Replays texts that were set before the binding existed; a null or empty value leaves
        // whatever text the layout already has.
        setTitle(title);
        setContent(content);
        setNegativeText(negativeText);
        setPositiveText(positiveText);

        // STYLE_DEFAULT hides the content row and keeps the title, STYLE_ALTERNATE hides the title
        // and shows the content, and any other value leaves the layout's own visibility.
        switch (mStyle){

            case Style.STYLE_DEFAULT:
                binding.contentLayout.setVisibility(View.GONE);
                break;

            case Style.STYLE_ALTERNATE:
                binding.titleLayout.setVisibility(View.GONE);
                binding.contentLayout.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }



        // The content row is itself clickable and reports a neutral tap, but in STYLE_DEFAULT it
        // is GONE and receives no taps.
        binding.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at tap time, so setListener works before or after showing,
                // and these handlers never dismiss the dialog themselves.
                if (listener != null){
                    listener.onNeutralClick();
                }
            }
        });

		binding.okLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (listener != null){
                    listener.onPositiveClick();
                }
            }
        });
        binding.cancelLayout.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                if (listener != null){
                    listener.onNegativeClick();
                }
            }
        });
    }

    @Override
    protected Animation createShowAnimation() {
        return AnimationUtils.loadAnimation(getContext(), com.example.pay.R.anim.dialog_panel_in);
    }

    @Override
    protected Animation createHideAnimation() {
        return AnimationUtils.loadAnimation(getContext(), com.example.pay.R.anim.dialog_panel_out);
    }

    /**
     * Resolves the string resource and goes through the String overload, so the value is also
     * stored for initViews.
     */
    @Override
    public void setTitle(int titleId) {
        setTitle(getContext().getString(titleId));
    }

    public void setTitle(String title) {
        this.title = title;
        if (binding!= null){
            if (!TextUtils.isEmpty(title)){
                binding.titleTxt.setText(title);
            }
        }
    }

    public void setContentRes(int contentRes) {
        setContent(getContext().getString(contentRes));
    }

    public void setContent(String content) {
        this.content = content;
        if (binding!= null){
            if (!TextUtils.isEmpty(content)){
                binding.contentTxt.setText(content);
            }
        }
    }

    public void setNegativeTextRes(int negativeTextRes) {
        setNegativeText(getContext().getString(negativeTextRes));
    }

    public void setNegativeText(String negativeText) {
        this.negativeText = negativeText;
        if (binding!= null){
            if (!TextUtils.isEmpty(negativeText)){
                binding.okTxt.setText(negativeText);
            }
        }
    }

    public void setPositiveTextRes(int positiveTextRes) {
        setPositiveText(getContext().getString(positiveTextRes));
    }

    public void setPositiveText(String positiveText) {
        this.positiveText = positiveText;
        if (binding!= null){
            if (!TextUtils.isEmpty(positiveText)){
                binding.cancelTxt.setText(positiveText);
            }
        }
    }

    public class Style {
        public static final int STYLE_DEFAULT = 0;
        public static final int STYLE_ALTERNATE = 1;
    }

    public interface CommonSureListener {
        void onPositiveClick();
        void onNegativeClick();
        void onNeutralClick();
    }
}
