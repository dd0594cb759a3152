/*
 * Gives typed references to the views of dialog_common_sure. It has no variables and binds no
 * data, so callers set the titles, texts and click listeners on the public views themselves. The
 * constructor takes each id-mapped view from the array returned by mapBindings, clears the root's
 * marker tag, stores the binding on the root and calls invalidateAll. That call marks the binding
 * pending until executeBindings, which does no more than clear the flags. Instances come from the
 * inflate and bind factories, and bind throws on a view that lacks the layout's tag.
 */
package app.binding;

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

/**
 * Holds the views of dialog_common_sure: title, content and the ok and cancel areas with their
 * texts.
 */
public class DialogCommonSureBinding extends ViewDataBinding {

    /**
     * Null because the layout includes no other layouts.
     */
    @Nullable
    private static final IncludedLayouts sIncludes = null;

    /**
     * Maps each view id to its slot in the array that mapBindings returns. Slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_layout, 1);
        sViewsWithIds.put(R.id.title_txt, 2);
        sViewsWithIds.put(R.id.content_layout, 3);
        sViewsWithIds.put(R.id.content_txt, 4);
        sViewsWithIds.put(R.id.cancel_layout, 5);
        sViewsWithIds.put(R.id.cancel_txt, 6);
        sViewsWithIds.put(R.id.ok_layout, 7);
        sViewsWithIds.put(R.id.ok_txt, 8);
    }

    // views
    public final LinearLayout titleLayout;
    public final TextView titleTxt;
    public final LinearLayout contentLayout;
    public final TextView contentTxt;
    public final LinearLayout cancelLayout;
    public final TextView cancelTxt;
    public final LinearLayout okLayout;
    public final TextView okTxt;
    private final LinearLayout mRoot;

    /**
     * Every bit is set, so the binding reports pending work until the first executeBindings clears
     * the flags.
     */
    private long mDirtyFlags = -1;

    public DialogCommonSureBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 9 is the size of the array: the root in slot 0 plus the eight id-mapped views.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.mRoot = (LinearLayout) bindings[0];
        // Clears the layout marker tag once mapBindings has read it.
        this.mRoot.setTag(null);
        this.titleLayout = (LinearLayout) bindings[1];
        this.titleTxt = (TextView) bindings[2];
        this.contentLayout = (LinearLayout) bindings[3];
        this.contentTxt = (TextView) bindings[4];
        this.cancelLayout = (LinearLayout) bindings[5];
        this.cancelTxt = (TextView) bindings[6];
        this.okLayout = (LinearLayout) bindings[7];
        this.okTxt = (TextView) bindings[8];
        // Stores this binding on the root view so it can later be found from that view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the single full-refresh bit; with no variables there are no other bits.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from construction until the first executeBindings runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // With no variables declared, every id is rejected and false is returned.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so no change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Nothing is written to the views; clearing the flags only ends the pending state, so
            // hasPendingBindings returns false afterwards.
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static DialogCommonSureBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DialogCommonSureBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout into root and builds this binding from the tagged
        // result.
        return DataBindingUtil.<DialogCommonSureBinding>inflate(inflater, R.layout.dialog_common_sure, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static DialogCommonSureBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DialogCommonSureBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated without a parent and then checked by bind like any other view.
        return bind(inflater.inflate(R.layout.dialog_common_sure, null, false), bindingComponent);
    }
    @NonNull
    public static DialogCommonSureBinding bind(@NonNull View view) {
        // Uses the app-wide default binding component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DialogCommonSureBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view inflated from dialog_common_sure carries this tag; a null tag also fails.
        if (!"layout/dialog_common_sure_0".equals(view.getTag())) {
            // The message shows the tag that was actually found.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogCommonSureBinding(bindingComponent, view);
    }
}
