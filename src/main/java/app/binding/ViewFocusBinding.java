/*
 * Wraps a small item view holding an icon and a title text, whose root is a RelativeLayout kept as
 * a public field. The library's mapBindings fills a three-slot array, with the root at 0 and the
 * two id-mapped views at 1 and 2, which the constructor casts. No variables are bound, so
 * invalidation merely raises a pending flag that executeBindings resets. The layout id for
 * inflation comes from a different resource class than the one supplying the view ids.
 */
package app.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.pay.R;

public class ViewFocusBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.icon_img, 1);
        sViewsWithIds.put(R.id.title_txt, 2);
    }

    // views
            public final ImageView iconImg;
    /**
     * This root is public, so callers can reach the RelativeLayout directly rather than only
     * through getRoot().
     */
    public final RelativeLayout root;

    private long mDirtyFlags = -1;
    public final TextView titleTxt;

    public ViewFocusBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Size 3 is the root slot plus the two mapped ids.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.iconImg = (ImageView) bindings[1];
        this.root = (RelativeLayout) bindings[0];
        // Clears the marker tag on the view in slot 0, so a second bind() on that view fails.
        this.root.setTag(null);
        this.titleTxt = (TextView) bindings[2];
        // Here root is the constructor parameter, which shadows the field of the same name.
        setRootTag(root);
        // Triggers the first executeBindings pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 0x1, replacing the -1 start value.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending until executeBindings zeroes the flags.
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
    public static ViewFocusBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewFocusBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates by layout id through the library, optionally attaching to the given parent.
        return (ViewFocusBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, com.cytabex.yaya.support.R.layout.view_focus, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ViewFocusBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewFocusBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, then applies the tag check in bind().
        return bind(inflater.inflate(com.cytabex.yaya.support.R.layout.view_focus, null, false), bindingComponent);
    }
    @NonNull
    public static ViewFocusBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewFocusBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A null or foreign tag fails this literal-first comparison and throws.
        if (!"layout/view_focus_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewFocusBinding(bindingComponent, view);
    }
}
