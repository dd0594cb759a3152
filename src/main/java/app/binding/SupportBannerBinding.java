/*
 * Binds the banner layout, which has no variables or binding expressions. It only captures the
 * root, the auto-scrolling pager and its indicator so that callers can drive them directly. The
 * dirty-flag methods keep the usual binding contract, but executeBindings only clears the flags.
 */
package app.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.framework.common.view.autoscrollviewpager.AutoScrollViewPager;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.module.common.view.IndicatorLayout;

public class SupportBannerBinding extends ViewDataBinding    {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Both views are captured by id into slots 1 and 2, with the root in slot 0; they keep
        // their tags since they have no binding tag to clear.
        sViewsWithIds.put(R.id.asvp, 1);
        sViewsWithIds.put(R.id.indicator, 2);
    }
    // views
    private final ConstraintLayout layoutRoot;
    public final AutoScrollViewPager bannerPager;
    public final IndicatorLayout indicatorLayout;

    public SupportBannerBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observable slots, since there is no variable to watch.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.bannerPager = (AutoScrollViewPager) bindings[1];
        this.indicatorLayout = (IndicatorLayout) bindings[2];
        this.layoutRoot = (ConstraintLayout) bindings[0];
        this.layoutRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 only makes hasPendingBindings report true until the next pass clears it; no
                // view depends on it.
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
    public boolean setVariable(int variableId, Object variable)  {
        // Always false because the layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is ever registered, so no field change can require a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Clearing the flags is the pass's only effect, which makes hasPendingBindings return
        // false afterwards.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    /**
     * Overloads taking a parent use DataBindingUtil.inflate; the parentless ones inflate detached
     * and go through bind.
     */
    public static SupportBannerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static SupportBannerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (SupportBannerBinding) DataBindingUtil.inflate(inflater, R.layout.holder_support_banner, root, attachToRoot, bindingComponent);
    }

    public static SupportBannerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static SupportBannerBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.holder_support_banner, null, false), bindingComponent);
    }

    public static SupportBannerBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static SupportBannerBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws unless the root carries the holder_support_banner tag.
        if (!"layout/holder_support_banner_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SupportBannerBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
