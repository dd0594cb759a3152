/*
 * Binds the views of the activity_support_user_rank layout to typed fields, so callers reach the
 * title bar, refresh layout and recycler view without looking them up. Every static factory ends
 * in the constructor, either through bind or through DataBindingUtil. The constructor resolves the
 * view tree once with mapBindings and schedules a first rebind. The layout declares no variables,
 * so the dirty flag only records that a rebind is pending, and executeBindings has nothing to
 * apply.
 */
package app.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cytabex.yaya.support.R;

public class SupportUserRankBinding2 extends ViewDataBinding     {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The values are indices into the array that mapBindings returns. Index 0 is the root, so the
     * three id'd views take 1 to 3, and the constructor reads them back at those indices.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.rll, 2);
        sViewsWithIds.put(R.id.rcv, 3);
    }
    // views
    public final android.support.v7.widget.RecyclerView recyclerView;
    public final com.cytabex.yaya.support.app.module.common.view.RefreshLoadLayout refreshLayout;
    public final com.cytabex.yaya.support.app.module.common.view.TitleBar titleBar;
    private final android.support.constraint.ConstraintLayout rootLayout;

    /**
     * Starts at -1, all bits set, so hasPendingBindings reports true even before invalidateAll
     * runs; afterwards only bit 0x1 is ever set.
     */
    private long mDirtyFlags = -1;


    public SupportUserRankBinding2(DataBindingComponent main,
            View root) {
        // The 0 means there are no observable local fields, which is why onFieldChange has no
        // cases.
        super(main, root, 0);
        // 4 is the array size: the root plus three id'd views. It must grow with sViewsWithIds, or
        // the index reads below fall outside the array.
        final Object[] bindings = mapBindings(main, root, 4, sIncludes, sViewsWithIds);
        rootLayout = (android.support.constraint.ConstraintLayout)bindings[0];
        rootLayout.setTag(null);
        recyclerView = (android.support.v7.widget.RecyclerView) bindings[3];
        refreshLayout = (com.cytabex.yaya.support.app.module.common.view.RefreshLoadLayout) bindings[2];
        titleBar = (com.cytabex.yaya.support.app.module.common.view.TitleBar) bindings[1];
        // Attaches this binding to the root view after its layout tag was cleared above.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The same lock guards the flag in hasPendingBindings and in executeBindings'
        // read-and-clear, so these updates never interleave.
        synchronized(this) {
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
        
        // The layout has no variables, so every id falls through and false tells the caller the
        // variable was not taken.
        switch(variableId) {
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // the layout has no bound variables; only the dirty flags are cleared
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static SupportUserRankBinding2 inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static SupportUserRankBinding2 inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
        DataBindingComponent bindingComponent) {
        return (SupportUserRankBinding2)DataBindingUtil.<SupportUserRankBinding2>inflate(inflater, R.layout.activity_support_user_rank, root, attachToRoot, bindingComponent);
    }
    public static SupportUserRankBinding2 inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static SupportUserRankBinding2 inflate(LayoutInflater inflater,
        DataBindingComponent bindingComponent) {
        // With a null parent this skips DataBindingUtil and goes straight to bind, so the tag
        // check there applies.
        return bind(inflater.inflate(R.layout.activity_support_user_rank, null, false), bindingComponent);
    }
    public static SupportUserRankBinding2 bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static SupportUserRankBinding2 bind(View view, DataBindingComponent bindingComponent) {
        // The root's tag must name this layout with its _0 suffix. A view from another layout, or
        // one with no tag, throws instead of being cast into the wrong fields.
        if (!"layout/activity_support_user_rank_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SupportUserRankBinding2(bindingComponent, view);
    }
}
