/*
 * Binds the activity_personal_center layout to a holder that exposes its title bar, a header block
 * with avatar, arrow and divider, and five setting rows, and it has no data variables. All views
 * except the root are found by id and taken from the slot array that mapBindings returns. After
 * construction the binding is marked invalid. The later executeBindings pass only clears that
 * mark, so content is filled in through the exposed fields, not through this binding.
 */
package app.binding;

import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.module.common.view.SettingView;
import com.cytabex.yaya.support.app.module.common.view.TitleBar;

public class PersonalCenterBinding extends ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps eleven ids to slots 1 to 11. Slot 0 is the root, giving the 12 slots requested in the
     * constructor.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.head_layout, 2);
        sViewsWithIds.put(com.example.pay.R.id.title_txt, 3);
        sViewsWithIds.put(R.id.head_img, 4);
        sViewsWithIds.put(R.id.icon_arrow, 5);
        sViewsWithIds.put(R.id.line, 6);
        sViewsWithIds.put(R.id.username_view, 7);
        sViewsWithIds.put(R.id.sex_view, 8);
        sViewsWithIds.put(R.id.birthday_view, 9);
        sViewsWithIds.put(R.id.region_view, 10);
        sViewsWithIds.put(R.id.destiny_view, 11);
    }
    // views
    public final SettingView itemBirthday;
    public final SettingView itemDestiny;
    public final SimpleDraweeView headImg;
    /**
     * The header block is itself a ConstraintLayout (slot 2) that holds the title text, avatar,
     * arrow and divider in slots 3 to 6.
     */
    public final ConstraintLayout headLayout;
    public final ImageView iconArrow;
    public final View line;
    public final SettingView itemRegion;
    public final SettingView itemSex;
    public final TitleBar titleBar;
    public final TextView titleTxt;
    public final SettingView itemUsername;

    /**
     * All bits set at first, so the binding counts as pending. invalidateAll replaces this with
     * 0x1.
     */
    private long mDirtyFlags = -1L;
    private final ConstraintLayout root;

    public PersonalCenterBinding(android.databinding.DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);
        // Returns twelve entries indexed by the slot numbers above. A cast fails with
        // ClassCastException if the view type at an id does not match.
        final Object[] bindings = mapBindings(bindingComponent, view, 12, sIncludes, sViewsWithIds);
        this.itemBirthday = (SettingView) bindings[9];
        this.itemDestiny = (SettingView) bindings[11];
        this.headImg = (SimpleDraweeView) bindings[4];
        this.headLayout = (ConstraintLayout) bindings[2];
        this.iconArrow = (ImageView) bindings[5];
        this.line = (View) bindings[6];
        this.root = (ConstraintLayout) bindings[0];
        // Only the root tag is reset, since every other view is located by id. Afterwards bind on
        // this root throws because the tag no longer matches.
        this.root.setTag(null);
        this.itemRegion = (SettingView) bindings[10];
        this.itemSex = (SettingView) bindings[8];
        this.titleBar = (TitleBar) bindings[1];
        this.titleTxt = (TextView) bindings[3];
        this.itemUsername = (SettingView) bindings[7];
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock keeps this write from racing the read-and-clear in executeBindings.
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // Requests a deferred pass that will call executeBindings.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True until executeBindings resets the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // The layout declares no variables, so false is returned for every id.
        boolean variableSet = false;
        return variableSet;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no change ever dirties this binding.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears the flags under the lock. With no bound expressions, the clear is the
        // only effect.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static PersonalCenterBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static PersonalCenterBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<PersonalCenterBinding>inflate(inflater, R.layout.activity_personal_center, root, attachToRoot, bindingComponent);
    }
    public static PersonalCenterBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static PersonalCenterBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Uses a null parent and does not attach, then validates the result with bind.
        return bind(inflater.inflate(R.layout.activity_personal_center, null, false), bindingComponent);
    }
    public static PersonalCenterBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static PersonalCenterBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a freshly inflated view from this layout carries the expected tag. Anything else
        // throws a RuntimeException naming the tag found.
        if (!"layout/activity_personal_center_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PersonalCenterBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
