/*
 * Wraps an inflated activity_main tree and exposes the container, the RadioGroup and three
 * RadioButtons as typed fields. Every static factory reaches the constructor, and bind refuses a
 * view that lacks this layout's marker tag. The constructor maps the views, clears the marker and
 * raises the dirty flag. executeBindings clears that flag without writing any view, since the
 * binding holds no variables or observed fields.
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cytabex.yaya.support.R;

/**
 * Holds the views of activity_main: the fragment container and the three tabs, whose ids also key
 * the fragments.
 */
public class MainBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;

    /**
     * Maps each view id to its slot in the array that mapBindings returns. Slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.container, 1);
        sViewsWithIds.put(R.id.tabs, 2);
        sViewsWithIds.put(R.id.tab_support, 3);
        sViewsWithIds.put(R.id.tab_fangroup, 4);
        // Five id slots plus the root at 0 give the count 6 used by mapBindings; a new slot needs
        // that count raised too.
        sViewsWithIds.put(R.id.tab_mine, 5);
    }

    // views
    public final FrameLayout container;
    public final RadioGroup tabs;
    public final RadioButton tabSupport;
    public final RadioButton tabFangroup;
    public final RadioButton tabMine;
    private final LinearLayout mRoot;

    /**
     * Every bit is set, so the binding reports pending work until the first executeBindings clears
     * the flags.
     */
    private long mDirtyFlags = -1;

    /**
     * Direct calls bypass the tag check that bind performs.
     */
    public MainBinding(DataBindingComponent bindingComponent, View root) {
        // The 0 means no local fields are observed, consistent with onFieldChange.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        // Fails with ClassCastException unless the layout root is a LinearLayout.
        this.mRoot = (LinearLayout) bindings[0];
        // Clears the layout marker tag once mapBindings has read it.
        this.mRoot.setTag(null);
        this.container = (FrameLayout) bindings[1];
        // tabs is slot 2 in sViewsWithIds, hence bindings[2].
        this.tabs = (RadioGroup) bindings[2];
        this.tabSupport = (RadioButton) bindings[3];
        this.tabFangroup = (RadioButton) bindings[4];
        this.tabMine = (RadioButton) bindings[5];
        // After this the root's marker tag is null, so bind on the same root throws.
        setRootTag(root);
        // Replaces the initial -1 with 1 and requests the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Runs after the synchronized block, so the lock is not held while scheduling.
        requestRebind();
    }

    /**
     * Reads the flags under the lock; true until executeBindings zeroes them.
     */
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
        // Every variable id is refused; nothing is kept.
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
            // Clearing the flags here ends the pending state; no view is set.
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static MainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static MainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // When attachToRoot is true, the new root is added to parent; parent may be null.
        return DataBindingUtil.<MainBinding>inflate(inflater, R.layout.activity_main, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static MainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static MainBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_main, null, false), bindingComponent);
    }
    @NonNull
    public static MainBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static MainBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view inflated from activity_main carries this tag; a null tag also fails.
        if (!"layout/activity_main_0".equals(view.getTag())) {
            // The tag found is in the message, printed as null for an untagged view.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MainBinding(bindingComponent, view);
    }
}
