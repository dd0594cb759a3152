/*
 * Shows the current and target counts of a support detail record as text in a progress row.
 * setSupportDetail, or an observed field change, sets bits in mDirtyFlags, and requestRebind
 * schedules executeBindings. That pass rewrites currentCountText or targetCountText only when its
 * mask matches. Bit 0x1 is a new record, 0x2 and 0x4 are field ids 82 and 10, and 0x8 is a full
 * refresh; a null record yields empty strings. progressView, tipText and lineView are only looked
 * up by id and are never updated here.
 */
package app.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.SupportDetail;
import com.caltetia.yaya.module.recreation.view.ProgressWidthNumber;
import adapter.TextBindingAdapter;

public class SupportProgressBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Views without expressions are located by id into slots 3 to 5; slots 0 to 2 come from
        // binding tags.
        sViewsWithIds.put(R.id.pwn, 3);
        sViewsWithIds.put(R.id.v_line_vertical, 4);
        sViewsWithIds.put(R.id.txt_target_tip, 5);
    }

    /**
     * Starts with every bit set; the constructor's invalidateAll replaces that with 0x8.
     */
    private long mDirtyFlags = -1L;
    private final ConstraintLayout contentLayout;
    private final TextView currentCountText;
    public final ProgressWidthNumber progressView;
    public final TextView targetCountText;
    public final TextView tipText;
    public final View lineView;
    private SupportDetail support;

    public SupportProgressBinding(DataBindingComponent bindingComponent, View root) {
        // One observable slot, used for the detail record.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.contentLayout = ((ConstraintLayout) bindings[0]);
        this.contentLayout.setTag(null);
        this.currentCountText = ((TextView) bindings[2]);
        this.currentCountText.setTag(null);
        this.progressView = ((ProgressWidthNumber) bindings[3]);
        this.targetCountText = ((TextView) bindings[1]);
        this.targetCountText.setTag(null);
        this.tipText = ((TextView) bindings[5]);
        this.lineView = ((View) bindings[4]);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 is in both masks, 0xd and 0xb, so both count texts are rewritten.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // 11 is the variable id for the detail record; any other id returns false.
            case 11:
                setSupportDetail((SupportDetail) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setSupportDetail(SupportDetail support) {
        // Moves observation to the new record, so field callbacks refer to it.
        updateRegistration(0, support);

        this.support = support;
        synchronized (this) {
            // 0x1 is in both masks, so a new record rewrites both texts.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    public SupportDetail getSupportDetail() {
        return support;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeSupportDetail((SupportDetail) object, fieldId);
        }
        return false;
    }
    // fieldId values are the generated BR ids of the observed properties
    private boolean onChangeSupportDetail(SupportDetail support, int fieldId) {
        // Id 0 counts as a change to the whole record. Id 82 marks bit 0x2 of the target mask 0xb,
        // and id 10 marks bit 0x4 of the current mask 0xd, so each count field refreshes only its
        // own text.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 82) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 10) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }

        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and clear under the lock, so bits set during this pass survive to the next
            // one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SupportDetail support = this.support;

        long supportCurrentCountTextHolder5 = 0;
        java.lang.String supportCurrentCountStringTextHolder5 = null;
        long supportTargetCountTextHolder5 = 0;
        boolean textHolder2 = false;

            java.lang.String targetCountTextTextHolder2TextHolder2TextHolder2SupportTargetCount = null;
            java.lang.String supportTargetCount1StringTextHolder2 = null;
            java.lang.String currentCountTextTextHolder2TextHolder2TextHolder1SupportCurrentCount = null;
        if ((dirtyFlags & 0xfL) != 0) {

                // read support != null
                textHolder2 = support != null;

            // 0x20 means non-null and 0x10 means null for the current count. Only 0x20 is read
            // back, and it gates the getter call.
            if ((dirtyFlags & 0xdL) != 0) {
                if(textHolder2) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            // Same scheme for the target count, with 0x80 for non-null and 0x40 for null.
            if ((dirtyFlags & 0xbL) != 0) {
                if(textHolder2) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x80L) != 0) {
                if (support != null) {
                    // read support.targetCount
                    supportTargetCountTextHolder5 = support.getTargetCount();
                }
                // read "" + support.targetCount
                supportTargetCount1StringTextHolder2 = "" + supportTargetCountTextHolder5;
        }
        // Example: field id 10 fires on a record whose current count is 7. 0x4 matches 0xd, the
        // record is non-null so 0x20 is set, and this produces "7". 0xb does not match, so the
        // target text is left as it was.
        if ((dirtyFlags & 0x20L) != 0) {
                if (support != null) {
                    // read support.currentCount
                    supportCurrentCountTextHolder5 = support.getCurrentCount();
                }
                // read "" + support.currentCount
                supportCurrentCountStringTextHolder5 = "" + supportCurrentCountTextHolder5;
        }
        if ((dirtyFlags & 0xdL) != 0) {
                // A null record gives an empty string here, not "0".
                currentCountTextTextHolder2TextHolder2TextHolder1SupportCurrentCount = textHolder2 ? supportCurrentCountStringTextHolder5 : "";
        }
        if ((dirtyFlags & 0xbL) != 0) {
                targetCountTextTextHolder2TextHolder2TextHolder2SupportTargetCount = textHolder2 ? supportTargetCount1StringTextHolder2 : "";
        }
        if ((dirtyFlags & 0xdL) != 0) {

            TextBindingAdapter.setText(this.currentCountText, currentCountTextTextHolder2TextHolder2TextHolder1SupportCurrentCount);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            // Writes the target text only when a new record, a full refresh, or field id 82 was
            // pending.
            TextBindingAdapter.setText(this.targetCountText, targetCountTextTextHolder2TextHolder2TextHolder2SupportTargetCount);
        }
    }
    public static SupportProgressBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static SupportProgressBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<SupportProgressBinding>inflate(inflater, R.layout.holder_support_crowdfunding_progress, root, attachToRoot, bindingComponent);
    }
    public static SupportProgressBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static SupportProgressBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.holder_support_crowdfunding_progress, null, false), bindingComponent);
    }
    public static SupportProgressBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static SupportProgressBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects any view whose root tag is not the one this layout carries, before the
        // constructor casts its children.
        if (!"layout/holder_support_crowdfunding_progress_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SupportProgressBinding(bindingComponent, view);
    }

}
