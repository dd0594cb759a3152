/*
 * Connects the support detail screen, inflated from activity_support_detail, to its views and to
 * one SupportDetail value. The constructor finds the refresh layout, recycler view, title bar and
 * status text through mapBindings. setSupportDetail stores the value, sets its dirty bit and asks
 * for a rebind. executeBindings then clears the flags under a lock and, when the variable bit or
 * the full-refresh bit is set, writes the text SupportDetail.SupportRules.getButtonText derives
 * from the detail into statusText.
 */
package app.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.SupportDetail;
import com.cytabex.yaya.support.app.module.common.view.RefreshLoadLayout;
import com.cytabex.yaya.support.app.module.common.view.TitleBar;

/**
 * Binds activity_support_detail: the list and the floating status text, which shows the status of
 * the support detail.
 */
public class SupportDetailActivityBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;

    /**
     * Maps each view id to its slot in the array that mapBindings returns. Slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        // Each slot number must match the bindings index cast in the constructor and stay below
        // the array size 5 given to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.refresh_layout, 1);
        sViewsWithIds.put(R.id.recycler_view, 2);
        sViewsWithIds.put(R.id.title_bar, 3);
        sViewsWithIds.put(R.id.status_text, 4);
    }

    // views
    public final RefreshLoadLayout refreshLayout;
    public final RecyclerView recyclerView;
    public final TitleBar titleBar;
    public final TextView statusText;
    private final FrameLayout mRoot;
    // variables
    @Nullable
    private SupportDetail mSupportDetail;

    /**
     * One bit per variable, in declaration order, and 0x2L for a full refresh.
     */
    private long mDirtyFlags = -1;

    public SupportDetailActivityBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // mapBindings fills slots 0 to 4 in one walk of the tree, with the root at 0 and each
        // listed id at its slot; a cast throws ClassCastException if the layout gives a view
        // another type.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.mRoot = (FrameLayout) bindings[0];
        // Clears the layout marker tag once mapBindings has read it.
        this.mRoot.setTag(null);
        this.refreshLayout = (RefreshLoadLayout) bindings[1];
        this.recyclerView = (RecyclerView) bindings[2];
        this.titleBar = (TitleBar) bindings[3];
        this.statusText = (TextView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-refresh bit; together with the 0x1 variable bit it forms the 0x3
                // mask that executeBindings tests, so a full refresh rewrites statusText as well.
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
        // This is false even for the SupportDetail variable, so the detail can reach the binding
        // only through setSupportDetail.
        return false;
    }

    public void setSupportDetail(@Nullable SupportDetail supportDetail) {
        // The value is stored before the 0x1 bit is set, so the pass that the bit triggers reads
        // this value.
        this.mSupportDetail = supportDetail;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Nullable
    public SupportDetail getSupportDetail() {
        return mSupportDetail;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The SupportDetail is not observed, so changing it after it is set leaves statusText as
        // it was until setSupportDetail or invalidateAll runs again.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SupportDetail supportDetail = mSupportDetail;
        // The floating button says what the support allows: support, come back tomorrow, or over.
        if ((dirtyFlags & 0x3L) != 0) {
            // Right after construction the flags are 0x2, and 0x2 & 0x3 is nonzero, so this runs
            // before any detail is set and passes null, which a TextView shows as empty text.
            statusText.setText(supportDetail == null ? null
                    : SupportDetail.SupportRules.getButtonText(supportDetail.getStatus(),
                    supportDetail.getParticipantType(), supportDetail.getIsParticipant()));
        }
    }

    @NonNull
    public static SupportDetailActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static SupportDetailActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<SupportDetailActivityBinding>inflate(inflater, R.layout.activity_support_detail, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static SupportDetailActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static SupportDetailActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // This inflates with no parent, so parent-dependent layout params are not applied, and
        // then the root goes through the tag check in bind.
        return bind(inflater.inflate(R.layout.activity_support_detail, null, false), bindingComponent);
    }
    @NonNull
    public static SupportDetailActivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static SupportDetailActivityBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view inflated from activity_support_detail carries this tag; a null tag also fails.
        if (!"layout/activity_support_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        // The constructor clears the marker tag this check reads, so binding the same view twice
        // throws.
        return new SupportDetailActivityBinding(bindingComponent, view);
    }
}
