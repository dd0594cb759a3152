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

    /**
     * The title bar model's property ids (as its setters notify them), in the order of their
     * flags from 0x10L up; property id 0 stands for all of them.
     */
    private static final int[] sTitleBarModelFields = {168, 170, 195, 88, 140, 185, 128, 184, 144, 165, 150, 8};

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
     * One bit per variable, in declaration order, 0x8L for a full refresh, then one bit per title
     * bar model property.
     */
    private long mDirtyFlags = -1;

    public FragmentStarBinding(DataBindingComponent bindingComponent, View root) {
        // 2 observed local fields: refreshing and the title bar model.
        super(bindingComponent, root, 2);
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
        updateRegistration(1, titleBarModel);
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
            case 1 :
                synchronized(this) {
                    for (int i = 0; i < sTitleBarModelFields.length; i++) {
                        if (fieldId == 0 || fieldId == sTitleBarModelFields[i]) {
                            mDirtyFlags |= 0x10L << i;
                        }
                    }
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
        StarTitleBar.Model model = this.mTitleBarModel;
        // Each title bar property reaches the bar's setter of the same name when it or the whole
        // model changed. The stars and the login state come before the back button, which hides
        // the switcher and Add; the colour and the share icon before the alpha, whose style
        // overrides them.
        if ((dirtyFlags & 0x19L) != 0) {
            this.titleBar.setStarTitleListener(model != null ? model.getStarTitleListener() : null);
        }
        if ((dirtyFlags & 0x29L) != 0) {
            this.titleBar.setStars(model != null ? model.getStars() : null);
        }
        if ((dirtyFlags & 0x49L) != 0) {
            this.titleBar.setTotalStars(model != null ? model.getTotalStars() : null);
        }
        if ((dirtyFlags & 0x89L) != 0) {
            this.titleBar.setLoginChanged(model != null && model.isLoginChanged());
        }
        if ((dirtyFlags & 0x109L) != 0) {
            this.titleBar.setShowBackButton(model != null && model.isShowBackButton());
        }
        if ((dirtyFlags & 0x209L) != 0) {
            this.titleBar.setTitleColor(model != null ? model.getTitleColor() : 0);
        }
        if ((dirtyFlags & 0x409L) != 0) {
            this.titleBar.setRightSrc(model != null ? model.getRightSrc() : 0);
        }
        if ((dirtyFlags & 0x809L) != 0) {
            this.titleBar.setTitleAlpha(model != null ? model.getTitleAlpha() : 0f);
        }
        if ((dirtyFlags & 0x1009L) != 0) {
            this.titleBar.setShowGlobalTitleBg(model != null && model.isShowGlobalTitleBg());
        }
        if ((dirtyFlags & 0x2009L) != 0) {
            this.titleBar.setStarName(model != null ? model.getStarName() : null);
        }
        if ((dirtyFlags & 0x4009L) != 0) {
            this.titleBar.setShowStarName(model != null && model.isShowStarName());
        }
        if ((dirtyFlags & 0x8009L) != 0) {
            this.titleBar.setCheckLeftRed(model != null && model.isCheckLeftRed());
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
