/*
 * Wraps a view tree inflated from view_star_dynamic_title and keeps its portrait image, name text
 * and time text as fields, so callers set them directly. Nothing is data-bound: setVariable
 * declines every id, onFieldChange ignores every change, and executeBindings only clears the dirty
 * bits. The constructor reads the three views from the array that mapBindings fills through the id
 * table, then requests one full pass.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytabex.yaya.support.R;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Holds the portrait, name and time of view_star_dynamic_title.
 */
public class StarDynamicTitleBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;

    /**
     * Maps each view id to its slot in the array that mapBindings returns. Slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.portrait_view, 1);
        sViewsWithIds.put(R.id.name_view, 2);
        // Slots 1 to 3 in this table must match the casts in the constructor and fit the array
        // size passed to mapBindings.
        sViewsWithIds.put(R.id.time_view, 3);
    }

    // views
    public final SimpleDraweeView portraitView;
    public final TextView nameView;
    public final TextView timeView;
    private final LinearLayout mRoot;

    /**
     * Every bit is set, so the binding reports pending work until the first executeBindings clears
     * the flags.
     */
    private long mDirtyFlags = -1;

    public StarDynamicTitleBinding(DataBindingComponent bindingComponent, View root) {
        // No observed fields, as there is no variable to watch.
        super(bindingComponent, root, 0);
        // Four slots: the root and the three views from the id table.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mRoot = (LinearLayout) bindings[0];
        // Clears the layout marker tag once mapBindings has read it.
        this.mRoot.setTag(null);
        this.portraitView = (SimpleDraweeView) bindings[1];
        this.nameView = (TextView) bindings[2];
        this.timeView = (TextView) bindings[3];
        // Stores this binding on the root view so it can be looked up from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The only dirty bit, standing for a full refresh since there are no variables.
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
        // No variables exist here, so any id is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so this always reports no change.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The copy is not read; clearing the field ends the pending state.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static StarDynamicTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static StarDynamicTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil does the inflation and attaches to root only if attachToRoot is true.
        return DataBindingUtil.<StarDynamicTitleBinding>inflate(inflater, R.layout.view_star_dynamic_title, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static StarDynamicTitleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static StarDynamicTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated with no parent, then checked and wrapped by bind.
        return bind(inflater.inflate(R.layout.view_star_dynamic_title, null, false), bindingComponent);
    }
    @NonNull
    public static StarDynamicTitleBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static StarDynamicTitleBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view inflated from view_star_dynamic_title carries this tag; a null tag also fails.
        if (!"layout/view_star_dynamic_title_0".equals(view.getTag())) {
            // Thrown for a view from another layout or with a null tag; the message includes the
            // tag found.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new StarDynamicTitleBinding(bindingComponent, view);
    }
}
