/*
 * Shows an empty-state view, either as a list row bound from an Empty model or directly through
 * showEmpty. The code in the model picks the behavior: 9000 makes the whole view a retry button
 * and shows the network tip, while other codes choose a message from the model's module id. A
 * retry tap first checks connectivity and only then calls the EmptyClickListener. The static
 * factories return ErrorTipBean objects with fixed arguments for callers to use.
 */
package app.ui.empty;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewGroup;

import com.framework.common.utils.NetworkUtils;
import com.cytabex.util.ToastUtil;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.Empty;
import com.cytabex.yaya.support.core.base.BaseViewHolder;
import com.caltetia.yaya.common.bean.ErrorTipBean;

import app.binding.EmptyViewBinding;

public class EmptyViewHolder extends BaseViewHolder {

    /**
     * May be null; a retry tap then still runs the network check but calls nothing.
     */
    private EmptyClickListener listener;

    /**
     * The field is read when the tap happens, so a listener set later through setListener still
     * receives retries.
     */
    private View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!NetworkUtils.getInstance().isNetworkAvailable()) {//判断是否有网络
                // With no network the tap only shows a toast and never reaches the listener.
                ToastUtil.showShortToastRes(mContext, R.string.no_network_to_remind);
                return;
            }
            if (listener != null) {
                listener.onRetryClick();
            }
        }
    };

    public static ErrorTipBean createDefaultTip() {
        return new ErrorTipBean(0, 1, false, 0);
    }

    public static ErrorTipBean createLoadingTip() {
        return new ErrorTipBean(9001, 0, false, 0);
    }

    public static ErrorTipBean createNetErrorTip() {
        return new ErrorTipBean(9000, 0, false, 0);
    }

    /**
     * The view is inflated from view_empty, and every binding cast below expects that layout's
     * EmptyViewBinding.
     */
    public EmptyViewHolder(Context mContext, ViewGroup mParent, EmptyClickListener listener) {
        super(mContext, R.layout.view_empty, mParent);
        this.listener = listener;
    }

    @Override
    public void bindItem(int position, Object mData) {
        // Items routed here must be Empty instances, or the cast throws ClassCastException.
        showEmptyCode(position, (Empty) mData);
    }


    public void showEmpty(Empty empty) {

        // Passes -1 as the position because the view is not being bound by an adapter here.
        showEmptyCode(-1, empty);

    }

    /**
     * A null empty throws on getCode. Pending bindings run first, so the text set by updateTipText
     * is written after the binding pass.
     */
    public void showEmptyCode(int position, Empty empty) {
        ((EmptyViewBinding) binding).setEmpty(empty);
        ((EmptyViewBinding) binding).executePendingBindings();
        // Any other code sets the click listener to null, so a recycled holder that once showed
        // code 9000 stops retrying.
        itemView.setOnClickListener(9000 == empty.getCode() ? retryListener : null);

        updateTipText(empty.getCode(), empty.getMoudleId());

    }

    /**
     * 根据不同错误码来显示不同的提示语,模块区分
     */
    private void updateTipText(int code, int module) {
        // Code 9000 shows the network tip whatever the module is; every other code falls through
        // to the module switch.
        switch (code) {
            case 9000:
                ((EmptyViewBinding) binding).emptyText.setText(R.string.no_net_tip);
                break;

            default:
                switch (module) {
                    case Module.MODULE_FOCUS_FANSGROUP:
                        //  关注列表
                        ((EmptyViewBinding) binding).emptyText.setText(R.string.no_focus_fansgroup_tip);
                        break;
                    case Module.MODULE_JOIN_SUPPORT:
                        //  助力列表
                        ((EmptyViewBinding) binding).emptyText.setText(R.string.no_join_support_tip);
                        break;
                    case Module.MODULE_SEARCH_FANSGROUP:
                        //  搜索列表
                        ((EmptyViewBinding) binding).emptyText.setText(R.string.no_search_fansgroup_tip);
                        break;
                    case Module.MODULE_SUPPORTS:
                        //  应援列表
                        ((EmptyViewBinding) binding).emptyText.setText(R.string.no_supports_tip);
                        break;
                    case Module.MODULE_SEARCH_STAR:
                        //  星球搜索
                        ((EmptyViewBinding) binding).emptyText.setText(R.string.no_search_star_tip);
                        break;
                    // Besides the text, this branch hides the image, sets a white background and
                    // removes the text's top margin; no other branch restores these, so they stay
                    // on this holder afterwards.
                    case Module.MODULE_USER_SUPPORT:
                        //  用户主页应援列表
                        ((EmptyViewBinding) binding).emptyText.setText(R.string.tip_no_user_support);
                        ((EmptyViewBinding) binding).emptyImage.setVisibility(View.GONE);
                        ((EmptyViewBinding) binding).getRoot().setBackgroundResource(android.R.color.white);
                        ConstraintLayout.LayoutParams  mLayoutParams = (ConstraintLayout.LayoutParams)((EmptyViewBinding) binding).emptyText.getLayoutParams();
                        mLayoutParams.topMargin = 0;
                        ((EmptyViewBinding) binding).emptyText.setLayoutParams(mLayoutParams);
                        break;
                    case Module.MODULE_MESSAGE:
                        //消息
                        ((EmptyViewBinding) binding).emptyText.setText(R.string.no_message_1);
                        break;
                    case Module.MODULE_USER_TOP:
                        ((EmptyViewBinding) binding).emptyText.setText(R.string.tip_no_user_top);
                        break;

                    // A module id of 0 or any value not listed in Module shows the dynamic-list
                    // tip.
                    default:
                        ((EmptyViewBinding) binding).emptyText.setText(R.string.no_dynamic_tip);
                        break;
                }
                break;
        }
    }

    /**
     * Ids compared against Empty.getMoudleId in updateTipText.
     */
    public static class Module {
        public static final int MODULE_FOCUS_FANSGROUP = 1;
        public static final int MODULE_JOIN_SUPPORT = 2;
        public static final int MODULE_SEARCH_FANSGROUP = 3;
        public static final int MODULE_SUPPORTS = 4;
        public static final int MODULE_SEARCH_STAR = 5;
        public static final int MODULE_USER_SUPPORT = 6;
        public static final int MODULE_MESSAGE = 7;
        public static final int MODULE_USER_TOP = 8;
    }


    public void setListener(EmptyClickListener listener) {
        this.listener = listener;
    }

    /**
     * Pads the whole item view, which is also the area that takes the retry tap.
     */
    public void setPadding(int left, int top, int right, int bottom) {
        itemView.setPadding(left, top, right, bottom);
    }

    public interface EmptyClickListener {
        void onRetryClick();
    }
}
