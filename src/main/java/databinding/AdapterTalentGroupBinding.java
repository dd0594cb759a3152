/*
 * Wraps one adapter_talent_group header view and binds two variables into it. One is a click
 * listener for the request button; the other is a TalentGroupHolder.Param that gives the flag
 * drawable, the title text and whether the request button shows. Values come in through the typed
 * setters or through setVariable with VAR_CLICK_LISTENER or VAR_PARAM, and each setter stores its
 * value, sets its own dirty bit and requests a rebind. executeBindings takes and clears the flags
 * under the lock and refreshes only the views whose bit, or the full-refresh bit 0x4L, is set.
 * Nothing is observed, so a Param changed in place shows only after setParam or invalidateAll.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltetia.yaya.module.community.holder.TalentGroupHolder;
import com.cytabex.yaya.support.R;

/**
 * Binds adapter_talent_group, the header of a talent list: flag, title and the fan leader request
 * button (hidden unless the header asks for it, its click going to the click listener).
 */
public class AdapterTalentGroupBinding extends ViewDataBinding {

    /** Variable id under which TalentGroupHolder passes its click listener. */
    public static final int VAR_CLICK_LISTENER = 9;
    /** Variable id under which TalentGroupHolder passes the header's Param. */
    public static final int VAR_PARAM = 113;

    @Nullable
    private static final IncludedLayouts sIncludes = null;

    /**
     * No view is found by id. Slot 0 is the root and slots 1 to 3 are the bound views, found by
     * their binding_<n> tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    // views
    public final ImageView flagImage;
    public final TextView titleText;
    public final TextView requestButton;
    private final LinearLayout mRoot;
    // variables
    @Nullable
    private View.OnClickListener mClickListener;
    @Nullable
    private TalentGroupHolder.Param mParam;

    /**
     * One bit per variable, in declaration order, and 0x4L for a full refresh.
     */
    private long mDirtyFlags = -1;

    public AdapterTalentGroupBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 4 slots: the root and the three views tagged binding_1 to binding_3.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mRoot = (LinearLayout) bindings[0];
        // Clears the layout marker tag once mapBindings has read it.
        this.mRoot.setTag(null);
        this.flagImage = (ImageView) bindings[1];
        this.flagImage.setTag(null);
        this.titleText = (TextView) bindings[2];
        this.titleText.setTag(null);
        this.requestButton = (TextView) bindings[3];
        this.requestButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4L alone means full refresh, because both checks in executeBindings include
                // it.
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
        // Dispatches by id to the typed setters. An unknown id changes nothing and returns false,
        // and a value of the wrong type fails on the cast.
        boolean variableSet = true;
        switch (variableId) {
            case VAR_CLICK_LISTENER :
                // A null value passes the cast and clears the listener.
                setClickListener((View.OnClickListener) variable);
                break;
            case VAR_PARAM :
                setParam((TalentGroupHolder.Param) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        this.mClickListener = clickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Nullable
    public View.OnClickListener getClickListener() {
        return mClickListener;
    }

    public void setParam(@Nullable TalentGroupHolder.Param param) {
        this.mParam = param;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }

    @Nullable
    public TalentGroupHolder.Param getParam() {
        return mParam;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered for observation, so every field change is ignored.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reads and resets the flags in one locked step, so a setter running during binding
            // leaves its bit for a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 0x5L is the listener bit 0x1L plus 0x4L. Setting only the Param gives flags 0x2L, which
        // leaves the button's listener as it was.
        if ((dirtyFlags & 0x5L) != 0) {
            // The listener is set whether or not the button is currently visible.
            this.requestButton.setOnClickListener(this.mClickListener);
        }
        // 0x6L is the Param bit 0x2L plus 0x4L. A null Param clears both the image and the text.
        if ((dirtyFlags & 0x6L) != 0) {
            TalentGroupHolder.Param param = this.mParam;
            this.flagImage.setImageDrawable(param != null ? param.getFlag() : null);
            this.titleText.setText(param != null ? param.getTitle() : null);
            // The button shows only when a Param is present and its isHideRequestFanLeader is
            // false; a null Param hides it.
            this.requestButton.setVisibility(param == null || param.isHideRequestFanLeader() ? View.GONE : View.VISIBLE);
        }
    }

    @NonNull
    public static AdapterTalentGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AdapterTalentGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Passes the parent and attach flag to DataBindingUtil, which inflates the layout and
        // builds this binding.
        return DataBindingUtil.<AdapterTalentGroupBinding>inflate(inflater, R.layout.adapter_talent_group, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static AdapterTalentGroupBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AdapterTalentGroupBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view inflated from adapter_talent_group carries this tag; a null tag also fails.
        if (!"layout/adapter_talent_group_0".equals(view.getTag())) {
            // The message carries the tag actually found, null included.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AdapterTalentGroupBinding(bindingComponent, view);
    }
}
