/*
 * Wraps an already inflated developer-settings screen so its title bar, two radio groups of server
 * choices, their labels and a switch button can be reached as typed fields. The static id table
 * tells the library's mapBindings which array slot each view lands in, and the constructor casts
 * each slot to its field once. No variables are bound, so the dirty-flag cycle only records that a
 * rebind is pending, and executeBindings simply clears it. The static inflate and bind factories
 * all end in the constructor, and bind refuses any view whose tag is not this layout's marker
 * string.
 */
package app.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.module.common.view.TitleBar;

public class ActivityDeveloperSettingBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;

    /**
     * Maps each view resource id to its slot in the array that mapBindings returns; slot 0 is kept
     * for the root, so the twelve ids fill slots 1 to 12.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.titlebar, 1);
        sViewsWithIds.put(R.id.txt_server, 2);
        sViewsWithIds.put(R.id.rg_server, 3);
        sViewsWithIds.put(R.id.rb_server_develop, 4);
        sViewsWithIds.put(R.id.rb_server_test, 5);
        sViewsWithIds.put(R.id.rb_server_pre_release, 6);
        sViewsWithIds.put(R.id.rb_server_release, 7);
        sViewsWithIds.put(R.id.txt_server_ums, 8);
        sViewsWithIds.put(R.id.rg_server_ums, 9);
        sViewsWithIds.put(R.id.rb_server_ums_develop, 10);
        sViewsWithIds.put(R.id.rb_server_ums_release, 11);
        sViewsWithIds.put(R.id.btn_switch, 12);
    }

    // views
            public final Button btnSwitch;
    private final ConstraintLayout rootLayout;
    /**
     * Starts at -1 so every bit is set and hasPendingBindings reports true even before the
     * constructor's invalidateAll narrows it to bit 0x1.
     */
    private long mDirtyFlags = -1;
    public final RadioButton rbServerDevelop;
    public final RadioButton rbServerPreRelease;
    public final RadioButton rbServerRelease;
    public final RadioButton rbServerTest;
    public final RadioButton rbServerUmsDevelop;
    public final RadioButton rbServerUmsRelease;
    public final RadioGroup rgServer;
    public final RadioGroup rgServerUms;
    public final TitleBar titleBar;
    public final TextView txtServer;
    public final TextView txtServerUms;

    public ActivityDeveloperSettingBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The size 13 is one more than the highest slot in the id table, because slot 0 holds the
        // root; a smaller size would leave the last views out of the array.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.btnSwitch = (Button) bindings[12];
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clearing the root's tag removes the layout marker string, so a later bind() call on this
        // same view fails the tag check instead of wrapping it twice.
        this.rootLayout.setTag(null);
        this.rbServerDevelop = (RadioButton) bindings[4];
        this.rbServerPreRelease = (RadioButton) bindings[6];
        this.rbServerRelease = (RadioButton) bindings[7];
        this.rbServerTest = (RadioButton) bindings[5];
        this.rbServerUmsDevelop = (RadioButton) bindings[10];
        this.rbServerUmsRelease = (RadioButton) bindings[11];
        this.rgServer = (RadioGroup) bindings[3];
        this.rgServerUms = (RadioGroup) bindings[9];
        this.titleBar = (TitleBar) bindings[1];
        this.txtServer = (TextView) bindings[2];
        this.txtServerUms = (TextView) bindings[8];
        setRootTag(root);
        // Marks everything dirty and asks the library for a rebind, so executeBindings runs once
        // after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Flags are written under the same lock that executeBindings holds while it reads and
        // resets them, so that read and reset happen as one step.
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
            return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ActivityDeveloperSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityDeveloperSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Lets the library inflate the layout into the given parent and pick the binding class;
        // the cast holds only because this layout id resolves to this class.
        return (ActivityDeveloperSettingBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.activity_developer_setting, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityDeveloperSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityDeveloperSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and attachToRoot false, then goes through bind(), so the
        // returned root view is detached until the caller adds it.
        return bind(inflater.inflate(R.layout.activity_developer_setting, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityDeveloperSettingBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityDeveloperSettingBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The marker check also fails for a null tag, since equals is called on the literal; the
        // exception message prints whatever tag was found.
        if (!"layout/activity_developer_setting_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityDeveloperSettingBinding(bindingComponent, view);
    }
}
