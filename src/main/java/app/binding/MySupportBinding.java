/*
 * Binds the activity_my_support layout to a typed holder for its title bar, refresh layout and
 * list, without any data variables. The static inflate or bind helpers build the object. The
 * constructor takes the views from the slot array made by mapBindings and then marks the binding
 * invalid. The single dirty bit is consumed by executeBindings without updating any view, so the
 * only visible result of a rebind is that hasPendingBindings becomes false.
 */
package app.binding;

import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;

import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.module.common.view.RefreshLoadLayout;
import com.cytabex.yaya.support.app.module.common.view.TitleBar;

public class MySupportBinding extends ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the three view ids to slots 1 to 3. Slot 0 is reserved for the root, which is why the
     * slot count given to mapBindings is 4.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.swipe_refresh, 2);
        sViewsWithIds.put(com.example.pay.R.id.recyclerview, 3);
    }
    // views
    public final RecyclerView recyclerView;
    public final RefreshLoadLayout swipeRefresh;
    public final TitleBar titleBar;

    /**
     * A value of -1 means all bits are set, so the binding counts as pending before invalidateAll
     * writes 0x1.
     */
    private long mDirtyFlags = -1L;
    private final ConstraintLayout root;

    public MySupportBinding(android.databinding.DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);
        // Collects the root and every id-mapped view in one traversal, indexed by the slot numbers
        // above.
        final Object[] bindings = mapBindings(bindingComponent, view, 4, sIncludes, sViewsWithIds);
        this.root = (ConstraintLayout) bindings[0];
        // Clears the layout tag on the root, which is also the view bind tested. A repeated bind
        // on it therefore throws.
        this.root.setTag(null);
        this.recyclerView = (RecyclerView) bindings[3];
        this.swipeRefresh = (RefreshLoadLayout) bindings[2];
        this.titleBar = (TitleBar) bindings[1];
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flag is written under the same lock that executeBindings uses to read and clear it.
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // Defers the actual pass. executeBindings runs later and clears the flag set here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reports pending work until a binding pass has zeroed the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Every id falls through to false because the layout has no variables.
        boolean variableSet = false;
        return variableSet;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is registered, so this path never marks the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and resets the flags together. With nothing to bind, the reset is the whole
        // outcome.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static MySupportBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static MySupportBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<MySupportBinding>inflate(inflater, R.layout.activity_my_support, root, attachToRoot, bindingComponent);
    }
    public static MySupportBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static MySupportBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates detached with no parent, then sends the view through bind so the tag check
        // still applies.
        return bind(inflater.inflate(R.layout.activity_my_support, null, false), bindingComponent);
    }
    public static MySupportBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static MySupportBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Accepts only a fresh view from this layout. A mismatched or already-cleared tag raises a
        // RuntimeException.
        if (!"layout/activity_my_support_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MySupportBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
