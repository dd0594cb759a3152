/*
 * Binds the views of the fragment_starv3 layout to typed fields and offers the usual inflate and
 * bind entry points. Every inflate path ends in the constructor, either through DataBindingUtil or
 * through bind, which first checks the root's layout tag. The constructor asks mapBindings to
 * collect five views by id into an array and copies them out by slot. The layout has no variables,
 * so executeBindings only clears the dirty flags that the constructor and invalidateAll set.
 */
package databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.caltetia.yaya.common.view.CommonTitle;
import com.caltetia.yaya.common.view.ProgressLayout;
import com.caltetia.yaya.common.view.PullToRefreshRecyclerView;
import com.cytabex.yaya.support.R;

/**
 * Holds the views of fragment_starv3: title, refresh list, update tip and loading view.
 */
public class StarFragmentBinding extends ViewDataBinding {

    /**
     * There are no included layouts, so mapBindings gets null and looks only at ids and tags.
     */
    @Nullable
    private static final IncludedLayouts sIncludes = null;

    /**
     * Maps each view id to its slot in the array that mapBindings returns. Slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.refresh_view, 1);
        sViewsWithIds.put(R.id.title_view, 2);
        sViewsWithIds.put(R.id.update_tip, 3);
        sViewsWithIds.put(R.id.loading_view, 4);
    }

    // views
    public final PullToRefreshRecyclerView refreshView;
    public final CommonTitle titleView;
    public final TextView updateTip;
    public final ProgressLayout loadingView;
    private final FrameLayout mRoot;

    /**
     * Every bit is set, so the binding reports pending work until the first executeBindings clears
     * the flags.
     */
    private long mDirtyFlags = -1;

    public StarFragmentBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observed local fields, since the layout binds no observable values.
        super(bindingComponent, root, 0);
        // Five slots: the root plus the four ids above. The slot numbers must match the casts
        // below, or a view lands in the wrong field and the cast fails.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.mRoot = (FrameLayout) bindings[0];
        // Clears the layout marker tag once mapBindings has read it.
        this.mRoot.setTag(null);
        this.refreshView = (PullToRefreshRecyclerView) bindings[1];
        this.titleView = (CommonTitle) bindings[2];
        this.updateTip = (TextView) bindings[3];
        this.loadingView = (ProgressLayout) bindings[4];
        // Stores this binding on the root so DataBindingUtil.getBinding can find it from the view.
        setRootTag(root);
        // Schedules the first executeBindings through requestRebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is enough because there are no variables to track separately.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True between any invalidateAll and the next executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for every id, because the layout declares no variables.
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
            // Read and cleared under the lock, so a flag set while bindings run is kept for the
            // next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static StarFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static StarFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // With a parent and attachToRoot, this goes through DataBindingUtil, which builds the
        // binding from the inflated root.
        return DataBindingUtil.<StarFragmentBinding>inflate(inflater, R.layout.fragment_starv3, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static StarFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static StarFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the layout's root gets default layout params, then binds it
        // directly.
        return bind(inflater.inflate(R.layout.fragment_starv3, null, false), bindingComponent);
    }
    @NonNull
    public static StarFragmentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static StarFragmentBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view inflated from fragment_starv3 carries this tag; a null tag also fails.
        if (!"layout/fragment_starv3_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new StarFragmentBinding(bindingComponent, view);
    }
}
