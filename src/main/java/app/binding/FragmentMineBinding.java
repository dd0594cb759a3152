/*
 * Builds a binding for fragment_mine that holds the title bar, two header layouts with the avatar,
 * name and two buttons, and six SettingView rows. All thirteen ids are listed in the static table
 * with slots 1 to 13, and the constructor copies each slot into a public final field whose name
 * can differ from its id. The layout is reached through the inflate overloads or through bind,
 * which rejects any view lacking this layout's root tag. Showing or hiding the headers is left to
 * callers; the binding holds no variables, so its rebind pass only clears the dirty flags under
 * the instance lock.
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
import android.widget.TextView;

import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.module.common.view.SettingView;
import com.cytabex.yaya.support.app.module.common.view.TitleBar;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Holds the views of fragment_mine: the logged-in and logged-out headers and the setting rows. The
 * row ids are the ones MineFragment switches on.
 */
public class FragmentMineBinding extends ViewDataBinding {

    /**
     * The layout has no include tags, so no included-layout table is passed.
     */
    @Nullable
    private static final IncludedLayouts sIncludes = null;

    /**
     * Maps each view id to its slot in the array that mapBindings returns. Slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.login_layout, 2);
        sViewsWithIds.put(R.id.head_img, 3);
        sViewsWithIds.put(R.id.tv_user_name, 4);
        sViewsWithIds.put(R.id.unlogin_layout, 5);
        sViewsWithIds.put(R.id.immediately_login_btn, 6);
        sViewsWithIds.put(R.id.register_btn, 7);
        sViewsWithIds.put(R.id.integral_view, 8);
        sViewsWithIds.put(R.id.fans_view, 9);
        sViewsWithIds.put(R.id.support_view, 10);
        sViewsWithIds.put(R.id.wait_star_view, 11);
        sViewsWithIds.put(R.id.feed_back_view, 12);
        sViewsWithIds.put(R.id.about_us_view, 13);
    }

    // views
    public final TitleBar titleBar;
    public final LinearLayout loginLayout;
    public final SimpleDraweeView headImg;
    public final TextView tvUserName;
    public final LinearLayout unloginLayout;
    public final Button btnImmediatelyLogin;
    public final Button btnRegister;
    public final SettingView settingIntegral;
    public final SettingView settingFans;
    public final SettingView settingSupport;
    public final SettingView settingWaitStar;
    public final SettingView settingFeedBack;
    public final SettingView settingAboutUs;
    private final LinearLayout mRoot;

    /**
     * Every bit is set, so the binding reports pending work until the first executeBindings clears
     * the flags.
     */
    private long mDirtyFlags = -1;

    public FragmentMineBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count 14 is the root in slot 0 plus 13 ids; it must exceed the highest slot, 13, or
        // the last rows would not fit in the array.
        final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.mRoot = (LinearLayout) bindings[0];
        // Clears the layout marker tag once mapBindings has read it.
        this.mRoot.setTag(null);
        // Each cast trusts the layout's view type; for example, fans_view has slot 9, so
        // bindings[9] becomes settingFans and must be a SettingView.
        this.titleBar = (TitleBar) bindings[1];
        // Field names follow their own pattern: login_layout maps to loginLayout, but
        // immediately_login_btn to btnImmediatelyLogin and integral_view to settingIntegral.
        this.loginLayout = (LinearLayout) bindings[2];
        // The avatar view must be a SimpleDraweeView from the Fresco library, the image loader
        // whose view classes are in com.facebook.drawee.
        this.headImg = (SimpleDraweeView) bindings[3];
        this.tvUserName = (TextView) bindings[4];
        this.unloginLayout = (LinearLayout) bindings[5];
        this.btnImmediatelyLogin = (Button) bindings[6];
        this.btnRegister = (Button) bindings[7];
        this.settingIntegral = (SettingView) bindings[8];
        this.settingFans = (SettingView) bindings[9];
        this.settingSupport = (SettingView) bindings[10];
        this.settingWaitStar = (SettingView) bindings[11];
        this.settingFeedBack = (SettingView) bindings[12];
        this.settingAboutUs = (SettingView) bindings[13];
        // Lets DataBindingUtil return this binding when given the root view.
        setRootTag(root);
        // Runs after all 14 fields are assigned; the flags go from -1 to 1 and a rebind is
        // scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The lock guards only the flag write; requestRebind runs outside it.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True for any non-zero flags, so a fresh binding reports pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // With no declared variables, every variable id returns false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, since super was given 0.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and zeroes the flags under one lock; no expressions exist, so none of the
            // views change here.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates and binds; root provides layout params and attachToRoot decides
        // whether the view is added to it.
        return DataBindingUtil.<FragmentMineBinding>inflate(inflater, R.layout.fragment_mine, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached with no parent, then bind checks the tag before construction.
        return bind(inflater.inflate(R.layout.fragment_mine, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentMineBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentMineBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view inflated from fragment_mine carries this tag; a null tag also fails.
        if (!"layout/fragment_mine_0".equals(view.getTag())) {
            // The message shows the tag found, which is null for an untagged view.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentMineBinding(bindingComponent, view);
    }
}
