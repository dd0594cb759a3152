/*
 * Binds the holder_fangroup_home_header layout to one observable FanGroup and shows its logo, fan
 * club name, formatted focus count and focus state in four tagged views. setFanGroup registers the
 * object as local field 0, so later property changes on it arrive through onFieldChange and
 * onChangeFanGroup, and each one sets a single bit in mDirtyFlags. executeBindings takes and
 * clears those bits, then refreshes only the views whose mask meets a set bit. Bit 32 comes from
 * invalidateAll and bit 1 from replacing the whole object, and both reach every view.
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
import com.cytabex.yaya.support.app.model.FanGroup;
import com.cytabex.yaya.support.app.module.common.view.FocusButton;

import adapter.TextBindingAdapter;
import app.config.ViewBindings;

public class FanGroupHomeHeaderBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts =
            null;
    /**
     * Only the two views with no bound expressions are mapped by id, to slots 5 and 6. Slots 1 to
     * 4 hold the bound views, which are found by their tags.
     */
    private static final android.util.SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(R.id.v_content_area, 5);
        viewIdMap.put(R.id.v_sdv_center, 6);
    }

    public final View contentArea;
    public final FocusButton focusButton;
    public final TextView fansClubNameView;
    public final TextView focusNum;
    public final SimpleDraweeView logo;
    public final View sdvCenter;
    private final ConstraintLayout rootLayout;
    private FanGroup fanGroup;
    /**
     * Bit meanings: 1 whole object, 2 logo, 4 fansClubName, 8 focusViewCount, 16 focus, 32 full
     * invalidation.
     */
    private long mDirtyFlags = -1L;

    public FanGroupHomeHeaderBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 is the number of observed local fields, matching the single slot that setFanGroup
        // registers with updateRegistration(0, ...).
        super(bindingComponent, root, 1);

        final Object[] bindings = mapBindings(bindingComponent, root, 7, includedLayouts, viewIdMap);
        this.contentArea = (android.view.View) bindings[5];
        this.focusButton = (com.cytabex.yaya.support.app.module.common.view.FocusButton) bindings[4];
        // Each bound view's tag is cleared once the view has been mapped.
        this.focusButton.setTag(null);
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.fansClubNameView = (android.widget.TextView) bindings[2];
        this.fansClubNameView.setTag(null);
        this.focusNum = (android.widget.TextView) bindings[3];
        this.focusNum.setTag(null);
        this.logo = (com.facebook.drawee.view.SimpleDraweeView) bindings[1];
        this.logo.setTag(null);
        this.sdvCenter = (android.view.View) bindings[6];
        setRootTag(root);
        invalidateAll();
    }

    public static FanGroupHomeHeaderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static FanGroupHomeHeaderBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.holder_fangroup_home_header, null, false), bindingComponent);
    }

    public static FanGroupHomeHeaderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FanGroupHomeHeaderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FanGroupHomeHeaderBinding>inflate(inflater, R.layout.holder_fangroup_home_header, root, attachToRoot, bindingComponent);
    }

    public static FanGroupHomeHeaderBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FanGroupHomeHeaderBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/holder_fangroup_home_header_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FanGroupHomeHeaderBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 32 on its own is enough, because every update mask includes it.
            mDirtyFlags = 32L;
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
        boolean variableSet = true;
        switch (variableId) {
            // Id 17 is the fanGroup variable. A value of any other type fails the cast with
            // ClassCastException, while null is accepted.
            case 17:
                setFanGroup((FanGroup) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setFanGroup(FanGroup fanGroup) {
        // Registering first moves the change listener from the previous FanGroup to the new one,
        // or drops it when null is passed.
        updateRegistration(0, fanGroup);
        this.fanGroup = fanGroup;
        synchronized (this) {
            // Bit 1 is part of all four view masks, so swapping the object refreshes every view.
            mDirtyFlags |= 1L;
        }
        // Tells this binding's own observers that property 17 changed, then schedules
        // executeBindings.
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    public FanGroup getFanGroup() {
        return fanGroup;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is observed. A true result tells the base class that a rebind is needed.
        switch (localFieldId) {
            case 0:
                return onChangeFanGroup((FanGroup) object, fieldId);
        }
        return false;
    }

    private boolean onChangeFanGroup(FanGroup fanGroup, int fieldId) {
        switch (fieldId) {
            // Field id 0 means the whole object changed, and it is treated like a new assignment.
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 1L;
                }
                return true;
            }
            // logo
            case 37: {
                synchronized (this) {
                    mDirtyFlags |= 2L;
                }
                return true;
            }
            // fansClubName
            case 18: {
                synchronized (this) {
                    mDirtyFlags |= 4L;
                }
                return true;
            }
            // focusViewCount
            case 21: {
                synchronized (this) {
                    mDirtyFlags |= 8L;
                }
                return true;
            }
            // focus
            case 19: {
                synchronized (this) {
                    mDirtyFlags |= 16L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean focusFocus = false;
        int focusViewCount = 0;
        // Every read below uses this one copy of the field.
        com.cytabex.yaya.support.app.model.FanGroup fanGroup = this.fanGroup;
        java.lang.String fansClubName = null;
        java.lang.String focusNumAndroidResourcesGetStringFocusNumFocusViewCount = null;
        java.lang.String fanGrouplogo = null;

        // 0x3f covers all six bits; when none of them is set, nothing is read or written.
        if ((dirtyFlags & 0x3fL) != 0) {


            // 0x23 combines 32, 2 and 1: full invalidation, the logo field, or a new object.
            if ((dirtyFlags & 0x23L) != 0) {
                if (fanGroup != null) {
                    // read fanGroup.logo
                    fanGrouplogo = fanGroup.getLogo();
                }
            }
            if ((dirtyFlags & 0x29L) != 0) {
                // With a null fanGroup the count stays 0 and the string is still formatted, so the
                // view shows focus_people_num filled in with 0.
                if (fanGroup != null) {
                    // read fanGroup.focusViewCount
                    focusViewCount = fanGroup.getFocusViewCount();
                }
                // read @string/focus_people_num
                focusNumAndroidResourcesGetStringFocusNumFocusViewCount = focusNum.getResources().getString(R.string.focus_people_num, focusViewCount);
            }
            // 0x31 pairs bit 16 with 32 and 1. A null fanGroup leaves focus false.
            if ((dirtyFlags & 0x31L) != 0) {
                if (fanGroup != null) {
                    // read fanGroup.focus
                    focusFocus = fanGroup.isFocus();
                }
            }
            if ((dirtyFlags & 0x25L) != 0) {
                if (fanGroup != null) {
                    // read fanGroup.fansClubName
                    fansClubName = fanGroup.getFansClubName();
                }
            }
        }
        // Example: after a focus change only bit 16 is set. 16 & 0x31 is nonzero while 0x23, 0x29
        // and 0x25 each give 0, so only the button is updated.
        if ((dirtyFlags & 0x31L) != 0) {

            this.focusButton.setCheck(focusFocus);
        }
        if ((dirtyFlags & 0x23L) != 0) {

            // When there is no fanGroup, null is passed straight to setSrc80.
            ViewBindings.setSrc80(this.logo, fanGrouplogo);
        }
        if ((dirtyFlags & 0x29L) != 0) {

            TextBindingAdapter.setText(this.focusNum, focusNumAndroidResourcesGetStringFocusNumFocusViewCount);
        }
        if ((dirtyFlags & 0x25L) != 0) {

            TextBindingAdapter.setText(this.fansClubNameView, fansClubName);
        }
    }
}
