/*
 * Binds a notice string and a click listener to a small layout made of a clickable root and a text
 * switcher. The setters and the observable notice set bits in mDirtyFlags, and executeBindings
 * later reads and clears them under the lock, writing only the views whose bits are set. The
 * notice is an ObservableField registered in slot 0, so setting a new value on it marks the
 * switcher dirty again without calling setNotice.
 */
package app.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;

import com.cytabex.yaya.support.R;

public class AdapterStarPageNoticeBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private View.OnClickListener clickListener;
    private ObservableField<String> notice;
    private long mDirtyFlags = -1L;
    public final TextSwitcher noticeSwitcher;
    private final LinearLayout rootLayout;

    static {
        sIncludes = null;
        // There is no view-id table: both bound views are found by their binding tags, which the
        // constructor clears after mapping.
        sViewsWithIds = null;
    }

    public AdapterStarPageNoticeBinding(DataBindingComponent bindingComponent, View root) {
        // One observable slot is reserved, used by the notice field.
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.noticeSwitcher = (TextSwitcher) bindings[1];
        this.noticeSwitcher.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the notice, bit 2 the click listener, and 4 marks a full rebind. The masks
            // 5 and 6 in executeBindings each include 4, so invalidateAll refreshes both views.
            this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // Ids 5 and 9 are the clickListener and notice variable ids; any other id returns
            // false so the caller knows it was not set here.
            case 5:
                setClickListener((View.OnClickListener) variable);
                break;
            case 9:
                setNotice((ObservableField) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setNotice(ObservableField<String> Notice) {
        // Registering under local id 0 replaces the observer of any previous field with one on the
        // new field, which is how onFieldChange learns of later value changes.
        updateRegistration(0, Notice);
        this.notice = Notice;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    public ObservableField<String> getNotice() {
        return this.notice;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    public View.OnClickListener getClickListener() {
        return this.clickListener;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return markNoticeDirty((ObservableField) object, fieldId);
            default:
                return false;
        }
    }

    private boolean markNoticeDirty(ObservableField<String> Notice, int fieldId) {
        switch (fieldId) {
            // Field id 0 is what an ObservableField reports when its whole value changes, as set()
            // does; other ids are ignored and return false.
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        ObservableField<String> Notice;
        View.OnClickListener clickListener;
        String noticeNotice;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        Notice = this.notice;
        clickListener = this.clickListener;
        noticeNotice = null;
        // Example: after setClickListener alone the flags are 2. Then 5 & 2 is 0, so the switcher
        // keeps its text, while 6 & 2 is non-zero, so the listener is set.
        if ((5 & dirtyFlags) != 0) {
            if (Notice != null) {
                // A null field leaves noticeNotice null, so the switcher is given null text.
                noticeNotice = Notice.get();
            }
        }
        if ((6 & dirtyFlags) != 0) {
            this.rootLayout.setOnClickListener(clickListener);
        }
        if ((5 & dirtyFlags) != 0) {
            this.noticeSwitcher.setText(noticeNotice);
        }
    }

    public static AdapterStarPageNoticeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static AdapterStarPageNoticeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (AdapterStarPageNoticeBinding) DataBindingUtil.inflate(inflater, R.layout.adapter_star_page_notice, root, attachToRoot, bindingComponent);
    }

    public static AdapterStarPageNoticeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static AdapterStarPageNoticeBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.adapter_star_page_notice, null, false), bindingComponent);
    }

    public static AdapterStarPageNoticeBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static AdapterStarPageNoticeBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged for this layout is accepted; anything else throws.
        if ("layout/adapter_star_page_notice_0".equals(view.getTag())) {
            return new AdapterStarPageNoticeBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
