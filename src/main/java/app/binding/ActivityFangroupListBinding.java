/*
 * Exposes a list screen's title bar, refresh container, list and a shadow view as typed fields
 * once its view tree is wrapped. Resource ids are mapped to slots 1 to 4 of the array that
 * mapBindings fills, with the root in slot 0, and the constructor casts each slot. The list's id
 * is taken from a second resource class, while the other ids and the layout id come from the
 * imported one. No variables are bound, so the flag cycle only tracks a pending rebind that
 * executeBindings clears.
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

public class ActivityFangroupListBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slots must match the constructor's casts: title bar 1, refresh container 2, list 3,
        // shadow 4.
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.swipe_refresh, 2);
        sViewsWithIds.put(com.example.pay.R.id.recyclerview, 3);
        sViewsWithIds.put(R.id.shadow_view, 4);
    }

    // views
            private final ConstraintLayout rootLayout;
    /**
     * The initial value -1 keeps hasPendingBindings true until the first executeBindings.
     */
    private long mDirtyFlags = -1;
    public final RecyclerView recyclerView;
    public final View shadowView;
    public final RefreshLoadLayout swipeRefresh;
    public final TitleBar titleBar;

    public ActivityFangroupListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Five slots: the root at 0 plus the four mapped views.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Removing the marker tag from the root means a second bind() on it fails the tag check.
        this.rootLayout.setTag(null);
        this.recyclerView = (RecyclerView) bindings[3];
        this.shadowView = (View) bindings[4];
        this.swipeRefresh = (RefreshLoadLayout) bindings[2];
        this.titleBar = (TitleBar) bindings[1];
        setRootTag(root);
        // Forces one rebind pass after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag this binding uses.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports pending while any bit remains; executeBindings is the only place that zeroes
            // the flags.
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
    public static ActivityFangroupListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityFangroupListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates into the optional parent through the library, which builds the binding for this
        // layout id.
        return (ActivityFangroupListBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.activity_fangroup_list, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityFangroupListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityFangroupListBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attach, then applies the same tag check as bind().
        return bind(inflater.inflate(R.layout.activity_fangroup_list, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityFangroupListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityFangroupListBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view lacking the exact marker string, including one with a null tag, raises a
        // RuntimeException naming the tag found.
        if (!"layout/activity_fangroup_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityFangroupListBinding(bindingComponent, view);
    }
}
