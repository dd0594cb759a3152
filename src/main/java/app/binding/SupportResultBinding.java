/*
 * Shows the outcome of a support detail record: a result text from
 * CrowdfundingResultHolder.getStatusText, plus the visibility of a pay status line and a result
 * hint. Changes arrive through setSupportDetail or observed field ids and set bits in mDirtyFlags.
 * executeBindings reads payStatus, status and hasResult together, then derives the two
 * visibilities from two && tests. The text uses mask 0x1f, which includes bit 0x2 of field id 79,
 * while the visibilities use 0x1d, which leaves it out, so a change under id 79 only rewrites the
 * text.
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
import com.cytabex.yaya.support.app.module.support.holder.CrowdfundingResultHolder;
import adapter.TextBindingAdapter;

public class SupportResultBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * No views are found by id; all four slots come from binding tags.
     */
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Every bit is set at first; the constructor's invalidateAll then makes it 0x10.
     */
    private long mDirtyFlags = -1L;
    private final ConstraintLayout contentLayout;
    private final TextView resultText;
    private final TextView payStatusText;
    public final TextView resultHintText;
    private SupportDetail support;

    public SupportResultBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Four slots: the root at 0 and the three text views at 1 to 3.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.contentLayout = ((ConstraintLayout) bindings[0]);
        this.contentLayout.setTag(null);
        this.resultText = ((TextView) bindings[1]);
        this.resultText.setTag(null);
        this.payStatusText = ((TextView) bindings[2]);
        this.payStatusText.setTag(null);
        this.resultHintText = ((TextView) bindings[3]);
        this.resultHintText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 is in both masks, so the text and both visibilities are refreshed.
            mDirtyFlags = 0x10L;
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
            // 11 is the detail record's variable id; other ids return false.
            case 11:
                setSupportDetail((SupportDetail) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setSupportDetail(SupportDetail support) {
        // Moves the slot 0 observer to the new record.
        updateRegistration(0, support);

        this.support = support;
        synchronized (this) {
            // 0x1 lies in both masks, so a new record refreshes everything.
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
        // Ids 79, 23 and 52 set 0x2, 0x4 and 0x8. Ids 23 and 52 reach both the text and the
        // visibilities, while 79 reaches only the text.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 79) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 23) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 52) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }

        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Snapshot and clear under the lock, so a change during this pass is kept for the next
            // one.
            mDirtyFlags = 0;
        }
        SupportDetail support = this.support;

        String resultTextAndroidStringCrowdfundingResultSupportStatusSupportHasResultSupportPayStatus = null;

            boolean textHolder5 = false;
            int supportPayStatus2 = 0;
            int supportStatusSupportHasResult = 0;
            boolean textHolder9 = false;
            int supportHasResultTextHolder9 = 0;
            boolean textHolder12 = false;

            boolean textHolder8 = false;
            int payStatusTextVisibility = 0;
            int resultHintTextVisibility = 0;
        if((dirtyFlags & 0x1fL) != 0) {
                // All three values are read together whenever any bit in 0x1f is set. With a null
                // record they all stay 0.
                if(support != null) {
                        // read support.payStatus
                        supportPayStatus2 = support.getPayStatus();
                        // read support.status
                        supportStatusSupportHasResult = support.getStatus();
                        // read support.hasResult
                        supportHasResultTextHolder9 = support.getHasResult();
                }
                // textHolder5 and textHolder12 are the left sides of two && tests. Their branch
                // bits 0x100 and 0x1000 decide further down whether the right sides are evaluated
                // at all.
                if((dirtyFlags & 0x1dL) != 0) {
                    // read support.payStatus != 2
                    textHolder5 = (supportPayStatus2) != (2);
                    // read support.hasResult == 0
                    textHolder12 = (supportHasResultTextHolder9) == (0);
                if((dirtyFlags & 0x1dL) != 0) {
                        if(textHolder5) {
                                dirtyFlags |= 0x100L;
                        }
                        else {
                                dirtyFlags |= 0x80L;
                        }
                }
                if((dirtyFlags & 0x1dL) != 0) {
                        if(textHolder12) {
                                dirtyFlags |= 0x1000L;
                        }
                        else {
                                dirtyFlags |= 0x800L;
                        }
                }
                }
                // read CrowdfundingResultHolder.getStatusText(support.status, support.hasResult, support.payStatus)
                resultTextAndroidStringCrowdfundingResultSupportStatusSupportHasResultSupportPayStatus = CrowdfundingResultHolder.getStatusText(supportStatusSupportHasResult, supportHasResultTextHolder9, supportPayStatus2);
        }
        // batch finished
            if((dirtyFlags & 0x100L) != 0) {
                    // read support.hasResult == 1
                    textHolder9 = (supportHasResultTextHolder9) == (1);
            }
            // Each right side of an && is computed only when its left side was true, as marked by
            // 0x100 or 0x1000; otherwise it keeps its false default.
            if((dirtyFlags & 0x1000L) != 0) {
                    // read support.payStatus == 1
                    textHolder8 = (supportPayStatus2) == (1);
            }
        // Example: payStatus 1 with hasResult 0 leaves textHolder8 true and textHolder9 false, so
        // the pay status line shows and the hint hides. payStatus 0 with hasResult 1 does the
        // reverse. payStatus 2 with hasResult 1 hides both, because 0x100 was never set. A null
        // record (all 0) also hides both.
        if((dirtyFlags & 0x1dL) != 0) {
                    // read support.payStatus != 2 && support.hasResult == 1
                    if(!textHolder5) {
                            // A false left side forces the && to false, matching short-circuit
                            // evaluation.
                            textHolder9 = false;
                    }
                    // read support.hasResult == 0 && support.payStatus == 1
                    if(!textHolder12) {
                            textHolder8 = false;
                    }
            // The branch bits set here and just below are not read again in this pass.
            if((dirtyFlags & 0x1dL) != 0) {
                    if(textHolder9) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }
            if((dirtyFlags & 0x1dL) != 0) {
                    if(textHolder8) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
                    // VISIBLE only when hasResult is 0 and payStatus is 1.
                    payStatusTextVisibility = ((textHolder8) ? (View.VISIBLE) : (View.GONE));
                    // VISIBLE only when payStatus is not 2 and hasResult is 1.
                    resultHintTextVisibility = ((textHolder9) ? (View.VISIBLE) : (View.GONE));
        }
        if ((dirtyFlags & 0x1fL) != 0) {

            TextBindingAdapter.setText(this.resultText, resultTextAndroidStringCrowdfundingResultSupportStatusSupportHasResultSupportPayStatus);
        }
        // When only 0x2 was pending, the logic above was skipped and both flags stayed false. This
        // guard keeps those unevaluated defaults from reaching the views.
        if ((dirtyFlags & 0x1dL) != 0) {

            this.payStatusText.setVisibility(payStatusTextVisibility);
            this.resultHintText.setVisibility(resultHintTextVisibility);
        }
    }
    public static SupportResultBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static SupportResultBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates holder_support_crowdfunding_result and returns its binding.
        return DataBindingUtil.<SupportResultBinding>inflate(inflater, R.layout.holder_support_crowdfunding_result, root, attachToRoot, bindingComponent);
    }
    public static SupportResultBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static SupportResultBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // A detached inflate is checked by bind through its root tag.
        return bind(inflater.inflate(R.layout.holder_support_crowdfunding_result, null, false), bindingComponent);
    }
    public static SupportResultBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static SupportResultBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root carrying this layout's tag is accepted; anything else throws and reports the
        // tag it found.
        if (!"layout/holder_support_crowdfunding_result_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SupportResultBinding(bindingComponent, view);
    }

}
