/*
 * Gives typed access to a screen made of a title bar, a refresh-and-load container and a list
 * inside it, found by resource id when the inflated view tree is wrapped. The id table assigns
 * slots 1 to 3 of the library's mapBindings array, with the root in slot 0, and the constructor
 * casts each slot once. No variables are bound, so invalidation only sets a pending flag that
 * executeBindings clears. Every static factory ends either in bind() or in the library's inflate,
 * and bind() rejects views not tagged with this layout's marker.
 */
package app.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.module.common.view.RefreshLoadLayout;
import com.cytabex.yaya.support.app.module.common.view.TitleBar;

public class ActivityFanGroupHomeBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;

    /**
     * Resource id to array slot: titlebar 1, rll 2, rcv 3; the constructor reads the same numbers,
     * so changing one side alone would cast the wrong view.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.titlebar, 1);
        sViewsWithIds.put(R.id.rll, 2);
        sViewsWithIds.put(R.id.rcv, 3);
    }

    // views
            private final ConstraintLayout rootLayout;
    /**
     * All bits are set at the start, so the binding counts as pending until executeBindings first
     * runs.
     */
    private long mDirtyFlags = -1;
    public final RecyclerView recyclerView;
    public final RefreshLoadLayout refreshLoadLayout;
    public final TitleBar titleBar;

    public ActivityFanGroupHomeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Size 4 covers the root in slot 0 plus the three id slots.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clearing the marker tag means a second bind() on this same root would now throw.
        this.rootLayout.setTag(null);
        this.recyclerView = (RecyclerView) bindings[3];
        this.refreshLoadLayout = (RefreshLoadLayout) bindings[2];
        this.titleBar = (TitleBar) bindings[1];
        setRootTag(root);
        // Schedules the first pass of executeBindings through requestRebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Shares its lock with hasPendingBindings and executeBindings, so executeBindings reads
        // and resets the flag as one step.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending means any flag bit is set; only executeBindings returns the flags to zero.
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
    public static ActivityFanGroupHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityFanGroupHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The cast relies on the library choosing this class for this layout id.
        return (ActivityFanGroupHomeBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.activity_fan_group_home, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityFanGroupHomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityFanGroupHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated without a parent, so the caller must attach the returned root itself.
        return bind(inflater.inflate(R.layout.activity_fan_group_home, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityFanGroupHomeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityFanGroupHomeBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A literal-first equals treats a null tag as a mismatch, so views inflated without this
        // layout's marker throw here.
        if (!"layout/activity_fan_group_home_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityFanGroupHomeBinding(bindingComponent, view);
    }
}
