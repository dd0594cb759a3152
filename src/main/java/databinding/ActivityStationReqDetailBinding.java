/*
 * Wraps a view tree inflated from activity_station_req_detail and pushes one title listener into
 * its CommonTitle view. setTitleListener stores the listener, sets a dirty bit and calls
 * requestRebind. executeBindings later takes and clears the flags under the lock, and it hands the
 * listener to the title only when that bit or the full-refresh bit is set. Each static inflate and
 * bind overload ends either in DataBindingUtil or in the tag check in bind, which builds the
 * binding. Its constructor calls invalidateAll, so the first pass applies whatever listener is
 * held, which is null until one is set.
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

import com.caltetia.yaya.common.view.CommonTitle;
import com.cytabex.yaya.support.R;

/**
 * Binds the title listener of activity_station_req_detail.
 */
public class ActivityStationReqDetailBinding extends ViewDataBinding {

    /**
     * No included layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final IncludedLayouts sIncludes = null;

    /**
     * Maps each view id to its slot in the array that mapBindings returns. Slot 0 is the root and
     * slots 1 to 1 are the bound views, found by their binding_<n> tags.
     */
    private static final SparseIntArray sViewsWithIds = null;

    // views
    public final CommonTitle commonTitle;
    private final LinearLayout mRoot;
    // variables
    @Nullable
    private CommonTitle.LegacyTitleListener mTitleListener;

    /**
     * One bit per variable, in declaration order, and 0x2L for a full refresh.
     */
    private long mDirtyFlags = -1;

    /**
     * The 0 passed to super means this binding observes no fields, so values reach the view only
     * through the setter or invalidateAll.
     */
    public ActivityStationReqDetailBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Asks for 2 slots: the root at 0 and the single view tagged binding_1 at 1.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mRoot = (LinearLayout) bindings[0];
        // Clears the layout marker tag once mapBindings has read it.
        this.mRoot.setTag(null);
        this.commonTitle = (CommonTitle) bindings[1];
        this.commonTitle.setTag(null);
        // Stores this binding on the root so DataBindingUtil can find it from the view later.
        setRootTag(root);
        // Marks everything dirty so the first pass sets the title's listener even if the setter is
        // never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because executeBindings tests the full-refresh bit
                // alongside the listener bit and that bit alone is enough.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from construction until executeBindings has run, and becomes true again
            // after each setter call.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable id is handled, so the generic path returns false and the listener can be set
        // only through setTitleListener.
        return false;
    }

    public void setTitleListener(@Nullable CommonTitle.LegacyTitleListener titleListener) {
        // The field is written outside the lock; only the dirty bit is guarded.
        this.mTitleListener = titleListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Nullable
    public CommonTitle.LegacyTitleListener getTitleListener() {
        return mTitleListener;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reads and resets the flags in one locked step, so a setter that runs during binding
            // leaves its bit for a later pass instead of losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 0x3L is the listener bit 0x1L plus the full-refresh bit 0x2L. After invalidateAll the
        // flags are 0x2L, and 0x2L & 0x3L is nonzero, so the current listener, null included, is
        // handed over.
        if ((dirtyFlags & 0x3L) != 0) {
            CommonTitle.LegacyTitleListener value = this.mTitleListener;
            this.commonTitle.setListener(value);
        }
    }

    @NonNull
    public static ActivityStationReqDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityStationReqDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityStationReqDetailBinding>inflate(inflater, R.layout.activity_station_req_detail, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityStationReqDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityStationReqDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and routes through bind, so the root's layout tag is checked
        // before the binding is built.
        return bind(inflater.inflate(R.layout.activity_station_req_detail, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityStationReqDetailBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityStationReqDetailBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view inflated from activity_station_req_detail carries this tag; a null tag also fails.
        if (!"layout/activity_station_req_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityStationReqDetailBinding(bindingComponent, view);
    }
}
