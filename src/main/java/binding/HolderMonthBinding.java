/*
 * Binds one day cell of holder_month to a MonthHolder.MonthModel. setModel stores the model,
 * registers it for change notices and marks it dirty; executeBindings then writes the day's
 * number, text colour and background into the single bound TextView. Changes reported by the model
 * come back through onFieldChange, which sets the same dirty bit and so leads to the same redraw.
 * invalidateAll sets a separate bit that also passes the redraw check, but while no model is set
 * the pass writes nothing.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.module.star.holder.MonthHolder;

/**
 * Binds holder_month to the month model of MonthHolder.
 */
public class HolderMonthBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;

    /**
     * Maps each view id to its slot in the array that mapBindings returns. Slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds = null;

    // views
    private final LinearLayout mRoot;
    /**
     * Slot 1 of the bindings array, and the one view this class writes to.
     */
    private final TextView mboundView1;
    // variables
    @Nullable
    private MonthHolder.MonthModel mModel;

    /**
     * One bit per variable, in declaration order, and 0x2L for a full refresh.
     */
    private long mDirtyFlags = -1;

    public HolderMonthBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 reserves one observed local field, id 0, which setModel registers and
        // onFieldChange checks.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mRoot = (LinearLayout) bindings[0];
        // Clears the layout marker tag once mapBindings has read it.
        this.mRoot.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        // Cleared like the root once mapBindings has located the view.
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        boolean variableSet = true;
        switch (variableId) {
            // 41 is "model" in DataBinderMapper.BindingVariables
            case 41 :
                setModel((MonthHolder.MonthModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setModel(@Nullable MonthHolder.MonthModel model) {
        // Registers the model under local field 0 so its change notices reach onFieldChange;
        // passing null drops the previous registration.
        updateRegistration(0, model);
        this.mModel = model;
        synchronized(this) {
            // Bit 0x1 stands for the model. Because the bits are ORed, a pending full refresh
            // (0x2) is kept, giving 0x3.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(41);
        // Schedules executeBindings rather than drawing at once.
        super.requestRebind();
    }

    @Nullable
    public MonthHolder.MonthModel getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // A day marked or unmarked later (a diary written or deleted) redraws the cell.
        if (localFieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are copied and zeroed under the lock, so a change arriving during the pass sets
        // fresh bits for the next one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The day's number, on the main colour when the day was watched or has a diary.
        if ((dirtyFlags & 0x3L) != 0 && mModel != null) {
            // Example: isMatch false and isNoteDay true give marked true, so the cell gets the
            // main colour background and getColor(true) for its text.
            boolean marked = mModel.isMatch() || mModel.isNoteDay();
            // Days below 1 show as blank text: day 0 gives "" while day 12 gives "12".
            mboundView1.setText(mModel.getDay() >= 1 ? String.valueOf(mModel.getDay()) : "");
            mboundView1.setTextColor(MonthHolder.MonthModel.getColor(marked));
            // Resource 0 removes any background, so a cell that was marked before and is unmarked
            // now loses its fill.
            mboundView1.setBackgroundResource(marked ? R.color.main_color : 0);
        }
    }

    @NonNull
    public static HolderMonthBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HolderMonthBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<HolderMonthBinding>inflate(inflater, R.layout.holder_month, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static HolderMonthBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HolderMonthBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.holder_month, null, false), bindingComponent);
    }
    @NonNull
    public static HolderMonthBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HolderMonthBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view inflated from holder_month carries this tag; a null tag also fails.
        if (!"layout/holder_month_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HolderMonthBinding(bindingComponent, view);
    }
}
