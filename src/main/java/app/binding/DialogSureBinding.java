/*
 * Binds dialog_sure to three variables: a click listener for each button and an observable string
 * shown in the message text. Each setter stores its value, ORs its own bit into mDirtyFlags,
 * announces the property change and requests a rebind; a later executeBindings swaps the flags to
 * zero and rewrites only the views whose bits were set. The title object is also observed as local
 * field 0, so calling set on it marks bit 0x4 without going through the setter. All static inflate
 * and bind paths end in the constructor, which maps the views and starts with a full refresh.
 */
package app.binding;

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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytabex.yaya.support.R;

/**
 * Binds dialog_sure: the message text follows the observable title, and the ok and cancel buttons
 * get the click listeners.
 */
public class DialogSureBinding extends ViewDataBinding {

    /**
     * No included layouts, so only the root and the tagged views fill the slots.
     */
    @Nullable
    private static final IncludedLayouts sIncludes = null;

    /**
     * Maps each view id to its slot in the array that mapBindings returns. Slot 0 is the root and
     * slots 1 to 3 are the bound views, found by their binding_<n> tags.
     */
    private static final SparseIntArray sViewsWithIds = null;

    // views
    public final TextView titleTxt;
    public final Button cancelBtn;
    public final Button okBtn;
    private final LinearLayout mRoot;
    // variables
    @Nullable
    private View.OnClickListener mCancelClick;
    @Nullable
    private View.OnClickListener mOkClick;
    /**
     * Kept registered as local field 0, so changes to its value reach onFieldChange.
     */
    @Nullable
    private ObservableField<String> mTitle;

    /**
     * One bit per variable, in declaration order, and 0x8L for a full refresh.
     */
    private long mDirtyFlags = -1;

    /**
     * The size 4 is the root plus three bound views; each view's tag is cleared once mapBindings
     * has read it.
     */
    public DialogSureBinding(DataBindingComponent bindingComponent, View root) {
        // 1 observed local field: title.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mRoot = (LinearLayout) bindings[0];
        // Clears the layout marker tag once mapBindings has read it.
        this.mRoot.setTag(null);
        this.titleTxt = (TextView) bindings[1];
        this.titleTxt.setTag(null);
        this.cancelBtn = (Button) bindings[2];
        this.cancelBtn.setTag(null);
        this.okBtn = (Button) bindings[3];
        this.okBtn.setTag(null);
        setRootTag(root);
        // Sets 0x8, so the first executeBindings applies all three variables, even while they are
        // still null.
        invalidateAll();
    }

    /**
     * 0x8 is part of every mask in executeBindings, so a full refresh rewrites each view whatever
     * was set.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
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

    /**
     * A value of the wrong class throws ClassCastException; the ObservableField cast is unchecked,
     * so its element type is not verified here.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // 4 is "cancelClick" in DataBinderMapper.BindingVariables
            case 4 :
                setCancelClick((View.OnClickListener) variable);
                break;
            // 45 is "okClick" in DataBinderMapper.BindingVariables
            case 45 :
                setOkClick((View.OnClickListener) variable);
                break;
            // 85 is "title" in DataBinderMapper.BindingVariables
            case 85 :
                setTitle((ObservableField<String>) variable);
                break;
            default:
                // Unknown ids return false so the caller can tell this layout lacks the variable.
                variableSet = false;
        }
        return variableSet;
    }

    /**
     * Stores before setting bit 0x1 under the lock, so the rebind that follows sees the new
     * listener.
     */
    public void setCancelClick(@Nullable View.OnClickListener cancelClick) {
        this.mCancelClick = cancelClick;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Nullable
    public View.OnClickListener getCancelClick() {
        return mCancelClick;
    }

    /**
     * Same pattern as setCancelClick, with bit 0x2 and property id 45.
     */
    public void setOkClick(@Nullable View.OnClickListener okClick) {
        this.mOkClick = okClick;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(45);
        super.requestRebind();
    }

    @Nullable
    public View.OnClickListener getOkClick() {
        return mOkClick;
    }

    /**
     * updateRegistration moves the listener from the previous ObservableField to this one, or
     * drops it for null, before the field is stored; later set calls on the new object then mark
     * bit 0x4 through onFieldChange.
     */
    public void setTitle(@Nullable ObservableField<String> title) {
        updateRegistration(0, title);
        this.mTitle = title;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(85);
        super.requestRebind();
    }

    @Nullable
    public ObservableField<String> getTitle() {
        return mTitle;
    }

    /**
     * Returning true makes the superclass request a rebind; unknown ids return false and change
     * nothing.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any change of an observed variable rebinds the views it feeds.
        switch (localFieldId) {
            case 0 :
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
        }
        return false;
    }

    /**
     * Each mask pairs one variable bit with the refresh bit 0x8. After only setOkClick the flags
     * are 0x2: 0x2 & 0x9 is 0, 0x2 & 0xa is 0x2, 0x2 & 0xc is 0, so only okBtn is updated.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing under the lock means a setter running during the view updates sets
        // its bit again for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x9L) != 0) {
            View.OnClickListener value = this.mCancelClick;
            this.cancelBtn.setOnClickListener(value);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            View.OnClickListener value = this.mOkClick;
            this.okBtn.setOnClickListener(value);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // A null ObservableField, or one holding null, passes null text to the adapter.
            ObservableField<String> value = this.mTitle;
            adapter.TextBindingAdapter.setText(this.titleTxt, value != null ? value.get() : null);
        }
    }

    @NonNull
    public static DialogSureBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * DataBindingUtil inflates the layout under root, attaching it only when attachToRoot is true,
     * and returns this binding.
     */
    @NonNull
    public static DialogSureBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<DialogSureBinding>inflate(inflater, R.layout.dialog_sure, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static DialogSureBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflating with no parent drops the XML root's layout params; bind then checks the marker
     * tag.
     */
    @NonNull
    public static DialogSureBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.dialog_sure, null, false), bindingComponent);
    }
    /**
     * The default component may be null, which the constructor accepts.
     */
    @NonNull
    public static DialogSureBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Rejects any view whose tag is not this layout's marker with a RuntimeException showing the
     * tag found.
     */
    @NonNull
    public static DialogSureBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view inflated from dialog_sure carries this tag; a null tag also fails.
        if (!"layout/dialog_sure_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        // The constructor clears that tag, so a second bind on the same view throws.
        return new DialogSureBinding(bindingComponent, view);
    }
}
