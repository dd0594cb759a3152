/*
 * Binds the amount and note inputs of dialog_support_crowdfunding_money. The constructor picks the
 * id-mapped views out of the array from mapBindings, clears the root's marker tag and calls
 * invalidateAll, so the first executeBindings writes both texts and installs the text watchers.
 * Setters set a dirty bit and request a rebind. executeBindings takes and clears the bits under
 * the lock, copies the model's amount and note into the inputs, and attaches the watchers only on
 * a full refresh. Typing runs the inverse listeners, which write the text back into whichever
 * InnerModel is current. Instances come from inflate or bind, and bind rejects a view without this
 * layout's tag.
 */
package app.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.SupportDetail;
import com.cytabex.yaya.support.app.module.support.dialog.CrowdfundingMoneyDialog;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Binds dialog_support_crowdfunding_money: the amount and note inputs, the close image and the
 * confirm button. The support shown and the input state are kept as variables; the inputs show the
 * input model's amount and note, and what the user types goes back into it.
 */
public class CrowdfundingMoneyDialogBinding extends ViewDataBinding {

    /**
     * Null because the layout includes no other layouts, so mapBindings has no included bindings
     * to resolve.
     */
    @Nullable
    private static final IncludedLayouts sIncludes = null;

    /**
     * Maps each view id to its slot in the array that mapBindings returns. Slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.sdv_close, 1);
        sViewsWithIds.put(R.id.et_money, 2);
        sViewsWithIds.put(R.id.et_pay_note, 3);
        sViewsWithIds.put(R.id.btn_sure, 4);
    }

    // views
    public final SimpleDraweeView sdvClose;
    public final EditText etMoney;
    public final EditText etPayNote;
    public final Button btnSure;
    private final ConstraintLayout mRoot;
    // variables
    @Nullable
    private SupportDetail mSupportDetail;
    @Nullable
    private CrowdfundingMoneyDialog.InnerModel mInnerModel;

    /**
     * One bit per variable, in declaration order, and 0x4L for a full refresh.
     */
    private long mDirtyFlags = -1;

    public CrowdfundingMoneyDialogBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 5 is the size of the array: the root in slot 0 plus the four id-mapped views.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.mRoot = (ConstraintLayout) bindings[0];
        // Clears the layout marker tag once mapBindings has read it.
        this.mRoot.setTag(null);
        this.sdvClose = (SimpleDraweeView) bindings[1];
        this.etMoney = (EditText) bindings[2];
        this.etPayNote = (EditText) bindings[3];
        this.btnSure = (Button) bindings[4];
        // Stores this binding on the root view so it can later be found from that view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned, not OR-ed: 0x4 alone passes both tests in executeBindings, so both
                // texts are written and both watchers attached.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit still set means executeBindings has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only id 30 is accepted; for any other id it returns false, which tells the caller this
        // binding has no such variable.
        boolean variableSet = true;
        switch (variableId) {
            // 30 is "innerModel" in DataBinderMapper.BindingVariables
            case 30 :
                setInnerModel((CrowdfundingMoneyDialog.InnerModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setSupportDetail(@Nullable SupportDetail supportDetail) {
        this.mSupportDetail = supportDetail;
        synchronized(this) {
            // Bit 0x1 is this variable's bit.
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Nullable
    public SupportDetail getSupportDetail() {
        return mSupportDetail;
    }

    public void setInnerModel(@Nullable CrowdfundingMoneyDialog.InnerModel innerModel) {
        this.mInnerModel = innerModel;
        synchronized(this) {
            // Bit 0x2 makes the next executeBindings rewrite both inputs from the new model.
            mDirtyFlags |= 0x2L;
        }
        // Tells observers of this binding that property 30, the input model, changed.
        notifyPropertyChanged(30);
        super.requestRebind();
    }

    @Nullable
    public CrowdfundingMoneyDialog.InnerModel getInnerModel() {
        return mInnerModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so no field change ever asks for a rebind.
        return false;
    }

    /**
     * What the user types into the amount and the note goes back into the input model.
     */
    private final InverseBindingListener etMoneyAndroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // The field is read once, so the null check and the call below use the same model even
            // if setInnerModel runs in between.
            CrowdfundingMoneyDialog.InnerModel innerModel = mInnerModel;
            if (innerModel != null) {
                // The whole current text is stored on each change, not just the edited part.
                innerModel.setMoney(etMoney.getText().toString());
            }
        }
    };
    private final InverseBindingListener etPayNoteAndroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            CrowdfundingMoneyDialog.InnerModel innerModel = mInnerModel;
            if (innerModel != null) {
                innerModel.setPayNote(etPayNote.getText().toString());
            }
        }
    };

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copied and cleared under the lock, so a setter running during the binding pass sets
            // fresh bits for the next pass instead of having them cleared.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CrowdfundingMoneyDialog.InnerModel innerModel = mInnerModel;
        // 0x6 is the model bit 0x2 or the full refresh 0x4. After setInnerModel alone the flags
        // are 0x2: the texts are rewritten but the watchers are left as they are.
        if ((dirtyFlags & 0x6L) != 0) {
            // the amount and the note the model holds
            adapter.TextBindingAdapter.setText(this.etMoney, innerModel != null ? innerModel.getMoney() : null);
            adapter.TextBindingAdapter.setText(this.etPayNote, innerModel != null ? innerModel.getPayNote() : null);
        }
        // Watchers are attached only on a full refresh; setTextWatcher swaps out the watcher it
        // attached before rather than adding a second one.
        if ((dirtyFlags & 0x4L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.etMoney, etMoneyAndroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.etPayNote, etPayNoteAndroidTextAttrChanged);
        }
    }

    @NonNull
    public static CrowdfundingMoneyDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static CrowdfundingMoneyDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout into root and builds this binding from the tagged
        // result.
        return DataBindingUtil.<CrowdfundingMoneyDialogBinding>inflate(inflater, R.layout.dialog_support_crowdfunding_money, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static CrowdfundingMoneyDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static CrowdfundingMoneyDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated without a parent and then checked by bind like any other view.
        return bind(inflater.inflate(R.layout.dialog_support_crowdfunding_money, null, false), bindingComponent);
    }
    @NonNull
    public static CrowdfundingMoneyDialogBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static CrowdfundingMoneyDialogBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view inflated from dialog_support_crowdfunding_money carries this tag; a null tag also fails.
        if (!"layout/dialog_support_crowdfunding_money_0".equals(view.getTag())) {
            // The message shows the tag that was actually found.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CrowdfundingMoneyDialogBinding(bindingComponent, view);
    }
}
