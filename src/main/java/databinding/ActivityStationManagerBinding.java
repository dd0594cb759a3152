/*
 * Binds activity_station_manager to nine variables: a Station, a title listener, four click
 * listeners, and three observables (member count, expanded flag and logo URL). Each setter stores
 * its value, sets its own dirty bit and requests a rebind. The three observables are also
 * registered, so their later changes arrive in onFieldChange and set the same bits.
 * executeBindings takes the flags and runs one block per variable, each also triggered by the
 * full-refresh bit 0x200L, pushing text, listeners, visibility and the logo image into the views.
 */
package databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltetia.yaya.common.bean.Station;
import com.caltetia.yaya.common.view.CommonTitle;
import com.cytabex.yaya.support.R;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Binds activity_station_manager: title, logo, member count and the member list, which the expand
 * and collapse buttons show and hide.
 */
public class ActivityStationManagerBinding extends ViewDataBinding {

    /**
     * Null means no included layouts.
     */
    @Nullable
    private static final IncludedLayouts sIncludes = null;

    /**
     * Maps each view id to its slot in the array that mapBindings returns. Slot 0 is the root and
     * slots 1 to 7 are the bound views, found by their binding_<n> tags.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only the logo view and member list are found by id; they take slots 8 and 9, after the
        // seven tag-found views.
        sViewsWithIds.put(R.id.logo_view, 8);
        sViewsWithIds.put(R.id.member_list, 9);
    }

    // views
    public final CommonTitle commonTitle;
    public final TextView nameTxt;
    public final TextView descTxt;
    public final TextView memberCountTxt;
    public final TextView expandBtn;
    public final TextView collapseBtn;
    public final TextView toggleOpenBtn;
    public final SimpleDraweeView logoView;
    public final RecyclerView memberList;
    private final LinearLayout mRoot;
    // variables
    @Nullable
    private Station mStation;
    @Nullable
    private CommonTitle.LegacyTitleListener mTitleListener;
    @Nullable
    private ObservableInt mMemberCount;
    @Nullable
    private View.OnClickListener mDescEditListener;
    @Nullable
    private View.OnClickListener mCollapseListener;
    @Nullable
    private View.OnClickListener mExpandListener;
    @Nullable
    private ObservableBoolean mExpanded;
    @Nullable
    private View.OnClickListener mToggleOpenListener;
    @Nullable
    private ObservableField<String> mLogoUrl;

    /**
     * One bit per variable, in declaration order, and 0x200L for a full refresh.
     */
    private long mDirtyFlags = -1;

    public ActivityStationManagerBinding(DataBindingComponent bindingComponent, View root) {
        // 3 observed local fields: memberCount, expanded, logoUrl.
        super(bindingComponent, root, 3);
        // Ten slots: the root, the seven tagged views and the two id-mapped views.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.mRoot = (LinearLayout) bindings[0];
        // Clears the layout marker tag once mapBindings has read it.
        this.mRoot.setTag(null);
        this.commonTitle = (CommonTitle) bindings[1];
        // Each tag-found view has its marker tag cleared after lookup, which leaves the tag free
        // for other use.
        this.commonTitle.setTag(null);
        this.nameTxt = (TextView) bindings[2];
        this.nameTxt.setTag(null);
        this.descTxt = (TextView) bindings[3];
        this.descTxt.setTag(null);
        this.memberCountTxt = (TextView) bindings[4];
        this.memberCountTxt.setTag(null);
        this.expandBtn = (TextView) bindings[5];
        this.expandBtn.setTag(null);
        this.collapseBtn = (TextView) bindings[6];
        this.collapseBtn.setTag(null);
        this.toggleOpenBtn = (TextView) bindings[7];
        this.toggleOpenBtn.setTag(null);
        // The two id-found views keep whatever tag the layout gave them.
        this.logoView = (SimpleDraweeView) bindings[8];
        this.memberList = (RecyclerView) bindings[9];
        // Stores this binding on the root view so it can be found from it later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x200L is bit 9, just above the nine variable bits 0x1 to 0x100. Every block in
                // executeBindings tests it, so one full refresh rebinds everything.
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from any setter, observable change or invalidateAll until executeBindings
            // zeroes the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Refuses every id, so these variables can only be set through the typed setters below.
        return false;
    }

    public void setStation(@Nullable Station station) {
        this.mStation = station;
        synchronized(this) {
            // Bit 0x1 feeds the name and description texts in executeBindings.
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Nullable
    public Station getStation() {
        return mStation;
    }

    public void setTitleListener(@Nullable CommonTitle.LegacyTitleListener titleListener) {
        this.mTitleListener = titleListener;
        synchronized(this) {
            // Bit 0x2 makes the next pass hand this listener to the common title.
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }

    @Nullable
    public CommonTitle.LegacyTitleListener getTitleListener() {
        return mTitleListener;
    }

    public void setMemberCount(@Nullable ObservableInt memberCount) {
        // Registers this binding on the new observable as local field 0 and drops the previous
        // one; null just unregisters. Later changes then reach onFieldChange case 0.
        updateRegistration(0, memberCount);
        this.mMemberCount = memberCount;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        super.requestRebind();
    }

    @Nullable
    public ObservableInt getMemberCount() {
        return mMemberCount;
    }

    public void setDescEditListener(@Nullable View.OnClickListener descEditListener) {
        this.mDescEditListener = descEditListener;
        synchronized(this) {
            // Bit 0x8 makes the next pass attach this listener to the description text.
            mDirtyFlags |= 0x8L;
        }
        super.requestRebind();
    }

    @Nullable
    public View.OnClickListener getDescEditListener() {
        return mDescEditListener;
    }

    public void setCollapseListener(@Nullable View.OnClickListener collapseListener) {
        this.mCollapseListener = collapseListener;
        synchronized(this) {
            // Bit 0x10 reattaches the collapse button's listener on the next pass.
            mDirtyFlags |= 0x10L;
        }
        super.requestRebind();
    }

    @Nullable
    public View.OnClickListener getCollapseListener() {
        return mCollapseListener;
    }

    public void setExpandListener(@Nullable View.OnClickListener expandListener) {
        this.mExpandListener = expandListener;
        synchronized(this) {
            // Bit 0x20 reattaches the expand button's listener on the next pass.
            mDirtyFlags |= 0x20L;
        }
        super.requestRebind();
    }

    @Nullable
    public View.OnClickListener getExpandListener() {
        return mExpandListener;
    }

    public void setExpanded(@Nullable ObservableBoolean expanded) {
        // Registered as local field 1. Its changes reach onFieldChange case 1 and bit 0x40, which
        // drives three visibilities.
        updateRegistration(1, expanded);
        this.mExpanded = expanded;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        super.requestRebind();
    }

    @Nullable
    public ObservableBoolean getExpanded() {
        return mExpanded;
    }

    public void setToggleOpenListener(@Nullable View.OnClickListener toggleOpenListener) {
        this.mToggleOpenListener = toggleOpenListener;
        synchronized(this) {
            // Bit 0x80 reattaches the toggle-open button's listener on the next pass.
            mDirtyFlags |= 0x80L;
        }
        super.requestRebind();
    }

    @Nullable
    public View.OnClickListener getToggleOpenListener() {
        return mToggleOpenListener;
    }

    public void setLogoUrl(@Nullable ObservableField<String> logoUrl) {
        // Registered as local field 2, which onFieldChange maps to bit 0x100; that bit reloads the
        // logo.
        updateRegistration(2, logoUrl);
        this.mLogoUrl = logoUrl;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        super.requestRebind();
    }

    @Nullable
    public ObservableField<String> getLogoUrl() {
        return mLogoUrl;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any change of an observed variable rebinds the views it feeds.
        switch (localFieldId) {
            // Local id 0 is the member count registered in setMemberCount, so it sets the same 0x4
            // bit the setter does.
            case 0 :
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            case 1 :
                synchronized(this) {
                    mDirtyFlags |= 0x40L;
                }
                return true;
            case 2 :
                synchronized(this) {
                    mDirtyFlags |= 0x100L;
                }
                return true;
        }
        // Unknown local ids report no change and mark nothing dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking and zeroing the flags under the lock means a change arriving mid-pass sets a
            // bit for the next pass rather than being erased.
            mDirtyFlags = 0;
        }
        // Each mask pairs one variable bit with the full-refresh bit. For example, after only
        // setTitleListener the flags are 0x2, so just the title block runs; after invalidateAll
        // they are 0x200 and every block runs.
        if ((dirtyFlags & 0x201L) != 0) {
            Station value = this.mStation;
            // A null station clears both texts by passing null.
            adapter.TextBindingAdapter.setText(this.nameTxt, value != null ? value.stationName : null);
            adapter.TextBindingAdapter.setText(this.descTxt, value != null ? value.stationDesc : null);
        }
        if ((dirtyFlags & 0x202L) != 0) {
            CommonTitle.LegacyTitleListener value = this.mTitleListener;
            this.commonTitle.setListener(value);
        }
        if ((dirtyFlags & 0x204L) != 0) {
            ObservableInt value = this.mMemberCount;
            // For example, a count holding 12 shows "12", and a null observable shows "0".
            adapter.TextBindingAdapter.setText(this.memberCountTxt, String.valueOf(value != null ? value.get() : 0));
        }
        if ((dirtyFlags & 0x208L) != 0) {
            View.OnClickListener value = this.mDescEditListener;
            // A null listener clears the description's click handler.
            this.descTxt.setOnClickListener(value);
        }
        if ((dirtyFlags & 0x210L) != 0) {
            View.OnClickListener value = this.mCollapseListener;
            this.collapseBtn.setOnClickListener(value);
        }
        if ((dirtyFlags & 0x220L) != 0) {
            View.OnClickListener value = this.mExpandListener;
            this.expandBtn.setOnClickListener(value);
        }
        if ((dirtyFlags & 0x240L) != 0) {
            ObservableBoolean value = this.mExpanded;
            // With expanded true, the list and collapse button show and expand is hidden. With
            // false, both are hidden and expand shows. A null observable hides all three.
            this.memberList.setVisibility(value != null && value.get() ? View.VISIBLE : View.GONE);
            this.collapseBtn.setVisibility(value != null && value.get() ? View.VISIBLE : View.GONE);
            this.expandBtn.setVisibility(value != null && !value.get() ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0x280L) != 0) {
            View.OnClickListener value = this.mToggleOpenListener;
            this.toggleOpenBtn.setOnClickListener(value);
        }
        if ((dirtyFlags & 0x300L) != 0) {
            ObservableField<String> value = this.mLogoUrl;
            // A null observable passes null as the source.
            app.config.ViewBindings.setSrc(this.logoView, value != null ? value.get() : null);
        }
    }

    @NonNull
    public static ActivityStationManagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityStationManagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityStationManagerBinding>inflate(inflater, R.layout.activity_station_manager, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityStationManagerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityStationManagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, then bind checks the marker tag on the new root.
        return bind(inflater.inflate(R.layout.activity_station_manager, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityStationManagerBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityStationManagerBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view inflated from activity_station_manager carries this tag; a null tag also fails.
        if (!"layout/activity_station_manager_0".equals(view.getTag())) {
            // The found tag, possibly null, is included in the message.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityStationManagerBinding(bindingComponent, view);
    }
}
