/*
 * Shows a bottom sheet of actions on one Dynamic, building its rows in show() from the dynamic's
 * current flags and the caller's settings. Each action row dismisses the sheet and then sends a
 * request through the service or cache store with this dialog as the listener. When a top or cream
 * request succeeds, the dialog flips the matching flag on the shared Dynamic, shows a toast and
 * tells the provider. A failure only shows a toast. One instance can be reused across rows by
 * calling bindDynamic before each show.
 */
package com.caltetia.yaya.module.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.bean.Dynamic;
import com.caltetia.yaya.common.bean.LoginUser;
import com.caltetia.yaya.common.bean.ResultBean;
import com.caltetia.yaya.common.listener.ServiceListener;
import com.caltetia.yaya.module.star.DynamicProvider;

import app.AppManager;
import com.cytabex.util.ToastUtil;
import dynamic.DynamicOperationListener;
import dynamic.DynamicStatusListener;

/**
 * Bottom sheet with the operations on one post: top and cream (for managers, or on a show-map
 * dynamic), report, and delete (own post, when a DynamicOperationListener is set). An interactId
 * above 0 marks a show-map dynamic, whose top, cream and report go to the show-map calls.
 * A provider that is a DynamicStatusListener hears each top or cream change that succeeded.
 */
public class PostsMoreMenuDialog extends Dialog implements ServiceListener {

    private final Context context;
    private final LinearLayout layout;
    /**
     * Not final, because bindDynamic swaps it so one dialog can serve many rows; the result
     * callbacks act on whichever dynamic is bound when they arrive.
     */
    private Dynamic dynamic;
    private final DynamicProvider provider;
    private final long interactId;
    private DynamicOperationListener listener;
    private boolean topCreamEnable;

    public PostsMoreMenuDialog(Context context, Dynamic dynamic, DynamicProvider provider, long interactId) {
        super(context, R.style.BaseDialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
        this.dynamic = dynamic;
        this.provider = provider;
        this.interactId = interactId;

        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        setContentView(layout);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setListener(DynamicOperationListener listener) {
        this.listener = listener;
    }

    /**
     * Whether the user may put posts on top or in cream (a manager of the fan group).
     */
    public void setTopCreamEnable(boolean topCreamEnable) {
        this.topCreamEnable = topCreamEnable;
    }

    public void bindDynamic(Dynamic dynamic) {
        this.dynamic = dynamic;
    }

    /**
     * The items are built from the dynamic's current state each time the sheet is shown.
     */
    @Override
    public void show() {
        // Without a dynamic the sheet is not shown at all.
        if (dynamic == null) {
            return;
        }
        // The rows are rebuilt on each show so the labels follow isTop and isCream as changed by
        // earlier results.
        layout.removeAllViews();
        if (topCreamEnable || interactId > 0) {
            addItem(dynamic.isTop ? "取消置顶" : "置顶", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet closes before the request starts, so the result arrives only as a
                    // toast.
                    dismiss();
                    toTop();
                }
            });
            addItem(dynamic.isCream ? "取消加精" : "加精", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    toCream();
                }
            });
        }
        addItem("举报", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                report();
            }
        });
        // Delete is offered only when there is a listener to confirm it and the post belongs to
        // the logged-in user.
        if (listener != null && isOwnDynamic()) {
            TextView deleteItem = addItem("删除", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    listener.confirmDelete(dynamic);
                }
            });
            deleteItem.setTextColor(Color.RED);
        }
        addItem(context.getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        super.show();
    }

    private TextView addItem(String text, View.OnClickListener clickListener) {
        TextView item = new TextView(context);
        int padding = (int) (14 * context.getResources().getDisplayMetrics().density);
        item.setPadding(padding, padding, padding, padding);
        item.setGravity(Gravity.CENTER);
        item.setText(text);
        item.setOnClickListener(clickListener);
        layout.addView(item);
        return item;
    }

    private boolean isOwnDynamic() {
        LoginUser user = AppManager.getInstance().getUserManager().getLoginUser();
        // A logged-out or missing user never owns the post.
        return user != null && user.isLogin && user.uid == dynamic.getUserId();
    }

    /**
     * actionType 1 sets the state, 2 cancels it.
     */
    private void toTop() {
        if (interactId > 0) {
            AppManager.getInstance().getSettingManager().getServiceStore()
                    .setShowmapDynamicTop(interactId, dynamic.id, dynamic.fanId, this);
        } else {
            // The action type is chosen from the current flag: a post already on top sends 2 and
            // leaves it, and one not on top sends 1. The show-map call takes no action type.
            AppManager.getInstance().getSettingManager().getServiceStore()
                    .setFanPostTop(dynamic.id, dynamic.starId, dynamic.fanId, dynamic.ringId, dynamic.isTop ? 2 : 1, this);
        }
    }

    private void toCream() {
        if (interactId > 0) {
            AppManager.getInstance().getSettingManager().getServiceStore()
                    .addShowmapCream(interactId, dynamic.id, dynamic.fanId, this);
        } else {
            AppManager.getInstance().getSettingManager().getServiceStore()
                    .setFanPostCream(dynamic.id, dynamic.starId, dynamic.fanId, dynamic.isCream ? 2 : 1, this);
        }
    }

    private void report() {
        if (interactId > 0) {
            AppManager.getInstance().getSettingManager().getServiceStore()
                    .reportShowmapDynamic(interactId, dynamic.id, dynamic.fanId, this);
        } else {
            AppManager.getInstance().getSettingManager().getCacheStore()
                    .request(dynamic.id, dynamic.moudleId, dynamic.fanId, dynamic.starId, 0L, this);
        }
    }

    @Override
    public void onAction(ActionTypes type, Object responseObject) {
    }

    @Override
    public void onAction(ActionTypes type, Object responseObject, Object bean) {
        // A message from the server's ResultBean takes precedence over the built-in success text.
        String message = bean instanceof ResultBean ? ((ResultBean) bean).getMessage() : null;
        switch (type) {
            case TYPE_POSTS_TO_TOP:
            case TYPE_SHOWMAP_TOTOP:
                // The local flag is flipped rather than read back from the server, so it matches
                // the server only if each success answers a request built from the current flag.
                dynamic.isTop = !dynamic.isTop;
                onStatusChanged(message, dynamic.isTop ? "置顶成功" : "已取消置顶");
                break;
            case TYPE_POSTS_TO_CREAM:
            case TYPE_SHOWMAP_TOCREAM:
                dynamic.isCream = !dynamic.isCream;
                onStatusChanged(message, dynamic.isCream ? "加精成功" : "已取消加精");
                break;
            case TYPE_REPORT_DYNAMIC:
            case TYPE_SHOWMAP_REPORT:
                showToast(TextUtils.isEmpty(message) ? "举报成功" : message);
                break;
            default:
                break;
        }
    }

    @Override
    public void onAction(ActionTypes type, int code, String msg, Object response) {
        // Any failed request lands here with its server message or the generic failure text, and
        // no flag changes.
        showToast(TextUtils.isEmpty(msg) ? context.getString(R.string.failed) : msg);
    }

    private void onStatusChanged(String message, String defaultMessage) {
        showToast(TextUtils.isEmpty(message) ? defaultMessage : message);
        // A null provider, or one that does not listen for status, gets no notice.
        if (provider instanceof DynamicStatusListener) {
            ((DynamicStatusListener) provider).onStatusChanged(dynamic);
        }
    }

    private void showToast(String message) {
        ToastUtil.showShortToast(context.getApplicationContext(), message);
    }
}
