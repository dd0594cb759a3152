/*
 * Holds direct references to the views of the layout_sign layout: a top image, a portrait, a title
 * text, a bottom image, an OK button and five day columns. Each day column is a LinearLayout with
 * a label text and a date text. The class has no variables and observes no objects, so setVariable
 * and onFieldChange always return false and executeBindings only clears the pending flags. Callers
 * get an instance through inflate or bind and then fill the public view fields themselves. The
 * field names do not match the view IDs one to one, so the slot mapping is the reference when
 * tracing a field back to its view.
 */
package app.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cytabex.yaya.support.R;

public class SignLayoutBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Each view ID gets the slot of the bindings array that the constructor reads. Slot 0 is
        // the root, so 20 IDs need an array of 21.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.img_top, 1);
        sViewsWithIds.put(R.id.sdv_portrait, 2);
        sViewsWithIds.put(R.id.tv_txt1, 3);
        sViewsWithIds.put(R.id.sdv_bottom, 4);
        sViewsWithIds.put(R.id.btn_ok, 5);
        // The LinearLayout IDs are numbered differently from the fields. ll_3 in slot 6 becomes
        // day1Layout, ll_1 in slot 9 becomes yesterdayLayout, ll_2 in slot 12 becomes todayLayout,
        // ll_5 in slot 15 becomes day3Layout, and ll_4 in slot 18 becomes day2Layout.
        sViewsWithIds.put(R.id.ll_3, 6);
        sViewsWithIds.put(R.id.txt_day1, 7);
        sViewsWithIds.put(R.id.txt_day1_date, 8);
        sViewsWithIds.put(R.id.ll_1, 9);
        sViewsWithIds.put(R.id.txt_yesterday, 10);
        sViewsWithIds.put(R.id.txt_yesterday_date, 11);
        sViewsWithIds.put(R.id.ll_2, 12);
        sViewsWithIds.put(R.id.txt_today, 13);
        sViewsWithIds.put(R.id.txt_today_date, 14);
        sViewsWithIds.put(R.id.ll_5, 15);
        sViewsWithIds.put(R.id.txt_day3, 16);
        sViewsWithIds.put(R.id.txt_day3_date, 17);
        sViewsWithIds.put(R.id.ll_4, 18);
        sViewsWithIds.put(R.id.txt_day2, 19);
        sViewsWithIds.put(R.id.txt_day2_date, 20);
    }
    public final Button okButton;
    public final SimpleDraweeView topImage;
    public final LinearLayout yesterdayLayout;
    public final LinearLayout todayLayout;
    public final LinearLayout day1Layout;
    public final LinearLayout day2Layout;
    public final LinearLayout day3Layout;
    private final ConstraintLayout rootLayout;
    public final SimpleDraweeView bottomImage;
    public final SimpleDraweeView portraitImage;
    public final TextView signTitleText;
    public final TextView day1Text;
    public final TextView day1DateText;
    public final TextView day2Text;
    public final TextView day2DateText;
    public final TextView day3Text;
    public final TextView day3DateText;
    public final TextView todayText;
    public final TextView todayDateText;
    public final TextView yesterdayText;
    public final TextView yesterdayDateText;

    // status bit map
    private long dirtyFlags = 0xffffffffffffffffL;

    public SignLayoutBinding(DataBindingComponent bindingComponent, View root) {
        // Passes 0 local fields because nothing is ever registered with updateRegistration, so no
        // observed object can reach onFieldChange.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds);
        // Each cast must match the view type placed in that slot by layout_sign. A mismatch throws
        // ClassCastException when the binding is created.
        this.okButton = (Button) bindings[5];
        this.topImage = (SimpleDraweeView) bindings[1];
        this.yesterdayLayout = (LinearLayout) bindings[9];
        this.todayLayout = (LinearLayout) bindings[12];
        this.day1Layout = (LinearLayout) bindings[6];
        this.day2Layout = (LinearLayout) bindings[18];
        this.day3Layout = (LinearLayout) bindings[15];
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the plain tag that marked the root for bind(). setRootTag then attaches this
        // binding to the root.
        this.rootLayout.setTag(null);
        this.bottomImage = (SimpleDraweeView) bindings[4];
        this.portraitImage = (SimpleDraweeView) bindings[2];
        // tv_txt1 in slot 3 is exposed as signTitleText. img_top, sdv_portrait and sdv_bottom are
        // exposed as topImage, portraitImage and bottomImage.
        this.signTitleText = (TextView) bindings[3];
        this.day1Text = (TextView) bindings[7];
        this.day1DateText = (TextView) bindings[8];
        this.day2Text = (TextView) bindings[19];
        this.day2DateText = (TextView) bindings[20];
        this.day3Text = (TextView) bindings[16];
        this.day3DateText = (TextView) bindings[17];
        this.todayText = (TextView) bindings[13];
        this.todayDateText = (TextView) bindings[14];
        this.yesterdayText = (TextView) bindings[10];
        this.yesterdayDateText = (TextView) bindings[11];
        setRootTag(root);
        // Sets only flag 0x1, so hasPendingBindings reports true until the first executeBindings
        // clears it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        {
            // No variable id is accepted, so every call stores nothing and reports false.
            variableSet = false;
        }
            return variableSet;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            // Clearing the flags is the only effect, since there are no expressions to evaluate.
            // hasPendingBindings returns false afterwards.
            this.dirtyFlags = 0;
        }
    }
    public static SignLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static SignLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // Delegates to DataBindingUtil.inflate, which inflates layout_sign with root as the parent
        // and returns the binding for it. When attachToRoot is false, root only supplies layout
        // parameters.
        return (SignLayoutBinding)DataBindingUtil.inflate(inflater, R.layout.layout_sign, root, attachToRoot, bindingComponent);
    }
    public static SignLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static SignLayoutBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then checks the root tag through bind.
        return bind(inflater.inflate(R.layout.layout_sign, null, false), bindingComponent);
    }
    public static SignLayoutBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static SignLayoutBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root of an inflated layout_sign carries this tag. Any other view throws a
        // RuntimeException that names the tag it found.
        if (!"layout/layout_sign_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SignLayoutBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
