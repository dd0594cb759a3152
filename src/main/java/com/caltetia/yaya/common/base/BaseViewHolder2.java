/*
 * Base RecyclerView view holder that wraps an inflated or data-bound item view and forwards UI
 * actions to whatever its context implements. Each helper first returns quietly if the context is
 * null, then checks the context against a listener interface and calls it only on a match, so a
 * context implementing none of them leaves the helpers doing nothing beyond the plain toast
 * fallback. Subclasses supply initViews, which every constructor calls last, and bindItem, which
 * receives the item and its position.
 */
package com.caltetia.yaya.common.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.framework.common.base.IBaseActivity;
import com.framework.common.base.IBaseFragmentActivity;
import com.framework.common.base.ToastDelegate;
import com.cytabex.util.ToastUtil;
import com.framework.common.utils.ClickUtils;
import com.framework.common.utils.Logger;
import com.caltetia.yaya.library.recyclerexpand.ExpandableViewHolder;

import app.listener.UploadCallback;
import app.share.callback.PlatformShareCallback;
import app.ui.IndexPredicate;
import app.ui.VisibilityListener;

/**
 * <h3 class="badge">RecyclerViewHolder基类(databinding)</h3>
 *
 */
public abstract class BaseViewHolder2<T> extends ExpandableViewHolder {
    protected final String TAG = getClass().getSimpleName();
    protected  ViewDataBinding binding;
    protected Context mContext;
    // itemView under the name the item holders use
    protected View mRootView;

    public BaseViewHolder2(Context context, ViewDataBinding binding) {
        // The binding's root becomes itemView, so the binding and the holder's view are the same
        // tree.
        super(binding.getRoot());
        this.mContext = context;
        this.binding = binding;
        this.mRootView = itemView;
        // This runs before any subclass field initialisers, so initViews must not rely on them;
        // binding and mContext are already set here.
        initViews();
    }

    //有的地方依然是自己inflate的itemView
    public BaseViewHolder2(Context context,View itemView) {
        super(itemView);
        this.mContext = context;
        this.mRootView = itemView;
        initViews();
    }

    //有的地方依然是自己inflate的itemView
    public BaseViewHolder2(View itemView) {
        // No context is kept, so every context-based helper returns early and getString gives an
        // empty string.
        super(itemView);
        this.mRootView = itemView;
        initViews();
    }

    /**
     * 根据布局ID创建itemView
     */
    public BaseViewHolder2(int layoutId, Context context, LayoutInflater mInflater, ViewGroup parent) {
        // Inflated with attachToRoot false because the RecyclerView attaches the item view itself.
        this(context,mInflater.inflate(layoutId, parent, false));
    }

    public BaseViewHolder2(Context context, int layoutId, ViewGroup parent) {
        // Inflates without attaching and hands the layout's binding to the binding constructor.
        this(context,DataBindingUtil.bind(LayoutInflater.from(context).inflate(layoutId,
                parent,false)));
    }
    /**
     * 设置item的点击监听事件。
     *
     * @param onClickListener
     */
    public void setOnItemClickListener(View.OnClickListener onClickListener) {
        itemView.setOnClickListener(onClickListener);
    }

    /**
     * 设置Item的点击事件
     *
     * @param item
     * @param pos
     */
    public void bindItemClick(final T item, final int pos) {
        // Item and pos are captured when this is called, so a click reports those values rather
        // than the holder's current adapter position.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //防止重复点击
                if (ClickUtils.isFastClick(view.getId())) {
                    return;
                }

                onItemClick(item, pos);
            }
        });
    }

    /**
     * 清除点击事件的监听器
     */
    public void clearClickListener() {
        itemView.setOnClickListener(null);
    }

    //Item点击回调,子类按需覆盖
    public void onItemClick(T item, int pos) {
    }

    /**
     * 以位置0绑定数据
     */
    public void bindItem(T item) {
        // Position 0 is passed for callers that don't track one.
        bindItem(item, 0);
    }


    /**
     * <p>
     * 子类必须实现的数据绑定方法
     * </p>
     */
    public abstract void bindItem(T item, int pos);

    public abstract void initViews();

    /**
     * An IBaseActivity or IBaseFragmentActivity context shows the toast itself; any other context
     * (the support app's bases are neither) shows it as the same short toast.
     */
    public void showToast(String msg){
        if (mContext == null){
            return;
        }

        if (mContext instanceof IBaseActivity){
            ((IBaseActivity) mContext).showToast(msg);
        }else if (mContext instanceof IBaseFragmentActivity){
            ((IBaseFragmentActivity) mContext).showToast(msg);
        }else {
            ToastUtil.showShortToast(mContext, msg);
        }
    }

    public void showToastRes(int resId){
        if (mContext == null){
            return;
        }
        // The resource is resolved here so the string toast path, including its short-toast
        // fallback, handles it.
        showToast(mContext.getResources().getString(resId));
    }

    public void showLoading(){
        if (mContext == null){
            return;
        }
        // Loading is signalled only to a VisibilityListener context, through onEnter here and
        // onExit in hideLoading.
        if (mContext instanceof VisibilityListener){
            ((VisibilityListener) mContext).onEnter();
        }
    }

    public void hideLoading(){
        if (mContext == null){
            return;
        }
        if (mContext instanceof VisibilityListener){
            ((VisibilityListener) mContext).onExit();
        }
    }

    public void reportEvent(String module
            , String eventId
            , String orientation
            , Object obj
            , int target_type_id
            , long targetid
            , PlatformShareCallback shareCallback){
        if (null == mContext){
            return;
        }

        // Forwards to the context's upload callback; any other context drops the event.
        if (mContext instanceof UploadCallback){
            ((UploadCallback) mContext).uploadFileInBackgroundLegacy(module,eventId,orientation,obj,
                    targetid,shareCallback);
        }
    }

    public void flushEvents(){
        if (mContext == null){
            return;
        }

        if (mContext instanceof UploadCallback){
            ((UploadCallback) mContext).onUploadCancel();
        }
    }

    public void checkPermissionOrToast(int position,int resId){
        if (null == mContext){
            return;
        }

        if (mContext instanceof IndexPredicate){
            // The toast appears only when the context is an IndexPredicate and rejects the
            // position; any other context stays silent.
            if (!((IndexPredicate) mContext).accepts(position)){
                showToastRes(resId);
            }
        }

    }

    /**
     *
     * @param resId 字符串资源ID
     * @return 字符串资源
     */
    public String getString(@StringRes int resId){
        // 当上下文对象非法时将不会向外提供可供使用的结果
        if (null == this.mContext){
            Logger.log("null == mContext");
            return "";
        }
        return this.mContext.getResources().getString(resId);
    }

    /**
     * 当前实现始终返回false
     */
    public boolean canHandle(boolean checkResult){
        if (mContext instanceof ToastDelegate) {

        }

        return false;
    }


    public void openActivity(Class cls){
        if (null == mContext){
            return;
        }
        Intent intent = new Intent(mContext, cls);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // Android throws.
        if (!(mContext instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        mContext.startActivity(intent);
    }
}
