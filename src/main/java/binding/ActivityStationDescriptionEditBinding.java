/*
 * Binds activity_station_description_edit to seven variables: six observable holders and a model.
 * Each setter registers the new observable under a local field id and sets one dirty bit. Later
 * changes come in through onFieldChange, which sets the same bit. executeBindings takes the
 * accumulated bits and rewrites only the views whose bit, or the full-refresh bit 0x80L, is set.
 * Text typed into the input travels the other way, through an InverseBindingListener into the
 * model's input. That listener is attached only on a full refresh, which the constructor's
 * invalidateAll guarantees once.
 */
package binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.caltetia.yaya.common.view.CommonTitle;
import com.caltetia.yaya.common.view.ProgressLayout;
import com.caltetia.yaya.module.station.activity.StationDescriptionEditActivity;
import com.cytabex.yaya.support.R;

/**
 * Binds activity_station_description_edit: the title text, the input hint and length limit, the
 * submit button and its enabled state, and the loading view. The input shows the model's input, and
 * what the user types goes back into it.
 */
public class ActivityStationDescriptionEditBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;

    /**
     * Maps each view id to its slot in the array that mapBindings returns. Slot 0 is the root and
     * slots 1 to 3 are the bound views, found by their binding_<n> tags.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        // common_title gets slot 4, after the three tagged views in slots 1 to 3.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.common_title, 4);
    }

    // views
    public final CommonTitle commonTitle;
    public final EditText inputEt;
    public final Button submitBtn;
    public final ProgressLayout loadingView;
    private final LinearLayout mRoot;
    // variables
    @Nullable
    private ObservableField<View.OnClickListener> mClickListener;
    @Nullable
    private ObservableField<String> mHint;
    @Nullable
    private ObservableBoolean mSubmitEnabled;
    @Nullable
    private ObservableInt mMaxLength;
    @Nullable
    private ObservableField<String> mTitle;
    @Nullable
    private StationDescriptionEditActivity.Model mModel;
    @Nullable
    private ObservableBoolean mLoading;

    /**
     * One bit per variable, in declaration order, and 0x80L for a full refresh.
     */
    private long mDirtyFlags = -1;

    /**
     * The constructor ends in invalidateAll, so the first pass sets every view and attaches the
     * text watcher.
     */
    public ActivityStationDescriptionEditBinding(DataBindingComponent bindingComponent, View root) {
        // 7 observed local fields: clickListener, hint, submitEnabled, maxLength, title, loading, model.
        super(bindingComponent, root, 7);
        // Five slots: the root, the three tagged views and common_title.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.mRoot = (LinearLayout) bindings[0];
        // Clears the layout marker tag once mapBindings has read it.
        this.mRoot.setTag(null);
        this.commonTitle = (CommonTitle) bindings[4];
        this.inputEt = (EditText) bindings[1];
        // The tagged views have their marker tag cleared after mapping, in the same way as the
        // root.
        this.inputEt.setTag(null);
        this.submitBtn = (Button) bindings[2];
        this.submitBtn.setTag(null);
        this.loadingView = (ProgressLayout) bindings[3];
        this.loadingView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80L sits above all seven variable bits. Every mask in executeBindings includes
                // it, so a full refresh rewrites every view.
                mDirtyFlags = 0x80L;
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

    /**
     * Only title and model can be set by variable id. The other five variables have no case and
     * return false here, so they must be set through their own setters.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // 85 is "title" in DataBinderMapper.BindingVariables
            case 85 :
                setTitle((ObservableField<String>) variable);
                break;
            // 41 is "model" in DataBinderMapper.BindingVariables
            case 41 :
                setModel((StationDescriptionEditActivity.Model) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setClickListener(@Nullable ObservableField<View.OnClickListener> clickListener) {
        // updateRegistration moves the listener for local field 0 from the old observable to the
        // new one, so later changes reach onFieldChange with that id. A null value just drops the
        // old registration.
        updateRegistration(0, clickListener);
        this.mClickListener = clickListener;
        synchronized(this) {
            // Sets only the click-listener bit, so the next pass touches only the submit button's
            // listener.
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Nullable
    public ObservableField<View.OnClickListener> getClickListener() {
        return mClickListener;
    }

    public void setHint(@Nullable ObservableField<String> hint) {
        updateRegistration(1, hint);
        this.mHint = hint;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }

    @Nullable
    public ObservableField<String> getHint() {
        return mHint;
    }

    public void setSubmitEnabled(@Nullable ObservableBoolean submitEnabled) {
        updateRegistration(2, submitEnabled);
        this.mSubmitEnabled = submitEnabled;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        super.requestRebind();
    }

    @Nullable
    public ObservableBoolean getSubmitEnabled() {
        return mSubmitEnabled;
    }

    /**
     * Sets only bit 0x8L, so the next pass reapplies the length filter alone.
     */
    public void setMaxLength(@Nullable ObservableInt maxLength) {
        updateRegistration(3, maxLength);
        this.mMaxLength = maxLength;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        super.requestRebind();
    }

    @Nullable
    public ObservableInt getMaxLength() {
        return mMaxLength;
    }

    public void setTitle(@Nullable ObservableField<String> title) {
        updateRegistration(4, title);
        this.mTitle = title;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        // Only title and model notify a property change, and these are the two ids setVariable
        // accepts.
        notifyPropertyChanged(85);
        super.requestRebind();
    }

    @Nullable
    public ObservableField<String> getTitle() {
        return mTitle;
    }

    public void setModel(@Nullable StationDescriptionEditActivity.Model model) {
        // The model is local field 6 but dirty bit 0x20L. Bits follow declaration order, while
        // field ids put loading before model.
        updateRegistration(6, model);
        this.mModel = model;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(41);
        super.requestRebind();
    }

    @Nullable
    public StationDescriptionEditActivity.Model getModel() {
        return mModel;
    }

    public void setLoading(@Nullable ObservableBoolean loading) {
        // Loading is local field 5 and dirty bit 0x40L, the reverse of the model's pairing.
        updateRegistration(5, loading);
        this.mLoading = loading;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        super.requestRebind();
    }

    @Nullable
    public ObservableBoolean getLoading() {
        return mLoading;
    }

    /**
     * Returning true tells the base class to schedule a rebind for the bit just set; false ignores
     * the change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any change of an observed variable rebinds the views it feeds.
        switch (localFieldId) {
            case 0 :
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            case 1 :
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            case 2 :
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            case 3 :
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            case 4 :
                synchronized(this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            case 5 :
                synchronized(this) {
                    mDirtyFlags |= 0x40L;
                }
                return true;
            // Other properties of the model fall through to false and leave the input as it is.
            case 6 :
                // the model's input (69), or all of it (0)
                if (fieldId == 0 || fieldId == 69) {
                    synchronized(this) {
                        mDirtyFlags |= 0x20L;
                    }
                    return true;
                }
                return false;
        }
        return false;
    }

    /**
     * What the user types goes back into the model's input.
     */
    private final InverseBindingListener inputEtAndroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Reads mModel once into a local so the null check and the write use the same model;
            // with no model set, the typed text is not stored.
            StationDescriptionEditActivity.Model model = mModel;
            if (model != null) {
                model.setInput(inputEt.getText().toString());
            }
        }
    };

    /**
     * Copies and clears the flags under the lock, then writes the views outside it.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each mask pairs one variable's bit with 0x80L. For example, setHint alone sets 0x2L: 0x2
        // & 0x82 is nonzero, so the hint is rewritten, while 0x2 & 0x81 is zero, so the click
        // listener is left alone.
        if ((dirtyFlags & 0x81L) != 0) {
            ObservableField<View.OnClickListener> value = this.mClickListener;
            // A null holder or a holder with null contents removes the click listener.
            this.submitBtn.setOnClickListener(value != null ? value.get() : null);
        }
        if ((dirtyFlags & 0x82L) != 0) {
            ObservableField<String> value = this.mHint;
            this.inputEt.setHint(value != null ? value.get() : null);
        }
        if ((dirtyFlags & 0x84L) != 0) {
            ObservableBoolean value = this.mSubmitEnabled;
            // A missing holder leaves the button disabled.
            this.submitBtn.setEnabled(value != null && value.get());
        }
        if ((dirtyFlags & 0x88L) != 0) {
            ObservableInt value = this.mMaxLength;
            // A missing, zero or negative length leaves the input's filters unchanged. A positive
            // value replaces all of the input's filters with one LengthFilter, for example 200
            // caps the text at 200 characters.
            if (value != null && value.get() > 0) {
                this.inputEt.setFilters(new android.text.InputFilter[] {new android.text.InputFilter.LengthFilter(value.get())});
            }
        }
        if ((dirtyFlags & 0x90L) != 0) {
            ObservableField<String> value = this.mTitle;
            this.commonTitle.setTitle(value != null ? value.get() : null);
        }
        if ((dirtyFlags & 0xc0L) != 0) {
            ObservableBoolean value = this.mLoading;
            // A missing holder hides the loading view.
            this.loadingView.setVisible(value != null && value.get());
        }
        if ((dirtyFlags & 0xa0L) != 0) {
            StationDescriptionEditActivity.Model value = this.mModel;
            // Bit 0x20L comes from setModel or from model property changes 0 and 69; a null model
            // passes null text.
            adapter.TextBindingAdapter.setText(this.inputEt, value != null ? value.getInput() : null);
        }
        if ((dirtyFlags & 0x80L) != 0) {
            // Only a full refresh attaches the watcher; later variable changes never reattach it.
            TextViewBindingAdapter.setTextWatcher(this.inputEt, inputEtAndroidTextAttrChanged);
        }
    }

    @NonNull
    public static ActivityStationDescriptionEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityStationDescriptionEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityStationDescriptionEditBinding>inflate(inflater, R.layout.activity_station_description_edit, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityStationDescriptionEditBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityStationDescriptionEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached and routes through bind, so the tag check applies here too.
        return bind(inflater.inflate(R.layout.activity_station_description_edit, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityStationDescriptionEditBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityStationDescriptionEditBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view inflated from activity_station_description_edit carries this tag; a null tag also fails.
        if (!"layout/activity_station_description_edit_0".equals(view.getTag())) {
            // A view from any other layout, or one with no tag, is rejected before the constructor
            // runs.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityStationDescriptionEditBinding(bindingComponent, view);
    }
}
