/*
 * Connects activity_station_list to four variables: an observable title string and an observable
 * click listener, both applied to the CommonTitle, a plain title listener, and an error tip model
 * whose tip and listener go to the CommonErrorTipLayout. The two observable fields are registered
 * as local fields 0 and 1. A change to the value of either one therefore reaches onFieldChange,
 * which raises the same dirty bit as its setter and leads to a rebind. executeBindings takes and
 * clears the bits, then reapplies each value whose own bit or the full-refresh bit 0x10 is set.
 */
package bindings;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.caltetia.yaya.common.view.CommonTitle;
import com.caltetia.yaya.common.view.PullToRefreshRecyclerView;
import com.caltetia.yaya.module.common.view.CommonErrorTipLayout;
import com.cytabex.yaya.support.R;

/**
 * Binds activity_station_list: the title text and listener, the title click listener and the error
 * tip.
 */
public class StationListBinding extends ViewDataBinding {

    /**
     * There are no included layouts, so views are resolved through the id map and the binding tags
     * only.
     */
    @Nullable
    private static final IncludedLayouts sIncludes = null;

    /**
     * Maps each view id to its slot in the array that mapBindings returns. Slot 0 is the root and
     * slots 1 to 2 are the bound views, found by their binding_<n> tags.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only the refresh view has an id entry; commonTitle and errorTipLayout are found by their
        // tags.
        sViewsWithIds.put(R.id.refresh_view, 3);
    }

    // views
    public final CommonTitle commonTitle;
    public final CommonErrorTipLayout errorTipLayout;
    public final PullToRefreshRecyclerView refreshView;
    private final LinearLayout mRoot;
    // variables
    @Nullable
    private ObservableField<String> mTitleField;
    @Nullable
    private CommonTitle.LegacyTitleListener mTitleListener;
    @Nullable
    private CommonErrorTipLayout.Model mErrorTip;
    @Nullable
    private ObservableField<View.OnClickListener> mClickListenerField;

    /**
     * One bit per variable, in declaration order, and 0x10L for a full refresh.
     */
    private long mDirtyFlags = -1;

    public StationListBinding(DataBindingComponent bindingComponent, View root) {
        // 2 observed local fields: titleField, clickListenerField.
        super(bindingComponent, root, 2);
        // Four slots: the root, commonTitle, errorTipLayout and refreshView.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mRoot = (LinearLayout) bindings[0];
        // Clears the layout marker tag once mapBindings has read it.
        this.mRoot.setTag(null);
        this.commonTitle = (CommonTitle) bindings[1];
        this.commonTitle.setTag(null);
        this.errorTipLayout = (CommonErrorTipLayout) bindings[2];
        // Both views found by tag have their tags cleared after mapping.
        this.errorTipLayout.setTag(null);
        this.refreshView = (PullToRefreshRecyclerView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Pending bits are replaced by 0x10 alone; every mask in executeBindings includes
                // 0x10, so all four blocks run.
                mDirtyFlags = 0x10L;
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
        // Every id is refused; use the typed setters.
        return false;
    }

    public void setTitleField(@Nullable ObservableField<String> titleField) {
        // Registers the new field as local field 0, so that later value changes call onFieldChange
        // with id 0.
        updateRegistration(0, titleField);
        this.mTitleField = titleField;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Nullable
    public ObservableField<String> getTitleField() {
        return mTitleField;
    }

    public void setTitleListener(@Nullable CommonTitle.LegacyTitleListener titleListener) {
        // This listener is not observed; replacing it needs another setter call.
        this.mTitleListener = titleListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }

    @Nullable
    public CommonTitle.LegacyTitleListener getTitleListener() {
        return mTitleListener;
    }

    public void setErrorTip(@Nullable CommonErrorTipLayout.Model errorTip) {
        // The model is not observed, so a change inside it is applied only after setErrorTip is
        // called again.
        this.mErrorTip = errorTip;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        super.requestRebind();
    }

    @Nullable
    public CommonErrorTipLayout.Model getErrorTip() {
        return mErrorTip;
    }

    public void setClickListenerField(@Nullable ObservableField<View.OnClickListener> clickListenerField) {
        // Registers the field as local field 1, which onFieldChange maps to bit 0x8.
        updateRegistration(1, clickListenerField);
        this.mClickListenerField = clickListenerField;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        super.requestRebind();
    }

    @Nullable
    public ObservableField<View.OnClickListener> getClickListenerField() {
        return mClickListenerField;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any change of an observed variable rebinds the views it feeds.
        switch (localFieldId) {
            // Local field 0 is titleField; raising bit 0x1 sends a value change down the same path
            // as setTitleField.
            case 0 :
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            // Local field 1 is clickListenerField, bit 0x8.
            case 1 :
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
        }
        // Other ids are not registered; returning false asks for no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 0x11 is the title bit plus 0x10. After titleField.set("A") the flags are 0x1: 0x1 & 0x11
        // is nonzero, and 0x1 masked with 0x12, 0x14 and 0x18 gives 0, so only the title is
        // reapplied.
        if ((dirtyFlags & 0x11L) != 0) {
            ObservableField<String> value = this.mTitleField;
            // get() is read during the pass, so the title shows the value current at bind time; a
            // null field gives a null title.
            this.commonTitle.setTitle(value != null ? value.get() : null);
        }
        // 0x12 is the title-listener bit 0x2 plus 0x10.
        if ((dirtyFlags & 0x12L) != 0) {
            CommonTitle.LegacyTitleListener value = this.mTitleListener;
            this.commonTitle.setListener(value);
        }
        // 0x14 is the error tip bit 0x4 plus 0x10. The tip and its listener come from one model,
        // so a null model clears both.
        if ((dirtyFlags & 0x14L) != 0) {
            CommonErrorTipLayout.Model value = this.mErrorTip;
            this.errorTipLayout.setErrorTip(value != null ? value.getTip() : null);
            this.errorTipLayout.setListener(value != null ? value.getListener() : null);
        }
        // 0x18 is the click-listener bit 0x8 plus 0x10.
        if ((dirtyFlags & 0x18L) != 0) {
            ObservableField<View.OnClickListener> value = this.mClickListenerField;
            // The listener is set on the whole title view; a null field or null value removes it.
            this.commonTitle.setOnClickListener(value != null ? value.get() : null);
        }
    }

    @NonNull
    public static StationListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static StationListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates through DataBindingUtil with the given parent and attach flag.
        return DataBindingUtil.<StationListBinding>inflate(inflater, R.layout.activity_station_list, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static StationListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static StationListBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, then goes through the tag check in bind.
        return bind(inflater.inflate(R.layout.activity_station_list, null, false), bindingComponent);
    }
    @NonNull
    public static StationListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static StationListBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view inflated from activity_station_list carries this tag; a null tag also fails.
        if (!"layout/activity_station_list_0".equals(view.getTag())) {
            // The message carries the tag that was actually found, or null.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new StationListBinding(bindingComponent, view);
    }
}
