/*
 * Binds one support record to a list-item row. setSupport, or a change reported for an observed
 * property, sets bits in mDirtyFlags, and requestRebind schedules executeBindings. That pass reads
 * only the properties whose bits are set, turns them into strings, drawables and visibilities, and
 * then pushes each result to its view. Bit 0x1 means a new record, 0x800 means a full refresh, and
 * 0x2 to 0x400 each stand for one observed field id; every read and every view update is guarded
 * by a mask that joins its field bit with 0x1 and 0x800. The static inflate and bind methods build
 * instances from the holder_support layout.
 */
package app.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.Support;
import app.config.ViewBindings;
import app.datetime.DateUtils;
import adapter.ImageBindingAdapter;
import adapter.TextBindingAdapter;

public class SupportHolderBinding extends ViewDataBinding {

    /**
     * No layouts are included, so mapBindings receives null for includes.
     */
    private static final IncludedLayouts sIncludes = null;
    /**
     * Views that carry no binding expression are found by resource id. The number is the slot each
     * takes in the array mapBindings returns, after slots 0 to 12, which are filled from binding
     * tags.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.v_header, 13);
        sViewsWithIds.put(R.id.v_des, 14);
        sViewsWithIds.put(R.id.support_flag_img, 15);
        sViewsWithIds.put(R.id.support_flag_txt, 16);
    }

    /**
     * Bit set of pending work. Starting at -1 marks every bit, and the constructor's invalidateAll
     * then replaces it with 0x800. All reads and writes happen under this object's lock, so a bit
     * set while a pass runs is not lost.
     */
    private long mDirtyFlags = -1L;
    public final LinearLayout rootLayout;
    public final TextView titleText;
    public final SimpleDraweeView portraitImage;
    public final SimpleDraweeView listImage;
    public final ImageView arrowImage;
    public final TextView statusText;
    private final ConstraintLayout contentLayout;
    public final TextView nicknameText;
    public final ProgressBar progressBar;
    public final TextView progressText;
    public final TextView flagText;
    public final ImageView flagImage;
    public final ImageView participantIcon;
    public final TextView endTimeText;
    public final TextView beginTimeText;
    public final View headerView;
    public final View descView;
    /**
     * Record currently shown; it may be null, and then every derived value in executeBindings
     * keeps its default.
     */
    private Support support;

    public SupportHolderBinding(DataBindingComponent bindingComponent, View root) {
        // The last argument declares one observable slot, slot 0, which holds the support record.
        super(bindingComponent, root, 1);
        // mapBindings walks the tree under root and fills 17 slots: tagged views go to 0 to 12 and
        // the id-listed views go to 13 to 16.
        final Object[] bindings = mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds);
        this.rootLayout = ((LinearLayout) bindings[9]);
        // Clearing the tag removes the binding marker mapBindings used to find the view. The
        // id-found views further down had no such marker and are left alone.
        this.rootLayout.setTag(null);
        this.titleText = ((TextView) bindings[8]);
        this.titleText.setTag(null);
        this.portraitImage = ((SimpleDraweeView) bindings[1]);
        this.portraitImage.setTag(null);
        this.listImage = ((SimpleDraweeView) bindings[7]);
        this.listImage.setTag(null);
        this.arrowImage = ((ImageView) bindings[4]);
        this.arrowImage.setTag(null);
        this.statusText = ((TextView) bindings[5]);
        this.statusText.setTag(null);
        this.contentLayout = ((ConstraintLayout) bindings[0]);
        this.contentLayout.setTag(null);
        this.nicknameText = ((TextView) bindings[2]);
        this.nicknameText.setTag(null);
        this.progressBar = ((ProgressBar) bindings[10]);
        this.progressBar.setTag(null);
        this.progressText = ((TextView) bindings[12]);
        this.progressText.setTag(null);
        this.flagText = ((TextView) bindings[16]);
        this.flagImage = ((ImageView) bindings[15]);
        this.participantIcon = ((ImageView) bindings[6]);
        this.participantIcon.setTag(null);
        this.endTimeText = ((TextView) bindings[11]);
        this.endTimeText.setTag(null);
        this.beginTimeText = ((TextView) bindings[3]);
        this.beginTimeText.setTag(null);
        this.descView = ((View) bindings[14]);
        this.headerView = ((View) bindings[13]);
        // Stores this binding on the root view so DataBindingUtil can later find it from that
        // view.
        setRootTag(root);
        // Schedules the first full pass, so the views are filled even before any record is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because 0x800 alone already selects every block in
            // executeBindings.
            mDirtyFlags = 0x800L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Only this binding's own bits count, since no included layouts can also be pending.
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
            // 81 is the variable id for the record. Any other id returns false, so the caller
            // knows nothing was applied.
            case 81:
                setSupport((Support) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setSupport(Support support) {
        // Moves the observer in slot 0 from the previous record to this one, so onFieldChange only
        // reports changes on the record now shown.
        updateRegistration(0, support);

        this.support = support;
        synchronized (this) {
            // 0x1 is part of every mask, so a new record refreshes every view on the next pass.
            mDirtyFlags |= 0x1L;
        }
        // Observers of this binding learn that variable 81 changed. requestRebind then schedules
        // executeBindings instead of binding at once, so several changes merge into one pass.
        notifyPropertyChanged(81);
        super.requestRebind();
    }
    public Support getSupport() {
        return support;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed object. Returning true asks the base class to schedule a
        // rebind.
        switch (localFieldId) {
            case 0:
                return onChangeSupport((Support) object, fieldId);
        }
        return false;
    }
    // fieldId values are the generated BR ids of the observed properties
    private boolean onChangeSupport(Support support, int fieldId) {
        // Field id 0 means the whole record changed and is handled like a new record. Each other
        // known id sets one bit that only its dependent blocks test. For example, id 79 sets 0x10,
        // and only mask 0x811 matches it, so only the root visibility and arrow drawable are
        // redone. Unknown ids return false and trigger no rebind.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 39) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 38) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 3) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 79) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 31) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 34) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 85) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 10) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 82) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 15) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }

        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Takes the pending bits and clears them in one locked step, so a change arriving
            // during this pass marks bits for the next pass instead of being erased.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // A local copy keeps a single record for the whole pass, even if setSupport runs in the
        // meantime.
        Support support = this.support;
        Drawable arrowImageAndroidDrawableEndArrowArrowImageAndroidDrawableJoinArrow = null;
        String supportMemberPortrait = null;
        String supportStatusString = null;
        String supportTitle = null;
        String supportEndTimeSupportEndTimeformattedSupportGetEndTime = null;
        int participantIconVisibilityParticipantIconVisibility8participantIconVisibility0 = 0;
        String progressTextAndroidStringCompletedPercentFormatProgressTextAndroidStringSupportProgressInt3SupportProgress = null;
        String supportBeginTimeformattedteYYYYMMDDTgetBeginTime = null;
        String supportMemberNickName = null;
        int rootLayoutVisibility = 0;
        int progressBarAndroidProgressSupportProgress = 0;
        String supportListImageUrl = null;
        int progressBarVisibility = 0;

        long textHolder2 = 0;
        boolean textHolder5 = false;
        boolean textHolder8 = false;
        boolean textHolder10 = false;
        long textHolder15 = 0;
        long supportCompletedCount = 0;
        long support2TargetCount = 0;
        // One int is reused for type, status and isParticipant. Each block overwrites it with its
        // own getter just before comparing. With a null record it stays 0, so type==2 is false,
        // status==1 is false and isParticipant==0 is true.
        int support2TypeTypeSupportSupportStatusSupportIsParticipant = 0;

        // 0xfff covers bits 0x1 to 0x800. When none is set nothing is computed, and the apply step
        // below skips every view as well.
        if ((dirtyFlags & 0xfffL) != 0) {

                // Portrait reacts to a new record, a full refresh, or field id 39 (bit 0x2).
                if (((dirtyFlags & 0x803L) != 0)) {

                        if (support != null) {
                            // read support.memberPortrait
                            supportMemberPortrait = support.getMemberPortrait();
                        }
                }
                // No field bit drives the status string, the type or the progress visibility, so
                // they change only with a new record or a full refresh.
                if (((dirtyFlags & 0x801L) != 0)) {

                        if (support != null) {
                            // read support.statusString
                            supportStatusString = support.getStatusString();
                            // read support.type
                            support2TypeTypeSupportSupportStatusSupportIsParticipant = support.getType();
                        }


                        // read support.type == 2
                        textHolder5 = (support2TypeTypeSupportSupportStatusSupportIsParticipant) == (2);
                    // The branch bits 0x1000 and 0x2000, like the higher ones set further down,
                    // only record which branch was taken; nothing later in this pass reads them.
                    if((dirtyFlags & 0x801L) != 0) {
                        if(textHolder5) {
                                dirtyFlags |= 0x2000L;
                        }
                        else {
                                dirtyFlags |= 0x1000L;
                        }
                    }
                        // read support.type == 2 ? View.GONE : View.VISIBLE
                        progressBarVisibility = ((textHolder5) ? (View.GONE) : (View.VISIBLE));
                }
                // Reacts to field id 79 (bit 0x10). Status 1 shows the root and picks join_arrow;
                // anything else, including a null record, hides the root and picks end_arrow.
                if (((dirtyFlags & 0x811L) != 0)) {

                        if (support != null) {
                            // read support.status
                            support2TypeTypeSupportSupportStatusSupportIsParticipant = support.getStatus();
                        }


                        // read support.status == 1
                        textHolder8 = (support2TypeTypeSupportSupportStatusSupportIsParticipant) == (1);
                    if((dirtyFlags & 0x811L) != 0) {
                        if(textHolder8) {
                                dirtyFlags |= 0x20000L;
                                dirtyFlags |= 0x80000L;
                        }
                        else {
                                dirtyFlags |= 0x10000L;
                                dirtyFlags |= 0x40000L;
                        }
                    }
                        // read support.status == 1 ? View.VISIBLE : View.GONE
                        rootLayoutVisibility = ((textHolder8) ? (View.VISIBLE) : (View.GONE));

                        if(textHolder8) {
                            // read getDrawableFromResource(arrowImage, R.drawable.join_arrow)
                            arrowImageAndroidDrawableEndArrowArrowImageAndroidDrawableJoinArrow = getDrawableFromResource(arrowImage, R.drawable.join_arrow);
                        }
                        else {
                            // read getDrawableFromResource(arrowImage, R.drawable.end_arrow)
                            arrowImageAndroidDrawableEndArrowArrowImageAndroidDrawableJoinArrow = getDrawableFromResource(arrowImage, R.drawable.end_arrow);
                        }
                }
                if (((dirtyFlags & 0x821L) != 0)) {

                        if (support != null) {
                            // read support.isParticipant
                            support2TypeTypeSupportSupportStatusSupportIsParticipant = support.getIsParticipant();
                        }


                        // read support.isParticipant == 0
                        textHolder10 = (support2TypeTypeSupportSupportStatusSupportIsParticipant) == (0);
                    if((dirtyFlags & 0x821L) != 0) {
                        if(textHolder10) {
                                dirtyFlags |= 0x8000L;
                        }
                        else {
                                dirtyFlags |= 0x4000L;
                        }
                    }
                        // read support.isParticipant == 0 ? View.GONE : View.VISIBLE
                        participantIconVisibilityParticipantIconVisibility8participantIconVisibility0 = ((textHolder10) ? (View.GONE) : (View.VISIBLE));
                }
                // Nickname reacts to field id 38 (bit 0x4).
                if (((dirtyFlags & 0x805L) != 0)) {

                        if (support != null) {
                            // read support.memberNickName
                            supportMemberNickName = support.getMemberNickName();
                        }
                }
                // Title reacts to field id 85 (bit 0x80).
                if (((dirtyFlags & 0x881L) != 0)) {

                        if (support != null) {
                            // read support.title
                            supportTitle = support.getTitle();
                        }
                }
                // Mask 0xb01 includes bits 0x100 and 0x200 (field ids 10 and 82), so a change to
                // either count recomputes both the bar value and the text from the same two
                // counts.
                if (((dirtyFlags & 0xb01L) != 0)) {

                        if (support != null) {
                            // read support.targetCount
                            support2TargetCount = support.getTargetCount();
                            // read support.currentCount
                            supportCompletedCount = support.getCurrentCount();
                        }


                        // read Support.getProgress(support.currentCount, support.targetCount, true)
                        progressBarAndroidProgressSupportProgress = Support.getProgress(supportCompletedCount, support2TargetCount, true);
                        // read Support.getProgress(support.currentCount, support.targetCount, false)
                        int textHolder11ProgressSupportProgress3 = Support.getProgress(supportCompletedCount, support2TargetCount, false);
                        // read progressText.getResources().getString(R.string.completed_percent_format, textHolder11ProgressSupportProgress3)
                        String textHolder11ProgressTextAndroidStringCompletedPercentFormatProgressTextAndroidStringSupportProgressInt3 = progressText.getResources().getString(R.string.completed_percent_format, textHolder11ProgressSupportProgress3);
                        // read progressText.getResources().getString(R.string.completed_percent_format, textHolder11ProgressSupportProgress3) + "%"
                        progressTextAndroidStringCompletedPercentFormatProgressTextAndroidStringSupportProgressInt3SupportProgress = textHolder11ProgressTextAndroidStringCompletedPercentFormatProgressTextAndroidStringSupportProgressInt3 + "%";
                }
                // Reacts to field id 3 (bit 0x8). With a null record the begin time stays 0 and is
                // still formatted.
                if (((dirtyFlags & 0x809L) != 0)) {

                        if (support != null) {
                            // read support.beginTime
                            textHolder2 = support.getBeginTime();
                        }
                        // read DateUtils.formatDateTimeShort(support.beginTime)
                        supportBeginTimeformattedteYYYYMMDDTgetBeginTime = DateUtils.formatDateTimeShort(textHolder2);
                }
                // List image URL reacts to field id 34 (bit 0x40).
                if (((dirtyFlags & 0x841L) != 0)) {

                        if (support != null) {
                            // read support.listImageUrl
                            supportListImageUrl = support.getListImageUrl();
                        }
                }
                // Reacts to field id 15 (bit 0x400). The time is formatted first and then placed
                // inside the end_time_format string.
                if (((dirtyFlags & 0xc01L) != 0)) {

                        if (support != null) {
                            // read support.endTime
                            textHolder15 = support.getEndTime();
                        }
                        // read DateUtils.formatDateTimeShort(support.endTime)
                        String textHolder15DateUtilsFormatDateTimeShortSupportEndTime = DateUtils.formatDateTimeShort(textHolder15);
                        // read endTimeText.getResources().getString(R.string.end_time_format, textHolder15DateUtilsFormatDateTimeShortSupportEndTime)
                        supportEndTimeSupportEndTimeformattedSupportGetEndTime = endTimeText.getResources().getString(R.string.end_time_format, textHolder15DateUtilsFormatDateTimeShortSupportEndTime);
                }
        }
        // batch finished
        if ((dirtyFlags & 0x811L) != 0) {

            // The apply step reuses each compute mask, so a view is written only when its value
            // was recomputed in this pass. Root visibility and arrow share the status mask.
            this.rootLayout.setVisibility(rootLayoutVisibility);
            ImageBindingAdapter.setImageDrawable(this.arrowImage, arrowImageAndroidDrawableEndArrowArrowImageAndroidDrawableJoinArrow);
        }
        if ((dirtyFlags & 0x881L) != 0) {

            TextBindingAdapter.setText(this.titleText, supportTitle);
        }
        if ((dirtyFlags & 0x803L) != 0) {
            // Portrait and list image go through two different ViewBindings setters; both receive
            // null when the record is null.
            ViewBindings.setSrc30(this.portraitImage, supportMemberPortrait);
        }
        if ((dirtyFlags & 0x841L) != 0) {
            ViewBindings.setSrc(this.listImage, supportListImageUrl);
        }
        if ((dirtyFlags & 0x801L) != 0) {

            TextBindingAdapter.setText(this.statusText, supportStatusString);
            // progressText uses the bar's visibility, so both follow the type test.
            this.progressBar.setVisibility(progressBarVisibility);
            this.progressText.setVisibility(progressBarVisibility);
        }
        if ((dirtyFlags & 0x805L) != 0) {

            TextBindingAdapter.setText(this.nicknameText, supportMemberNickName);
        }
        if ((dirtyFlags & 0xb01L) != 0) {

            // Bar value and percent text are written together under the count mask.
            this.progressBar.setProgress(progressBarAndroidProgressSupportProgress);
            TextBindingAdapter.setText(this.progressText, progressTextAndroidStringCompletedPercentFormatProgressTextAndroidStringSupportProgressInt3SupportProgress);
        }
        if ((dirtyFlags & 0x821L) != 0) {

            this.participantIcon.setVisibility(participantIconVisibilityParticipantIconVisibility8participantIconVisibility0);
        }
        if ((dirtyFlags & 0xc01L) != 0) {

            TextBindingAdapter.setText(this.endTimeText, supportEndTimeSupportEndTimeformattedSupportGetEndTime);
        }
        if ((dirtyFlags & 0x809L) != 0) {

            TextBindingAdapter.setText(this.beginTimeText, supportBeginTimeformattedteYYYYMMDDTgetBeginTime);
        }
    }
    /**
     * Uses the default DataBindingComponent.
     */
    public static SupportHolderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static SupportHolderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates holder_support, optionally attaching it to root, and returns
        // the binding for its root view.
        return DataBindingUtil.<SupportHolderBinding>inflate(inflater, R.layout.holder_support, root, attachToRoot, bindingComponent);
    }
    public static SupportHolderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static SupportHolderBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // With no parent, the view is inflated detached and passed to bind, which checks its tag.
        return bind(inflater.inflate(R.layout.holder_support, null, false), bindingComponent);
    }
    public static SupportHolderBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static SupportHolderBinding bind(View view, DataBindingComponent bindingComponent) {
        // The layout's root carries this tag. Any other view is rejected before the constructor
        // casts children found in it.
        if (!"layout/holder_support_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SupportHolderBinding(bindingComponent, view);
    }

}
