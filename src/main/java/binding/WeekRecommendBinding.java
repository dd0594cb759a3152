/*
 * Exposes the six views of the weekly recommendation screen as typed fields for the caller to
 * drive; the layout binds no variables. The constructor has mapBindings find each view by id into
 * slots 1 to 6, casts them, and requests a first pass. executeBindings only takes and clears the
 * dirty flags, since there is nothing to push, so every view update is left to the caller. The
 * static inflate and bind factories end in the tag-checked constructor.
 */
package binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.module.recommend.view.BarrageView;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Holds the views of activity_week_recommend. The button ids are the ones WeekRecommendActivity
 * switches on.
 */
public class WeekRecommendBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;

    /**
     * Maps each view id to its slot in the array that mapBindings returns. Slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // All six views are found by id. The slot numbers must match the casts in the constructor,
        // and the size 7 passed to mapBindings covers the root at slot 0 plus these six.
        sViewsWithIds.put(R.id.background_image, 1);
        sViewsWithIds.put(R.id.barrage_view, 2);
        sViewsWithIds.put(R.id.card_container, 3);
        sViewsWithIds.put(R.id.left_btn, 4);
        sViewsWithIds.put(R.id.right_btn, 5);
        sViewsWithIds.put(R.id.more_btn, 6);
    }

    // views
    public final SimpleDraweeView backgroundImage;
    public final BarrageView barrageView;
    public final FrameLayout cardContainer;
    public final ImageView leftButton;
    public final ImageView rightButton;
    public final TextView moreButton;
    private final FrameLayout mRoot;

    /**
     * Every bit is set, so the binding reports pending work until the first executeBindings clears
     * the flags.
     */
    private long mDirtyFlags = -1;

    public WeekRecommendBinding(DataBindingComponent bindingComponent, View root) {
        // 0 observed fields, since the layout declares no variables.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.mRoot = (FrameLayout) bindings[0];
        // Clears the layout marker tag once mapBindings has read it.
        this.mRoot.setTag(null);
        // Only the root tag is cleared; these views are found by id and are only cast.
        this.backgroundImage = (SimpleDraweeView) bindings[1];
        this.barrageView = (BarrageView) bindings[2];
        this.cardContainer = (FrameLayout) bindings[3];
        this.leftButton = (ImageView) bindings[4];
        this.rightButton = (ImageView) bindings[5];
        this.moreButton = (TextView) bindings[6];
        setRootTag(root);
        // The first pass this requests does nothing but clear the flags.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1L is the only flag used, standing for a full refresh; there are no variable
                // bits.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Only this binding's own flags count, as sIncludes is null and there are no child
            // bindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // With no variables, every id is rejected.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered, so no field change can mark this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Clearing the flags under the lock is what turns hasPendingBindings false; no view is
            // touched.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static WeekRecommendBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The overloads without a component pass the default component from DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static WeekRecommendBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<WeekRecommendBinding>inflate(inflater, R.layout.activity_week_recommend, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static WeekRecommendBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static WeekRecommendBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then routes through bind and its tag
        // check.
        return bind(inflater.inflate(R.layout.activity_week_recommend, null, false), bindingComponent);
    }
    @NonNull
    public static WeekRecommendBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static WeekRecommendBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view inflated from activity_week_recommend carries this tag; a null tag also fails.
        if (!"layout/activity_week_recommend_0".equals(view.getTag())) {
            // The message carries the tag actually found on the view.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new WeekRecommendBinding(bindingComponent, view);
    }
}
