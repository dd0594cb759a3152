/*
 * Binds activity_my_starwatch to typed fields and fills one text view that has no id from the
 * watch record. setRecord and setUser each store a variable, set its bit in mDirtyFlags and
 * request a rebind. executeBindings later takes and clears the flags and rewrites the text only
 * when the record bit or the full-refresh bit is set. setVariable reaches only the user.
 */
package databinding;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.StarWatchRecord;
import com.cytabex.yaya.support.app.model.User;
import com.cytabex.yaya.support.app.module.common.view.RefreshLoadLayout;
import com.cytabex.yaya.support.app.module.common.view.TitleBar;

/**
 * Holds the views of activity_my_starwatch and keeps the watch record and the user.
 */
public class ActivityMyStarwatchBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;

    /**
     * Maps each view id to its slot in the array that mapBindings returns. Slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.share_view, 2);
        sViewsWithIds.put(R.id.rule_view, 3);
        sViewsWithIds.put(R.id.refresh_layout, 4);
        // These fill slots 1 to 5. Slot 6 has no id, so mapBindings fills it from its binding tag.
        sViewsWithIds.put(R.id.recycler_view, 5);
    }

    // views
    public final TitleBar titleBar;
    public final ImageView shareView;
    public final TextView ruleView;
    public final RefreshLoadLayout refreshLayout;
    public final RecyclerView recyclerView;
    private final LinearLayout mRoot;
    private final TextView mboundView6;
    // variables
    @Nullable
    private StarWatchRecord mRecord;
    @Nullable
    private User mUser;

    /**
     * One bit per variable, in declaration order, and 0x4L for a full refresh.
     */
    private long mDirtyFlags = -1;

    public ActivityMyStarwatchBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Seven slots: the root, the five id views and mboundView6.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.mRoot = (LinearLayout) bindings[0];
        // Clears the layout marker tag once mapBindings has read it.
        this.mRoot.setTag(null);
        this.titleBar = (TitleBar) bindings[1];
        this.shareView = (ImageView) bindings[2];
        this.ruleView = (TextView) bindings[3];
        this.refreshLayout = (RefreshLoadLayout) bindings[4];
        this.recyclerView = (RecyclerView) bindings[5];
        this.mboundView6 = (TextView) bindings[6];
        // Clears slot 6's binding tag, just as the root's tag was cleared.
        this.mboundView6.setTag(null);
        setRootTag(root);
        // Replaces the all-bits start value with 0x4 and schedules the first pass. With no record
        // yet, that pass leaves mboundView6 as the layout set it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-refresh bit. It matches the 0x5 mask in executeBindings, so a
                // full refresh redraws the record text.
                mDirtyFlags = 0x4L;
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
        boolean variableSet = true;
        // Any id other than 88 returns false. The record has no case here and is set only through
        // setRecord.
        switch (variableId) {
            // 88 is "user" in DataBinderMapper.BindingVariables
            case 88 :
                setUser((User) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setRecord(@Nullable StarWatchRecord record) {
        this.mRecord = record;
        synchronized(this) {
            // Sets bit 0x1; setting the same record again still marks it dirty.
            mDirtyFlags |= 0x1L;
        }
        // No property-change notice is sent for the record, unlike setUser.
        super.requestRebind();
    }

    @Nullable
    public StarWatchRecord getRecord() {
        return mRecord;
    }

    public void setUser(@Nullable User user) {
        this.mUser = user;
        synchronized(this) {
            // Sets bit 0x2, which the 0x5 mask in executeBindings does not include, so a change to
            // the user alone leaves the text as it was.
            mDirtyFlags |= 0x2L;
        }
        // Tells observers of this binding that property 88, the user, changed.
        notifyPropertyChanged(88);
        super.requestRebind();
    }

    @Nullable
    public User getUser() {
        return mUser;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The record's star and score, once the record has come.
        if ((dirtyFlags & 0x5L) != 0 && mRecord != null) {
            // Worked case: after setRecord the flags are 0x1, and 0x1 & 0x5 is nonzero, so the
            // text becomes the star name, two spaces, then watch_score_format filled with the
            // score and the last day. After setUser alone, 0x2 & 0x5 is 0 and nothing runs.
            mboundView6.setText(mRecord.getStarName() + "  " + mboundView6.getResources().getString(
                    R.string.watch_score_format, mRecord.getScore(), mRecord.getLastDay()));
        }
    }

    @NonNull
    public static ActivityMyStarwatchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityMyStarwatchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and attaches it to root when attachToRoot is true.
        return DataBindingUtil.<ActivityMyStarwatchBinding>inflate(inflater, R.layout.activity_my_starwatch, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityMyStarwatchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityMyStarwatchBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and passes the result through bind's tag check.
        return bind(inflater.inflate(R.layout.activity_my_starwatch, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityMyStarwatchBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityMyStarwatchBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view inflated from activity_my_starwatch carries this tag; a null tag also fails.
        if (!"layout/activity_my_starwatch_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityMyStarwatchBinding(bindingComponent, view);
    }
}
