/*
 * Binds the activity_mine_fangroup layout to a typed holder for its title bar, refresh layout and
 * list, and it has no data variables. An instance comes from the static inflate and bind helpers.
 * The constructor pulls the views out of the slot array that mapBindings fills, and invalidateAll
 * schedules a rebind. executeBindings has nothing to bind, so it only resets the dirty flags,
 * after which hasPendingBindings reports false.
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

public class MineFanGroupBinding extends ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Assigns each id a slot in the mapped array. Slot 0 is taken by the root, so the three ids
     * use slots 1 to 3 and 4 slots are requested.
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
     * Starts with every bit set, so the binding is pending from the moment it is constructed.
     * invalidateAll narrows it to the single bit 0x1.
     */
    private long mDirtyFlags = -1L;
    private final ConstraintLayout root;

    public MineFanGroupBinding(android.databinding.DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);
        // Returns one entry per slot, filled by matching view ids against sViewsWithIds. Index 0
        // is the root view passed in.
        final Object[] bindings = mapBindings(bindingComponent, view, 4, sIncludes, sViewsWithIds);
        this.root = (ConstraintLayout) bindings[0];
        // Resets the root's layout tag. Because the root is the checked view, calling bind on it
        // again afterwards fails the tag test.
        this.root.setTag(null);
        this.recyclerView = (RecyclerView) bindings[3];
        this.swipeRefresh = (RefreshLoadLayout) bindings[2];
        this.titleBar = (TitleBar) bindings[1];
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock pairs with the read-and-clear in executeBindings, so a set bit is never lost
        // between the two.
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // Asks the base class to run executeBindings later rather than binding immediately.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value means a rebind has not yet consumed the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // No variable ids exist for this layout, so the call always reports that nothing was set.
        boolean variableSet = false;
        return variableSet;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered for this layout, so field changes never dirty it.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and zeroes the flags atomically. Zeroing them is all this pass does.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static MineFanGroupBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static MineFanGroupBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<MineFanGroupBinding>inflate(inflater, R.layout.activity_mine_fangroup, root, attachToRoot, bindingComponent);
    }
    public static MineFanGroupBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static MineFanGroupBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Uses a null parent with attach set to false, then validates the inflated view through
        // bind.
        return bind(inflater.inflate(R.layout.activity_mine_fangroup, null, false), bindingComponent);
    }
    public static MineFanGroupBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static MineFanGroupBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The tag check rejects views from other layouts and views whose tag was already cleared
        // by an earlier binding.
        if (!"layout/activity_mine_fangroup_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MineFanGroupBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
