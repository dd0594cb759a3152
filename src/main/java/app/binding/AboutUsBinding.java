/*
 * Holds typed references to the views of the activity_about_us layout, so an about page can reach
 * them without lookups. The constructor walks the inflated tree once, using a table from view id
 * to slot, and stores each slot in a field. No variables are bound, so the dirty-flag cycle only
 * clears itself. Every inflate overload ends in DataBindingUtil or in bind, and bind accepts only
 * a root whose tag names this layout.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.module.common.view.TitleBar;

public class AboutUsBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1L;
    public final TextView appNameText;
    public final TextView contactText;
    public final TextView descriptionText;
    public final ImageView logoImage;
    private final ConstraintLayout rootLayout;
    public final TitleBar titleBar;
    public final TextView versionText;

    static {
        sIncludes = null;
        // Maps each view id to a slot in the array that mapBindings returns. Slot 0 is kept for
        // the root, so ids start at 1, and the array size in the constructor must be one more than
        // the highest slot.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.logo_img, 2);
        sViewsWithIds.put(R.id.appname_txt, 3);
        sViewsWithIds.put(R.id.version_txt, 4);
        sViewsWithIds.put(R.id.description_txt, 5);
        sViewsWithIds.put(R.id.constact_txt, 6);
    }

    public AboutUsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.appNameText = (TextView) bindings[3];
        this.contactText = (TextView) bindings[6];
        this.descriptionText = (TextView) bindings[5];
        this.logoImage = (ImageView) bindings[2];
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Once mapped, the root's plain tag is cleared; bind has already checked it before
        // construction gets here.
        this.rootLayout.setTag(null);
        this.titleBar = (TitleBar) bindings[1];
        this.versionText = (TextView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Flag value 1 is the only bit this binding uses and stands for a full rebind. The -1
            // the field starts with is replaced here during construction.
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
        // No layout variables exist, so every id is refused with false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Reads and clears the flags under the lock; with nothing bound, no view is written
            // afterward.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    public static AboutUsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static AboutUsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (AboutUsBinding) DataBindingUtil.inflate(inflater, R.layout.activity_about_us, root, attachToRoot, bindingComponent);
    }

    public static AboutUsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static AboutUsBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then routes through bind so the tag check
        // still applies.
        return bind(inflater.inflate(R.layout.activity_about_us, null, false), bindingComponent);
    }

    public static AboutUsBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static AboutUsBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root from another layout, or one with no tag, fails here with a RuntimeException
        // naming the tag it found.
        if ("layout/activity_about_us_0".equals(view.getTag())) {
            return new AboutUsBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
