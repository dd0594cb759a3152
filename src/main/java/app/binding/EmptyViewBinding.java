/*
 * Binds the view_empty layout, a constraint root holding an image and a text, to one optional
 * Empty model whose height sets the root's height. Callers get an instance from inflate or bind,
 * then call setEmpty or setVariable with id 14; either one marks dirtyFlags and asks the base
 * class for a rebind. When the observed Empty reports a change, onFieldChange passes it to
 * onEmptyChanged, which sets a flag and returns true so that a rebind follows. executeBindings
 * later copies the flags under the lock and applies the height through ViewBindings.setViewHeight.
 * The image and text are only exposed as fields, and nothing here writes to them.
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
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.Empty;

import app.config.ViewBindings;

public class EmptyViewBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 1 and 2 of the array filled by mapBindings receive the image and the text by view
        // ID. Slot 0 is the root, so the array needs 3 entries.
        sViewsWithIds.put(R.id.sdv_empty, 1);
        sViewsWithIds.put(R.id.txt_empty, 2);
    }
    private final ConstraintLayout rootLayout;
    public final SimpleDraweeView emptyImage;
    public final TextView emptyText;
    private com.cytabex.yaya.support.app.model.Empty mEmpty;

    // status bit map
    private long dirtyFlags = 0xffffffffffffffffL;

    public EmptyViewBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 tells the base class that this binding observes one object, which setEmpty
        // registers as local field 0.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the plain tag that marked the root for bind(). setRootTag then attaches the
        // binding itself to the root.
        this.rootLayout.setTag(null);
        this.emptyImage = (SimpleDraweeView) bindings[1];
        this.emptyText = (TextView) bindings[2];
        setRootTag(root);
        // Replaces the all-ones starting value with only the full-rebind flag 0x4. The first
        // executeBindings therefore applies a height even before any Empty is set, using 0.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 0x4 is inside the 0x7 mask that executeBindings tests, so this flag alone
                // forces the height to be applied again.
                dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 14 is the same variable id that setEmpty passes to notifyPropertyChanged. Any other id
        // leaves the binding unchanged and returns false, and a value of the wrong type throws
        // ClassCastException.
        if (14 == variableId) {
            setEmpty((com.cytabex.yaya.support.app.model.Empty) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setEmpty(com.cytabex.yaya.support.app.model.Empty Empty) {
        // Moves the change listener from the previous Empty to this one, or drops it when this one
        // is null, before the new object is stored. After that, field changes on the new object
        // reach onFieldChange with local id 0.
        updateRegistration(0, Empty);
        this.mEmpty = Empty;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }
    public com.cytabex.yaya.support.app.model.Empty getEmpty() {
        return mEmpty;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onEmptyChanged((com.cytabex.yaya.support.app.model.Empty) object, fieldId);
        }
        return false;
    }
    private boolean onEmptyChanged(com.cytabex.yaya.support.app.model.Empty Empty, int fieldId) {
        switch (fieldId) {
            // Field id 0 signals that the whole object changed, so it marks the same flag as
            // setting a new Empty.
            case 0 : {
                synchronized(this) {
                    dirtyFlags |= 0x1L;
                }
                // Returning true tells the base class to schedule a rebind.
                return true;
            }
            case 25 : { // height
                synchronized(this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        // Changes to any other property of Empty are ignored and cause no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            // The flags are copied and cleared under the lock. A change that arrives while the
            // views are being updated sets fresh bits for the next pass instead of being lost.
            this.dirtyFlags = 0;
        }
        int emptyHeight = 0;
        com.cytabex.yaya.support.app.model.Empty Empty = mEmpty;

        // Example: after setEmpty the copy is 0x1, after a height change it is 0x2, and after
        // invalidateAll it is 0x4. Each of these intersects 0x7, so the height is read and applied
        // every time. A null Empty yields height 0.
        if ((dirtyFlags & 0x7L) != 0) {

                if (Empty != null) {
                    // read Empty.height
                    emptyHeight = Empty.getHeight();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            ViewBindings.setViewHeight(this.rootLayout, emptyHeight);
        }
    }
    public static EmptyViewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static EmptyViewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (EmptyViewBinding)DataBindingUtil.inflate(inflater, R.layout.view_empty, root, attachToRoot, bindingComponent);
    }
    public static EmptyViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static EmptyViewBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then checks the root tag through bind.
        return bind(inflater.inflate(R.layout.view_empty, null, false), bindingComponent);
    }
    public static EmptyViewBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static EmptyViewBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root of an inflated view_empty layout carries this tag. Any other view, such as a
        // child or the root of a different layout, throws instead of being bound.
        if (!"layout/view_empty_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new EmptyViewBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): empty
        flag 1 (0x2L): empty.height
        flag 2 (0x4L): null
    flag mapping end*/
}
