/*
 * Binds holder_fan_group_header, whose only bound view is the root LinearLayout and which has no
 * variables or observables. The invalidate-all bit set by the constructor is the only dirty state,
 * and executeBindings clears it without touching the view. Instances come from the static inflate
 * and bind methods, which check the root tag first.
 */
package app.binding;

import com.cytabex.yaya.support.R;

public class FanGroupHeaderBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    private final android.widget.LinearLayout headerLayout;
    // dirty flags: 0x1 invalidate all
    private long mDirtyFlags = -1L;

    public FanGroupHeaderBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        // Zero observable slots, since no variable exists to register.
        super(bindingComponent, root, 0);
        // One slot, the root at index 0; no view is found by id, so sViewsWithIds is null.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.headerLayout = (android.widget.LinearLayout) bindings[0];
        // Resetting the root's tag means a second bind on the same view fails the tag check and
        // throws.
        this.headerLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // hasPendingBindings reports true from construction until the first
                // executeBindings clears this bit.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables, so every id returns false.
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
            // Clearing the flag is all this pass does.
            mDirtyFlags = 0;
        }
    }
    public static FanGroupHeaderBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FanGroupHeaderBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (FanGroupHeaderBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.holder_fan_group_header, root, attachToRoot, bindingComponent);
    }
    public static FanGroupHeaderBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FanGroupHeaderBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then uses bind so the tag check applies.
        return bind(inflater.inflate(R.layout.holder_fan_group_header, null, false), bindingComponent);
    }
    public static FanGroupHeaderBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FanGroupHeaderBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only the unbound root of holder_fan_group_header carries this tag; any other view
        // throws.
        if (!"layout/holder_fan_group_header_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
                return new FanGroupHeaderBinding(bindingComponent, view);
    }
}
