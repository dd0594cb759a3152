/*
 * Binds the holder_fan_group_footer layout, which has no variables: it exposes the root and the
 * view_more_btn Button. The only dirty state is the invalidate-all bit set by the constructor.
 * executeBindings just clears that bit, so the binding never writes to its views, and the button
 * is public for callers to use. Static inflate and bind create instances after checking the root
 * tag.
 */
package app.binding;

import com.cytabex.yaya.support.R;

public class FanGroupFooterBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The button has an id but no binding expression, so it is located through this map at
        // slot 1.
        sViewsWithIds.put(R.id.view_more_btn, 1);
    }
    // views
    private final android.support.constraint.ConstraintLayout rootView;
    public final android.widget.Button viewMoreButton;
    // dirty flags: 0x1 invalidate all
    private long mDirtyFlags = -1L;

    public FanGroupFooterBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        // Zero observable slots, since setVariable and onFieldChange accept nothing.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.rootView = (android.support.constraint.ConstraintLayout) bindings[0];
        this.rootView.setTag(null);
        // Found by id rather than by binding tag, so unlike the root its tag is not reset.
        this.viewMoreButton = (android.widget.Button) bindings[1];
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // hasPendingBindings stays true from here until the first executeBindings clears
                // this bit.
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
        // There are no variables, so every id is rejected.
        return false;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so no change is ever reported as handled.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing the flag is the whole pass; there is nothing to bind.
            mDirtyFlags = 0;
        }
    }
    public static FanGroupFooterBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FanGroupFooterBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (FanGroupFooterBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.holder_fan_group_footer, root, attachToRoot, bindingComponent);
    }
    public static FanGroupFooterBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FanGroupFooterBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then uses bind so the tag check applies.
        return bind(inflater.inflate(R.layout.holder_fan_group_footer, null, false), bindingComponent);
    }
    public static FanGroupFooterBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FanGroupFooterBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root of holder_fan_group_footer carries this tag until a binding resets it; any
        // other view throws.
        if (!"layout/holder_fan_group_footer_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
                return new FanGroupFooterBinding(bindingComponent, view);
    }
}
