/*
 * Binds the views of activity_fan_area to three observables and three listener variables. Each
 * setter stores its value, sets its own dirty bit and requests a rebind. The observable setters
 * also register their value in slots 0 to 2, so a later change to that observable reaches
 * onFieldChange, which sets the same bit. executeBindings then takes the flags and updates only
 * the views whose own bit, or the full-refresh bit 0x40L, is set. Views without bindings are
 * looked up by id and exposed as fields for the caller to drive.
 */
package databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.caltetia.yaya.common.view.ProgressLayout;
import com.caltetia.yaya.common.view.PullToRefreshRecyclerView;
import com.caltetia.yaya.module.common.holder.HolderHelper;
import com.caltetia.yaya.module.common.view.CommonErrorTipLayout;
import com.caltetia.yaya.module.common.view.CommonOrderDynamicTitle;
import com.cytabex.yaya.support.R;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Binds activity_fan_area: the header shows while showHeader is set, the error tip follows the
 * error code, the loading view follows isLoading, and the publish and back-to-top buttons get
 * their listeners.
 */
public class FanAreaBinding extends ViewDataBinding {

    /**
     * Null because no included layouts carry bindings of their own.
     */
    @Nullable
    private static final IncludedLayouts sIncludes = null;

    /**
     * Maps each view id to its slot in the array that mapBindings returns. Slot 0 is the root and
     * slots 1 to 4 are the bound views, found by their binding_<n> tags.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // These ids take slots 5 to 7 because slots 1 to 4 belong to the tagged views; the
        // constructor casts bindings[5] to the refresh layout.
        sViewsWithIds.put(R.id.refresh_layout, 5);
        sViewsWithIds.put(R.id.header_image, 6);
        sViewsWithIds.put(R.id.order_title, 7);
    }

    // views
    public final PullToRefreshRecyclerView refreshLayout;
    public final SimpleDraweeView headerImage;
    public final CommonOrderDynamicTitle orderTitle;
    public final CommonErrorTipLayout errorTipLayout;
    public final ProgressLayout loadingView;
    public final ImageView publishBtn;
    public final ImageView scrollTopBtn;
    private final FrameLayout mRoot;
    // variables
    @Nullable
    private ObservableBoolean mIsLoading;
    @Nullable
    private View.OnClickListener mScrollTopListener;
    @Nullable
    private View.OnClickListener mPublishListener;
    @Nullable
    private HolderHelper.HolderListener mRefreshCallback;
    @Nullable
    private ObservableInt mErrorCode;
    @Nullable
    private ObservableBoolean mShowHeader;

    /**
     * One bit per variable, in declaration order, and 0x40L for a full refresh.
     */
    private long mDirtyFlags = -1;

    public FanAreaBinding(DataBindingComponent bindingComponent, View root) {
        // 3 observed local fields: isLoading, errorCode, showHeader.
        super(bindingComponent, root, 3);
        // 8 slots: the root, the four tagged views and the three ids above.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.mRoot = (FrameLayout) bindings[0];
        // Clears the layout marker tag once mapBindings has read it.
        this.mRoot.setTag(null);
        this.refreshLayout = (PullToRefreshRecyclerView) bindings[5];
        this.headerImage = (SimpleDraweeView) bindings[6];
        this.orderTitle = (CommonOrderDynamicTitle) bindings[7];
        this.errorTipLayout = (CommonErrorTipLayout) bindings[1];
        // Tagged views lose their binding tags once mapped; the three id-mapped views keep theirs.
        this.errorTipLayout.setTag(null);
        this.loadingView = (ProgressLayout) bindings[2];
        this.loadingView.setTag(null);
        this.publishBtn = (ImageView) bindings[3];
        this.publishBtn.setTag(null);
        this.scrollTopBtn = (ImageView) bindings[4];
        this.scrollTopBtn.setTag(null);
        setRootTag(root);
        // Sets only the full-refresh bit, so the first executeBindings runs all five view updates.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40L sits above the six variable bits 0x1L to 0x20L, so it never collides with
                // a setter's bit, and every mask in executeBindings includes it.
                mDirtyFlags = 0x40L;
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
        // Only errorCode can be set by id; the other variables are set only through their typed
        // setters, and any other id returns false.
        boolean variableSet = true;
        switch (variableId) {
            // 16 is "errorCode" in DataBinderMapper.BindingVariables
            case 16 :
                setErrorCode((ObservableInt) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setIsLoading(@Nullable ObservableBoolean isLoading) {
        // Slot 0 now watches this observable in place of any set before, so its changes reach
        // onFieldChange as bit 0x1L.
        updateRegistration(0, isLoading);
        this.mIsLoading = isLoading;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Nullable
    public ObservableBoolean getIsLoading() {
        return mIsLoading;
    }

    public void setScrollTopListener(@Nullable View.OnClickListener scrollTopListener) {
        // Listeners are not observed; a new one takes effect only through the rebind below.
        this.mScrollTopListener = scrollTopListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }

    @Nullable
    public View.OnClickListener getScrollTopListener() {
        return mScrollTopListener;
    }

    public void setPublishListener(@Nullable View.OnClickListener publishListener) {
        this.mPublishListener = publishListener;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        super.requestRebind();
    }

    @Nullable
    public View.OnClickListener getPublishListener() {
        return mPublishListener;
    }

    public void setRefreshCallback(@Nullable HolderHelper.HolderListener refreshCallback) {
        this.mRefreshCallback = refreshCallback;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        super.requestRebind();
    }

    @Nullable
    public HolderHelper.HolderListener getRefreshCallback() {
        return mRefreshCallback;
    }

    public void setErrorCode(@Nullable ObservableInt errorCode) {
        // Slot 1 ties later changes of this observable to bit 0x10L through onFieldChange.
        updateRegistration(1, errorCode);
        this.mErrorCode = errorCode;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        // Only this setter notifies property 16, the same id setVariable accepts, so listeners on
        // this binding see errorCode replaced.
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Nullable
    public ObservableInt getErrorCode() {
        return mErrorCode;
    }

    public void setShowHeader(@Nullable ObservableBoolean showHeader) {
        // Slot 2 ties later changes of this observable to bit 0x20L through onFieldChange.
        updateRegistration(2, showHeader);
        this.mShowHeader = showHeader;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        super.requestRebind();
    }

    @Nullable
    public ObservableBoolean getShowHeader() {
        return mShowHeader;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any change of an observed variable rebinds the views it feeds.
        switch (localFieldId) {
            // Slot 0 is isLoading; returning true asks the base class to schedule a rebind. Cases
            // 1 and 2 map errorCode and showHeader to their setters' bits.
            case 0 :
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            case 1 :
                synchronized(this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            case 2 :
                synchronized(this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
        }
        // Unknown slots return false, so no rebind is requested.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each mask is one variable's bit plus 0x40L. After setPublishListener alone the flags are
        // 0x4L, so only the 0x44L block below runs; after invalidateAll (0x40L) all five run.
        if ((dirtyFlags & 0x41L) != 0) {
            ObservableBoolean value = this.mIsLoading;
            // A null observable counts as false, so the loading view stays hidden until an
            // isLoading that reads true is set.
            this.loadingView.setVisible(value != null && value.get());
        }
        if ((dirtyFlags & 0x42L) != 0) {
            View.OnClickListener value = this.mScrollTopListener;
            this.scrollTopBtn.setOnClickListener(value);
        }
        if ((dirtyFlags & 0x44L) != 0) {
            View.OnClickListener value = this.mPublishListener;
            this.publishBtn.setOnClickListener(value);
        }
        if ((dirtyFlags & 0x50L) != 0) {
            ObservableInt value = this.mErrorCode;
            // A missing observable reads as 0, which hides the tip. With code 3 the tip turns
            // visible and gets setCommonErrorCode(3); with 0 it turns GONE, and the previous code
            // stays set on it.
            int code = value != null ? value.get() : 0;
            this.errorTipLayout.setVisibility(code != 0 ? View.VISIBLE : View.GONE);
            if (code != 0) {
                this.errorTipLayout.setCommonErrorCode(code);
            }
        }
        if ((dirtyFlags & 0x60L) != 0) {
            ObservableBoolean value = this.mShowHeader;
            // The header shows only while showHeader is non-null and true; null hides it.
            this.headerImage.setVisibility(value != null && value.get() ? View.VISIBLE : View.GONE);
        }
    }

    @NonNull
    public static FanAreaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FanAreaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Goes through DataBindingUtil, which picks the binding class for the layout id and can
        // attach the result to root.
        return DataBindingUtil.<FanAreaBinding>inflate(inflater, R.layout.activity_fan_area, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FanAreaBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FanAreaBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated with no parent, so the root gets no parent layout params; bind then checks the
        // layout tag and builds the binding.
        return bind(inflater.inflate(R.layout.activity_fan_area, null, false), bindingComponent);
    }
    @NonNull
    public static FanAreaBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FanAreaBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view inflated from activity_fan_area carries this tag; a null tag also fails.
        if (!"layout/activity_fan_area_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        // The constructor casts by slot, so a root with the right tag but different view types
        // fails there with a ClassCastException.
        return new FanAreaBinding(bindingComponent, view);
    }
}
