/*
 * Binds the activity_picture_pk layout. The constructor pulls the title bar, the loading view and,
 * for each of the left and right sides, a pk layout, vote button, vote icon and vote burst out of
 * the inflated tree into public final fields. No variables or observed fields exist, so
 * setVariable always returns false and executeBindings only takes and clears the dirty flags.
 * Callers get an instance through inflate or bind and then work with the views directly.
 */
package databinding;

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
import android.widget.LinearLayout;

import com.caltetia.yaya.common.view.ProgressLayout;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.module.common.view.TitleBar;

/**
 * Holds the views of activity_picture_pk: the two pk sides with their vote buttons, icons and
 * bursts.
 */
public class ActivityPicturePkBinding extends ViewDataBinding {

    /**
     * Null means there are no included binding layouts, so all ten id slots are looked up in this
     * tree.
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
        sViewsWithIds.put(R.id.loading_view, 2);
        sViewsWithIds.put(R.id.left_pk_layout, 3);
        sViewsWithIds.put(R.id.left_vote_button, 4);
        sViewsWithIds.put(R.id.left_vote_icon, 5);
        sViewsWithIds.put(R.id.left_vote_burst, 6);
        sViewsWithIds.put(R.id.right_pk_layout, 7);
        sViewsWithIds.put(R.id.right_vote_button, 8);
        sViewsWithIds.put(R.id.right_vote_icon, 9);
        sViewsWithIds.put(R.id.right_vote_burst, 10);
    }

    // views
    public final TitleBar titleBar;
    public final ProgressLayout loadingView;
    public final FrameLayout leftPkLayout;
    public final FrameLayout leftVoteButton;
    public final ImageView leftVoteIcon;
    public final ImageView leftVoteBurst;
    public final FrameLayout rightPkLayout;
    public final FrameLayout rightVoteButton;
    public final ImageView rightVoteIcon;
    public final ImageView rightVoteBurst;
    private final LinearLayout mRoot;

    /**
     * Every bit is set, so the binding reports pending work until the first executeBindings clears
     * the flags.
     */
    private long mDirtyFlags = -1;

    public ActivityPicturePkBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observed local fields, which matches the onFieldChange below that always returns
        // false.
        super(bindingComponent, root, 0);
        // Eleven slots: index 0 for the root and 1 to 10 matching the id map above. The casts
        // below rely on each slot holding the view type the layout declares.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        // A root that is not a LinearLayout fails here with ClassCastException.
        this.mRoot = (LinearLayout) bindings[0];
        // Clears the layout marker tag once mapBindings has read it.
        this.mRoot.setTag(null);
        this.titleBar = (TitleBar) bindings[1];
        this.loadingView = (ProgressLayout) bindings[2];
        this.leftPkLayout = (FrameLayout) bindings[3];
        this.leftVoteButton = (FrameLayout) bindings[4];
        this.leftVoteIcon = (ImageView) bindings[5];
        this.leftVoteBurst = (ImageView) bindings[6];
        this.rightPkLayout = (FrameLayout) bindings[7];
        this.rightVoteButton = (FrameLayout) bindings[8];
        this.rightVoteIcon = (ImageView) bindings[9];
        this.rightVoteBurst = (ImageView) bindings[10];
        // Attaches this binding to the root view so it can be retrieved from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // With no variables, 0x1L is the only flag and it stands for a full refresh.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads under the same lock the writers use. It returns true after any invalidateAll
            // until the next executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable id belongs to this layout, so every id is refused and nothing is stored.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Swapping the flags out under the lock keeps a concurrent invalidateAll from being
            // lost. The copy is not used further, since no view is bound from data.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ActivityPicturePkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityPicturePkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout into root, attaching it only when attachToRoot is
        // true, and builds the binding from it.
        return DataBindingUtil.<ActivityPicturePkBinding>inflate(inflater, R.layout.activity_picture_pk, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityPicturePkBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityPicturePkBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attachment, then bind validates the root's marker tag
        // before constructing.
        return bind(inflater.inflate(R.layout.activity_picture_pk, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityPicturePkBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityPicturePkBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view inflated from activity_picture_pk carries this tag; a null tag also fails.
        if (!"layout/activity_picture_pk_0".equals(view.getTag())) {
            // The message includes the tag actually found, including when it is null.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityPicturePkBinding(bindingComponent, view);
    }
}
