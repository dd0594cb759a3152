/*
 * Wraps an inflated activity_register tree and exposes its nine id-bearing views, including three
 * EditTexts and two Buttons, as typed fields. Every static factory ends in the constructor, and
 * bind rejects any view whose tag is not this layout's marker. The constructor fills the fields
 * from mapBindings, clears the marker and raises the dirty flag through invalidateAll.
 * executeBindings only clears that flag, because setVariable accepts nothing and onFieldChange
 * observes nothing.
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
import com.cytabex.yaya.support.app.module.common.view.TitleBar;

/**
 * Holds the views of activity_register. The ids are the ones RegisterActivity switches on.
 */
public class RegisterActivityBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;

    /**
     * Maps each view id to its slot in the array that mapBindings returns. Slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.mobile_et, 2);
        sViewsWithIds.put(R.id.mobile_clear_img, 3);
        sViewsWithIds.put(R.id.identify_code_et, 4);
        sViewsWithIds.put(R.id.identify_code_btn, 5);
        sViewsWithIds.put(R.id.password_et, 6);
        sViewsWithIds.put(R.id.password_clear_img, 7);
        sViewsWithIds.put(R.id.register_btn, 8);
        // Nine slots plus the root at 0 require the count 10 passed to mapBindings.
        sViewsWithIds.put(R.id.user_protocol, 9);
    }

    // views
    public final TitleBar titleBar;
    public final EditText mobileEt;
    public final ImageView mobileClearImg;
    public final EditText identifyCodeEt;
    public final Button identifyCodeBtn;
    public final EditText passwordEt;
    public final ImageView passwordClearImg;
    public final Button registerBtn;
    public final TextView userProtocol;
    /**
     * Same view as the constructor's root, taken from slot 0.
     */
    private final LinearLayout mRoot;

    /**
     * Every bit is set, so the binding reports pending work until the first executeBindings clears
     * the flags.
     */
    private long mDirtyFlags = -1;

    /**
     * The tag check is only in bind; a direct call skips it.
     */
    public RegisterActivityBinding(DataBindingComponent bindingComponent, View root) {
        // Declares 0 observable local fields, in line with onFieldChange handling none.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        // A layout root other than LinearLayout makes this cast throw ClassCastException.
        this.mRoot = (LinearLayout) bindings[0];
        // Clears the layout marker tag once mapBindings has read it.
        this.mRoot.setTag(null);
        this.titleBar = (TitleBar) bindings[1];
        this.mobileEt = (EditText) bindings[2];
        this.mobileClearImg = (ImageView) bindings[3];
        // identify_code_et is slot 4 in sViewsWithIds, so identifyCodeEt comes from bindings[4].
        this.identifyCodeEt = (EditText) bindings[4];
        this.identifyCodeBtn = (Button) bindings[5];
        this.passwordEt = (EditText) bindings[6];
        this.passwordClearImg = (ImageView) bindings[7];
        this.registerBtn = (Button) bindings[8];
        this.userProtocol = (TextView) bindings[9];
        // Links root to this binding; its marker tag is null now, so a second bind on it throws.
        setRootTag(root);
        // Overwrites the initial -1 with 1 and schedules the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Set under the lock that hasPendingBindings and executeBindings share.
                mDirtyFlags = 0x1L;
        }
        // Runs after the lock is released, so scheduling does not hold the monitor.
        requestRebind();
    }

    /**
     * Reports true until executeBindings zeroes the flags.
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
        // Refuses every variable id; nothing is stored.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is observed, so change notices never trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing is the only effect; no view is written.
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static RegisterActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static RegisterActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // When attachToRoot is true, the inflated root is added to parent; parent may be null.
        return DataBindingUtil.<RegisterActivityBinding>inflate(inflater, R.layout.activity_register, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static RegisterActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static RegisterActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached and then checks the tag through bind.
        return bind(inflater.inflate(R.layout.activity_register, null, false), bindingComponent);
    }
    @NonNull
    public static RegisterActivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static RegisterActivityBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view inflated from activity_register carries this tag; a null tag also fails.
        if (!"layout/activity_register_0".equals(view.getTag())) {
            // Includes the tag found, printed as null for an untagged view.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RegisterActivityBinding(bindingComponent, view);
    }
}
