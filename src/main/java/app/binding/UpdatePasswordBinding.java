/*
 * Gives a change-password screen typed access to the views of activity_update_password: a title
 * bar, three password rows and a confirm button. The constructor resolves every view once through
 * an id-to-slot table and stores it in a field. No variables are bound, so reading the text,
 * handling the clear icons and the confirm click are left to whoever holds this binding. The
 * inflate and bind overloads differ only in how the root view is obtained.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.module.common.view.TitleBar;

public class UpdatePasswordBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1L;
    public final Button confirmBtn;
    /**
     * Each of the three rows (old password, new password and confirmation) has the same trio: an
     * EditText, a clear ImageView and a line View.
     */
    public final ImageView oldPasswordClearImg;
    public final EditText oldPasswordEt;
    public final View oldPasswordLine;
    public final ImageView passwordClearImg;
    public final EditText passwordEt;
    public final View passwordLine;
    public final ImageView surePasswordClearImg;
    public final EditText surePasswordEt;
    public final View surePasswordLine;
    public final TitleBar titleBar;
    private final ConstraintLayout rootLayout;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers index the array from mapBindings. Eleven ids plus the root at slot 0 give
        // the size 12 used in the constructor, so a new id needs both a slot here and a larger
        // size.
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.old_password_et, 2);
        sViewsWithIds.put(R.id.old_password_clear_img, 3);
        sViewsWithIds.put(R.id.old_password_line, 4);
        sViewsWithIds.put(R.id.password_et, 5);
        sViewsWithIds.put(R.id.password_clear_img, 6);
        sViewsWithIds.put(R.id.password_line, 7);
        sViewsWithIds.put(R.id.sure_password_et, 8);
        sViewsWithIds.put(R.id.sure_password_clear_img, 9);
        sViewsWithIds.put(R.id.sure_password_line, 10);
        sViewsWithIds.put(R.id.confirm_btn, 11);
    }

    public UpdatePasswordBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.confirmBtn = (Button) bindings[11];
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Only the ConstraintLayout root has its tag cleared after mapping.
        this.rootLayout.setTag(null);
        this.oldPasswordClearImg = (ImageView) bindings[3];
        this.oldPasswordEt = (EditText) bindings[2];
        this.oldPasswordLine = (View) bindings[4];
        this.passwordClearImg = (ImageView) bindings[6];
        this.passwordEt = (EditText) bindings[5];
        this.passwordLine = (View) bindings[7];
        this.surePasswordClearImg = (ImageView) bindings[9];
        this.surePasswordEt = (EditText) bindings[8];
        this.surePasswordLine = (View) bindings[10];
        this.titleBar = (TitleBar) bindings[1];
        setRootTag(root);
        // Starts with a full rebind request; the initial -1 flags are replaced by the single bit
        // 1.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                // Bindings stay pending only until executeBindings next clears the flags.
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables exist, so every id is rejected.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Only clears the flags; no view takes a bound value.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    public static UpdatePasswordBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static UpdatePasswordBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // With a parent given, DataBindingUtil inflates and binds in one step, and attachToRoot
        // decides whether the root is added to that parent.
        return (UpdatePasswordBinding) DataBindingUtil.inflate(inflater, R.layout.activity_update_password, root, attachToRoot, bindingComponent);
    }

    public static UpdatePasswordBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static UpdatePasswordBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_update_password, null, false), bindingComponent);
    }

    public static UpdatePasswordBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static UpdatePasswordBinding bind(View view, DataBindingComponent bindingComponent) {
        // Accepts only a root tagged for this layout; any other view throws a RuntimeException
        // with the tag it carried.
        if ("layout/activity_update_password_0".equals(view.getTag())) {
            return new UpdatePasswordBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
