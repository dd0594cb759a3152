/*
 * Keeps the holder_fan_group views in step with one observable FanGroup: its logo, club name, a
 * formatted focus count and the FocusButton's checked state. Calling setFanGroup, or a property
 * change on the FanGroup, sets bits in mDirtyFlags and asks for a rebind. executeBindings later
 * takes and clears the bits and updates only the views whose masks match. The focus count is
 * formatted with the focus_num string from focusNum's resources before it reaches the view. Static
 * inflate and bind create instances after checking the root tag.
 */
package app.binding;

import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.FanGroup;

public class FanGroupBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because every view here carries a binding tag, so mapBindings finds all five by tag
     * alone.
     */
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    public final com.cytabex.yaya.support.app.module.common.view.FocusButton focusButton;
    public final android.widget.TextView focusNum;
    public final com.facebook.drawee.view.SimpleDraweeView logo;
    private final android.support.constraint.ConstraintLayout rootView;
    public final android.widget.TextView fansClubName;
    // variables
    private FanGroup fanGroup;
    // dirty flags: 0x1 fanGroup, 0x2 fanGroup.logo, 0x4 fanGroup.fansClubName,
    // 0x8 fanGroup.focusViewCount, 0x10 fanGroup.focus, 0x20 invalidate all
    private long mDirtyFlags = -1L;

    public FanGroupBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        // One observable slot, local field id 0, for the FanGroup.
        super(bindingComponent, root, 1);
        // Five slots: 0 root, 1 logo, 2 fansClubName, 3 focusNum and 4 focusButton.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.focusButton = (com.cytabex.yaya.support.app.module.common.view.FocusButton) bindings[4];
        this.focusButton.setTag(null);
        this.focusNum = (android.widget.TextView) bindings[3];
        this.focusNum.setTag(null);
        this.logo = (com.facebook.drawee.view.SimpleDraweeView) bindings[1];
        this.logo.setTag(null);
        this.rootView = (android.support.constraint.ConstraintLayout) bindings[0];
        this.rootView.setTag(null);
        this.fansClubName = (android.widget.TextView) bindings[2];
        this.fansClubName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is in every mask used by executeBindings (0x29, 0x31, 0x23 and 0x25), so it
                // alone refreshes all four views.
                mDirtyFlags = 0x20L;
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
        boolean variableSet = true;
        switch(variableId) {
            case 17 : // fanGroup
                setFanGroup((FanGroup) variable);
                break;
            default:
                // Any id other than the fanGroup one returns false.
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setFanGroup(FanGroup fanGroup) {
        // Registers the new FanGroup under local field id 0 and drops the listener on the previous
        // one.
        updateRegistration(0, fanGroup);
        this.fanGroup = fanGroup;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }
    public FanGroup getFanGroup() {
        return this.fanGroup;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeFanGroup((FanGroup) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFanGroup(FanGroup fanGroup, int fieldId) {
        // A whole-object change sets 0x1, which every mask includes, so all four views refresh.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 21) { // focusViewCount
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 18) { // fansClubName
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 19) { // focus
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 37) { // logo
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Reading and clearing under the lock in one step means changes made during this pass
            // are kept for the next one.
            mDirtyFlags = 0;
        }
        // One snapshot feeds every value below, even if setFanGroup runs meanwhile.
        com.cytabex.yaya.support.app.model.FanGroup fanGroup = this.fanGroup;
        java.lang.String fanGroupLogo = null;
        java.lang.String fanGroupFansClubName = null;
        boolean fanGroupFocus = false;
        java.lang.String stringFormatFocusNumFanGroupFocusViewCount = null;
        int fanGroupFocusViewCount = 0;

        if ((dirtyFlags & 0x3fL) != 0) {
            // 0x29 is fanGroup, focusViewCount and invalidate-all. With a null FanGroup the count
            // stays 0 and is still formatted, so the string built from 0 is passed on rather than
            // the old text being kept.
            if ((dirtyFlags & 0x29L) != 0) {

                if (fanGroup != null) {
                    // read fanGroup.focusViewCount
                    fanGroupFocusViewCount = fanGroup.getFocusViewCount();
                }

                    // read String.format(focusNum.getResources().getString(R.string.focus_num), fanGroup.focusViewCount)
                    stringFormatFocusNumFanGroupFocusViewCount = java.lang.String.format(focusNum.getResources().getString(R.string.focus_num), fanGroupFocusViewCount);
            }
            // 0x31 is fanGroup, focus and invalidate-all; a null FanGroup leaves the value false.
            if ((dirtyFlags & 0x31L) != 0) {

                    if (fanGroup != null) {
                        // read fanGroup.focus
                        fanGroupFocus = fanGroup.isFocus();
                    }
            }
            // 0x23 is fanGroup, logo and invalidate-all; a null FanGroup leaves the logo null.
            if ((dirtyFlags & 0x23L) != 0) {

                    if (fanGroup != null) {
                        // read fanGroup.logo
                        fanGroupLogo = fanGroup.getLogo();
                    }
            }
            // 0x25 is fanGroup, fansClubName and invalidate-all.
            if ((dirtyFlags & 0x25L) != 0) {

                    if (fanGroup != null) {
                        // read fanGroup.fansClubName
                        fanGroupFansClubName = fanGroup.getFansClubName();
                    }
            }
        }
        if ((dirtyFlags & 0x31L) != 0) {

            // Runs under the same 0x31 mask that read the value, so the button receives false
            // whenever the FanGroup is null.
            this.focusButton.setCheck(fanGroupFocus);
        }
        if ((dirtyFlags & 0x29L) != 0) {

            adapter.TextBindingAdapter.setText(this.focusNum, stringFormatFocusNumFanGroupFocusViewCount);
        }
        if ((dirtyFlags & 0x23L) != 0) {

            // The logo value goes to ViewBindings.setSrc50.
            app.config.ViewBindings.setSrc50(this.logo, fanGroupLogo);
        }
        if ((dirtyFlags & 0x25L) != 0) {

            adapter.TextBindingAdapter.setText(this.fansClubName, fanGroupFansClubName);
        }
    }
    public static FanGroupBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FanGroupBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (FanGroupBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.holder_fan_group, root, attachToRoot, bindingComponent);
    }
    public static FanGroupBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FanGroupBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then uses bind so the tag check applies.
        return bind(inflater.inflate(R.layout.holder_fan_group, null, false), bindingComponent);
    }
    public static FanGroupBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FanGroupBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a freshly inflated holder_fan_group root carries this tag; once bound, its tag is
        // reset and a second bind on that root throws.
        if (!"layout/holder_fan_group_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
                return new FanGroupBinding(bindingComponent, view);
    }
}
