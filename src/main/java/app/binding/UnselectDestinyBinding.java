/*
 * Holds the views of the holder_unselect_destiny layout, an image and a text under a constraint
 * root, with no bound data. setVariable and onFieldChange always return false, and executeBindings
 * only clears the pending flag. Callers set the image and text through the public fields after
 * calling inflate or bind.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.cytabex.yaya.support.R;

public class UnselectDestinyBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // bg_icon fills slot 1 and select_txt fills slot 2 of the mapped array. The root is in
        // slot 0, hence the size 3 passed below.
        sViewsWithIds.put(R.id.bg_icon, 1);
        sViewsWithIds.put(R.id.select_txt, 2);
    }
    public final ImageView bgIcon;
    private final ConstraintLayout rootLayout;
    public final TextView selectText;

    // status bit map
    private long dirtyFlags = 0xffffffffffffffffL;

    public UnselectDestinyBinding(DataBindingComponent bindingComponent, View root) {
        // Passes 0 local fields because no observable object is ever registered.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.bgIcon = (ImageView) bindings[1];
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the plain tag that marked the root for bind(). setRootTag then attaches this
        // binding to the root.
        this.rootLayout.setTag(null);
        this.selectText = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only flag 0x1 is set, so hasPendingBindings stays true until the first
                // executeBindings clears it.
                dirtyFlags = 0x1L;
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
        {
            // No ids are accepted, so every call stores nothing and returns false.
            variableSet = false;
        }
            return variableSet;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            // Clearing the flag is the only work, as there are no expressions to evaluate.
            this.dirtyFlags = 0;
        }
    }
    public static UnselectDestinyBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static UnselectDestinyBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (UnselectDestinyBinding)DataBindingUtil.inflate(inflater, R.layout.holder_unselect_destiny, root, attachToRoot, bindingComponent);
    }
    public static UnselectDestinyBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static UnselectDestinyBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then checks the tag through bind.
        return bind(inflater.inflate(R.layout.holder_unselect_destiny, null, false), bindingComponent);
    }
    public static UnselectDestinyBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static UnselectDestinyBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view without this root tag, such as a child view or the root of another layout, throws
        // a RuntimeException that names the tag it found.
        if (!"layout/holder_unselect_destiny_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new UnselectDestinyBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
