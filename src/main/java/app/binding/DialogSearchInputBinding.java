/*
 * Wraps a view tree inflated from dialog_search_input and exposes its EditText and clear ImageView
 * as final fields. All static inflate and bind paths end in the constructor, which maps views by
 * id through mapBindings, clears the root's marker tag and registers this binding on the root.
 * With no variables or observed fields, setVariable and onFieldChange refuse everything and
 * executeBindings only resets the dirty flags.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cytabex.yaya.support.R;

/**
 * Holds the search input and its clear image of dialog_search_input.
 */
public class DialogSearchInputBinding extends ViewDataBinding {

    /**
     * No included layouts, so mapBindings fills its slots from the root and sViewsWithIds alone.
     */
    @Nullable
    private static final IncludedLayouts sIncludes = null;

    /**
     * Maps each view id to its slot in the array that mapBindings returns. Slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 1 and 2 must match the indexes cast in the constructor and fit the size passed to
        // mapBindings.
        sViewsWithIds.put(R.id.input_et, 1);
        sViewsWithIds.put(R.id.clear_img, 2);
    }

    // views
    public final EditText inputEt;
    public final ImageView clearImg;
    private final LinearLayout mRoot;

    /**
     * Every bit is set, so the binding reports pending work until the first executeBindings clears
     * the flags.
     */
    private long mDirtyFlags = -1;

    /**
     * Passes 0 observed fields to the superclass. The size 3 is the root plus two mapped ids; a
     * view of another type under either id makes its cast throw ClassCastException.
     */
    public DialogSearchInputBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mRoot = (LinearLayout) bindings[0];
        // Clears the layout marker tag once mapBindings has read it.
        this.mRoot.setTag(null);
        this.inputEt = (EditText) bindings[1];
        this.clearImg = (ImageView) bindings[2];
        // Lets DataBindingUtil.getBinding later return this binding from the root view.
        setRootTag(root);
        // Marks the binding dirty and schedules one executeBindings pass.
        invalidateAll();
    }

    /**
     * Sets the single refresh bit 0x1 under the lock; the scheduled executeBindings clears it.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * No included bindings exist, so a nonzero flag word is the only pending work.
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
        // False tells the caller this layout has no variable with that id.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered, so no change is ever handled.
        return false;
    }

    /**
     * Swaps the flags to zero under the lock; no view is written, so hasPendingBindings turns
     * false afterwards.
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
    public static DialogSearchInputBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * DataBindingUtil inflates the layout under root, attaching it only when attachToRoot is true,
     * and returns this binding.
     */
    @NonNull
    public static DialogSearchInputBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<DialogSearchInputBinding>inflate(inflater, R.layout.dialog_search_input, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static DialogSearchInputBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflating with no parent drops the XML root's layout params; bind then checks the marker
     * tag.
     */
    @NonNull
    public static DialogSearchInputBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.dialog_search_input, null, false), bindingComponent);
    }
    /**
     * The default component may be null, which the constructor accepts.
     */
    @NonNull
    public static DialogSearchInputBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Rejects any view whose tag is not this layout's marker with a RuntimeException showing the
     * tag found.
     */
    @NonNull
    public static DialogSearchInputBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view inflated from dialog_search_input carries this tag; a null tag also fails.
        if (!"layout/dialog_search_input_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        // The constructor clears that tag, so a second bind on the same view throws.
        return new DialogSearchInputBinding(bindingComponent, view);
    }
}
