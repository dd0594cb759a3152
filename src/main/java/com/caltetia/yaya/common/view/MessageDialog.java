/*
 * Builds three kinds of message dialog by inflating a layout, filling it and installing it as the
 * content: a two-button confirm, a single-button notice and a list of tappable items. The builder
 * methods only replace the content; the caller still calls show(), which first stretches the
 * window to the screen width. The message gravity field is read while a dialog is built, so
 * setGravity must come before showConfirm or showSingle to take effect. Every button dismisses the
 * dialog before it calls its listener.
 */
package com.caltetia.yaya.common.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.common.base.BaseDialog;
import com.cytabex.util.ScreenUtil;
import com.framework.common.utils.StringUtils;
import com.cytabex.yaya.support.R;

import java.util.List;

/**
 * Dialog
 */
public class MessageDialog extends BaseDialog {
    /**
     * Applied to the message text at build time; later changes do not affect content already
     * built.
     */
    private int gravity = Gravity.LEFT;// message gravity

    /**
     * Outside touches do not cancel by default; the view constructors take that as a flag, and the
     * theme constructor enables it.
     */
    public MessageDialog(Context context) {
        super(context, R.style.BaseDialog);
        setCanceledOnTouchOutside(false);
    }

    public MessageDialog(Activity mActiviy, View view) {
        this(mActiviy, view, false);
    }

    public MessageDialog(Activity mActiviy, View view, boolean touchOutside) {
        super(mActiviy, R.style.BaseDialog);
        setCanceledOnTouchOutside(touchOutside);
        setContentView(view);
    }

    public MessageDialog(Context context, int theme) {
        super(context, theme);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Defaults the left button to the shared cancel string and the right one to the ok string.
     */
    public void showConfirm(Context context, String title, String message, final ConfirmListener listener) {
        String left = context.getString(com.caltetia.share.R.string.cancel);
        String right = context.getString(R.string.ok);
        showConfirm(context, title, message, left, right, listener);
    }

    // 显示自定义信息对话框
    public void showConfirm(Context context, String title, String message, String leftTxt,
                            String rightTxt, final ConfirmListener listener) {
        // 填充对话框的布局
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_confim_layout, null);
        // 初始化控件
        TextView titleView = (TextView) layout.findViewById(R.id.dialog_title);
        // An empty title hides both the title and its divider line, so the message sits at the
        // top.
        if (StringUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
            layout.findViewById(R.id.title_line).setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }
        TextView textMessage = ((TextView) layout.findViewById(R.id.dialog_message));
        textMessage.setText(message);
        textMessage.setGravity(gravity);
        Button btnLeft = ((Button) layout.findViewById(R.id.left_btn));
        Button btnRight = ((Button) layout.findViewById(R.id.right_btn));

        // 设置按钮上的显示文字
        btnLeft.setText(leftTxt);
        btnRight.setText(rightTxt);
        // 给左按钮设置点击事件
        btnLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismisses first, then reports the left button as onCancel; a null listener just
                // closes the dialog.
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        // 给右按钮设置点击事件
        btnRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        // Replaces any earlier content, so calling a builder twice keeps only the last layout.
        setContentView(layout);
    }

    public void showSingle(Context context, String title, String message, final ClickListener listener) {
        showSingle(context, title, message, context.getString(R.string.ok), listener);
    }

    /**
     * 只有确定按钮
     * 自定义带内容的对话框
     * @param context 上下文
     * @param title 标题
     * @param message 提示内容
     * @param buttonText 按钮名称
     * @param listener 点击事件监听
     */
    public void showSingle(Context context, String title, String message, String buttonText, final ClickListener listener) {
        // 填充对话框的布局
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_confim_layout, null);
        TextView titleView = (TextView) layout.findViewById(R.id.dialog_title);
        if (StringUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
            layout.findViewById(R.id.title_line).setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }
        // 初始化控件
        TextView textMessage = ((TextView) layout.findViewById(R.id.dialog_message));
        textMessage.setText(message);
        textMessage.setGravity(gravity);
        // Reuses the confirm layout with the left button hidden, leaving one button that calls
        // onClick.
        layout.findViewById(R.id.left_btn).setVisibility(View.GONE);
        Button btnRight = ((Button) layout.findViewById(R.id.right_btn));
        // 设置按钮上的显示文字
        btnRight.setText(StringUtils.toString(buttonText));
        // 给按钮设置点击事件
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onClick();
                }
            }
        });

        setContentView(layout);
    }

    // Dialog中显示listView
    public void showList(Context context, String title, final List<String> items, final ItemClickListener listener) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_items_layout, null);
        TextView titleView = ((TextView) layout.findViewById(R.id.dialog_title));
        // The title is set even when empty, unlike in the other builders.
        titleView.setText(title);

        Button itemBtn = null;
        // A null list yields a dialog with only the title.
        if (items != null) {
            int count = items.size();
            for (int i = 0; i < count; i++) {
                // Copied to a final local so each click handler reads its own position; the item
                // text is read from the list again at click time.
                final int index = i;
                itemBtn = (Button) inflater.inflate(R.layout.dialog_item_layout, null);
                itemBtn.setText(items.get(i));
                // Each item row takes the height dpToPx gives for 45 and spans the layout width.
                layout.addView(itemBtn, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ScreenUtil.dpToPx(context, 45)));
                itemBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dismiss();
                        // This builder calls the listener without a null check, so a listener is
                        // needed whenever items are shown.
                        listener.onClick(items.get(index));
                    }
                });
            }
        }
        // With 0.8, getScaledWidth takes its scaled branch: on a screen 2000 px high the minimum
        // width becomes 1600 px.
        layout.setMinimumWidth(getScaledWidth(context, 0.8f));
        setContentView(layout);
    }

    @Override
    public void show() {
        // Resizing before super.show applies the width each time the dialog is shown.
        updateWidth();
        super.show();
    }

    public void updateWidth() {
        Window window = getWindow();
        android.view.WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = ScreenUtil.getScreenWidth(mContext);
        window.setAttributes(wl);
    }

    public int getScaledWidth(Context context, float scale) {
        // Scales above 1 return the full screen width; for 0.5 and a height of 1920 the result is
        // (int) 960.0 = 960, with fractions truncated.
        if (scale > 1) {// 屏幕宽度
            return ScreenUtil.getScreenWidth(context);
        } else {// 比例宽度
            return (int) (ScreenUtil.getScreenHeight(context) * scale);
        }
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * @param gravity the gravity to set Gravity.LEFT，Gravity.RIGHT，Gravity.CENTER default Gravity.LEFT
     */
    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    /**
     * onCancel answers the left button and onConfirm the right one.
     */
    public interface ConfirmListener {
        void onCancel();

        void onConfirm();
    }

    public interface ActionListener {
        void onAction();
    }

    public interface ClickListener {
        void onClick();
    }

    /**
     * Receives the text of the tapped item, not its position.
     */
    public interface ItemClickListener {
        void onClick(String item);
    }

    public static final int MODE_CONFIRM = 0;
    public static final int MODE_SINGLE = 1;
    public static final int MODE_LIST = 2;
}
