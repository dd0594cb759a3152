/*
 * Binds the activity_mine_destiny layout to a typed holder that exposes its title bar, refresh
 * layout and list, and it has no data variables. The static inflate and bind helpers create an
 * instance. The constructor maps the view tree into numbered slots and takes the three views out
 * of them, then invalidateAll marks the binding dirty. Since nothing is bound, executeBindings
 * only clears the dirty flags, so hasPendingBindings turns false after the first pass and no view
 * is changed.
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

public class MineDestinyBinding extends ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Gives each view id its slot in the array that mapBindings builds. Slot 0 is the root, so
     * these ids fill slots 1 to 3 and the constructor asks for 4 slots.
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
     * All bits are set at the start, so the binding counts as pending even before invalidateAll
     * runs. After that, 0x1 is the only bit this class ever sets.
     */
    private long mDirtyFlags = -1L;
    private final ConstraintLayout root;

    public MineDestinyBinding(android.databinding.DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);
        // Walks the view tree once and returns an array indexed by the slot numbers above, with
        // bindings[0] being the root view itself.
        final Object[] bindings = mapBindings(bindingComponent, view, 4, sIncludes, sViewsWithIds);
        this.root = (ConstraintLayout) bindings[0];
        // Clears the layout tag on the root, which is the same view that bind checked. A second
        // bind call on this view would then see a null tag and throw.
        this.root.setTag(null);
        this.recyclerView = (RecyclerView) bindings[3];
        this.swipeRefresh = (RefreshLoadLayout) bindings[2];
        this.titleBar = (TitleBar) bindings[1];
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flags are only touched under this lock, so a rebind running elsewhere cannot clear a
        // flag between this write and the read in executeBindings.
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // Schedules a pass that later calls executeBindings, which consumes the 0x1 written just
        // above.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true from construction until executeBindings has reset the flags to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // The layout declares no variables, so every variable id is rejected and false is
        // returned.
        boolean variableSet = false;
        return variableSet;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observable fields registered, no change notice can mark anything dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears the flags in one locked step. No views depend on them, so the clear is
        // the only effect.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static MineDestinyBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static MineDestinyBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<MineDestinyBinding>inflate(inflater, R.layout.activity_mine_destiny, root, attachToRoot, bindingComponent);
    }
    public static MineDestinyBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static MineDestinyBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then passes the result through bind's tag
        // check.
        return bind(inflater.inflate(R.layout.activity_mine_destiny, null, false), bindingComponent);
    }
    public static MineDestinyBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static MineDestinyBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a fresh view inflated from this layout carries this tag. Any other view, or a root
        // already bound once, makes this throw.
        if (!"layout/activity_mine_destiny_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MineDestinyBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
