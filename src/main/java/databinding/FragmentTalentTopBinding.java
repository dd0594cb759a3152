/*
 * Wraps a view tree inflated from fragment_talent_top and keeps its refresh list and error tip
 * layout as fields. setModel registers the model as observed field 0 and sets dirty bit 0x1, and
 * onFieldChange sets the same bit when the model reports a change. executeBindings then takes and
 * clears the bits under the lock and writes the model's tip and listener into the error tip
 * layout. Instances come from the static inflate and bind methods, and bind rejects a view whose
 * tag does not match.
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
import android.widget.FrameLayout;

import com.caltetia.yaya.common.view.PullToRefreshRecyclerView;
import com.caltetia.yaya.module.common.view.CommonErrorTipLayout;
import com.cytabex.yaya.support.R;

/**
 * Binds the error tip model of fragment_talent_top; holds the refresh list.
 */
public class FragmentTalentTopBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;

    /**
     * Maps each view id to its slot in the array that mapBindings returns. Slot 0 is the root and
     * slots 1 to 1 are the bound views, found by their binding_<n> tags.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The refresh list is found by its id and lands in slot 2, which the cast in the
        // constructor must match.
        sViewsWithIds.put(R.id.refresh_view, 2);
    }

    // views
    public final PullToRefreshRecyclerView refreshView;
    public final CommonErrorTipLayout errorTipLayout;
    private final FrameLayout mRoot;
    // variables
    @Nullable
    private CommonErrorTipLayout.Model mModel;

    /**
     * One bit per variable, in declaration order, and 0x2L for a full refresh.
     */
    private long mDirtyFlags = -1;

    public FragmentTalentTopBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 reserves one observed-field slot, which setModel fills at index 0.
        super(bindingComponent, root, 1);
        // Three slots: the root, the tagged error tip layout and the refresh list.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mRoot = (FrameLayout) bindings[0];
        // Clears the layout marker tag once mapBindings has read it.
        this.mRoot.setTag(null);
        this.refreshView = (PullToRefreshRecyclerView) bindings[2];
        this.errorTipLayout = (CommonErrorTipLayout) bindings[1];
        // Only the tip layout carried a binding tag; the refresh list keeps whatever tag it has.
        this.errorTipLayout.setTag(null);
        setRootTag(root);
        // The first pass then writes the current model values into the tip layout, which are null
        // before any setModel call.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x2 alone passes the 0x3 mask in executeBindings, so
                // the tip layout is rewritten.
                mDirtyFlags = 0x2L;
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
        boolean variableSet = true;
        switch (variableId) {
            // 41 is "model" in DataBinderMapper.BindingVariables
            case 41 :
                // A null value passes this cast; a value of another type throws
                // ClassCastException.
                setModel((CommonErrorTipLayout.Model) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setModel(@Nullable CommonErrorTipLayout.Model model) {
        // Moves the observer from the old model to the new one, so the new model's changes reach
        // onFieldChange as local field 0.
        updateRegistration(0, model);
        this.mModel = model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(41);
        super.requestRebind();
    }

    @Nullable
    public CommonErrorTipLayout.Model getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // A change of the model's tip or listener rebinds the tip layout.
        if (localFieldId == 0) {
            // fieldId is not checked, so any property change on the model sets the bit.
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the bits together means a change that arrives during the pass sets
        // fresh bits and gets its own pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 0x1 is a model change and 0x2 a full refresh; after invalidateAll the flags are 0x2, and
        // 0x2 & 0x3 = 2, so the views are written.
        if ((dirtyFlags & 0x3L) != 0) {
            CommonErrorTipLayout.Model value = this.mModel;
            // With no model, both the tip and the listener are set to null.
            this.errorTipLayout.setErrorTip(value != null ? value.getTip() : null);
            this.errorTipLayout.setListener(value != null ? value.getListener() : null);
        }
    }

    @NonNull
    public static FragmentTalentTopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentTalentTopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FragmentTalentTopBinding>inflate(inflater, R.layout.fragment_talent_top, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentTalentTopBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentTalentTopBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so no layout params from a container apply, then lets bind
        // check the tag.
        return bind(inflater.inflate(R.layout.fragment_talent_top, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentTalentTopBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentTalentTopBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view inflated from fragment_talent_top carries this tag; a null tag also fails.
        if (!"layout/fragment_talent_top_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentTalentTopBinding(bindingComponent, view);
    }
}
