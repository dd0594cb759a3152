/*
 * Binds the activity_circle_sister_message layout, a ConstraintLayout root holding a title bar, a
 * refresh-load layout and a recycler view, and exposes those three children as public fields.
 * Every inflate and bind factory ends in the constructor, which finds the views through
 * mapBindings and viewIdMap. No layout variables are accepted, so the invalidateAll, requestRebind
 * and executeBindings cycle only sets and clears mDirtyFlags and never touches a view.
 */
package app.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.module.common.view.RefreshLoadLayout;
import com.cytabex.yaya.support.app.module.common.view.TitleBar;

public class CircleSisterMessageBinding2 extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts =
            null;
    /**
     * Maps view ids to slots in the array that mapBindings returns: title_bar to 1, rll to 2 and
     * rcv to 3, with the root in slot 0.
     */
    private static final android.util.SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(R.id.title_bar, 1);
        viewIdMap.put(R.id.rll, 2);
        viewIdMap.put(R.id.rcv, 3);
    }

    public final RecyclerView recyclerView;
    public final RefreshLoadLayout refreshLoadLayout;
    public final TitleBar titleBar;
    private final ConstraintLayout rootLayout;
    /**
     * Starts with every bit set; the constructor's invalidateAll narrows it to 1, which keeps
     * hasPendingBindings true until the first executeBindings.
     */
    private long mDirtyFlags = -1L;

    public CircleSisterMessageBinding2(DataBindingComponent bindingComponent, View root) {
        // The trailing 0 is the count of observed local fields, since this binding registers none.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, includedLayouts, viewIdMap);
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        // Clears the layout marker that bind checked, so that setRootTag can store this binding on
        // the root view.
        this.rootLayout.setTag(null);
        this.recyclerView = (android.support.v7.widget.RecyclerView) bindings[3];
        this.refreshLoadLayout = (RefreshLoadLayout) bindings[2];
        this.titleBar = (TitleBar) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    public static CircleSisterMessageBinding2 inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static CircleSisterMessageBinding2 inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_circle_sister_message, null, false), bindingComponent);
    }

    public static CircleSisterMessageBinding2 inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static CircleSisterMessageBinding2 inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<CircleSisterMessageBinding2>inflate(inflater, R.layout.activity_circle_sister_message, root, attachToRoot, bindingComponent);
    }

    public static CircleSisterMessageBinding2 bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static CircleSisterMessageBinding2 bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry the tag of this layout's first variant. Any other view is rejected,
        // including one whose tag is null because an earlier binding already cleared it.
        if (!"layout/activity_circle_sister_message_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CircleSisterMessageBinding2(bindingComponent, view);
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
        // No layout variables exist, so every id is reported as not set.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags under the lock means a request that arrives during this
        // pass sets a fresh bit for the next one. There are no expressions to evaluate afterwards.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
