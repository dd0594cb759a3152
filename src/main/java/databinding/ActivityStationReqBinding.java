/*
 * Binds activity_station_req to six variables: the title listener, the submit and pick-logo click
 * listeners, an input model, the logo URL and the submitting flag. Setters store the value, set
 * one dirty bit and request a rebind. The input model, logo URL and submitting flag are also
 * observed, so their later changes set the same bits through onFieldChange. executeBindings pushes
 * each dirty value into its view, and three inverse listeners copy what the user types in the
 * name, description and request-reason inputs back into the input model.
 */
package databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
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
import com.caltetia.yaya.module.station.activity.StationReqActivity;
import com.cytabex.yaya.support.R;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Binds activity_station_req: title listener, the logo picked and its listener, the name,
 * description and request reason inputs (two-way with the input model), and the submit button,
 * disabled while submitting.
 */
public class ActivityStationReqBinding extends ViewDataBinding {

    /**
     * No included layouts, so every slot is found in this tree.
     */
    @Nullable
    private static final IncludedLayouts sIncludes = null;

    /**
     * Maps each view id to its slot in the array that mapBindings returns. Slot 0 is the root and
     * slots 1 to 6 are the bound views, found by their binding_<n> tags.
     */
    private static final SparseIntArray sViewsWithIds = null;

    // views
    public final CommonTitle commonTitle;
    public final SimpleDraweeView logoView;
    public final Button submitBtn;
    public final EditText nameEt;
    public final EditText descriptionEt;
    public final EditText reqDescriptionEt;
    private final LinearLayout mRoot;
    // variables
    @Nullable
    private CommonTitle.LegacyTitleListener mTitleListener;
    @Nullable
    private View.OnClickListener mSubmitListener;
    @Nullable
    private View.OnClickListener mPickLogoListener;
    @Nullable
    private StationReqActivity.InputModel mInputModel;
    @Nullable
    private ObservableField<String> mLogoUrl;
    @Nullable
    private ObservableBoolean mSubmitting;

    /**
     * One bit per variable, in declaration order, and 0x40L for a full refresh.
     */
    private long mDirtyFlags = -1;

    public ActivityStationReqBinding(DataBindingComponent bindingComponent, View root) {
        // 3 observed local fields: logoUrl, submitting, inputModel.
        super(bindingComponent, root, 3);
        // Seven slots: the root and six views located through their binding tags, since no id map
        // is given here.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.mRoot = (LinearLayout) bindings[0];
        // Clears the layout marker tag once mapBindings has read it.
        this.mRoot.setTag(null);
        this.commonTitle = (CommonTitle) bindings[1];
        // Each view's marker tag is cleared after lookup, which leaves the tag free for other use.
        this.commonTitle.setTag(null);
        this.logoView = (SimpleDraweeView) bindings[2];
        this.logoView.setTag(null);
        this.submitBtn = (Button) bindings[3];
        this.submitBtn.setTag(null);
        this.nameEt = (EditText) bindings[4];
        this.nameEt.setTag(null);
        this.descriptionEt = (EditText) bindings[5];
        this.descriptionEt.setTag(null);
        this.reqDescriptionEt = (EditText) bindings[6];
        this.reqDescriptionEt.setTag(null);
        // Stores this binding on the root view so it can be found from the view.
        setRootTag(root);
        // Sets the full-refresh bit and schedules the first pass, which also installs the text
        // watchers.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40L is bit 6, above the six variable bits 0x1 to 0x20. Only this bit attaches
                // the text watchers.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from any setter, observed change or invalidateAll until the next pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every id is refused, so variables are set only through the typed setters.
        return false;
    }

    public void setTitleListener(@Nullable CommonTitle.LegacyTitleListener titleListener) {
        this.mTitleListener = titleListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Nullable
    public CommonTitle.LegacyTitleListener getTitleListener() {
        return mTitleListener;
    }

    public void setSubmitListener(@Nullable View.OnClickListener submitListener) {
        this.mSubmitListener = submitListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }

    @Nullable
    public View.OnClickListener getSubmitListener() {
        return mSubmitListener;
    }

    public void setPickLogoListener(@Nullable View.OnClickListener pickLogoListener) {
        this.mPickLogoListener = pickLogoListener;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        super.requestRebind();
    }

    @Nullable
    public View.OnClickListener getPickLogoListener() {
        return mPickLogoListener;
    }

    public void setInputModel(@Nullable StationReqActivity.InputModel inputModel) {
        // Registers on the model as local field 2, replacing any earlier model; null unregisters.
        // Its property changes come back in onFieldChange case 2.
        updateRegistration(2, inputModel);
        this.mInputModel = inputModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        super.requestRebind();
    }

    @Nullable
    public StationReqActivity.InputModel getInputModel() {
        return mInputModel;
    }

    public void setLogoUrl(@Nullable ObservableField<String> logoUrl) {
        // Registered as local field 0, which onFieldChange maps to bit 0x10; that bit reloads the
        // logo image.
        updateRegistration(0, logoUrl);
        this.mLogoUrl = logoUrl;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        super.requestRebind();
    }

    @Nullable
    public ObservableField<String> getLogoUrl() {
        return mLogoUrl;
    }

    public void setSubmitting(@Nullable ObservableBoolean submitting) {
        // Registered as local field 1, mapped to bit 0x20, which toggles the submit button's
        // enabled state.
        updateRegistration(1, submitting);
        this.mSubmitting = submitting;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        super.requestRebind();
    }

    @Nullable
    public ObservableBoolean getSubmitting() {
        return mSubmitting;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any change of an observed variable rebinds the views it feeds.
        switch (localFieldId) {
            case 0 :
                synchronized(this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            case 1 :
                synchronized(this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            case 2 :
                // the input model's name (106), description (20), request reason (126), or all (0)
                if (fieldId == 0 || fieldId == 106 || fieldId == 20 || fieldId == 126) {
                    synchronized(this) {
                        mDirtyFlags |= 0x8L;
                    }
                    return true;
                }
                // A change to any other property of the model marks nothing and reports false.
                return false;
        }
        return false;
    }

    /**
     * What the user types into each input goes back into its field of the input model.
     */
    private final InverseBindingListener nameEtAndroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            StationReqActivity.InputModel inputModel = mInputModel;
            // With no model set, the typed text is not stored anywhere.
            if (inputModel != null) {
                inputModel.setName(nameEt.getText().toString());
            }
        }
    };
    /**
     * These listener fields, like all field initializers, run right after the super constructor
     * and before the constructor body, so all three exist by the time invalidateAll is called.
     */
    private final InverseBindingListener descriptionEtAndroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            StationReqActivity.InputModel inputModel = mInputModel;
            if (inputModel != null) {
                inputModel.setDescription(descriptionEt.getText().toString());
            }
        }
    };
    private final InverseBindingListener reqDescriptionEtAndroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            StationReqActivity.InputModel inputModel = mInputModel;
            if (inputModel != null) {
                inputModel.setReqDescritpion(reqDescriptionEt.getText().toString());
            }
        }
    };

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking and zeroing the flags under the lock keeps a change that arrives mid-pass for
            // the next pass.
            mDirtyFlags = 0;
        }
        // Each mask pairs a variable bit with the full-refresh bit. For example, after only
        // setSubmitListener the flags are 0x2, so only the submit listener block runs.
        if ((dirtyFlags & 0x41L) != 0) {
            CommonTitle.LegacyTitleListener value = this.mTitleListener;
            this.commonTitle.setListener(value);
        }
        if ((dirtyFlags & 0x42L) != 0) {
            View.OnClickListener value = this.mSubmitListener;
            // A null listener clears the submit button's click handler.
            this.submitBtn.setOnClickListener(value);
        }
        if ((dirtyFlags & 0x44L) != 0) {
            View.OnClickListener value = this.mPickLogoListener;
            // Passing a non-null listener also makes the logo clickable.
            this.logoView.setOnClickListener(value);
        }
        if ((dirtyFlags & 0x50L) != 0) {
            ObservableField<String> value = this.mLogoUrl;
            // A null logo URL observable passes null as the source.
            app.config.ViewBindings.setSrc(this.logoView, value != null ? value.get() : null);
        }
        if ((dirtyFlags & 0x60L) != 0) {
            ObservableBoolean value = this.mSubmitting;
            // For example, submitting true disables the button, while false or a null observable
            // leaves it enabled.
            this.submitBtn.setEnabled(value == null || !value.get());
        }
        // Bit 0x8 is set by setInputModel and by any change of the model's name, description,
        // request reason or all properties.
        if ((dirtyFlags & 0x48L) != 0) {
            StationReqActivity.InputModel value = this.mInputModel;
            // A null model passes null for all three texts.
            adapter.TextBindingAdapter.setText(this.nameEt, value != null ? value.getName() : null);
            adapter.TextBindingAdapter.setText(this.descriptionEt, value != null ? value.getDescription() : null);
            adapter.TextBindingAdapter.setText(this.reqDescriptionEt, value != null ? value.getReqDescritpion() : null);
        }
        // Only the full-refresh bit gets here, so the watchers are attached once per invalidateAll
        // and not on each model change.
        if ((dirtyFlags & 0x40L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.nameEt, nameEtAndroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.descriptionEt, descriptionEtAndroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.reqDescriptionEt, reqDescriptionEtAndroidTextAttrChanged);
        }
    }

    @NonNull
    public static ActivityStationReqBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityStationReqBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates into root, attached only when attachToRoot is true, and builds the binding
        // through DataBindingUtil.
        return DataBindingUtil.<ActivityStationReqBinding>inflate(inflater, R.layout.activity_station_req, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityStationReqBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityStationReqBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, then bind checks the marker tag.
        return bind(inflater.inflate(R.layout.activity_station_req, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityStationReqBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityStationReqBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view inflated from activity_station_req carries this tag; a null tag also fails.
        if (!"layout/activity_station_req_0".equals(view.getTag())) {
            // The found tag, possibly null, goes into the message.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityStationReqBinding(bindingComponent, view);
    }
}
