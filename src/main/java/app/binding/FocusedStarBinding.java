/*
 * Binds the holder_focused_star layout, a FrameLayout root with one recycler view, and exposes the
 * recycler view as a public field while keeping the root private. It has no variables, so its
 * rebind cycle only sets and clears mDirtyFlags.
 */
package app.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cytabex.yaya.support.R;

public class FocusedStarBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts =
            null;
    /**
     * The recycler view id rcv maps to slot 1; with the root in slot 0, mapBindings needs two
     * slots.
     */
    private static final android.util.SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(R.id.rcv, 1);
    }

    private final FrameLayout frameRoot;
    public final RecyclerView recyclerView;
    /**
     * All bits start set; the constructor's invalidateAll narrows them to 1, so hasPendingBindings
     * stays true until the first pass.
     */
    private long mDirtyFlags = -1L;

    public FocusedStarBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observed local fields.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, includedLayouts, viewIdMap);
        this.frameRoot = (android.widget.FrameLayout) bindings[0];
        // Clearing the root's tag lets setRootTag store this binding on the root view.
        this.frameRoot.setTag(null);
        this.recyclerView = (android.support.v7.widget.RecyclerView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    public static FocusedStarBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static FocusedStarBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent, then checks the tag through bind.
        return bind(inflater.inflate(R.layout.holder_focused_star, null, false), bindingComponent);
    }

    public static FocusedStarBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FocusedStarBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FocusedStarBinding>inflate(inflater, R.layout.holder_focused_star, root, attachToRoot, bindingComponent);
    }

    public static FocusedStarBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FocusedStarBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged for this layout's first variant is accepted. Anything else, including
        // a null tag, throws a RuntimeException.
        if (!"layout/holder_focused_star_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FocusedStarBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // There are no variables, so every id is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are read and zeroed under the lock, and no views are touched.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
