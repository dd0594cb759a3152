/*
 * Shows a participant count from an observed detail model as one formatted text. setDetail, called
 * directly or through setVariable with id 11, registers the model in observable slot 0 and sets
 * bit 0x1. Field changes come back through onChangeDetail as 0x1 or 0x2, and invalidateAll sets
 * 0x4. All three bits lie in mask 0x7, so any of them makes executeBindings reformat and set the
 * count text.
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

import adapter.TextBindingAdapter;
import com.cytabex.yaya.support.R;

public class SupportUsersGroupBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;

    /**
     * No views are looked up by id; mapBindings finds only the root and the count text, in slots 0
     * and 1.
     */
    private static final SparseIntArray sViewsWithIds = null;

    private final ConstraintLayout rootLayout;

    private final TextView countText;

    private long mDirtyFlags = -1;

    public SupportUsersGroupBinding(DataBindingComponent bindingComponent, View root) {
        // One observable slot, which setDetail uses for the detail model.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);

        this.countText = (TextView) bindings[1];
        this.countText.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 is the invalidation bit; it lies in mask 0x7, so the count text is refreshed on
            // the next pass.
            mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 11 is accepted; any other id returns false.
        boolean variableSet = true;
        switch (variableId) {
            case 11:
                setDetail((com.cytabex.yaya.support.app.model.SupportDetail) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    private com.cytabex.yaya.support.app.model.SupportDetail detail;

    public void setDetail(com.cytabex.yaya.support.app.model.SupportDetail detail) {
        // Registering in slot 0 routes this model's property changes to onChangeDetail. A null
        // detail still sets the bit and leads to a zero count.
        updateRegistration(0, detail);
        this.detail = detail;
        synchronized (this) {
            mDirtyFlags |= 0x1;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    public com.cytabex.yaya.support.app.model.SupportDetail getDetail() {
        return this.detail;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeDetail((com.cytabex.yaya.support.app.model.SupportDetail) object, fieldId);
        }
        return false;
    }

    private boolean onChangeDetail(com.cytabex.yaya.support.app.model.SupportDetail detail, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1;
                }
                return true;
            }
            // Field 47 sets 0x2 and field 0 sets 0x1, and both lead to the same single text update
            // because executeBindings only tests 0x7. Other ids return false.
            case 47: {
                synchronized (this) {
                    mDirtyFlags |= 0x2;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the flags under the lock keeps any change that lands during this
        // pass as fresh bits for the next one.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String stringFormatSupportCountFormatDetailParticipantCount = null;
        com.cytabex.yaya.support.app.model.SupportDetail detail = this.detail;
        int participantCount = 0;
        if ((dirtyFlags & 0x7) != 0) {
            // A null detail leaves participantCount at 0, so the text is formatted with zero. A
            // detail reporting 12 passes Integer 12 to the format resource.
            if (detail != null) {
                // read detail.participantCount
                participantCount = detail.getParticipantCount();
            }
            stringFormatSupportCountFormatDetailParticipantCount = countText.getResources().getString(R.string.support_count_format, Integer.valueOf(participantCount));
        }
        if ((dirtyFlags & 0x7) != 0) {
            TextBindingAdapter.setText(this.countText, stringFormatSupportCountFormatDetailParticipantCount);
        }
    }

    public static SupportUsersGroupBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static SupportUsersGroupBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (SupportUsersGroupBinding) DataBindingUtil.inflate(inflater, R.layout.holder_support_crowdfunding_users_group, root, attachToRoot, bindingComponent);
    }

    public static SupportUsersGroupBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static SupportUsersGroupBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.holder_support_crowdfunding_users_group, null, false), bindingComponent);
    }

    public static SupportUsersGroupBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static SupportUsersGroupBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root whose tag equals this exact layout string is accepted; any other view throws
        // before a binding is built.
        if (!"layout/holder_support_crowdfunding_users_group_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SupportUsersGroupBinding(bindingComponent, view);
    }
}
