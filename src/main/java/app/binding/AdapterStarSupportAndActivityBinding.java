/*
 * Exposes the auto-scrolling pager and its indicator from the adapter_star_support_and_activity
 * layout as typed fields. The constructor finds them once through an id-to-slot table, and the
 * inflate and bind overloads all end in DataBindingUtil or in the tag-checked bind. No variables
 * are bound, so the dirty-flag cycle only sets and clears a single bit.
 */
package app.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.framework.common.view.autoscrollviewpager.AutoScrollViewPager;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.module.common.view.IndicatorLayout;

public class AdapterStarSupportAndActivityBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1L;
    public final IndicatorLayout indicator;
    private final FrameLayout rootLayout;
    public final AutoScrollViewPager viewPager;

    static {
        sIncludes = null;
        // The pager is in slot 1 and the indicator in slot 2. Slot 0 is the root, which gives the
        // array size of 3 passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.viewpager, 1);
        sViewsWithIds.put(R.id.indicator, 2);
    }

    public AdapterStarSupportAndActivityBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.indicator = (IndicatorLayout) bindings[2];
        this.rootLayout = (FrameLayout) bindings[0];
        // The root FrameLayout's plain tag is cleared after mapping. The pager and indicator were
        // found by id, so their tags are left as they are.
        this.rootLayout.setTag(null);
        this.viewPager = (AutoScrollViewPager) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // invalidateAll runs from the constructor, so the initial -1 flags become 1 and a
            // rebind is requested at once.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // setVariable and onFieldChange both return false: there is nothing to set or observe.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are swapped to 0 under the lock, and that value is all hasPendingBindings
        // checks.
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    public static AdapterStarSupportAndActivityBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static AdapterStarSupportAndActivityBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (AdapterStarSupportAndActivityBinding) DataBindingUtil.inflate(inflater, R.layout.adapter_star_support_and_activity, root, attachToRoot, bindingComponent);
    }

    public static AdapterStarSupportAndActivityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static AdapterStarSupportAndActivityBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflated detached from any parent, then checked by bind.
        return bind(inflater.inflate(R.layout.adapter_star_support_and_activity, null, false), bindingComponent);
    }

    public static AdapterStarSupportAndActivityBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static AdapterStarSupportAndActivityBinding bind(View view, DataBindingComponent bindingComponent) {
        // A mismatched or missing root tag throws a RuntimeException naming the tag found.
        if ("layout/adapter_star_support_and_activity_0".equals(view.getTag())) {
            return new AdapterStarSupportAndActivityBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
