/*
 * Wraps a view tree inflated from fragment_star_watch_top and hands out its refresh layout,
 * recycler view and progress-style empty view as public fields. Every inflate and bind path ends
 * in the constructor. The constructor fetches the three views by id with mapBindings, clears the
 * root's layout tag and schedules a first rebind. The layout has no variables or observed fields,
 * so rebinding changes no view; it only resets the dirty flags, and callers drive the views
 * directly.
 */
package databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.caltetia.yaya.common.view.ProgressLayout;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.module.common.view.RefreshLoadLayout;

/**
 * Holds the views of fragment_star_watch_top: refresh layout, list and empty view.
 */
public class FragmentStarWatchTopBinding extends ViewDataBinding {

    /**
     * Null because the layout includes no other layouts with bindings, so mapBindings resolves
     * every view itself.
     */
    @Nullable
    private static final IncludedLayouts sIncludes = null;

    /**
     * Maps each view id to its slot in the array that mapBindings returns. Slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.refresh_layout, 1);
        sViewsWithIds.put(R.id.recycler_view, 2);
        // Slot numbers match the constructor's casts: empty_view fills slot 3, which becomes
        // bindings[3], a ProgressLayout.
        sViewsWithIds.put(R.id.empty_view, 3);
    }

    // views
    public final RefreshLoadLayout refreshLayout;
    public final RecyclerView recyclerView;
    public final ProgressLayout emptyView;
    private final FrameLayout mRoot;

    /**
     * Every bit is set, so the binding reports pending work until the first executeBindings clears
     * the flags.
     */
    private long mDirtyFlags = -1;

    public FragmentStarWatchTopBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The array holds 4 entries: the root in slot 0 and the three ids above in slots 1 to 3.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mRoot = (FrameLayout) bindings[0];
        // Clears the layout marker tag once mapBindings has read it.
        this.mRoot.setTag(null);
        this.refreshLayout = (RefreshLoadLayout) bindings[1];
        this.recyclerView = (RecyclerView) bindings[2];
        this.emptyView = (ProgressLayout) bindings[3];
        // Links this binding to the root view so it can be found from that view later.
        setRootTag(root);
        // Runs after all fields are assigned, so the rebind it schedules sees a complete binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is the single flag in use; while it stays set, hasPendingBindings returns
                // true.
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables exist in this layout, so any id is rejected.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The superclass was given 0 observed fields, so there is never a change to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing under the lock lets an invalidateAll that arrives meanwhile set the
        // flag again for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static FragmentStarWatchTopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentStarWatchTopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FragmentStarWatchTopBinding>inflate(inflater, R.layout.fragment_star_watch_top, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentStarWatchTopBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentStarWatchTopBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // With no parent and attachToRoot false, the root gets no parent layout params; bind then
        // verifies the layout tag before building the binding.
        return bind(inflater.inflate(R.layout.fragment_star_watch_top, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentStarWatchTopBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentStarWatchTopBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view inflated from fragment_star_watch_top carries this tag; a null tag also fails.
        if (!"layout/fragment_star_watch_top_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentStarWatchTopBinding(bindingComponent, view);
    }
}
