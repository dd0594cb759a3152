/*
 * Wraps an inflated activity_login tree and exposes its seven id-bearing views as typed fields.
 * Every static factory ends in the constructor, and bind rejects a view without this layout's
 * marker tag. Construction fills the fields from mapBindings and raises the dirty flag through
 * invalidateAll. executeBindings only clears that flag, since no variable or field is bound.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytabex.yaya.support.R;

/**
 * Holds the views of activity_login. The ids are the ones LoginActivity switches on.
 */
public class LoginBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;

    /**
     * Maps each view id to its slot in the array that mapBindings returns. Slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.mobile_et, 1);
        sViewsWithIds.put(R.id.mobile_clear_img, 2);
        sViewsWithIds.put(R.id.password_et, 3);
        sViewsWithIds.put(R.id.password_clear_img, 4);
        sViewsWithIds.put(R.id.login_btn, 5);
        sViewsWithIds.put(R.id.forgot_password_txt, 6);
        // Slots run 1 to 7, so the count given to mapBindings must be 8, one more than the highest
        // slot.
        sViewsWithIds.put(R.id.immediately_register_txt, 7);
    }

    // views
    public final EditText mobileEt;
    public final ImageView mobileClearImg;
    public final EditText passwordEt;
    public final ImageView passwordClearImg;
    public final Button loginBtn;
    public final TextView forgotPasswordTxt;
    public final TextView immediatelyRegisterTxt;
    /**
     * Slot 0 of the mapped array, the same view as the constructor's root.
     */
    private final LinearLayout mRoot;

    /**
     * Every bit is set, so the binding reports pending work until the first executeBindings clears
     * the flags.
     */
    private long mDirtyFlags = -1;

    /**
     * The tag check lives only in bind; calling this constructor directly skips it.
     */
    public LoginBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // For example, password_et maps to slot 3, so passwordEt is read from bindings[3] below.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        // The layout root must be a LinearLayout, or this cast throws ClassCastException.
        this.mRoot = (LinearLayout) bindings[0];
        // Clears the layout marker tag once mapBindings has read it.
        this.mRoot.setTag(null);
        this.mobileEt = (EditText) bindings[1];
        this.mobileClearImg = (ImageView) bindings[2];
        this.passwordEt = (EditText) bindings[3];
        this.passwordClearImg = (ImageView) bindings[4];
        this.loginBtn = (Button) bindings[5];
        this.forgotPasswordTxt = (TextView) bindings[6];
        this.immediatelyRegisterTxt = (TextView) bindings[7];
        // Ties root to this binding; its marker tag is now null, so bind on the same root would
        // throw.
        setRootTag(root);
        // Turns the initial -1 into 1 and schedules the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only this method raises the flags, under the lock shared with hasPendingBindings
                // and executeBindings.
                mDirtyFlags = 0x1L;
        }
        // Called once the lock is released, so the monitor is not held while scheduling.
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
        // False for every id: the binding takes no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no change notice triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Zeroing here is what makes hasPendingBindings return false afterwards.
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static LoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<LoginBinding>inflate(inflater, R.layout.activity_login, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static LoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and then passes through bind, which checks the tag.
        return bind(inflater.inflate(R.layout.activity_login, null, false), bindingComponent);
    }
    @NonNull
    public static LoginBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LoginBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view inflated from activity_login carries this tag; a null tag also fails.
        if (!"layout/activity_login_0".equals(view.getTag())) {
            // The message includes the tag found, shown as null for an untagged view.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LoginBinding(bindingComponent, view);
    }
}
