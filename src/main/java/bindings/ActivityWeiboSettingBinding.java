/*
 * Binds the sync settings screen: one variable, a SettingManager, decides which of the three
 * option rows is shown selected, while the title bar and switch are left to the caller. setSetting
 * registers the manager under local id 0 and sets bit 0x1; a change inside the manager comes back
 * through onFieldChange and sets the same bit. executeBindings takes and clears the bits under the
 * lock and, when bit 0x1 or the full-refresh bit 0x2 is set, reads the option and selects the
 * matching row. The static inflate and bind factories end in the tag-checked constructor.
 */
package bindings;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.module.common.view.SwitchButton;
import com.cytabex.yaya.support.app.module.common.view.TitleBar;
import setting.SettingManager;

/**
 * Holds the views of activity_weibo_setting: the bind switch and the three sync options. The
 * setting manager is kept as a variable, and the row of its option is shown selected.
 */
public class ActivityWeiboSettingBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;

    /**
     * Maps each view id to its slot in the array that mapBindings returns. Slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // All five views are found by id; the size 6 passed to mapBindings adds the root at slot
        // 0, and the slots must match the casts in the constructor.
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.switch_button, 2);
        sViewsWithIds.put(R.id.first_option, 3);
        sViewsWithIds.put(R.id.second_option, 4);
        sViewsWithIds.put(R.id.third_option, 5);
    }

    // views
    public final TitleBar titleBar;
    public final SwitchButton switchButton;
    public final TextView firstOption;
    public final TextView secondOption;
    public final TextView thirdOption;
    private final LinearLayout mRoot;
    // variables
    @Nullable
    private SettingManager mSetting;

    /**
     * One bit per variable, in declaration order, and 0x2L for a full refresh.
     */
    private long mDirtyFlags = -1;

    public ActivityWeiboSettingBinding(DataBindingComponent bindingComponent, View root) {
        // 1 is the count of observed fields: the setting at local id 0.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.mRoot = (LinearLayout) bindings[0];
        // Clears the layout marker tag once mapBindings has read it.
        this.mRoot.setTag(null);
        this.titleBar = (TitleBar) bindings[1];
        this.switchButton = (SwitchButton) bindings[2];
        this.firstOption = (TextView) bindings[3];
        this.secondOption = (TextView) bindings[4];
        this.thirdOption = (TextView) bindings[5];
        setRootTag(root);
        // If no setting is set before the first pass, the option falls back to 0 and no row is
        // selected.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The 0x3L mask in executeBindings includes this bit, so a full refresh redoes the
                // row selection.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Only this binding's own flags are checked; there are no included layouts.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The generic setter accepts no id, so the manager can only be set through setSetting.
        return false;
    }

    public void setSetting(@Nullable SettingManager setting) {
        // Registers before storing the field; local id 0 is the one onFieldChange maps to bit 0x1.
        updateRegistration(0, setting);
        this.mSetting = setting;
        synchronized(this) {
            // Marks the option rows for the next pass.
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Nullable
    public SettingManager getSetting() {
        return mSetting;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // A new option of the bound setting marks its row again.
        if (localFieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // Any other id changes nothing and reports no change.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking and clearing under the lock keeps a change that arrives mid-pass for the next
            // pass.
            mDirtyFlags = 0;
        }
        // 0x3L is bit 0x1 or the full-refresh bit 0x2.
        if ((dirtyFlags & 0x3L) != 0) {
            // android:selected="@{setting.option == n}" on each option row
            int option = mSetting != null ? mSetting.getOption() : 0;
            // Each row tests its own number, so at most one row is selected. For example, option 2
            // selects only the second row, and any value outside 1 to 3 clears all three.
            this.firstOption.setSelected(option == 1);
            this.secondOption.setSelected(option == 2);
            this.thirdOption.setSelected(option == 3);
        }
    }

    @NonNull
    public static ActivityWeiboSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityWeiboSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates into the given parent and returns this binding type.
        return DataBindingUtil.<ActivityWeiboSettingBinding>inflate(inflater, R.layout.activity_weibo_setting, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityWeiboSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityWeiboSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and not attached, then routes through bind and its tag check.
        return bind(inflater.inflate(R.layout.activity_weibo_setting, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityWeiboSettingBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityWeiboSettingBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view inflated from activity_weibo_setting carries this tag; a null tag also fails.
        if (!"layout/activity_weibo_setting_0".equals(view.getTag())) {
            // The message carries the tag actually found on the view.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityWeiboSettingBinding(bindingComponent, view);
    }
}
