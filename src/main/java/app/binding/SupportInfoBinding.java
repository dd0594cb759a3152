/*
 * Binds one SupportDetail to a card showing a detail image, remaining time or a status label, a
 * title, a member portrait and a nickname. setSupportDetail and the detail's property callbacks
 * set one bit per property in dirtyFlags (0x1 whole object, 0x2 image, 0x4 status, 0x8 end time,
 * 0x10 title, 0x20 portrait, 0x40 nickname, 0x80 full refresh) and request a rebind.
 * executeBindings then reads only the properties whose bits are set and updates only their views,
 * with status deciding which of remainingTimeView and statusLabel is visible. The static inflate
 * and bind methods all end in the constructor, which maps ten views and schedules the first full
 * bind.
 */
package app.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.Support;
import com.cytabex.yaya.support.app.model.SupportDetail;
import com.caltetia.yaya.common.base.BindingAdapters;
import adapter.TextBindingAdapter;
import app.config.ViewBindings;

public class SupportInfoBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Slots 7 to 9 have ids but no bound values; listing them lets mapBindings place them in the
     * array so the constructor can expose them as areaTimeStatus, areaAuthor and authorFlag.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.area_time_status, 7);
        sViewsWithIds.put(R.id.area_author, 8);
        sViewsWithIds.put(R.id.sdv_author_flag, 9);
    }

    // views

    public final View areaAuthor;
    public final View areaTimeStatus;

    public final SimpleDraweeView authorFlag;
    public final SimpleDraweeView detailImage;
    public final SimpleDraweeView memberPortrait;

    public final TextView nickNameText;
    public final TextView remainingTimeView;
    public final TextView titleText;

    private final ConstraintLayout rootView;
    private final TextView statusLabel;

    // variables

    private SupportDetail supportDetail;

    private long dirtyFlags = -1L;


    public SupportInfoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);

        // Ten slots: 0 is the root, 1 to 6 are bound views whose tags get cleared, and 7 to 9 are
        // the id-only views whose tags are left alone.
        Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);

        areaAuthor = (View) bindings[8];

        areaTimeStatus = (View) bindings[7];

        rootView = (ConstraintLayout) bindings[0];
        rootView.setTag(null);

        statusLabel = (TextView) bindings[3];
        statusLabel.setTag(null);

        authorFlag = (SimpleDraweeView) bindings[9];

        memberPortrait = (SimpleDraweeView) bindings[5];
        memberPortrait.setTag(null);

        detailImage = (SimpleDraweeView) bindings[1];
        detailImage.setTag(null);

        remainingTimeView = (TextView) bindings[2];
        remainingTimeView.setTag(null);

        titleText = (TextView) bindings[4];
        titleText.setTag(null);

        nickNameText = (TextView) bindings[6];
        nickNameText.setTag(null);

        setRootTag(root);

        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // No property sets 0x80, but it appears in every mask below (0x85, 0x83, 0x89, 0x91,
            // 0xa1, 0xc1), so it refreshes all six bound views.
            dirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 11 is the only variable; the return value lets a caller that binds by id learn
        // whether this layout accepted it.
        boolean variableSet = true;
        switch (variableId) {
            case 11: // supportDetail
                setSupportDetail((SupportDetail) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setSupportDetail(@Nullable SupportDetail supportDetail) {
        // Moves the change listener in slot 0 to the new detail and sets 0x1, which is in every
        // per-view mask, so a new detail refreshes every bound view.
        updateRegistration(0, supportDetail);
        this.supportDetail = supportDetail;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    public SupportDetail getSupportDetail() {
        return supportDetail;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onSupportDetailChanged((SupportDetail) object, fieldId);
        }
        return false;
    }

    /**
     * Each known property id gets its own bit, so a single property change touches one view; the
     * portrait and nickname bits are 0x20 and 0x40 in that order, matching masks 0xa1 and 0xc1
     * below. Unknown ids return false.
     */
    private boolean onSupportDetailChanged(SupportDetail supportDetail, int fieldId) {
        switch (fieldId) {
            case 0: { // whole object
                synchronized(this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
            case 79: { // status
                synchronized(this) {
                    dirtyFlags |= 0x4L;
                }
                return true;
            }
            case 15: { // endTime
                synchronized(this) {
                    dirtyFlags |= 0x8L;
                }
                return true;
            }
            case 85: { // title
                synchronized(this) {
                    dirtyFlags |= 0x10L;
                }
                return true;
            }
            case 38: { // memberNickName
                synchronized(this) {
                    dirtyFlags |= 0x40L;
                }
                return true;
            }
            case 39: { // memberPortrait
                synchronized(this) {
                    dirtyFlags |= 0x20L;
                }
                return true;
            }
            case 12: { // detailImageUrl
                synchronized(this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are taken and cleared under the lock; the status branch below adds bits to this
        // local copy only, never to the field.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        String remainingTimeSupportEndTimeLException = null;
        SupportDetail supportDetail = this.supportDetail;

        int statusInt2 = 0;
        boolean statusInt2Android = false;
        int remainingTimeViewStatusInt20Int8Int0 = 0;
        String detailImageUrl = null;
        long endTime = 0;
        String title = null;
        String memberPortrait = null;
        String memberNickName = null;
        int statusLabelStatusInt2Int0Int8 = 0;
        // 0xff is the union of every bit set outside executeBindings, so this block is skipped
        // only when nothing is pending.
        if ((dirtyFlags & 0xffL) != 0) {

            if ((dirtyFlags & 0x85L) != 0) {
                // A null detail counts as status 0, so it takes the non-2 branch: remaining time
                // visible and status label gone.
                statusInt2 = ((supportDetail) != (null)) ? (supportDetail.getStatus()) : (0);
                statusInt2Android = ((statusInt2) == (2));


                if ((dirtyFlags & 0x85L) != 0) {
                    if (statusInt2Android) {
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x800L;
                    }
                    else {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x400L;
                    }
                }
                // status 2 hides the remaining time and shows the status label
                remainingTimeViewStatusInt20Int8Int0 = ((statusInt2Android) ? (8) : (0));
                statusLabelStatusInt2Int0Int8 = ((statusInt2Android) ? (0) : (8));
            }
            if ((dirtyFlags & 0x83L) != 0) {

                detailImageUrl = ((supportDetail) != (null)) ? (supportDetail.getDetailImageUrl()) : (null);
            }
            // Example: only endTime changed, so dirtyFlags is 0x8; 0x8 & 0x89 is nonzero, so the
            // remaining-time text is recomputed and set, while 0x8 & 0x85 is zero, so visibility
            // is left alone.
            if ((dirtyFlags & 0x89L) != 0) {

                if (supportDetail != null) {

                    endTime = supportDetail.getEndTime();
                }
                 // With a null detail endTime stays 0, and getRemainingTime is still called with
                 // that 0.
                 remainingTimeSupportEndTimeLException = Support.getRemainingTime( endTime);
            }
            if ((dirtyFlags & 0x91L) != 0) {

                title = ((supportDetail) != (null)) ? (supportDetail.getTitle()) : (null);
            }
            if ((dirtyFlags & 0xa1L) != 0) {

                memberPortrait = ((supportDetail) != (null)) ? (supportDetail.getMemberPortrait()) : (null);
            }
            if ((dirtyFlags & 0xc1L) != 0) {

                memberNickName = ((supportDetail) != (null)) ? (supportDetail.getMemberNickName()) : (null);
            }
        }
        // batch finished
        if ((dirtyFlags & 0x85L) != 0) {

            // Both visibilities are set together from the same status, so exactly one of the two
            // views is shown; 8 is View.GONE, which also removes the hidden view from layout, and
            // 0 is View.VISIBLE.
            this.statusLabel.setVisibility(statusLabelStatusInt2Int0Int8);

            this.remainingTimeView.setVisibility(remainingTimeViewStatusInt20Int8Int0);
        }
        if ((dirtyFlags & 0xa1L) != 0) {

            // Each image URL is sent even when it is null, so a cleared URL still reaches the
            // image adapter.
            ViewBindings.setSrc30(this.memberPortrait, memberPortrait);
        }
        if ((dirtyFlags & 0x83L) != 0) {

            ViewBindings.setSrc(this.detailImage, detailImageUrl);
        }
        if ((dirtyFlags & 0x89L) != 0) {

            // The remaining-time string goes through setHtmlText, while the title and nickname use
            // the plain text adapter.
            BindingAdapters.setHtmlText(this.remainingTimeView, remainingTimeSupportEndTimeLException);
        }
        if ((dirtyFlags & 0x91L) != 0) {

            TextBindingAdapter.setText(this.titleText, title);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            TextBindingAdapter.setText(this.nickNameText, memberNickName);
        }
    }

    @NonNull
    public static SupportInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SupportInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable DataBindingComponent bindingComponent) {
        return (SupportInfoBinding)DataBindingUtil.<SupportInfoBinding>inflate(
                inflater, R.layout.holder_support_info, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static SupportInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SupportInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable DataBindingComponent bindingComponent) {
        // Parentless inflate followed by bind, so the tag check runs on this path too.
        return bind(inflater.inflate(R.layout.holder_support_info, null, false), bindingComponent);
    }

    @NonNull
    public static SupportInfoBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SupportInfoBinding bind(@NonNull View view,
            @Nullable DataBindingComponent bindingComponent) {
        // The root must carry the holder_support_info layout tag; any other tag, or none, throws
        // before any view is cast.
        if (!"layout/holder_support_info_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SupportInfoBinding(bindingComponent, view);
    }
}
