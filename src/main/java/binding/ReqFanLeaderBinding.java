/*
 * Connects the request form layout to three observable values supplied by the caller: a click
 * listener for the submit button, a text watcher for the reason input, and an int shown as text in
 * the count view. Each typed setter registers its observable under a local field id, sets that
 * variable's dirty bit and asks for a rebind. Later changes inside a registered observable arrive
 * through onFieldChange and set the same bit. executeBindings takes and clears the bits under the
 * lock, then pushes only the values whose own bit or the full-refresh bit is set. Instances come
 * from the static inflate and bind factories, which end in the tag-checked constructor.
 */
package binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltetia.yaya.common.view.CommonTitle;
import com.cytabex.yaya.support.R;

/**
 * Binds activity_req_fanleader: the reason input gets the text watcher, the count text shows the
 * text length, and the submit button gets the click listener.
 */
public class ReqFanLeaderBinding extends ViewDataBinding {

    /**
     * With no included layouts, mapBindings has no child bindings to create for this layout.
     */
    @Nullable
    private static final IncludedLayouts sIncludes = null;

    /**
     * Maps each view id to its slot in the array that mapBindings returns. Slot 0 is the root and
     * slots 1 to 3 are the bound views, found by their binding_<n> tags.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // title_view has no binding tag, so it is found by id and placed in slot 4, after the
        // three tagged views. The array size 5 passed to mapBindings covers slots 0 to 4.
        sViewsWithIds.put(R.id.title_view, 4);
    }

    // views
    public final CommonTitle titleView;
    /**
     * The three tagged views below lose their binding tags in the constructor once cast. titleView
     * is only cast.
     */
    public final EditText inputEt;
    public final TextView countTxt;
    public final Button submitBtn;
    private final LinearLayout mRoot;
    // variables
    @Nullable
    private ObservableField<View.OnClickListener> mClickListener;
    @Nullable
    private ObservableField<TextWatcher> mTextWatcher;
    @Nullable
    private ObservableInt mTextLength;

    /**
     * One bit per variable, in declaration order, and 0x8L for a full refresh.
     */
    private long mDirtyFlags = -1;

    /**
     * Fills the view array, casts each slot to its view type, and ends with invalidateAll, so the
     * first pass pushes all three values even if no setter has run yet.
     */
    public ReqFanLeaderBinding(DataBindingComponent bindingComponent, View root) {
        // 3 observed local fields: clickListener, textWatcher, textLength.
        super(bindingComponent, root, 3);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.mRoot = (LinearLayout) bindings[0];
        // Clears the layout marker tag once mapBindings has read it.
        this.mRoot.setTag(null);
        this.titleView = (CommonTitle) bindings[4];
        this.inputEt = (EditText) bindings[1];
        this.inputEt.setTag(null);
        this.countTxt = (TextView) bindings[2];
        this.countTxt.setTag(null);
        this.submitBtn = (Button) bindings[3];
        this.submitBtn.setTag(null);
        // Links the root view back to this binding instance.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Every mask in executeBindings includes 0x8L, so this one bit makes the next pass
                // update all three views.
                mDirtyFlags = 0x8L;
        }
        // Only requests a pass; the flags stay set until executeBindings takes them.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Only this binding's own flags are checked; with sIncludes null there are no child
            // bindings to ask.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The generic setter accepts no id, so it never stores a variable; callers must use the
        // typed setters below.
        return false;
    }

    public void setClickListener(@Nullable ObservableField<View.OnClickListener> clickListener) {
        // Registers under local id 0, which onFieldChange maps back to bit 0x1. Ids 0 to 2 must
        // stay below the count 3 given to the super constructor.
        updateRegistration(0, clickListener);
        this.mClickListener = clickListener;
        synchronized(this) {
            // Marks only this variable, so the next pass updates the submit button and leaves the
            // other two views alone.
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Nullable
    public ObservableField<View.OnClickListener> getClickListener() {
        return mClickListener;
    }

    public void setTextWatcher(@Nullable ObservableField<TextWatcher> textWatcher) {
        // Local id 1 pairs with bit 0x2 here and in onFieldChange.
        updateRegistration(1, textWatcher);
        this.mTextWatcher = textWatcher;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }

    @Nullable
    public ObservableField<TextWatcher> getTextWatcher() {
        return mTextWatcher;
    }

    public void setTextLength(@Nullable ObservableInt textLength) {
        // Local id 2 pairs with bit 0x4. For example, a length of 12 makes the next pass show "12"
        // in countTxt.
        updateRegistration(2, textLength);
        this.mTextLength = textLength;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        super.requestRebind();
    }

    @Nullable
    public ObservableInt getTextLength() {
        return mTextLength;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any change of an observed variable rebinds the views it feeds.
        switch (localFieldId) {
            // Each case sets the same bit as the matching setter and returns true to report a
            // change.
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
        }
        // An id outside 0 to 2 leaves the flags unchanged and reports no change.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags inside the lock means a change arriving while views
            // are updated sets fresh bits for another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 0x9L is bit 0x1 or the full-refresh bit 0x8. After setTextWatcher alone the flags are
        // 0x2, this test fails and the button keeps its current listener.
        if ((dirtyFlags & 0x9L) != 0) {
            ObservableField<View.OnClickListener> value = this.mClickListener;
            // A null field, or a field holding null, leaves the button with a null click listener.
            this.submitBtn.setOnClickListener(value != null ? value.get() : null);
        }
        // 0xaL is bit 0x2 or 0x8, so only a new or changed watcher, or a full refresh, reaches the
        // input.
        if ((dirtyFlags & 0xaL) != 0) {
            ObservableField<TextWatcher> value = this.mTextWatcher;
            com.caltetia.yaya.common.base.BindingAdapters.setTextChangedListener(this.inputEt, value != null ? value.get() : null);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            ObservableInt value = this.mTextLength;
            // 0xcL is bit 0x4 or 0x8. With no length field the view shows "0"; a field holding 12
            // shows "12".
            adapter.TextBindingAdapter.setText(this.countTxt, String.valueOf(value != null ? value.get() : 0));
        }
    }

    @NonNull
    public static ReqFanLeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The overloads without a component pass the default component from DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ReqFanLeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout into the given parent and returns the binding of
        // this type.
        return DataBindingUtil.<ReqFanLeaderBinding>inflate(inflater, R.layout.activity_req_fanleader, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ReqFanLeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ReqFanLeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then goes through bind, so the tag check
        // applies.
        return bind(inflater.inflate(R.layout.activity_req_fanleader, null, false), bindingComponent);
    }
    @NonNull
    public static ReqFanLeaderBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ReqFanLeaderBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view inflated from activity_req_fanleader carries this tag; a null tag also fails.
        if (!"layout/activity_req_fanleader_0".equals(view.getTag())) {
            // The message carries the tag actually found, which shows what kind of view was
            // passed.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ReqFanLeaderBinding(bindingComponent, view);
    }
}
