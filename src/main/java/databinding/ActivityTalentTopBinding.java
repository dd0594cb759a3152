/*
 * Wraps the activity_talent_top view tree and binds one observable error model into its error tip
 * layout. The title, tab strip, pager and loading view are found by id and only exposed as fields.
 * setErrorModel registers the model as observed field 0, so both replacing the model and a change
 * reported by the model set dirty bit 0x1L, the latter through onFieldChange. executeBindings then
 * takes and clears the flags under the lock. When that bit or the full-refresh bit 0x2L is set, it
 * copies the model's tip and listener onto the tip layout. The constructor calls invalidateAll, so
 * the first pass runs even when no model has been set.
 */
package databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.caltetia.yaya.common.view.CategoryTabStrip;
import com.caltetia.yaya.common.view.CommonTitle;
import com.caltetia.yaya.common.view.ProgressLayout;
import com.caltetia.yaya.module.common.view.CommonErrorTipLayout;
import com.cytabex.yaya.support.R;

/**
 * Binds the error tip of activity_talent_top; holds the title, tab strip, pager and loading view.
 */
public class ActivityTalentTopBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;

    /**
     * Maps each view id to its slot in the array that mapBindings returns. Slot 0 is the root and
     * slots 1 to 1 are the bound views, found by their binding_<n> tags.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Four views are found by id into slots 2 to 5, while the error tip, tagged binding_1,
        // takes slot 1.
        sViewsWithIds.put(R.id.title_view, 2);
        sViewsWithIds.put(R.id.tab_strip, 3);
        sViewsWithIds.put(R.id.view_pager, 4);
        sViewsWithIds.put(R.id.loading_view, 5);
    }

    // views
    public final CommonTitle titleView;
    public final CategoryTabStrip tabStrip;
    public final ViewPager viewPager;
    public final ProgressLayout loadingView;
    public final CommonErrorTipLayout errorTipLayout;
    private final LinearLayout mRoot;
    // variables
    @Nullable
    private CommonErrorTipLayout.Model mErrorModel;

    /**
     * One bit per variable, in declaration order, and 0x2L for a full refresh.
     */
    private long mDirtyFlags = -1;

    public ActivityTalentTopBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 reserves one observed-field slot, which setErrorModel registers as id 0.
        super(bindingComponent, root, 1);
        // 6 slots: root, error tip and the four id-mapped views.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.mRoot = (LinearLayout) bindings[0];
        // Clears the layout marker tag once mapBindings has read it.
        this.mRoot.setTag(null);
        // Views found by id keep their tags; only tagged views have them cleared.
        this.titleView = (CommonTitle) bindings[2];
        this.tabStrip = (CategoryTabStrip) bindings[3];
        this.viewPager = (ViewPager) bindings[4];
        this.loadingView = (ProgressLayout) bindings[5];
        this.errorTipLayout = (CommonErrorTipLayout) bindings[1];
        this.errorTipLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2L alone means full refresh, because executeBindings tests it together with
                // the model bit.
                mDirtyFlags = 0x2L;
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable id is handled; the model is set only through setErrorModel.
        return false;
    }

    public void setErrorModel(@Nullable CommonErrorTipLayout.Model errorModel) {
        // Registers the new model as observed field 0, in place of any earlier one, before the
        // field is replaced. This way onFieldChange hears about changes inside the current model.
        updateRegistration(0, errorModel);
        this.mErrorModel = errorModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Nullable
    public CommonErrorTipLayout.Model getErrorModel() {
        return mErrorModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // A change of the model's tip or listener rebinds the tip layout.
        if (localFieldId == 0) {
            // Returning true tells the base class that the change needs a rebind.
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // No field id other than 0 is registered here, so any other id is ignored.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reads and clears the flags under the lock, so a change reported during binding
            // leaves its bit for a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 0x3L is the model bit 0x1L plus the full-refresh bit 0x2L. With a null model, both the
        // tip and the listener are set to null.
        if ((dirtyFlags & 0x3L) != 0) {
            CommonErrorTipLayout.Model value = this.mErrorModel;
            this.errorTipLayout.setErrorTip(value != null ? value.getTip() : null);
            this.errorTipLayout.setListener(value != null ? value.getListener() : null);
        }
    }

    @NonNull
    public static ActivityTalentTopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityTalentTopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityTalentTopBinding>inflate(inflater, R.layout.activity_talent_top, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityTalentTopBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityTalentTopBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and then checks the root tag in bind before building the
        // binding.
        return bind(inflater.inflate(R.layout.activity_talent_top, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityTalentTopBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityTalentTopBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view inflated from activity_talent_top carries this tag; a null tag also fails.
        if (!"layout/activity_talent_top_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityTalentTopBinding(bindingComponent, view);
    }
}
