/*
 * Connects the fragment_star_page layout to two observable flags and a click listener, and exposes
 * its views as fields. Each setter stores its value, sets its own dirty bit and asks for a rebind.
 * The two ObservableBoolean values are also registered, so later changes to them come back through
 * onFieldChange and set the same bits. executeBindings takes and clears the flags under the lock,
 * then updates only the views whose bit, or the full-refresh bit 0x8, is set. The inflate and bind
 * methods all end in the constructor, which maps eight views and schedules the first full bind.
 */
package databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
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

import com.caltetia.yaya.common.view.ProgressLayout;
import com.caltetia.yaya.common.view.PullToRefreshRecyclerView;
import com.cytabex.yaya.support.R;

/**
 * Binds fragment_star_page: the login tip shows while needLogin is set, the title while titleShown
 * is set, and the back-to-top button gets its listener.
 */
public class StarPageBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;

    /**
     * Maps each view id to its slot in the array that mapBindings returns. Slot 0 is the root and
     * slots 1 to 3 are the bound views, found by their binding_<n> tags.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Ids start at slot 4 because slots 1 to 3 go to the views found by their binding tags.
        sViewsWithIds.put(R.id.refresh_view, 4);
        sViewsWithIds.put(R.id.progress_layout, 5);
        sViewsWithIds.put(R.id.anchor_view, 6);
        sViewsWithIds.put(R.id.float_button, 7);
    }

    // views
    public final PullToRefreshRecyclerView refreshView;
    public final ProgressLayout progressLayout;
    public final View anchorView;
    public final ImageView floatButton;
    public final TextView titleView;
    public final TextView loginTip;
    public final ImageView backToTopBtn;
    private final FrameLayout mRoot;
    // variables
    @Nullable
    private ObservableBoolean mTitleShown;
    @Nullable
    private View.OnClickListener mBackToTopListener;
    @Nullable
    private ObservableBoolean mNeedLogin;

    /**
     * One bit per variable, in declaration order, and 0x8L for a full refresh.
     */
    private long mDirtyFlags = -1;

    public StarPageBinding(DataBindingComponent bindingComponent, View root) {
        // 2 observed local fields: titleShown, needLogin.
        super(bindingComponent, root, 2);
        // Eight slots: the root, three tagged views and four views by id.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.mRoot = (FrameLayout) bindings[0];
        // Clears the layout marker tag once mapBindings has read it.
        this.mRoot.setTag(null);
        this.refreshView = (PullToRefreshRecyclerView) bindings[4];
        this.progressLayout = (ProgressLayout) bindings[5];
        this.anchorView = (View) bindings[6];
        this.floatButton = (ImageView) bindings[7];
        this.titleView = (TextView) bindings[1];
        // The binding tag served only to find the view during mapBindings, so it is cleared.
        this.titleView.setTag(null);
        this.loginTip = (TextView) bindings[2];
        this.loginTip.setTag(null);
        this.backToTopBtn = (ImageView) bindings[3];
        this.backToTopBtn.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 alone makes executeBindings refresh all three views, since every mask there
                // includes it.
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
        // Returns false for every id, so the variables can be set only through the typed setters
        // below.
        return false;
    }

    public void setTitleShown(@Nullable ObservableBoolean titleShown) {
        // Swaps the observed object for local field 0: the old one stops reporting, and changes to
        // the new one reach onFieldChange with id 0. A null clears the registration.
        updateRegistration(0, titleShown);
        this.mTitleShown = titleShown;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // The rebind runs later, so several setter calls in a row are applied in one
        // executeBindings.
        super.requestRebind();
    }

    @Nullable
    public ObservableBoolean getTitleShown() {
        return mTitleShown;
    }

    public void setBackToTopListener(@Nullable View.OnClickListener backToTopListener) {
        // The listener is not observable, so it needs no registration and a new listener takes
        // effect only through this setter.
        this.mBackToTopListener = backToTopListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }

    @Nullable
    public View.OnClickListener getBackToTopListener() {
        return mBackToTopListener;
    }

    public void setNeedLogin(@Nullable ObservableBoolean needLogin) {
        // Local field 1, matching the second case in onFieldChange.
        updateRegistration(1, needLogin);
        this.mNeedLogin = needLogin;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        super.requestRebind();
    }

    @Nullable
    public ObservableBoolean getNeedLogin() {
        return mNeedLogin;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any change of an observed variable rebinds the views it feeds.
        switch (localFieldId) {
            // Field 0 is titleShown, so its change sets the same bit as setTitleShown.
            case 0 :
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            case 1 :
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
        }
        // Any other id returns false and requests no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 0x9 is titleShown's bit 0x1 plus the full-refresh bit 0x8. After setNeedLogin alone the
        // flags are 0x4. That fails this test and the next one and passes only the 0xc test, so
        // only loginTip is touched.
        if ((dirtyFlags & 0x9L) != 0) {
            ObservableBoolean value = this.mTitleShown;
            // A null ObservableBoolean counts as false and hides the title with GONE, so it takes
            // no space.
            this.titleView.setVisibility(value != null && value.get() ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            View.OnClickListener value = this.mBackToTopListener;
            // Passing null removes any earlier listener from the button.
            this.backToTopBtn.setOnClickListener(value);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            ObservableBoolean value = this.mNeedLogin;
            // Same rule as the title: the tip shows only when needLogin is set and true.
            this.loginTip.setVisibility(value != null && value.get() ? View.VISIBLE : View.GONE);
        }
    }

    @NonNull
    public static StarPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static StarPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<StarPageBinding>inflate(inflater, R.layout.fragment_star_page, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static StarPageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static StarPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and binds directly; bind then checks the root tag.
        return bind(inflater.inflate(R.layout.fragment_star_page, null, false), bindingComponent);
    }
    @NonNull
    public static StarPageBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static StarPageBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view inflated from fragment_star_page carries this tag; a null tag also fails.
        if (!"layout/fragment_star_page_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new StarPageBinding(bindingComponent, view);
    }
}
