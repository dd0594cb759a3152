/*
 * Wraps a settings row made of an icon, a title, a tip text, an arrow icon, a switch button and a
 * divider line, giving each a typed field. Resource ids from two resource classes are mapped to
 * slots 1 to 6 of the array that mapBindings fills, with the ConstraintLayout root at slot 0, and
 * the constructor casts every slot once. Nothing is data-bound, so the dirty flag only tells the
 * library a rebind is pending, and executeBindings resets it. The inflation helpers and bind() all
 * finish in the constructor, after bind() checks the layout marker tag.
 */
package app.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.pay.R;
import com.cytabex.yaya.support.app.module.common.view.SwitchButton;

public class ViewSettingBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;

    /**
     * Each id's slot must match the index the constructor casts; swapping two of differing types
     * would throw a ClassCastException, for example slot 4 is read as an ImageView and slot 5 as a
     * SwitchButton.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.icon_img, 1);
        sViewsWithIds.put(R.id.title_txt, 2);
        sViewsWithIds.put(com.cytabex.yaya.support.R.id.tips_txt, 3);
        sViewsWithIds.put(com.cytabex.yaya.support.R.id.icon_arrow, 4);
        sViewsWithIds.put(com.cytabex.yaya.support.R.id.switch_btn, 5);
        sViewsWithIds.put(com.cytabex.yaya.support.R.id.line, 6);
    }

    // views
            public final ImageView iconArrow;
    public final ImageView iconImg;
    public final View line;
    private final ConstraintLayout rootLayout;
    /**
     * -1 leaves every bit set, so the binding reads as pending from creation.
     */
    private long mDirtyFlags = -1;
    public final SwitchButton switchBtn;
    public final TextView tipsTxt;
    public final TextView titleTxt;

    public ViewSettingBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Seven slots: the root plus the six mapped views.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.iconArrow = (ImageView) bindings[4];
        this.iconImg = (ImageView) bindings[1];
        this.line = (View) bindings[6];
        this.rootLayout = (ConstraintLayout) bindings[0];
        // With the marker tag cleared, calling bind() again on this root throws.
        this.rootLayout.setTag(null);
        this.switchBtn = (SwitchButton) bindings[5];
        this.tipsTxt = (TextView) bindings[3];
        this.titleTxt = (TextView) bindings[2];
        setRootTag(root);
        // Queues the first executeBindings call.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the single flag in use.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays pending until executeBindings sets the flags back to zero.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
            return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ViewSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates by layout id through the library, which attaches to the parent only when
        // attachToRoot is true.
        return (ViewSettingBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, com.cytabex.yaya.support.R.layout.view_setting, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ViewSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then checks the result in bind().
        return bind(inflater.inflate(com.cytabex.yaya.support.R.layout.view_setting, null, false), bindingComponent);
    }
    @NonNull
    public static ViewSettingBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewSettingBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only the exact marker string passes; a null tag throws too.
        if (!"layout/view_setting_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewSettingBinding(bindingComponent, view);
    }
}
