/*
 * Wraps an inflated activity_star_all_search view tree in a binding object that exposes its five
 * id-carrying views as final fields. The static inflate and bind methods either inflate the layout
 * or check the tag on an existing root, then run the constructor. The constructor walks the tree
 * once through mapBindings and casts each array slot to its view type. The layout has no
 * variables, so the dirty flag only records whether the first scheduled executeBindings pass has
 * run, and that pass writes nothing to the views.
 */
package binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.module.common.view.RefreshLoadLayout;

/**
 * Holds the views of activity_star_all_search: back, search input, focus holder and the result
 * list.
 */
public class ActivityStarAllSearchBinding extends ViewDataBinding {

    /**
     * Null because the layout has no include tags, so mapBindings builds no nested bindings.
     */
    @Nullable
    private static final IncludedLayouts sIncludes = null;

    /**
     * Maps each view id to its slot in the array that mapBindings returns. Slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.back_view, 1);
        sViewsWithIds.put(R.id.search_input, 2);
        sViewsWithIds.put(R.id.focus_holder, 3);
        sViewsWithIds.put(R.id.refresh_load_layout, 4);
        sViewsWithIds.put(R.id.recycler_view, 5);
    }

    // views
    public final ImageView backView;
    public final EditText searchInput;
    public final View focusHolder;
    public final RefreshLoadLayout refreshLoadLayout;
    public final RecyclerView recyclerView;
    private final LinearLayout mRoot;

    /**
     * Every bit is set, so the binding reports pending work until the first executeBindings clears
     * the flags.
     */
    private long mDirtyFlags = -1;

    public ActivityStarAllSearchBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The 6 is the array size: slot 0 for the root plus slots 1 to 5 from sViewsWithIds. It
        // must stay one more than the highest slot in that map.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.mRoot = (LinearLayout) bindings[0];
        // Clears the layout marker tag once mapBindings has read it.
        this.mRoot.setTag(null);
        // Each cast must match the widget type in the layout; a different view under the same id
        // fails here with a ClassCastException.
        this.backView = (ImageView) bindings[1];
        this.searchInput = (EditText) bindings[2];
        this.focusHolder = (View) bindings[3];
        this.refreshLoadLayout = (RefreshLoadLayout) bindings[4];
        this.recyclerView = (RecyclerView) bindings[5];
        // Stores this binding on the root view, so the binding can be looked up again from that
        // view.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * With no variables, one flag bit is enough to mark the whole binding stale before
     * requestRebind schedules executeBindings.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * True from invalidateAll until the next executeBindings resets the flags; the check holds the
     * same lock as both of them.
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

    /**
     * The layout declares no variables, so every id is refused with false and nothing is stored.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Only resets the flags under the lock, so hasPendingBindings turns false; no view is written.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ActivityStarAllSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityStarAllSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityStarAllSearchBinding>inflate(inflater, R.layout.activity_star_all_search, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityStarAllSearchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityStarAllSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the root's layout_ attributes get no LayoutParams from this
        // call.
        return bind(inflater.inflate(R.layout.activity_star_all_search, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityStarAllSearchBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityStarAllSearchBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view inflated from activity_star_all_search carries this tag; a null tag also fails.
        if (!"layout/activity_star_all_search_0".equals(view.getTag())) {
            // A null tag shows as "null" in the message.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityStarAllSearchBinding(bindingComponent, view);
    }
}
