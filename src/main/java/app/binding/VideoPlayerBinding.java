/*
 * Binds a video player layout to a set of observable flags and numbers, turning them into view
 * visibilities, drawables, texts, seek bar ranges and listeners. Each observable setter stores its
 * object, registers for its changes under a local id from 0 to 13, sets the dirty bit 1 shifted
 * left by that id, and requests a rebind. A later change of a held value arrives through
 * onFieldChange and sets that same bit again. executeBindings takes and clears the pending bits
 * under the lock, reads only the observables the set bits require, derives combined conditions
 * such as playing in landscape, and writes only the views whose inputs are pending. Instances come
 * from the static inflate and bind methods, which attach the binding to a new or already inflated
 * view tree.
 */
package app.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.framework.common.view.MarqueeTextView;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.module.common.view.VideoPlayer;
import com.ksyun.media.player.KSYTextureView;

import adapter.ImageBindingAdapter;
import adapter.SeekBarAdapter;
import adapter.TextBindingAdapter;

/**
 * Holds one final field per bound view and one field per bound variable. Every final view field is
 * assigned once in the constructor. The dirty bit fields are read and written only inside
 * synchronized (this).
 */
public class VideoPlayerBinding extends ViewDataBinding {

    /**
     * Null because mapBindings has no included layouts to resolve for this layout.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to binding array slots 22 to 33. These are views that carry an id but no
     * binding tag, so the constructor can fetch them from the same array as the tagged views in
     * slots 0 to 21.
     */
    private static final SparseIntArray viewIndices;
    
    static {
        // Filled once when the class loads and only read afterwards, by mapBindings in the
        // constructor.
        viewIndices = new SparseIntArray();
        viewIndices.put(R.id.video_view_layout, 22);
        viewIndices.put(R.id.video_view, 23);
        viewIndices.put(R.id.replay_layout, 24);
        viewIndices.put(R.id.back_img, 25);
        viewIndices.put(R.id.play_img, 26);
        viewIndices.put(R.id.ad_detail_txt, 27);
        viewIndices.put(R.id.duration_by_user_txt, 28);
        viewIndices.put(R.id.volume_brightness_layout, 29);
        viewIndices.put(R.id.volume_brightness_pb, 30);
        viewIndices.put(R.id.tip_layout, 31);
        viewIndices.put(R.id.tip_title_txt, 32);
        viewIndices.put(R.id.tip_subtitle_txt, 33);
    }
    
    /**
     * Pending change bits for the bound variables. The field starts as all ones until the
     * constructor's invalidateAll replaces it with the full rebind bit.
     */
    private long dirtyFlags = -1L;
    /**
     * Second word of pending bits. No setter writes it. invalidateAll clears it, and
     * executeBindings clears it after copying and then records derived conditions only in its
     * local copy.
     */
    private long dirtyFlags2 = -1L;
    
    /**
     * This view and the other public views fetched through viewIndices are never written by
     * executeBindings; they are exposed for callers to drive directly.
     */
    public final TextView adDetailText;
    
    public final TextView skipAdText;
    
    public final ImageButton soundButton;
    
    public final ImageButton backButton;
    
    public final ImageView collectButton;
    
    public final TextView durationByUserText;
    
    public final ImageView indicatorIcon;
    
    /**
     * Registered under local id 0 with dirty bit 0x1. It chooses the sound button image.
     */
    private ObservableBoolean soundOn;
    
    /**
     * Set INVISIBLE while idle is true and VISIBLE otherwise.
     */
    private final View overlayView;
    
    /**
     * Set VISIBLE only when the player is not suspended, is playing and controls are not visible;
     * otherwise it is GONE.
     */
    private final LinearLayout tipLayout;
    
    /**
     * Shows the position converted to whole seconds and formatted by VideoPlayer.formatTime.
     */
    private final TextView positionText;
    
    /**
     * Takes its max from duration, its progress from position and its secondary progress from
     * secondaryProgress. It shares the seek listener with bottomSeekBar.
     */
    private final SeekBar seekBar;
    
    private final TextView durationText;
    
    /**
     * Gets the landscape or portrait image from the landscape flag and shares clickListener with
     * fullscreenButton.
     */
    private final ImageView landscapeButton;
    
    /**
     * Set VISIBLE or INVISIBLE together with bottomBar from controlsVisible.
     */
    private final RelativeLayout topBar;
    
    private final LinearLayout bottomBar;
    
    private final ImageButton fullscreenButton;
    
    /**
     * Set VISIBLE when suspended is true and GONE otherwise.
     */
    private final LinearLayout suspendLayout;
    
    /**
     * Set VISIBLE or INVISIBLE together with coverImage from coverVisible.
     */
    private final View coverView;
    
    /**
     * Mirrors seekBar's max, progress, secondary progress and listener. Its visibility comes from
     * the combined landscape, playing, cover, locked, idle and controls condition in
     * executeBindings.
     */
    private final SeekBar bottomSeekBar;
    
    /**
     * Set VISIBLE only when the player is not suspended, is playing, is in landscape and has
     * controls hidden.
     */
    private final LinearLayout controlLayout;
    
    public final ImageView playButton;
    
    public final SimpleDraweeView coverImage;
    
    public final LinearLayout replayLayout;
    
    public final RelativeLayout videoLayout;
    
    public final ImageView moreButton;
    
    public final LinearLayout tipContainer;
    
    /**
     * Set VISIBLE only when the scene equals SUSPEND_ON_LIST and GONE for any other or null scene.
     */
    public final TextView sceneHintText;
    
    public final TextView tipSubtitleText;
    
    public final TextView tipTitleText;
    
    /**
     * Set INVISIBLE together with collectButton and moreButton when hidden is true.
     */
    public final MarqueeTextView titleText;
    
    public final KSYTextureView videoView;
    
    public final RelativeLayout videoOverlay;
    
    public final FrameLayout volumeBrightnessLayout;
    
    public final ProgressBar volumeBrightnessProgress;
    
    private ObservableBoolean landscape;
    
    /**
     * The only object observable among the variables; its current enum value is compared by
     * identity in executeBindings.
     */
    private ObservableField<VideoPlayer.SCENE_USED> scene;
    
    private ObservableBoolean coverVisible;
    
    private ObservableInt secondaryProgress;
    
    private ObservableBoolean hidden;
    
    private ObservableInt position;
    
    private ObservableBoolean playing;
    
    /**
     * Not observable, so it gets no registration; only its setter can mark bit 0x8000.
     */
    private SeekBar.OnSeekBarChangeListener seekListener;
    
    private ObservableBoolean locked;
    
    private ObservableBoolean controlsVisible;
    
    /**
     * Not observable; its setter marks bit 0x4000, and it is attached to the landscape and
     * fullscreen buttons.
     */
    private View.OnClickListener clickListener;

    private ObservableBoolean collected;

    private ObservableInt duration;

    private ObservableBoolean idle;
    
    private ObservableBoolean suspended;
    
    /**
     * Pulls every view out of the array produced by mapBindings and clears the binding tag on each
     * tagged view. It then stores this binding on the root and schedules the first full bind. The
     * 14 passed to super is the number of observable slots, matching local ids 0 to 13.
     */
    public VideoPlayerBinding(DataBindingComponent deb, View root) {
        super(deb, root, 14);
        // Returns 34 slots, with tagged views at their tag index and id-only views at the slot
        // given by viewIndices. The casts below assume each slot holds the listed view type.
        final Object[] bindings = mapBindings(deb, root, 34, sIncludes, viewIndices);
        this.adDetailText = (TextView) bindings[27];
        this.skipAdText = (TextView) bindings[16];
        this.skipAdText.setTag(null);
        this.soundButton = (ImageButton) bindings[18];
        this.soundButton.setTag(null);
        this.backButton = (ImageButton) bindings[25];
        this.collectButton = (ImageView) bindings[8];
        this.collectButton.setTag(null);
        this.durationByUserText = (TextView) bindings[28];
        this.indicatorIcon = (ImageView) bindings[2];
        this.indicatorIcon.setTag(null);
        this.overlayView = (View) bindings[1];
        this.overlayView.setTag(null);
        this.tipLayout = (LinearLayout) bindings[10];
        this.tipLayout.setTag(null);
        this.positionText = (TextView) bindings[11];
        this.positionText.setTag(null);
        this.seekBar = (SeekBar) bindings[12];
        this.seekBar.setTag(null);
        this.durationText = (TextView) bindings[13];
        this.durationText.setTag(null);
        this.landscapeButton = (ImageView) bindings[14];
        this.landscapeButton.setTag(null);
        this.topBar = (RelativeLayout) bindings[15];
        this.topBar.setTag(null);
        this.bottomBar = (LinearLayout) bindings[17];
        this.bottomBar.setTag(null);
        this.fullscreenButton = (ImageButton) bindings[19];
        this.fullscreenButton.setTag(null);
        this.suspendLayout = (LinearLayout) bindings[20];
        this.suspendLayout.setTag(null);
        this.coverView = (View) bindings[4];
        this.coverView.setTag(null);
        this.bottomSeekBar = (SeekBar) bindings[5];
        this.bottomSeekBar.setTag(null);
        this.controlLayout = (LinearLayout) bindings[6];
        this.controlLayout.setTag(null);
        this.playButton = (ImageView) bindings[26];
        this.coverImage = (SimpleDraweeView) bindings[3];
        this.coverImage.setTag(null);
        this.replayLayout = (LinearLayout) bindings[24];
        this.videoLayout = (RelativeLayout) bindings[0];
        this.videoLayout.setTag(null);
        this.moreButton = (ImageView) bindings[9];
        this.moreButton.setTag(null);
        this.tipContainer = (LinearLayout) bindings[31];
        this.sceneHintText = (TextView) bindings[21];
        this.sceneHintText.setTag(null);
        this.tipSubtitleText = (TextView) bindings[33];
        this.tipTitleText = (TextView) bindings[32];
        this.titleText = (MarqueeTextView) bindings[7];
        this.titleText.setTag(null);
        this.videoView = (KSYTextureView) bindings[23];
        this.videoOverlay = (RelativeLayout) bindings[22];
        this.volumeBrightnessLayout = (FrameLayout) bindings[29];
        this.volumeBrightnessProgress = (ProgressBar) bindings[30];
        // Stores this binding on the root view so DataBindingUtil can find the binding again for
        // the same view.
        setRootTag(root);
        // Marks everything dirty so the first executeBindings writes every view even if no
        // variable was set. Unset variables then bind as false, zero or null.
        invalidateAll();
    }
    
    /**
     * Replaces the pending bits rather than OR-ing into them. Bit 0x10000 belongs to every mask in
     * executeBindings, so that bit alone forces each view to be recomputed and rewritten.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x10000L;
            dirtyFlags2 = 0L;
        }
        // Requested outside the lock; the base class decides when executeBindings actually runs.
        requestRebind();
    }
    
    /**
     * True while either word of dirty bits is nonzero. The bits are read under the same lock the
     * setters use, so a bit set by another thread is seen.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
            if (dirtyFlags2 != 0) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Routes a generic variable id to the typed setter. Any id this layout does not bind returns
     * false and leaves state untouched. An argument of the wrong type fails in the cast with
     * ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch(variableId) {
            case 74 :
                setSoundOn((ObservableBoolean) variable);
                break;
            case 65 :
                setLandscape((ObservableBoolean) variable);
                break;
            case 55 :
                setCoverVisible((ObservableBoolean) variable);
                break;
            case 66 :
                setSecondaryProgress((ObservableInt) variable);
                break;
            case 73 :
                setHidden((ObservableBoolean) variable);
                break;
            case 71 :
                setPlaying((ObservableBoolean) variable);
                break;
            case 59 :
                setPosition((ObservableInt) variable);
                break;
            case 61 :
                setLocked((ObservableBoolean) variable);
                break;
            case 56 :
                setControlsVisible((ObservableBoolean) variable);
                break;
            case 22 :
                setClickListener((View.OnClickListener) variable);
                break;
            case 6 :
                setCollected((ObservableBoolean) variable);
                break;
            case 67 :
                setSeekListener((SeekBar.OnSeekBarChangeListener) variable);
                break;
            case 13 :
                setDuration((ObservableInt) variable);
                break;
            case 78 :
                setIdle((ObservableBoolean) variable);
                break;
            case 64 :
                setScene((ObservableField<VideoPlayer.SCENE_USED>) variable);
                break;
            case 70 :
                setSuspended((ObservableBoolean) variable);
                break;
            default :
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * Every observable setter keeps this order: move the change listener to the new object under
     * its local id, store the object, set its dirty bit under the lock, notify observers of this
     * binding, then request a rebind. Passing null unregisters the old object, and the sound
     * button then binds as off with the closed image.
     */
    public void setSoundOn(ObservableBoolean soundOn) {
        updateRegistration(0, soundOn);
        this.soundOn = soundOn;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(74);
        super.requestRebind();
    }
    public ObservableBoolean getSoundOn() {
        return soundOn;
    }
    /**
     * Local id 1, bit 0x2. Besides the two orientation drawables, landscape feeds the control
     * layout and bottom seek bar conditions in executeBindings.
     */
    public void setLandscape(ObservableBoolean landscape) {
        updateRegistration(1, landscape);
        this.landscape = landscape;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(65);
        super.requestRebind();
    }
    public ObservableBoolean getLandscape() {
        return landscape;
    }
    /**
     * Local id 2, bit 0x4. It drives the cover views, the indicator icon and the bottom seek bar.
     */
    public void setCoverVisible(ObservableBoolean coverVisible) {
        updateRegistration(2, coverVisible);
        this.coverVisible = coverVisible;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(55);
        super.requestRebind();
    }
    public ObservableBoolean getCoverVisible() {
        return coverVisible;
    }
    /**
     * Local id 3, bit 0x8. Only the secondary progress of the two seek bars depends on it.
     */
    public void setSecondaryProgress(ObservableInt secondaryProgress) {
        updateRegistration(3, secondaryProgress);
        this.secondaryProgress = secondaryProgress;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(66);
        super.requestRebind();
    }
    public ObservableInt getSecondaryProgress() {
        return secondaryProgress;
    }
    /**
     * Local id 4, bit 0x10. It toggles the collect button, more button and title together.
     */
    public void setHidden(ObservableBoolean hidden) {
        updateRegistration(4, hidden);
        this.hidden = hidden;
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(73);
        super.requestRebind();
    }
    public ObservableBoolean getHidden() {
        return hidden;
    }
    /**
     * Local id 5, bit 0x20. It is part of the tip layout, control layout and bottom seek bar
     * conditions.
     */
    public void setPlaying(ObservableBoolean playing) {
        updateRegistration(5, playing);
        this.playing = playing;
        synchronized (this) {
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(71);
        super.requestRebind();
    }
    public ObservableBoolean getPlaying() {
        return playing;
    }
    /**
     * Local id 6, bit 0x40. It feeds the indicator icon and the bottom seek bar.
     */
    public void setLocked(ObservableBoolean locked) {
        updateRegistration(6, locked);
        this.locked = locked;
        synchronized (this) {
            dirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(61);
        super.requestRebind();
    }
    public ObservableBoolean getLocked() {
        return locked;
    }
    /**
     * Local id 7, bit 0x80. It drives the top and bottom bars and is part of the tip layout,
     * control layout and bottom seek bar conditions.
     */
    public void setControlsVisible(ObservableBoolean controlsVisible) {
        updateRegistration(7, controlsVisible);
        this.controlsVisible = controlsVisible;
        synchronized (this) {
            dirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(56);
        super.requestRebind();
    }
    public ObservableBoolean getControlsVisible() {
        return controlsVisible;
    }
    /**
     * A plain listener with no registration. Bit 0x4000 reattaches it to the landscape and
     * fullscreen buttons on the next bind.
     */
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            dirtyFlags |= 0x4000L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }
    public View.OnClickListener getClickListener() {
        return clickListener;
    }
    /**
     * Local id 8, bit 0x100. It picks the collected or uncollected image for the collect button.
     */
    public void setCollected(ObservableBoolean collected) {
        updateRegistration(8, collected);
        this.collected = collected;
        synchronized (this) {
            dirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    public ObservableBoolean getCollected() {
        return collected;
    }
    /**
     * Local id 9, bit 0x200. It sets both seek bars' max, the duration text, and the skip-ad text
     * and its visibility.
     */
    public void setDuration(ObservableInt duration) {
        updateRegistration(9, duration);
        this.duration = duration;
        synchronized (this) {
            dirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    public ObservableInt getDuration() {
        return duration;
    }
    /**
     * Bit 0x8000 reattaches the listener to both seek bars on the next bind.
     */
    public void setSeekListener(SeekBar.OnSeekBarChangeListener seekListener) {
        this.seekListener = seekListener;
        synchronized (this) {
            dirtyFlags |= 0x8000L;
        }
        notifyPropertyChanged(67);
        super.requestRebind();
    }
    public SeekBar.OnSeekBarChangeListener getSeekListener() {
        return seekListener;
    }
    /**
     * Local id 10, bit 0x400. It drives the overlay view and, in one remaining case, the bottom
     * seek bar.
     */
    public void setIdle(ObservableBoolean idle) {
        updateRegistration(10, idle);
        this.idle = idle;
        synchronized (this) {
            dirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(78);
        super.requestRebind();
    }
    public ObservableBoolean getIdle() {
        return idle;
    }
    /**
     * Local id 11, bit 0x800. Only the scene hint text depends on it.
     */
    public void setScene(ObservableField<VideoPlayer.SCENE_USED> scene) {
        updateRegistration(11, scene);
        this.scene = scene;
        synchronized (this) {
            dirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(64);
        super.requestRebind();
    }
    public ObservableField<VideoPlayer.SCENE_USED> getScene() {
        return scene;
    }
    /**
     * Local id 12, bit 0x1000. It drives the suspend layout and is part of the tip layout and
     * control layout conditions.
     */
    public void setSuspended(ObservableBoolean suspended) {
        updateRegistration(12, suspended);
        this.suspended = suspended;
        synchronized (this) {
            dirtyFlags |= 0x1000L;
        }
        notifyPropertyChanged(70);
        super.requestRebind();
    }
    public ObservableBoolean getSuspended() {
        return suspended;
    }
    /**
     * Local id 13, bit 0x2000. It sets the position text, both seek bars' progress and the skip-ad
     * text.
     */
    public void setPosition(ObservableInt position) {
        updateRegistration(13, position);
        this.position = position;
        synchronized (this) {
            dirtyFlags |= 0x2000L;
        }
        notifyPropertyChanged(59);
        super.requestRebind();
    }
    public ObservableInt getPosition() {
        return position;
    }
    
    /**
     * Called by the base class when a registered observable fires. localFieldId is the slot given
     * to updateRegistration, and the matching dirty bit is 1 shifted left by that id, so id 9 maps
     * to 0x200. Returning true lets the base class schedule a rebind; an unknown id returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onSoundOnChanged((ObservableBoolean) object, fieldId);
            case 5 :
                return onPlayingChanged((ObservableBoolean) object, fieldId);
            case 3 :
                return onSecondaryProgressChanged((ObservableInt) object, fieldId);
            case 1 :
                return onLandscapeChanged((ObservableBoolean) object, fieldId);
            case 7 :
                return onControlsVisibleChanged((ObservableBoolean) object, fieldId);
            case 10 :
                return onIdleChanged((ObservableBoolean) object, fieldId);
            case 4 :
                return onHiddenChanged((ObservableBoolean) object, fieldId);
            case 8 :
                return onCollectedChanged((ObservableBoolean) object, fieldId);
            case 12 :
                return onSuspendedChanged((ObservableBoolean) object, fieldId);
            case 6 :
                return onLockedChanged((ObservableBoolean) object, fieldId);
            case 2 :
                return onCoverVisibleChanged((ObservableBoolean) object, fieldId);
            case 11 :
                return onSceneChanged((ObservableField<VideoPlayer.SCENE_USED>) object, fieldId);
            case 9 :
                return onDurationChanged((ObservableInt) object, fieldId);
            case 13 :
                return onPositionChanged((ObservableInt) object, fieldId);
        }
        return false;
    }
    /**
     * Field id 0 is what an observable primitive reports when its held value changes. Any other
     * field id is ignored and returns false, so no rebind is scheduled. Each handler below follows
     * the same rule for its own bit.
     */
    private boolean onSoundOnChanged(ObservableBoolean object, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }
    private boolean onLandscapeChanged(ObservableBoolean object, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized (this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }
    private boolean onCoverVisibleChanged(ObservableBoolean object, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized (this) {
                    dirtyFlags |= 0x4L;
                }
                return true;
        }
        return false;
    }
    private boolean onSecondaryProgressChanged(ObservableInt object, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized (this) {
                    dirtyFlags |= 0x8L;
                }
                return true;
        }
        return false;
    }
    private boolean onHiddenChanged(ObservableBoolean object, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized (this) {
                    dirtyFlags |= 0x10L;
                }
                return true;
        }
        return false;
    }
    private boolean onPlayingChanged(ObservableBoolean object, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized (this) {
                    dirtyFlags |= 0x20L;
                }
                return true;
        }
        return false;
    }
    private boolean onLockedChanged(ObservableBoolean object, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized (this) {
                    dirtyFlags |= 0x40L;
                }
                return true;
        }
        return false;
    }
    private boolean onControlsVisibleChanged(ObservableBoolean object, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized (this) {
                    dirtyFlags |= 0x80L;
                }
                return true;
        }
        return false;
    }

    private boolean onCollectedChanged(ObservableBoolean object, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 0x100L;
                }
                return true;
        }
        return false;
    }
    private boolean onDurationChanged(ObservableInt object, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 0x200L;
                }
                return true;
        }
        return false;
    }
    private boolean onIdleChanged(ObservableBoolean object, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x400L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * A change notification from the scene field marks bit 0x800 even when the new enum value
     * equals the old one.
     */
    private boolean onSceneChanged(ObservableField<VideoPlayer.SCENE_USED> object, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized (this) {
                    dirtyFlags |= 0x800L;
                }
                return true;
        }
        return false;
    }
    private boolean onSuspendedChanged(ObservableBoolean object, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized (this) {
                    dirtyFlags |= 0x1000L;
                }
                return true;
        }
        return false;
    }
    private boolean onPositionChanged(ObservableInt object, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 0x2000L;
                }
                return true;
        }
        return false;
    }

    // Bits 0x1-0x2000 of dirtyFlags mark changed observables, 0x4000/0x8000 the listeners
    // and 0x10000 a full rebind; the higher bits and dirtyFlags2 track derived conditions.
    @Override
    protected void executeBindings() {
        long dirtyFlags2;
        long dirtyFlags;
        // Copies and clears both words under the lock. A change that arrives while views are being
        // written therefore sets fresh bits and leads to another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
            dirtyFlags2 = this.dirtyFlags2;
            this.dirtyFlags2 = 0L;
        }
        // These condition locals start at false or zero and are filled only when a set bit needs
        // them. Later blocks re-read an observable when an earlier block skipped it but a derived
        // branch still needs its value.
        boolean coverVisibleGet = false;
        boolean playingGet = false;
        ObservableBoolean soundOn = this.soundOn;
        String positionString = null;
        ObservableBoolean landscape = this.landscape;
        boolean landscapeGet = false;
        boolean lockedGet = false;
        ObservableBoolean coverVisible = this.coverVisible;
        ObservableInt secondaryProgress = this.secondaryProgress;
        int landscapeOrPlayingOrCoverOrUnlocked = 0;
        int notSuspended = 0;
        ObservableBoolean hidden = this.hidden;
        ObservableBoolean playing = this.playing;
        ObservableBoolean locked = this.locked;
        ObservableBoolean controlsVisible = this.controlsVisible;
        int notLocked = 0;
        View.OnClickListener clickListener = this.clickListener;
        int controlsVisibility = 0;
        ObservableBoolean collected = this.collected;
        ObservableInt duration = this.duration;
        SeekBar.OnSeekBarChangeListener seekListener = this.seekListener;
        boolean controlsVisibleGet = false;
        ObservableBoolean idle = this.idle;
        ObservableField<VideoPlayer.SCENE_USED> scene = this.scene;
        ObservableBoolean suspended = this.suspended;
        ObservableInt position = this.position;

        Drawable soundButtonDrawable;
        // A true soundOn picks the open image. A false value or a null observable picks the closed
        // one.
        if ((0x10001L & dirtyFlags) != 0L) {
            boolean soundOnGet;
            if (soundOn != null) {
                soundOnGet = soundOn.get();
            } else {
                soundOnGet = false;
            }
            // The inner tests repeat the outer mask and record which branch was taken in high bits
            // of the local copy. Later blocks test some of these bits to decide whether a further
            // observable must be read.
            if ((0x10001L & dirtyFlags) != 0L) {
                if (soundOnGet) {
                    dirtyFlags |= 0x1000000000L;
                } else {
                    dirtyFlags |= 0x800000000L;
                }
            }
            if (soundOnGet) {
                soundButtonDrawable = getDrawableFromResource(this.soundButton, R.drawable.player_sound_open);
            } else {
                soundButtonDrawable = getDrawableFromResource(this.soundButton, R.drawable.player_sound_close);
            }
        } else {
            soundButtonDrawable = null;
        }

        Drawable fullscreenDrawable;
        Drawable landscapeDrawable;
        // Landscape is read whenever any bottom seek bar input changed, because it is the first
        // term of that condition. The drawables are fetched only when landscape itself changed or
        // a full rebind is pending.
        if ((0x104e6L & dirtyFlags) != 0L) {
            if (landscape != null) {
                landscapeGet = landscape.get();
            }
            if ((0x104e6L & dirtyFlags) != 0L) {
                if (landscapeGet) {
                    dirtyFlags |= 0x4000000000L;
                } else {
                    dirtyFlags |= 0x2000000000L;
                }
            }
            if ((0x10002L & dirtyFlags) != 0L) {
                if (landscapeGet) {
                    dirtyFlags |= 0x100000000000L;
                    dirtyFlags |= 0x400000000000000L;
                } else {
                    dirtyFlags |= 0x80000000000L;
                    dirtyFlags |= 0x200000000000000L;
                }
            }
            if ((0x10002L & dirtyFlags) != 0L) {
                if (landscapeGet) {
                    landscapeDrawable = getDrawableFromResource(this.landscapeButton, R.drawable.player_landscape);
                    fullscreenDrawable = getDrawableFromResource(this.fullscreenButton, R.drawable.player_landscape);
                } else {
                    landscapeDrawable = getDrawableFromResource(this.landscapeButton, R.drawable.player_portrait);
                    fullscreenDrawable = getDrawableFromResource(this.fullscreenButton, R.drawable.player_portrait);
                }
            } else {
                fullscreenDrawable = null;
                landscapeDrawable = null;
            }
        } else {
            fullscreenDrawable = null;
            landscapeDrawable = null;
        }

        int coverVisibility;
        if ((0x10004L & dirtyFlags) != 0L) {
            if (coverVisible != null) {
                coverVisibleGet = coverVisible.get();
            }
            if ((0x10004L & dirtyFlags) != 0L) {
                if (coverVisibleGet) {
                    dirtyFlags |= 0x4000000L;
                } else {
                    dirtyFlags |= 0x2000000L;
                }
            }
            // VISIBLE (0) when the cover should show, otherwise INVISIBLE (4), so the cover views
            // keep their space in the layout.
            if (coverVisibleGet) {
                coverVisibility = 0;
            } else {
                coverVisibility = 4;
            }
        } else {
            coverVisibility = 0;
        }

        int secondaryProgressGet;
        // A null observable or an unchanged value yields 0. The value is written only when bit 0x8
        // or the full rebind bit is set.
        if ((0x10008L & dirtyFlags) != 0L && secondaryProgress != null) {
            secondaryProgressGet = secondaryProgress.get();
        } else {
            secondaryProgressGet = 0;
        }

        int lockIconVisibility;
        if ((0x10010L & dirtyFlags) != 0L) {
            boolean hiddenGet = hidden != null ? hidden.get() : false;
            if ((0x10010L & dirtyFlags) != 0L) {
                if (hiddenGet) {
                    dirtyFlags |= 0x400000000L;
                } else {
                    dirtyFlags |= 0x200000000L;
                }
            }
            // A true hidden value makes the collect button, more button and title INVISIBLE. A
            // false or null value shows them.
            if (hiddenGet) {
                lockIconVisibility = 4;
            } else {
                lockIconVisibility = 0;
            }
        } else {
            lockIconVisibility = 0;
        }

        // Playing is read here whenever suspended, playing or controls visibility changed, since
        // the tip layout needs all three.
        if ((0x110a0L & dirtyFlags) != 0L) {
            if (playing != null) {
                playingGet = playing.get();
            }
            if ((0x110a0L & dirtyFlags) != 0L) {
                if (playingGet) {
                    dirtyFlags |= 0x10000000000L;
                } else {
                    dirtyFlags |= 0x8000000000L;
                }
            }
        }

        // Locked is read when the indicator inputs change. When locked is false the cover value
        // also matters, so bit 0x8000000000000000 later triggers a cover read in case the cover
        // block above was skipped.
        if ((0x10044L & dirtyFlags) != 0L) {
            if (locked != null) {
                lockedGet = locked.get();
            }
            if ((0x10044L & dirtyFlags) != 0L) {
                if (lockedGet) {
                    dirtyFlags2 |= 0x1L;
                } else {
                    dirtyFlags |= 0x8000000000000000L;
                }
            }
        }

        if ((0x10080L & dirtyFlags) != 0L) {
            if (controlsVisible != null) {
                controlsVisibleGet = controlsVisible.get();
            }
            if ((0x10080L & dirtyFlags) != 0L) {
                if (controlsVisibleGet) {
                    dirtyFlags |= 0x10000000000000L;
                } else {
                    dirtyFlags |= 0x8000000000000L;
                }
            }
            // Top and bottom bars are VISIBLE when controls are visible and INVISIBLE otherwise.
            controlsVisibility = controlsVisibleGet ? 0 : 4;
        }

        Drawable collectButtonDrawable;
        if ((0x10100L & dirtyFlags) != 0L) {
            boolean collectedGet = collected != null ? collected.get() : false;
            if ((0x10100L & dirtyFlags) != 0L) {
                if (collectedGet) {
                    dirtyFlags |= 0x40000L;
                } else {
                    dirtyFlags |= 0x20000L;
                }
            }
            if (collectedGet) {
                collectButtonDrawable = getDrawableFromResource(this.collectButton, R.drawable.video_detail_collected);
            } else {
                collectButtonDrawable = getDrawableFromResource(this.collectButton, R.drawable.player_collect);
            }
        } else {
            collectButtonDrawable = null;
        }

        int durationGet;
        int positionGet;
        String durationString;
        int skipAdVisibility;
        String skipAdContent;
        // Duration and position are both read when either changes, because the skip-ad text uses
        // their difference. durationString and skipAdVisibility are only applied when duration
        // changed or a full rebind is pending.
        if ((0x12200L & dirtyFlags) != 0L) {
            durationGet = duration != null ? duration.get() : 0;
            positionGet = position != null ? position.get() : 0;
            if ((0x10200L & dirtyFlags) != 0L) {
                // Millisecond values become whole seconds by integer division, so 65400 becomes
                // 65.
                int durationSeconds = durationGet / 1000;
                boolean hasDuration = durationGet > 0;
                if ((0x10200L & dirtyFlags) != 0L) {
                    if (hasDuration) {
                        dirtyFlags |= 0x1000000L;
                    } else {
                        dirtyFlags |= 0x800000L;
                    }
                }
                durationString = VideoPlayer.formatTime(durationSeconds);
                // A duration of zero or less, including a null observable, makes the skip-ad text
                // INVISIBLE; any positive duration shows it.
                if (hasDuration) {
                    skipAdVisibility = 0;
                } else {
                    skipAdVisibility = 4;
                }
            } else {
                durationString = null;
                skipAdVisibility = 0;
            }
            if ((0x12000L & dirtyFlags) != 0L) {
                positionString = VideoPlayer.formatTime(positionGet / 1000);
            } else {
                positionString = null;
            }
            // Integer division truncates toward zero: duration 15000 and position 4200 give 10800
            // / 1000 = 10 seconds. A position past the duration gives zero or a negative count,
            // such as 15000 and 16000 giving -1.
            int remainingSeconds = (durationGet - positionGet) / 1000;
            // The skip_ad_format resource receives the remaining seconds as its format argument.
            skipAdContent = this.skipAdText.getResources().getString(R.string.skip_ad_format, remainingSeconds);
        } else {
            durationGet = 0;
            positionGet = 0;
            durationString = null;
            skipAdContent = null;
            skipAdVisibility = 0;
        }

        int overlayVisibility;
        boolean idleGet;
        if ((0x10400L & dirtyFlags) != 0L) {
            idleGet = idle != null ? idle.get() : false;
            if ((0x10400L & dirtyFlags) != 0L) {
                if (idleGet) {
                    dirtyFlags |= 0x1000000000000000L;
                } else {
                    dirtyFlags |= 0x800000000000000L;
                }
            }
            // A true idle value makes the overlay INVISIBLE. A false or null value keeps it
            // VISIBLE.
            if (idleGet) {
                overlayVisibility = 4;
            } else {
                overlayVisibility = 0;
            }
        } else {
            overlayVisibility = 0;
            idleGet = false;
        }

        int sceneHintVisibility;
        if ((0x10800L & dirtyFlags) != 0L) {
            // A null observable or null value compares unequal to SUSPEND_ON_LIST, so the hint is
            // GONE (8). Only SUSPEND_ON_LIST makes it VISIBLE.
            VideoPlayer.SCENE_USED sceneGet = scene != null ? scene.get() : null;
            boolean suspendOnList = VideoPlayer.SCENE_USED.SUSPEND_ON_LIST == sceneGet;
            if ((0x10800L & dirtyFlags) != 0L) {
                if (suspendOnList) {
                    dirtyFlags |= 0x1000000000000L;
                } else {
                    dirtyFlags |= 0x800000000000L;
                }
            }
            if (suspendOnList) {
                sceneHintVisibility = 0;
            } else {
                sceneHintVisibility = 8;
            }
        } else {
            sceneHintVisibility = 0;
        }

        int suspendedVisibility;
        // Suspended is read for both the control layout and tip layout conditions. The suspend
        // layout's own visibility is computed only when suspended changed or a full rebind is
        // pending: VISIBLE when true and GONE when false.
        if ((0x110a2L & dirtyFlags) != 0L) {
            boolean suspendedGet = suspended != null ? suspended.get() : false;
            if ((0x11000L & dirtyFlags) != 0L) {
                if (suspendedGet) {
                    dirtyFlags |= 0x10000000L;
                } else {
                    dirtyFlags |= 0x8000000L;
                }
            }
            if ((0x11000L & dirtyFlags) != 0L) {
                if (suspendedGet) {
                    suspendedVisibility = 0;
                } else {
                    suspendedVisibility = 8;
                }
            } else {
                suspendedVisibility = 0;
            }
            notSuspended = !suspendedGet ? 1 : 0;
            if ((0x110a2L & dirtyFlags) != 0L) {
                if (notSuspended != 0) {
                    dirtyFlags |= 0x400000L;
                } else {
                    dirtyFlags |= 0x200000L;
                }
            }
        } else {
            suspendedVisibility = 0;
        }

        // When the player is not suspended, the control layout needs playing. This read covers the
        // case where only landscape changed and the playing block above did not run.
        if ((0x400000L & dirtyFlags) != 0L) {
            if (playing != null) {
                playingGet = playing.get();
            }
            if ((0x110a0L & dirtyFlags) != 0L) {
                if (playingGet) {
                    dirtyFlags |= 0x10000000000L;
                } else {
                    dirtyFlags |= 0x8000000000L;
                }
            }
        }

        boolean notSuspendedAndPlaying;
        if ((0x110a2L & dirtyFlags) != 0L) {
            // False whenever suspended is true, without consulting playing.
            notSuspendedAndPlaying = notSuspended != 0 ? playingGet : false;
            if ((0x110a2L & dirtyFlags) != 0L) {
                if (notSuspendedAndPlaying) {
                    dirtyFlags |= 0x4000000000000000L;
                } else {
                    dirtyFlags |= 0x2000000000000000L;
                }
            }
        } else {
            notSuspendedAndPlaying = false;
        }

        // When the player is not suspended and is playing, landscape decides the control layout.
        // Landscape is re-read here because a change of suspended alone is outside the mask that
        // read landscape above.
        if ((0x4000000000000000L & dirtyFlags) != 0L) {
            if (landscape != null) {
                landscapeGet = landscape.get();
            }
            if ((0x104e6L & dirtyFlags) != 0L) {
                if (landscapeGet) {
                    dirtyFlags |= 0x4000000000L;
                } else {
                    dirtyFlags |= 0x2000000000L;
                }
            }
            if ((0x10002L & dirtyFlags) != 0L) {
                if (landscapeGet) {
                    dirtyFlags |= 0x100000000000L;
                    dirtyFlags |= 0x400000000000000L;
                } else {
                    dirtyFlags |= 0x80000000000L;
                    dirtyFlags |= 0x200000000000000L;
                }
            }
        }

        boolean playingInLandscape;
        if ((0x110a2L & dirtyFlags) != 0L) {
            playingInLandscape = notSuspendedAndPlaying ? landscapeGet : false;
            if ((0x110a2L & dirtyFlags) != 0L) {
                if (playingInLandscape) {
                    dirtyFlags |= 0x100000L;
                } else {
                    dirtyFlags |= 0x80000L;
                }
            }
        } else {
            playingInLandscape = false;
        }

        // A false landscape means landscapeOrPlaying depends on playing. Playing may not have been
        // read yet if only landscape or cover changed.
        if ((0x2000000000L & dirtyFlags) != 0L) {
            if (playing != null) {
                playingGet = playing.get();
            }
            if ((0x110a0L & dirtyFlags) != 0L) {
                if (playingGet) {
                    dirtyFlags |= 0x10000000000L;
                } else {
                    dirtyFlags |= 0x8000000000L;
                }
            }
        }

        int controlsHidden;
        // controlsHidden is needed here only when playingInLandscape is true.
        if ((0x100000L & dirtyFlags) != 0L) {
            if (controlsVisible != null) {
                controlsVisibleGet = controlsVisible.get();
            }
            if ((0x10080L & dirtyFlags) != 0L) {
                if (controlsVisibleGet) {
                    dirtyFlags |= 0x10000000000000L;
                } else {
                    dirtyFlags |= 0x8000000000000L;
                }
            }
            controlsHidden = !controlsVisibleGet ? 1 : 0;
        } else {
            controlsHidden = 0;
        }

        int controlLayoutVisibility;
        // The control layout becomes VISIBLE only when the player is not suspended, is playing, is
        // in landscape and controls are not visible. For example, suspended false, playing true,
        // landscape true and controlsVisible false give showControlLayout 1 and visibility 0; any
        // other combination gives GONE.
        if ((0x110a2L & dirtyFlags) != 0L) {
            int showControlLayout;
            if (playingInLandscape) {
                showControlLayout = controlsHidden;
            } else {
                showControlLayout = 0;
            }
            if ((0x110a2L & dirtyFlags) != 0L) {
                if (showControlLayout != 0) {
                    dirtyFlags |= 0x40000000L;
                } else {
                    dirtyFlags |= 0x20000000L;
                }
            }
            controlLayoutVisibility = showControlLayout != 0 ? 0 : 8;
        } else {
            controlLayoutVisibility = 0;
        }

        boolean landscapeOrPlaying;
        if ((0x104e6L & dirtyFlags) != 0L) {
            // Short-circuits on landscape, so playing matters only when landscape is false.
            landscapeOrPlaying = landscapeGet ? true : playingGet;
            if ((0x104e6L & dirtyFlags) != 0L) {
                if (landscapeOrPlaying) {
                    dirtyFlags |= 0x40000000000000L;
                } else {
                    dirtyFlags |= 0x20000000000000L;
                }
            }
        } else {
            landscapeOrPlaying = false;
        }

        // Cover is read when neither landscape nor playing is true, since cover is the next term
        // of the bottom seek bar condition.
        if ((0x20000000000000L & dirtyFlags) != 0L) {
            if (coverVisible != null) {
                coverVisibleGet = coverVisible.get();
            }
            if ((0x10004L & dirtyFlags) != 0L) {
                if (coverVisibleGet) {
                    dirtyFlags |= 0x4000000L;
                } else {
                    dirtyFlags |= 0x2000000L;
                }
            }
        }

        // from here on notSuspended also requires playing
        if ((0x110a0L & dirtyFlags) != 0L) {
            if (!playingGet) {
                notSuspended = 0;
            }
            if ((0x110a0L & dirtyFlags) != 0L) {
                if (notSuspended != 0) {
                    dirtyFlags |= 0x4000000000000L;
                } else {
                    dirtyFlags |= 0x2000000000000L;
                }
            }
        } else {
            // Bit 0x110a0 clear means the tip layout is not rewritten, so zero here only keeps the
            // later tip layout block consistent.
            notSuspended = 0;
        }

        boolean landscapeOrPlayingOrCover;
        if ((0x104e6L & dirtyFlags) != 0L) {
            // True when any of landscape, playing or cover visibility is true.
            landscapeOrPlayingOrCover = landscapeOrPlaying ? true : coverVisibleGet;
            if ((0x104e6L & dirtyFlags) != 0L) {
                if (landscapeOrPlayingOrCover) {
                    dirtyFlags |= 0x100000000L;
                } else {
                    dirtyFlags |= 0x80000000L;
                }
            }
        } else {
            landscapeOrPlayingOrCover = false;
        }

        // Locked only matters for the bottom seek bar when landscape, playing and cover are all
        // false.
        if ((0x80000000L & dirtyFlags) != 0L) {
            if (locked != null) {
                lockedGet = locked.get();
            }
            if ((0x10044L & dirtyFlags) != 0L) {
                if (lockedGet) {
                    dirtyFlags2 |= 0x1L;
                } else {
                    dirtyFlags |= 0x8000000000000000L;
                }
            }
            notLocked = !lockedGet ? 1 : 0;
        }

        // When the player is not suspended and is playing, the tip layout depends on controls
        // visibility. controlsHidden is recomputed here independently of the landscape path above.
        if ((0x4000000000000L & dirtyFlags) != 0L) {
            if (controlsVisible != null) {
                controlsVisibleGet = controlsVisible.get();
            }
            controlsHidden = !controlsVisibleGet ? 1 : 0;
            if ((0x10080L & dirtyFlags) != 0L) {
                if (controlsVisibleGet) {
                    dirtyFlags |= 0x10000000000000L;
                } else {
                    dirtyFlags |= 0x8000000000000L;
                }
            }
        }

        if ((0x104e6L & dirtyFlags) != 0L) {
            // Stays 1 unless landscape, playing and cover are all false and locked is true.
            if (landscapeOrPlayingOrCover) {
                landscapeOrPlayingOrCoverOrUnlocked = 1;
            } else {
                landscapeOrPlayingOrCoverOrUnlocked = notLocked;
            }
            if ((0x104e6L & dirtyFlags) != 0L) {
                if (landscapeOrPlayingOrCoverOrUnlocked != 0) {
                    dirtyFlags2 |= 0x4L;
                } else {
                    dirtyFlags2 |= 0x2L;
                }
            }
        }

        int tipLayoutVisibility;
        if ((0x110a0L & dirtyFlags) != 0L) {
            // Outside the not-suspended-and-playing case the tip layout is GONE whatever the
            // controls are. For example, playing true, suspended false and controlsVisible false
            // give VISIBLE; the same with suspended true gives GONE (8).
            if (notSuspended == 0) {
                controlsHidden = 0;
            }
            if ((0x110a0L & dirtyFlags) != 0L) {
                if (controlsHidden != 0) {
                    dirtyFlags |= 0x100000000000000L;
                } else {
                    dirtyFlags |= 0x80000000000000L;
                }
            }
            tipLayoutVisibility = controlsHidden != 0 ? 0 : 8;
        } else {
            tipLayoutVisibility = 0;
        }

        // Locked false makes the indicator depend on cover, so cover is read here if its own block
        // was skipped.
        if ((0x8000000000000000L & dirtyFlags) != 0L) {
            if (coverVisible != null) {
                coverVisibleGet = coverVisible.get();
            }
            if ((0x10004L & dirtyFlags) != 0L) {
                if (coverVisibleGet) {
                    dirtyFlags |= 0x4000000L;
                } else {
                    dirtyFlags |= 0x2000000L;
                }
            }
        }

        int hideBottomSeekBar;
        // Bit 0x2 of dirtyFlags2 means landscape, playing and cover were all false and locked was
        // true. Only in that case does idle feed the bottom seek bar.
        if ((0x2L & dirtyFlags2) != 0L) {
            if (idle != null) {
                idleGet = idle.get();
            }
            hideBottomSeekBar = !idleGet ? 1 : 0;
            if ((0x10400L & dirtyFlags) != 0L) {
                if (idleGet) {
                    dirtyFlags |= 0x1000000000000000L;
                } else {
                    dirtyFlags |= 0x800000000000000L;
                }
            }
        } else {
            hideBottomSeekBar = 0;
        }

        // the indicator hides while locked or while the cover is shown
        int indicatorVisibility;
        if ((0x10044L & dirtyFlags) != 0L) {
            if (lockedGet) {
                coverVisibleGet = true;
            }
            // INVISIBLE (4) when either flag is true, VISIBLE (0) otherwise.
            indicatorVisibility = coverVisibleGet ? 4 : 0;
            if ((0x10044L & dirtyFlags) != 0L) {
                if (coverVisibleGet) {
                    dirtyFlags |= 0x400000000000L;
                } else {
                    dirtyFlags |= 0x200000000000L;
                }
            }
        } else {
            indicatorVisibility = 0;
        }

        // hideBottomSeekBar ends as 1 unless landscape, playing and cover are all false, locked is
        // true and idle is true.
        if ((0x104e6L & dirtyFlags) != 0L) {
            if (landscapeOrPlayingOrCoverOrUnlocked != 0) {
                hideBottomSeekBar = 1;
            }
            if ((0x104e6L & dirtyFlags) != 0L) {
                if (hideBottomSeekBar != 0) {
                    dirtyFlags2 |= 0x10L;
                } else {
                    dirtyFlags2 |= 0x8L;
                }
            }
        } else {
            hideBottomSeekBar = 0;
        }

        // Controls visibility matters for the bottom seek bar only in that remaining case, so it
        // is read here if its block was skipped.
        if ((0x8L & dirtyFlags2) != 0L) {
            if (controlsVisible != null) {
                controlsVisibleGet = controlsVisible.get();
            }
            if ((0x10080L & dirtyFlags) != 0L) {
                if (controlsVisibleGet) {
                    dirtyFlags |= 0x10000000000000L;
                } else {
                    dirtyFlags |= 0x8000000000000L;
                }
            }
        }

        // Overwriting controlsVisibleGet is harmless here because the top and bottom bar
        // visibility was already computed from it. The bottom seek bar is GONE whenever
        // hideBottomSeekBar is 1 or controls are visible. It is VISIBLE only when the player is
        // not in landscape, not playing, the cover is hidden, it is locked and idle, and controls
        // are not visible.
        int bottomSeekBarVisibility;
        if ((0x104e6L & dirtyFlags) != 0L) {
            if (hideBottomSeekBar != 0) {
                controlsVisibleGet = true;
            }
            if ((0x104e6L & dirtyFlags) != 0L) {
                if (controlsVisibleGet) {
                    dirtyFlags |= 0x40000000000L;
                } else {
                    dirtyFlags |= 0x20000000000L;
                }
            }
            bottomSeekBarVisibility = controlsVisibleGet ? 8 : 0;
        } else {
            bottomSeekBarVisibility = 0;
        }

        // Writes start here. Each is guarded by the same mask used to compute its value, so a view
        // is touched only when one of its inputs or a full rebind is pending.
        if ((0x12200L & dirtyFlags) != 0L) {
            TextBindingAdapter.setText(this.skipAdText, skipAdContent);
        }
        if ((0x10200L & dirtyFlags) != 0L) {
            this.skipAdText.setVisibility(skipAdVisibility);
            // Both seek bars take the raw millisecond duration as their max, matching the
            // millisecond position used as progress below.
            this.seekBar.setMax(durationGet);
            TextBindingAdapter.setText(this.durationText, durationString);
            this.bottomSeekBar.setMax(durationGet);
        }
        if ((0x10001L & dirtyFlags) != 0L) {
            ImageBindingAdapter.setImageDrawable(this.soundButton, soundButtonDrawable);
        }
        if ((0x10100L & dirtyFlags) != 0L) {
            ImageBindingAdapter.setImageDrawable(this.collectButton, collectButtonDrawable);
        }
        if ((0x10010L & dirtyFlags) != 0L) {
            // One hidden-derived value controls all three views, so they always share the same
            // visibility.
            this.collectButton.setVisibility(lockIconVisibility);
            this.moreButton.setVisibility(lockIconVisibility);
            this.titleText.setVisibility(lockIconVisibility);
        }
        if ((0x10044L & dirtyFlags) != 0L) {
            this.indicatorIcon.setVisibility(indicatorVisibility);
        }
        if ((0x10400L & dirtyFlags) != 0L) {
            this.overlayView.setVisibility(overlayVisibility);
        }
        if ((0x110a0L & dirtyFlags) != 0L) {
            this.tipLayout.setVisibility(tipLayoutVisibility);
        }
        if ((0x12000L & dirtyFlags) != 0L) {
            TextBindingAdapter.setText(this.positionText, positionString);
            // Progress goes through SeekBarAdapter rather than being set directly on the seek
            // bars.
            SeekBarAdapter.setProgress(this.seekBar, positionGet);
            SeekBarAdapter.setProgress(this.bottomSeekBar, positionGet);
        }
        if ((0x10008L & dirtyFlags) != 0L) {
            this.seekBar.setSecondaryProgress(secondaryProgressGet);
            this.bottomSeekBar.setSecondaryProgress(secondaryProgressGet);
        }
        if ((0x18000L & dirtyFlags) != 0L) {
            // The listener is passed as stored, so a null listener set through setSeekListener
            // also reaches both seek bars.
            this.seekBar.setOnSeekBarChangeListener(seekListener);
            this.bottomSeekBar.setOnSeekBarChangeListener(seekListener);
        }
        if ((0x14000L & dirtyFlags) != 0L) {
            this.landscapeButton.setOnClickListener(clickListener);
            this.fullscreenButton.setOnClickListener(clickListener);
        }
        if ((0x10002L & dirtyFlags) != 0L) {
            // Landscape and fullscreen buttons always receive the same image, chosen from the same
            // landscape flag.
            ImageBindingAdapter.setImageDrawable(this.landscapeButton, landscapeDrawable);
            ImageBindingAdapter.setImageDrawable(this.fullscreenButton, fullscreenDrawable);
        }
        if ((0x10080L & dirtyFlags) != 0L) {
            this.topBar.setVisibility(controlsVisibility);
            this.bottomBar.setVisibility(controlsVisibility);
        }
        if ((0x11000L & dirtyFlags) != 0L) {
            this.suspendLayout.setVisibility(suspendedVisibility);
        }
        if ((0x10004L & dirtyFlags) != 0L) {
            this.coverView.setVisibility(coverVisibility);
            this.coverImage.setVisibility(coverVisibility);
        }
        if ((0x104e6L & dirtyFlags) != 0L) {
            // Rewritten whenever any of the six inputs of the bottom seek bar condition is
            // pending.
            this.bottomSeekBar.setVisibility(bottomSeekBarVisibility);
        }
        if ((0x110a2L & dirtyFlags) != 0L) {
            this.controlLayout.setVisibility(controlLayoutVisibility);
        }
        if ((0x10800L & dirtyFlags) != 0L) {
            this.sceneHintText.setVisibility(sceneHintVisibility);
        }
    }

    /**
     * Inflates through DataBindingUtil with the default binding component. DataBindingUtil returns
     * the binding it created for the videoplayer layout.
     */
    public static VideoPlayerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static VideoPlayerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (VideoPlayerBinding) DataBindingUtil.inflate(inflater, R.layout.videoplayer, root, attachToRoot, bindingComponent);
    }

    public static VideoPlayerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static VideoPlayerBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the root gets no layout parameters from a container. The new
        // root is then checked and bound by bind.
        return bind(inflater.inflate(R.layout.videoplayer, null, false), bindingComponent);
    }

    public static VideoPlayerBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Accepts only a view whose tag matches this layout's root tag. Any other view, including one
     * with no tag, throws RuntimeException before a binding is created.
     */
    public static VideoPlayerBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/videoplayer_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new VideoPlayerBinding(bindingComponent, view);
    }
}
