/*
 * Ties a view tree inflated from layout_star_guide to a guide model from StarFragment, but binds
 * no expression to any view: executeBindings only takes and clears the dirty bits. setModel and
 * setVariable store the model without observing it, so changes inside it never schedule a pass;
 * only a new setModel call does. Instances come from the static inflate and bind methods, and bind
 * checks the root tag first.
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

import com.caltetia.yaya.module.star.StarFragment;
import com.cytabex.yaya.support.R;

/**
 * Binds layout_star_guide to the guide model of StarFragment.
 */
public class GuideLayoutBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;

    /**
     * Maps each view id to its slot in the array that mapBindings returns. Slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds = null;

    // views
    private final FrameLayout mRoot;
    // variables
    @Nullable
    private StarFragment.GuideModel mModel;

    /**
     * One bit per variable, in declaration order, and 0x2L for a full refresh.
     */
    private long mDirtyFlags = -1;

    public GuideLayoutBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observed fields, which is why setModel never calls updateRegistration.
        super(bindingComponent, root, 0);
        // One slot, the root, since no view is mapped by id or tag.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.mRoot = (FrameLayout) bindings[0];
        // Clears the layout marker tag once mapBindings has read it.
        this.mRoot.setTag(null);
        setRootTag(root);
        // Sets the full-refresh bit so hasPendingBindings reports true until the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
                // Null passes the cast; an object of another type throws ClassCastException.
                setModel((StarFragment.GuideModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setModel(@Nullable StarFragment.GuideModel model) {
        // Stored only; the model is not registered for change callbacks.
        this.mModel = model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners on this binding hear of the new model under id 41.
        notifyPropertyChanged(41);
        super.requestRebind();
    }

    @Nullable
    public StarFragment.GuideModel getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is observed, so there is never a change to act on.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Clearing the bits is the whole pass, after which hasPendingBindings returns false.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static GuideLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static GuideLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Lets DataBindingUtil inflate the layout and attach it to root when attachToRoot is true.
        return DataBindingUtil.<GuideLayoutBinding>inflate(inflater, R.layout.layout_star_guide, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static GuideLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static GuideLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated without a parent, then validated and wrapped by bind.
        return bind(inflater.inflate(R.layout.layout_star_guide, null, false), bindingComponent);
    }
    @NonNull
    public static GuideLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static GuideLayoutBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view inflated from layout_star_guide carries this tag; a null tag also fails.
        if (!"layout/layout_star_guide_0".equals(view.getTag())) {
            // Reached for a view from any other layout or one with no tag.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new GuideLayoutBinding(bindingComponent, view);
    }
}
