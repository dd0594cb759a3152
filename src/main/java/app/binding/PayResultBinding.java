/*
 * Binds the activity_pay_result layout to a PayResultState value and refreshes the title, status
 * image, amount, order text and the visibility of three buttons. setData registers the state as
 * observable local field 0 and marks it dirty. When the state reports a changed field,
 * onChangeData sets the bit for that field. executeBindings takes the accumulated bits, recomputes
 * only the values whose mask matches, then writes them to the views. invalidateAll sets bit 0x10,
 * which every mask includes, so a full pass refreshes everything.
 */
package app.binding;

import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.module.common.view.TitleBar;
import com.cytabex.yaya.support.app.module.pay.activity.PayResultActivity;

public class PayResultBinding extends ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only the views with nothing bound are found by id, in slots 8 to 11. Slots 1 to 7 are filled
     * from tags the layout places on bound views, and the constructor clears those tags
     * afterwards.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.txt_title_tip, 8);
        sViewsWithIds.put(R.id.txt_money_tip, 9);
        sViewsWithIds.put(R.id.area_bottom, 10);
        sViewsWithIds.put(R.id.gl_0_5, 11);
    }
    // views
    public final View areaBottom;
    public final Button btnBack;
    public final Button btnDone;
    public final Button btnRetry;
    public final Guideline guideline;
    public final SimpleDraweeView imageStatus;
    public final TitleBar titleBar;
    public final TextView txtMoney;
    public final TextView txtMoneyTip;
    public final TextView txtOrderId;
    public final TextView txtTitleTip;
    // variables
    private PayResultActivity.PayResultState data;

    /**
     * Bits 0x1 to 0x8 track the data object and its three fields, and 0x10 means full
     * invalidation. Starting at -1 makes the binding pending immediately.
     */
    private long mDirtyFlags = -1L;
    private final ConstraintLayout root;

    public PayResultBinding(android.databinding.DataBindingComponent bindingComponent, View view) {
        // The 1 reserves one observable local field, and setData registers the state under index
        // 0.
        super(bindingComponent, view, 1);
        // Asks for 12 slots: slot 0 is the root, 1 to 7 are the bound views, and 8 to 11 are the
        // id-only views.
        final Object[] bindings = mapBindings(bindingComponent, view, 12, sIncludes, sViewsWithIds);
        this.areaBottom = (View) bindings[10];
        this.btnBack = (Button) bindings[5];
        // Each view that receives bound values has its layout tag cleared once it has been mapped.
        // Views found only by id keep their tags.
        this.btnBack.setTag(null);
        this.btnDone = (Button) bindings[7];
        this.btnDone.setTag(null);
        this.btnRetry = (Button) bindings[6];
        this.btnRetry.setTag(null);
        this.guideline = (Guideline) bindings[11];
        this.root = (ConstraintLayout) bindings[0];
        this.root.setTag(null);
        this.imageStatus = (SimpleDraweeView) bindings[2];
        this.imageStatus.setTag(null);
        this.titleBar = (TitleBar) bindings[1];
        this.titleBar.setTag(null);
        this.txtMoney = (TextView) bindings[4];
        this.txtMoney.setTag(null);
        this.txtMoneyTip = (TextView) bindings[9];
        this.txtOrderId = (TextView) bindings[3];
        this.txtOrderId.setTag(null);
        this.txtTitleTip = (TextView) bindings[8];
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets 0x10, which appears in masks 0x13, 0x15 and 0x19, so the next pass recomputes
            // and rewrites every bound view.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Returns true only for id 41, the data variable. Any other id leaves the binding
        // unchanged and returns false.
        boolean variableSet = true;
        switch (variableId) {
            case 41 :
                setData((PayResultActivity.PayResultState) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setData(PayResultActivity.PayResultState Data) {
        // Swaps the listener from any previous state to this one under local field 0. Passing null
        // only unregisters it.
        updateRegistration(0, Data);
        this.data = Data;
        synchronized(this) {
            // Bit 0x1 is in all three masks, so a new state object refreshes every bound view on
            // the next pass.
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that property 41 changed, before the rebind is
        // scheduled.
        notifyPropertyChanged(41);
        super.requestRebind();
    }
    public PayResultActivity.PayResultState getData() {
        return data;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 exists, and its changes are passed on with the field id. Any other id
        // is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeData((PayResultActivity.PayResultState) object, fieldId);
        }
        return false;
    }
    private boolean onChangeData(PayResultActivity.PayResultState Data, int fieldId) {
        // Turns a field id from the state into its dirty bit. A returned true tells the base class
        // to schedule a rebind, and unknown ids return false so nothing happens.
        switch (fieldId) {
            // success
            case 80 :
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            // whole object
            case 0 :
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            // orderId
            case 53 :
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            // payAmount
            case 49 :
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        Drawable dataImageStatusPlaceholderImageDrawable = null;
        int dataBtnBackAndroidVisibleGone = 0;
        int dataBtnDoneAndroidVisibleGone = 0;
        java.lang.String dataOrderId = null;
        java.lang.String txtMoneyAndroidTextStringRMbFormatJavaLangObjectPayMoney = null;
        int dataSuccessBtnRetryAndroidVisibleGoneVisible = 0;
        boolean dataSuccess = false;
        java.lang.String titleBarAndroidStringPayFailedTitleBarAndroidStringPaySuccess = null;
        float dataPayMoney = 0f;

        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // variable
        PayResultActivity.PayResultState data = this.data;

        // Mask 0x1f covers bits 0x1 to 0x10, so any change reaches this block. Each inner group
        // tests only the bits it reads.
        if ((dirtyFlags & 0x1fL) != 0) {

                // 0x15 is data, orderId or full refresh. A change to payAmount alone (0x8) skips
                // this read.
                if ((dirtyFlags & 0x15L) != 0) {
                    if (data != null) {
                        // read data.orderId
                        dataOrderId = data.getPayTitle();
                    }
                }
                // 0x19 is data, payAmount or full refresh. For example, a flag set of 0x8 passes
                // here but fails 0x13 and 0x15, so only the amount text is rebuilt.
                if ((dirtyFlags & 0x19L) != 0) {
                    if (data != null) {
                        // read data.payAmount
                        dataPayMoney = data.getPayAmount();
                    }

                    // read txt_money.resources.getString(R.string.rmb_format, data.payAmount)
                    txtMoneyAndroidTextStringRMbFormatJavaLangObjectPayMoney = txtMoney.getResources().getString(R.string.rmb_format, (dataPayMoney));
                }
                // 0x13 is data, success or full refresh. When data is null, success stays false
                // and the failure branch is taken.
                if((dirtyFlags & 0x13L) != 0) {
                    if (data != null) {
                        // read data.success
                        dataSuccess = data.isSuccess();
                    }
                    // These extra bits are only added to the local copy of the flags, which never
                    // goes back to mDirtyFlags, and none of the mask tests below matches them.
                    if(dataSuccess) {
                            dirtyFlags |= 0x40L;
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x200L;
                    }
                    if((dirtyFlags & 0x13L) != 0) {
                        if(dataSuccess) {
                                dirtyFlags |= 0x1000L;
                        }
                        else {
                                dirtyFlags |= 0x800L;
                        }
                    }

                    // read data.success ? btnBack.VISIBLE : btnBack.GONE
                    dataBtnBackAndroidVisibleGone = ((dataSuccess) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // read data.success ? btnDone.GONE : btnDone.VISIBLE
                    dataBtnDoneAndroidVisibleGone = ((dataSuccess) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                    // read data.success ? btnRetry.VISIBLE : btnRetry.GONE
                    dataSuccessBtnRetryAndroidVisibleGoneVisible = ((dataSuccess) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // read data.success ? R.drawable.payment_success : R.drawable.payment_failure
                    dataImageStatusPlaceholderImageDrawable = ((dataSuccess) ? (getDrawableFromResource(imageStatus, R.drawable.payment_success)) : (getDrawableFromResource(imageStatus, R.drawable.payment_failure)));
                    // read data.success ? R.string.pay_success : R.string.pay_failed
                    titleBarAndroidStringPayFailedTitleBarAndroidStringPaySuccess = ((dataSuccess) ? (titleBar.getResources().getString(R.string.pay_success)) : (titleBar.getResources().getString(R.string.pay_failed)));
                }
        }
        // The view writes use the same masks as the reads above. A view is only touched when its
        // value was recomputed in this pass, so unchanged views keep their current state.
        if ((dirtyFlags & 0x13L) != 0) {
            this.btnBack.setVisibility(dataBtnBackAndroidVisibleGone);
            this.btnDone.setVisibility(dataBtnDoneAndroidVisibleGone);
            this.btnRetry.setVisibility(dataSuccessBtnRetryAndroidVisibleGoneVisible);
            // Goes through the project's placeholder adapter instead of a plain setter, with the
            // drawable chosen above.
            app.config.ViewBindings.setPlaceholder(this.imageStatus, dataImageStatusPlaceholderImageDrawable);
            this.titleBar.setTitleTxt(titleBarAndroidStringPayFailedTitleBarAndroidStringPaySuccess);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            // The money and order texts go through the project's text adapter.
            adapter.TextBindingAdapter.setText(this.txtMoney, txtMoneyAndroidTextStringRMbFormatJavaLangObjectPayMoney);
        }
        if ((dirtyFlags & 0x15L) != 0) {
            // dataOrderId is null whenever data is null, so the adapter receives null on that
            // path.
            adapter.TextBindingAdapter.setText(this.txtOrderId, dataOrderId);
        }
    }
    public static PayResultBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static PayResultBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<PayResultBinding>inflate(inflater, R.layout.activity_pay_result, root, attachToRoot, bindingComponent);
    }
    public static PayResultBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static PayResultBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then bind checks the tag on the result.
        return bind(inflater.inflate(R.layout.activity_pay_result, null, false), bindingComponent);
    }
    public static PayResultBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static PayResultBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a fresh view from this layout passes. Its tag was not yet cleared, unlike after a
        // binding is made.
        if (!"layout/activity_pay_result_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PayResultBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): data.success
        flag 2 (0x4L): data.orderId
        flag 3 (0x8L): data.payAmount
        flag 4 (0x10L): null
        flags 5 to 12 (0x20L to 0x1000L): branches of data.success
    flag mapping end*/
}
