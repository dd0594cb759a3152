/*
 * Binds the activity_pay_sure layout to a holder with typed references to its title bar, header
 * texts, the radio group with its two option rows, and a confirm button, and it has no data
 * variables. Every non-root view is found by id, so the slot table lists thirteen ids and the
 * constructor reads fourteen slots. The dirty bit set by invalidateAll is consumed by
 * executeBindings without changing any view. Reading the selected option, or responding to the
 * button, happens through the exposed fields.
 */
package app.binding;

import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.module.common.view.TitleBar;

public class PaySureBinding extends ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Each id gets a slot from 1 to 13 in layout order, with slot 0 left for the root, which is
     * why 14 slots are requested below.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.area_top, 2);
        sViewsWithIds.put(R.id.txt_title_tip, 3);
        sViewsWithIds.put(R.id.txt_title, 4);
        sViewsWithIds.put(R.id.txt_money_tip, 5);
        sViewsWithIds.put(R.id.txt_money, 6);
        sViewsWithIds.put(R.id.area_type, 7);
        sViewsWithIds.put(R.id.rg_type, 8);
        sViewsWithIds.put(R.id.ll_wechat, 9);
        sViewsWithIds.put(R.id.rb_wechat, 10);
        sViewsWithIds.put(R.id.ll_ali, 11);
        sViewsWithIds.put(R.id.rb_alipay, 12);
        sViewsWithIds.put(R.id.btn_sure, 13);
    }
    // views
    public final View areaTop;
    public final View areaType;
    public final Button btnSure;
    public final LinearLayout llAli;
    public final LinearLayout llWechat;
    /**
     * The two radio buttons sit inside separate LinearLayout rows (slots 9 to 12) that belong to
     * the radio group in slot 8.
     */
    public final RadioButton rbAlipay;
    public final RadioButton rbWechat;
    public final RadioGroup rgType;
    public final TitleBar titleBar;
    public final TextView txtMoney;
    public final TextView txtMoneyTip;
    public final TextView txtTitle;
    public final TextView txtTitleTip;

    /**
     * Starts fully set so the binding reads as pending at once. invalidateAll then reduces it to
     * 0x1.
     */
    private long mDirtyFlags = -1L;
    private final ConstraintLayout root;

    public PaySureBinding(android.databinding.DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);
        // Builds the 14-slot array in one tree walk. A cast below throws ClassCastException if a
        // layout view at that id is a different type.
        final Object[] bindings = mapBindings(bindingComponent, view, 14, sIncludes, sViewsWithIds);
        this.areaTop = (View) bindings[2];
        this.areaType = (View) bindings[7];
        this.btnSure = (Button) bindings[13];
        this.llAli = (LinearLayout) bindings[11];
        this.llWechat = (LinearLayout) bindings[9];
        this.root = (ConstraintLayout) bindings[0];
        // Only the root's tag is cleared here, because every other view is found by id and keeps
        // its own tag. With the root tag gone, bind fails on this view a second time.
        this.root.setTag(null);
        this.rbAlipay = (RadioButton) bindings[12];
        this.rbWechat = (RadioButton) bindings[10];
        this.rgType = (RadioGroup) bindings[8];
        this.titleBar = (TitleBar) bindings[1];
        this.txtMoney = (TextView) bindings[6];
        this.txtMoneyTip = (TextView) bindings[5];
        this.txtTitle = (TextView) bindings[4];
        this.txtTitleTip = (TextView) bindings[3];
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Written under the lock so it cannot interleave with the read-and-clear in
            // executeBindings.
            mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings rather than running it now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Nonzero until the first binding pass clears it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // There are no variables, so every id is reported as not set.
        boolean variableSet = false;
        return variableSet;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observable fields, so change notices never mark this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes the flags and zeroes them atomically. Nothing else happens in this pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static PaySureBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static PaySureBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<PaySureBinding>inflate(inflater, R.layout.activity_pay_sure, root, attachToRoot, bindingComponent);
    }
    public static PaySureBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static PaySureBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates detached with a null parent, then applies bind's tag check to the new view.
        return bind(inflater.inflate(R.layout.activity_pay_sure, null, false), bindingComponent);
    }
    public static PaySureBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static PaySureBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not this layout's marker, including a root whose tag was
        // already cleared by an earlier binding.
        if (!"layout/activity_pay_sure_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PaySureBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
