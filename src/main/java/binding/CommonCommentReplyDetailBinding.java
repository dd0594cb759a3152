/*
 * Wraps a view inflated from common_comment_reply_detail, giving typed access to the title,
 * content frame, refresh layout, list, empty-state frame and text, and the bottom web tools, with
 * no data variables. The bind factories and the parentless inflate check the root's layout tag
 * before calling the constructor; the remaining inflate overloads go through DataBindingUtil. The
 * constructor reads the views out of the tree through the id-to-slot map, stores this binding on
 * the root and schedules a first pass. That pass only clears the dirty flags, since nothing in the
 * layout is bound to data.
 */
package binding;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltetia.yaya.common.view.CommonTitle;
import com.caltetia.yaya.module.common.WebToolsLayout;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.module.common.view.RefreshLoadLayout;

/**
 * Holds the views of common_comment_reply_detail: the title, the reply list, the empty state and
 * the bottom tools.
 */
public class CommonCommentReplyDetailBinding extends ViewDataBinding {

    /**
     * Null: mapBindings resolves no included layouts here.
     */
    @Nullable
    private static final IncludedLayouts sIncludes = null;

    /**
     * Maps each view id to its slot in the array that mapBindings returns. Slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots run from 1 to 7 with no gap. Slot 6, the empty text, is not exposed on its own; it
        // is wrapped in EmptyStateViews below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.common_title, 1);
        sViewsWithIds.put(R.id.content_layout, 2);
        sViewsWithIds.put(R.id.refresh_layout, 3);
        sViewsWithIds.put(R.id.recycler_view, 4);
        sViewsWithIds.put(R.id.empty_container, 5);
        sViewsWithIds.put(R.id.empty_text, 6);
        sViewsWithIds.put(R.id.web_tools_layout, 7);
    }

    // views
    public final CommonTitle commonTitle;
    public final FrameLayout contentLayout;
    public final RefreshLoadLayout refreshLayout;
    public final RecyclerView recyclerView;
    public final FrameLayout emptyContainer;
    public final EmptyStateViews emptyState;
    public final WebToolsLayout webToolsLayout;
    private final LinearLayout mRoot;

    /**
     * Every bit is set, so the binding reports pending work until the first executeBindings clears
     * the flags.
     */
    private long mDirtyFlags = -1;

    public CommonCommentReplyDetailBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 8 slots: the root at 0 plus the seven mapped ids. The size must stay one above the
        // highest slot number used.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.mRoot = (LinearLayout) bindings[0];
        // Clears the layout marker tag once mapBindings has read it.
        this.mRoot.setTag(null);
        this.commonTitle = (CommonTitle) bindings[1];
        this.contentLayout = (FrameLayout) bindings[2];
        this.refreshLayout = (RefreshLoadLayout) bindings[3];
        this.recyclerView = (RecyclerView) bindings[4];
        this.emptyContainer = (FrameLayout) bindings[5];
        // The empty text is reached as emptyState.emptyText, while slot 5 stays a separate field
        // for its FrameLayout container.
        this.emptyState = new EmptyStateViews((TextView) bindings[6]);
        this.webToolsLayout = (WebToolsLayout) bindings[7];
        // Stores this binding on the root view so it can be looked up from the view later;
        // invalidateAll then sets the single dirty bit.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Always false: the layout declares no variables, so a caller setting one learns that
        // nothing was bound.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the super call passes 0), so no change notice can
        // mark this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        // The pass draws nothing. It takes and zeroes the flags under the lock so that
        // hasPendingBindings reports false afterwards.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    /**
     * The views inside emptyState.
     */
    public static class EmptyStateViews {
        /**
         * Set once from slot 6 in the constructor; the holder class only groups the view.
         */
        public final TextView emptyText;

        EmptyStateViews(TextView emptyText) {
            this.emptyText = emptyText;
        }
    }

    @NonNull
    public static CommonCommentReplyDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static CommonCommentReplyDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<CommonCommentReplyDetailBinding>inflate(inflater, R.layout.common_comment_reply_detail, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static CommonCommentReplyDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static CommonCommentReplyDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // With a null parent and no attach, bind's tag test checks the inflated root before the
        // constructor runs.
        return bind(inflater.inflate(R.layout.common_comment_reply_detail, null, false), bindingComponent);
    }
    @NonNull
    public static CommonCommentReplyDetailBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static CommonCommentReplyDetailBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view inflated from common_comment_reply_detail carries this tag; a null tag also fails.
        if (!"layout/common_comment_reply_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CommonCommentReplyDetailBinding(bindingComponent, view);
    }
}
