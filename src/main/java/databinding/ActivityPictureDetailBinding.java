/*
 * Binds the activity_picture_detail layout. The constructor takes the root frame, view pager, top
 * image and title bar from the inflated tree and keeps them as fields; the static inflate and bind
 * methods are how an instance is built. A PictureDetail arrives through setDetail, or through
 * setVariable with id 11. Either way it is stored, dirty bit 0x1 is set and a rebind is scheduled.
 * executeBindings then takes and clears the flags and sets nothing on the views.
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
import android.widget.FrameLayout;

import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.PictureDetail;
import com.cytabex.yaya.support.app.module.common.view.TitleBar;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Holds the views of activity_picture_detail and keeps the picture detail shown.
 */
public class ActivityPictureDetailBinding extends ViewDataBinding {

    /**
     * Null means the layout includes no other binding layouts, so mapBindings resolves every slot
     * within this tree.
     */
    @Nullable
    private static final IncludedLayouts sIncludes = null;

    /**
     * Maps each view id to its slot in the array that mapBindings returns. Slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.view_pager, 1);
        sViewsWithIds.put(R.id.top_image, 2);
        sViewsWithIds.put(R.id.title_bar, 3);
    }

    // views
    public final ViewPager viewPager;
    public final SimpleDraweeView topImage;
    public final TitleBar titleBar;
    private final FrameLayout mRoot;
    // variables
    @Nullable
    private PictureDetail mDetail;

    /**
     * One bit per variable, in declaration order, and 0x2L for a full refresh.
     */
    private long mDirtyFlags = -1;

    public ActivityPictureDetailBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Asks for four slots: the root plus the three ids above. The result is indexed by those
        // slot numbers, and the casts below throw ClassCastException if the layout's views are of
        // other types.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mRoot = (FrameLayout) bindings[0];
        // Clears the layout marker tag once mapBindings has read it.
        this.mRoot.setTag(null);
        this.viewPager = (ViewPager) bindings[1];
        this.topImage = (SimpleDraweeView) bindings[2];
        this.titleBar = (TitleBar) bindings[3];
        // Stores this binding on the root view so it can be found from the view later.
        setRootTag(root);
        // Replaces the initial -1 with the full-refresh bit and schedules the first
        // executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing, so a pending 0x1 bit collapses into the single
                // full-refresh bit.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from any setter or invalidateAll until the next executeBindings zeroes
            // the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 11 is accepted. Any other id changes nothing and yields false, so the caller
        // knows the variable is not part of this layout.
        switch (variableId) {
            // 11 is "detail" in DataBinderMapper.BindingVariables
            case 11 :
                // A non-null object that is not a PictureDetail throws ClassCastException here;
                // null is passed on and stored.
                setDetail((PictureDetail) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setDetail(@Nullable PictureDetail detail) {
        this.mDetail = detail;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells property listeners of this binding that id 11 changed, the same id setVariable
        // accepts.
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Nullable
    public PictureDetail getDetail() {
        return mDetail;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor asked for zero observed fields, so nothing is registered and this never
        // has a change to report.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a setter running during the pass leaves
            // its bit for the next pass instead of having it wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ActivityPictureDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityPictureDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityPictureDetailBinding>inflate(inflater, R.layout.activity_picture_detail, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityPictureDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityPictureDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_picture_detail, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityPictureDetailBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityPictureDetailBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view inflated from activity_picture_detail carries this tag; a null tag also fails.
        if (!"layout/activity_picture_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityPictureDetailBinding(bindingComponent, view);
    }
}
