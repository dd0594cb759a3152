/*
 * Connects activity_station_detail to three variables set from code: a Station whose stationName
 * becomes the title, a title listener, and the publish button's click listener. Each setter stores
 * its value, raises its own dirty bit under the lock and asks for a rebind. executeBindings takes
 * and clears the bits, then pushes only the values whose own bit or the full-refresh bit is set.
 * The constructor ends with invalidateAll, so the first pass pushes all three values, nulls
 * included.
 */
package bindings;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.caltetia.yaya.common.bean.Station;
import com.caltetia.yaya.common.view.CommonTitle;
import com.caltetia.yaya.common.view.PullToRefreshRecyclerView;
import com.cytabex.yaya.support.R;

/**
 * Binds activity_station_detail: the title gets the title listener and the station name, the
 * publish button its listener.
 */
public class StationDetailBinding extends ViewDataBinding {

    /**
     * There are no included layouts, so nothing besides the id map and the binding tags is
     * resolved.
     */
    @Nullable
    private static final IncludedLayouts sIncludes = null;

    /**
     * Maps each view id to its slot in the array that mapBindings returns. Slot 0 is the root and
     * slots 1 to 1 are the bound views, found by their binding_<n> tags.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only the refresh view and the publish button are found by id; commonTitle has no entry
        // here.
        sViewsWithIds.put(R.id.refresh_view, 2);
        sViewsWithIds.put(R.id.publish_button, 3);
    }

    // views
    public final CommonTitle commonTitle;
    public final PullToRefreshRecyclerView refreshView;
    public final ImageView publishButton;
    private final LinearLayout mRoot;
    // variables
    @Nullable
    private Station mStation;
    @Nullable
    private CommonTitle.LegacyTitleListener mTitleListener;
    @Nullable
    private View.OnClickListener mPublishClickListener;

    /**
     * One bit per variable, in declaration order, and 0x8L for a full refresh.
     */
    private long mDirtyFlags = -1;

    public StationDetailBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Four slots: the root, commonTitle, refreshView and publishButton.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mRoot = (LinearLayout) bindings[0];
        // Clears the layout marker tag once mapBindings has read it.
        this.mRoot.setTag(null);
        this.commonTitle = (CommonTitle) bindings[1];
        // commonTitle is found through its binding tag, so that tag is cleared once mapping is
        // done.
        this.commonTitle.setTag(null);
        this.refreshView = (PullToRefreshRecyclerView) bindings[2];
        this.publishButton = (ImageView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Pending bits are replaced by 0x8 alone; every mask in executeBindings includes
                // 0x8, so all three blocks run.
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
        // Every id is refused; the variables can be set only through the typed setters below.
        return false;
    }

    public void setStation(@Nullable Station station) {
        // The value is stored before the bit is raised, so a pass that sees the bit also reads
        // this value.
        this.mStation = station;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Nullable
    public Station getStation() {
        // Returns the last value set, even if no pass has applied it yet.
        return mStation;
    }

    public void setTitleListener(@Nullable CommonTitle.LegacyTitleListener titleListener) {
        this.mTitleListener = titleListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }

    @Nullable
    public CommonTitle.LegacyTitleListener getTitleListener() {
        return mTitleListener;
    }

    public void setPublishClickListener(@Nullable View.OnClickListener publishClickListener) {
        this.mPublishClickListener = publishClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        super.requestRebind();
    }

    @Nullable
    public View.OnClickListener getPublishClickListener() {
        return mPublishClickListener;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so editing a Station after setStation does not update the title;
        // call setStation again.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 0x9 is the station bit 0x1 plus 0x8. After only setStation, the flags are 0x1: 0x1 & 0x9
        // is nonzero, while 0x1 & 0xa and 0x1 & 0xc are 0, so only the title is set.
        if ((dirtyFlags & 0x9L) != 0) {
            Station value = this.mStation;
            // A null station sets a null title.
            this.commonTitle.setTitle(value != null ? value.stationName : null);
        }
        // 0xa is the title-listener bit 0x2 plus 0x8.
        if ((dirtyFlags & 0xaL) != 0) {
            CommonTitle.LegacyTitleListener value = this.mTitleListener;
            this.commonTitle.setListener(value);
        }
        // 0xc is the publish bit 0x4 plus 0x8; a null value removes the click listener.
        if ((dirtyFlags & 0xcL) != 0) {
            View.OnClickListener value = this.mPublishClickListener;
            this.publishButton.setOnClickListener(value);
        }
    }

    @NonNull
    public static StationDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static StationDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates through DataBindingUtil with the given parent and attach flag.
        return DataBindingUtil.<StationDetailBinding>inflate(inflater, R.layout.activity_station_detail, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static StationDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static StationDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, then goes through the tag check in bind.
        return bind(inflater.inflate(R.layout.activity_station_detail, null, false), bindingComponent);
    }
    @NonNull
    public static StationDetailBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static StationDetailBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view inflated from activity_station_detail carries this tag; a null tag also fails.
        if (!"layout/activity_station_detail_0".equals(view.getTag())) {
            // The message carries the tag that was actually found, or null.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new StationDetailBinding(bindingComponent, view);
    }
}
