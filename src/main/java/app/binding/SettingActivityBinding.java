/*
 * Wraps an inflated activity_setting tree and exposes its title bar, four SettingViews and three
 * Buttons as typed fields. Every inflate and bind factory reaches the constructor, and bind
 * refuses a view without this layout's marker tag. The constructor maps the eight views, clears
 * the marker and calls invalidateAll to raise the dirty flag. executeBindings clears that flag
 * without writing any view, because the binding takes no variables and observes no fields.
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
import android.widget.LinearLayout;

import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.module.common.view.SettingView;
import com.cytabex.yaya.support.app.module.common.view.TitleBar;

/**
 * Holds the views of activity_setting. The row ids are the ones SettingActivity switches on.
 */
public class SettingActivityBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;

    /**
     * Maps each view id to its slot in the array that mapBindings returns. Slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.push_msg_view, 2);
        sViewsWithIds.put(R.id.clear_cache_view, 3);
        sViewsWithIds.put(R.id.update_pwd_view, 4);
        sViewsWithIds.put(R.id.version_update_view, 5);
        sViewsWithIds.put(R.id.switch_env_btn, 6);
        sViewsWithIds.put(R.id.clear_preference_btn, 7);
        // The highest slot is 8, hence the count 9 in the constructor's mapBindings call.
        sViewsWithIds.put(R.id.exit_btn, 8);
    }

    // views
    public final TitleBar titleBar;
    public final SettingView pushMsgView;
    public final SettingView clearCacheView;
    public final SettingView updatePwdView;
    public final SettingView versionUpdateView;
    public final Button switchEnvBtn;
    public final Button clearPreferenceBtn;
    public final Button exitBtn;
    /**
     * Slot 0, the constructor's root.
     */
    private final LinearLayout mRoot;

    /**
     * Every bit is set, so the binding reports pending work until the first executeBindings clears
     * the flags.
     */
    private long mDirtyFlags = -1;

    /**
     * A direct call bypasses bind's tag check.
     */
    public SettingActivityBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Each view lands at the index sViewsWithIds gives it; for example, exit_btn is at 8.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        // The layout root has to be a LinearLayout, or this cast throws ClassCastException.
        this.mRoot = (LinearLayout) bindings[0];
        // Clears the layout marker tag once mapBindings has read it.
        this.mRoot.setTag(null);
        this.titleBar = (TitleBar) bindings[1];
        this.pushMsgView = (SettingView) bindings[2];
        this.clearCacheView = (SettingView) bindings[3];
        this.updatePwdView = (SettingView) bindings[4];
        this.versionUpdateView = (SettingView) bindings[5];
        this.switchEnvBtn = (Button) bindings[6];
        this.clearPreferenceBtn = (Button) bindings[7];
        this.exitBtn = (Button) bindings[8];
        // Associates root with this binding; the marker tag is null now, so bind on the same root
        // throws.
        setRootTag(root);
        // Changes the flags from -1 to 1 and schedules the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Guarded by the lock that hasPendingBindings and executeBindings also take.
                mDirtyFlags = 0x1L;
        }
        // Called outside the lock, so the monitor is not held while scheduling.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True until executeBindings has zeroed the flags.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every variable id is rejected; nothing is kept.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no change causes a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Zeroing the flags is the whole effect; no view is updated.
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static SettingActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static SettingActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<SettingActivityBinding>inflate(inflater, R.layout.activity_setting, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static SettingActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static SettingActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // No parent is used, and bind then verifies the tag.
        return bind(inflater.inflate(R.layout.activity_setting, null, false), bindingComponent);
    }
    @NonNull
    public static SettingActivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static SettingActivityBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view inflated from activity_setting carries this tag; a null tag also fails.
        if (!"layout/activity_setting_0".equals(view.getTag())) {
            // The found tag is in the message, shown as null for an untagged view.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SettingActivityBinding(bindingComponent, view);
    }
}
