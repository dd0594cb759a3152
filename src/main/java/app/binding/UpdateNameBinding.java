/*
 * Gives typed access to the title bar, nickname EditText and clear ImageView of the
 * activity_update_name layout. Each static factory reaches the constructor through bind or
 * DataBindingUtil, and the constructor resolves all views once through mapBindings before
 * requesting an initial rebind. No variables are bound, so mDirtyFlags only says a rebind is
 * pending and executeBindings just resets it.
 */
package app.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cytabex.yaya.support.R;

public class UpdateNameBinding extends ViewDataBinding     {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Indices 1 to 3 here must match the bindings[] reads in the constructor; index 0 belongs to
     * the root layout.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.nickname_et, 2);
        sViewsWithIds.put(R.id.clear_img, 3);
    }
    // views
    public final android.widget.ImageView clearImage;
    public final android.widget.EditText nicknameEt;
    public final com.cytabex.yaya.support.app.module.common.view.TitleBar titleBar;
    private final android.support.constraint.ConstraintLayout rootLayout;

    /**
     * -1 makes the binding count as pending from construction; invalidateAll narrows it to the
     * single 0x1 bit.
     */
    private long mDirtyFlags = -1;


    public UpdateNameBinding(DataBindingComponent main,
            View root) {
        super(main, root, 0);
        // The size 4 covers the root and the three mapped views; adding an id to sViewsWithIds
        // without raising it would overflow the array.
        final Object[] bindings = mapBindings(main, root, 4, sIncludes, sViewsWithIds);
        clearImage = (android.widget.ImageView) bindings[3];
        rootLayout = (android.support.constraint.ConstraintLayout)bindings[0];
        rootLayout.setTag(null);
        nicknameEt = (android.widget.EditText) bindings[2];
        titleBar = (com.cytabex.yaya.support.app.module.common.view.TitleBar) bindings[1];
        setRootTag(root);
        // Forces one pass of executeBindings on the next frame, after which hasPendingBindings
        // returns false.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
    public boolean setVariable(int variableId, Object variable) {
        
        // With no variables declared, every id is refused by returning false.
        switch(variableId) {
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // the layout has no bound variables; only the dirty flags are cleared
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static UpdateNameBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static UpdateNameBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
        DataBindingComponent bindingComponent) {
        // The cast is needed because DataBindingUtil is generic over the binding it returns for
        // R.layout.activity_update_name.
        return (UpdateNameBinding)DataBindingUtil.<UpdateNameBinding>inflate(inflater, R.layout.activity_update_name, root, attachToRoot, bindingComponent);
    }
    public static UpdateNameBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static UpdateNameBinding inflate(LayoutInflater inflater,
        DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_update_name, null, false), bindingComponent);
    }
    public static UpdateNameBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static UpdateNameBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged for activity_update_name is accepted; any other tag, or null, raises
        // a RuntimeException naming the tag found.
        if (!"layout/activity_update_name_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new UpdateNameBinding(bindingComponent, view);
    }
}
