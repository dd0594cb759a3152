package databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.caltetia.yaya.common.view.ProgressLayout;
import com.caltetia.yaya.module.common.view.CommonErrorTipLayout;
import com.caltetia.yaya.module.star.view.StarTitleBar;
import com.cytabex.yaya.support.R;

/**
 * Binds fragment_star: the title bar model, the error tip and the refreshing state; holds the
 * title bar and pager.
 */
public class FragmentStarBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;

    /**
     * Maps each view id to its slot in the array that mapBindings returns. Slot 0 is the root and
     * slots 1 to 2 are the bound views, found by their binding_<n> tags.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 3);
        sViewsWithIds.put(R.id.view_pager, 4);
    }

    // views
    public final StarTitleBar titleBar;
    public final CommonErrorTipLayout errorTipLayout;
    public final ProgressLayout loadingView;
    public final ViewPager viewPager;
    private final LinearLayout mRoot;
    // variables
    @Nullable
    private StarTitleBar.Model mTitleBarModel;
    @Nullable
    private ObservableBoolean mRefreshing;
    @Nullable
    private CommonErrorTipLayout.Model mErrorTipModel;

    /**
     * One bit per variable, in declaration order, and 0x8L for a full refresh.
     */
    private long mDirtyFlags = -1;

    public FragmentStarBinding(DataBindingComponent bindingComponent, View root) {
        // 1 observed local field: refreshing.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.mRoot = (LinearLayout) bindings[0];
        // Clears the layout marker tag once mapBindings has read it.
        this.mRoot.setTag(null);
        this.titleBar = (StarTitleBar) bindings[3];
        this.errorTipLayout = (CommonErrorTipLayout) bindings[1];
        this.errorTipLayout.setTag(null);
        this.loadingView = (ProgressLayout) bindings[2];
        this.loadingView.setTag(null);
        this.viewPager = (ViewPager) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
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
        return false;
    }

    public void setTitleBarModel(@Nullable StarTitleBar.Model titleBarModel) {
        this.mTitleBarModel = titleBarModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Nullable
    public StarTitleBar.Model getTitleBarModel() {
        return mTitleBarModel;
    }

    public void setRefreshing(@Nullable ObservableBoolean refreshing) {
        updateRegistration(0, refreshing);
        this.mRefreshing = refreshing;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }

    @Nullable
    public ObservableBoolean getRefreshing() {
        return mRefreshing;
    }

    public void setErrorTipModel(@Nullable CommonErrorTipLayout.Model errorTipModel) {
        this.mErrorTipModel = errorTipModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        super.requestRebind();
    }

    @Nullable
    public CommonErrorTipLayout.Model getErrorTipModel() {
        return mErrorTipModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any change of an observed variable rebinds the views it feeds.
        switch (localFieldId) {
            case 0 :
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
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x9L) != 0) {
            StarTitleBar.Model value = this.mTitleBarModel;
            this.titleBar.setStarTitleListener(value != null ? value.getStarTitleListener() : null);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            ObservableBoolean value = this.mRefreshing;
            this.loadingView.setVisible(value != null && value.get());
        }
        if ((dirtyFlags & 0xcL) != 0) {
            CommonErrorTipLayout.Model value = this.mErrorTipModel;
            this.errorTipLayout.setErrorTip(value != null ? value.getTip() : null);
            this.errorTipLayout.setListener(value != null ? value.getListener() : null);
        }
    }

    @NonNull
    public static FragmentStarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentStarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FragmentStarBinding>inflate(inflater, R.layout.fragment_star, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentStarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentStarBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_star, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentStarBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentStarBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view inflated from fragment_star carries this tag; a null tag also fails.
        if (!"layout/fragment_star_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentStarBinding(bindingComponent, view);
    }
}
