/*
 * Fills one row of a supporter ranking from two observed models: a rank entry supplies the
 * nickname, portrait and paid amount, and a holder supplies the list position. setRank and
 * setHolder register the two models in observable slots 0 and 1, so their property changes return
 * through onChangeRank and onChangeHolder as bits in mDirtyFlags. executeBindings snapshots and
 * clears those bits and updates only the views whose mask they hit. Positions 0 to 2 show a medal
 * drawable, and later positions show the one-based number instead. Bit 0x40 from invalidateAll
 * lies in every mask and refreshes everything.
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
import android.widget.TextView;

import adapter.TextBindingAdapter;
import app.config.ViewBindings;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytabex.yaya.support.R;

public class SupportUserRankBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Only one view is looked up by id; it lands in slot 6, after the tagged slots 0–5.
        sViewsWithIds.put(R.id.area, 6);
    }

    public final View area;

    private final ConstraintLayout rootLayout;

    public final SimpleDraweeView avatar;

    public final SimpleDraweeView rankIcon;

    private final TextView rankText;

    public final TextView nicknameText;

    public final TextView payAmountText;

    /**
     * Bits are 0x1 for a replaced rank, 0x2 for a replaced holder, 0x4, 0x8 and 0x10 for single
     * rank fields, 0x20 for holder field 58, and 0x40 for a full invalidation. Bits from 0x80 up
     * are only ever set on the local copy inside executeBindings.
     */
    private long mDirtyFlags = -1;

    public SupportUserRankBinding(DataBindingComponent bindingComponent, View root) {
        // Two observable slots: 0 for the rank and 1 for the holder, matching the two cases in
        // onFieldChange.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.area = (View) bindings[6];

        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);

        this.rankText = (TextView) bindings[2];
        this.rankText.setTag(null);

        this.avatar = (SimpleDraweeView) bindings[3];
        this.avatar.setTag(null);

        this.rankIcon = (SimpleDraweeView) bindings[1];
        this.rankIcon.setTag(null);

        this.payAmountText = (TextView) bindings[5];
        this.payAmountText.setTag(null);

        this.nicknameText = (TextView) bindings[4];
        this.nicknameText.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x40 alone matches every mask in executeBindings (0x5d, 0x49, 0x45, 0x51, 0x62), so
            // no other bit needs setting.
            mDirtyFlags = 64;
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
        // Id 60 takes the rank and id 26 takes the holder; any other id returns false and sets
        // nothing.
        switch (variableId) {
            case 60:
                setRank((com.cytabex.yaya.support.app.model.SupportUserRank) variable);
                break;
            case 26:
                setHolder((com.cytabex.yaya.support.app.model.Holder) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    private com.cytabex.yaya.support.app.model.SupportUserRank rank;

    public void setRank(com.cytabex.yaya.support.app.model.SupportUserRank rank) {
        // Bit 0x1 lies in masks 0x5d, 0x49, 0x45 and 0x51 but not in 0x62. A new rank therefore
        // refreshes the texts and the avatar without touching the position views.
        updateRegistration(0, rank);
        this.rank = rank;
        synchronized (this) {
            mDirtyFlags |= 0x1;
        }
        notifyPropertyChanged(60);
        super.requestRebind();
    }

    public com.cytabex.yaya.support.app.model.SupportUserRank getRank() {
        return this.rank;
    }

    private com.cytabex.yaya.support.app.model.Holder holder;

    public void setHolder(com.cytabex.yaya.support.app.model.Holder holder) {
        // Bit 0x2 lies only in mask 0x62, so a new holder recomputes just the rank number, the two
        // visibilities and the medal.
        updateRegistration(1, holder);
        this.holder = holder;
        synchronized (this) {
            mDirtyFlags |= 0x2;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    public com.cytabex.yaya.support.app.model.Holder getHolder() {
        return this.holder;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeRank((com.cytabex.yaya.support.app.model.SupportUserRank) object, fieldId);
            case 1:
                return onChangeHolder((com.cytabex.yaya.support.app.model.Holder) object, fieldId);
        }
        return false;
    }

    /**
     * Field 57 sets 0x4 (avatar mask 0x45), 44 sets 0x8 (nickname mask 0x49) and 49 sets 0x10
     * (amount mask 0x51). Field 0 acts like a new rank, and unknown ids return false.
     */
    private boolean onChangeRank(com.cytabex.yaya.support.app.model.SupportUserRank rank, int fieldId) {
        switch (fieldId) {
            case 44: {
                synchronized (this) {
                    mDirtyFlags |= 0x8;
                }
                return true;
            }
            case 49: {
                synchronized (this) {
                    mDirtyFlags |= 0x10;
                }
                return true;
            }
            case 57: {
                synchronized (this) {
                    mDirtyFlags |= 0x4;
                }
                return true;
            }
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Field 0 counts as a new holder, and field 58 sets 0x20; both bits fall only in mask 0x62.
     */
    private boolean onChangeHolder(com.cytabex.yaya.support.app.model.Holder holder, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x2;
                }
                return true;
            }
            case 58: {
                synchronized (this) {
                    mDirtyFlags |= 0x20;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshotting and zeroing the flags under the lock keeps any change that lands during
        // this pass as fresh bits for the next one.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String javaLangStringNickName = null;
        java.lang.String portrait = null;
        com.cytabex.yaya.support.app.model.SupportUserRank rank = this.rank;
        java.lang.String stringFormatRankPayAmountPayAmount = null;
        float payAmount = 0f;
        com.cytabex.yaya.support.app.model.Holder holder = this.holder;
        // 0x5d is the union of the three rank masks, so the nested checks run only when some
        // rank-driven view needs work.
        if ((dirtyFlags & 0x5d) != 0) {
            if ((dirtyFlags & 0x49) != 0 && rank != null) {
                // read rank.nickName
                javaLangStringNickName = rank.getNickName();
            }
            if ((dirtyFlags & 0x45) != 0 && rank != null) {
                // read rank.portrait
                portrait = rank.getPortrait();
            }
            if ((dirtyFlags & 0x51) != 0) {
                // A null rank falls back to 0f, so the amount text is still formatted rather than
                // left as it was.
                float rankPayAmount = rank != null ? rank.getPayAmount() : payAmount;
                stringFormatRankPayAmountPayAmount = payAmountText.getResources().getString(R.string.money_format, Float.valueOf(rankPayAmount));
            }
        }
        int rankTextVisibility;
        int position;
        java.lang.String rankNumber;
        boolean firstPlace;
        int rankIconVisibility;
        if ((dirtyFlags & 0x62) != 0) {
            // A null holder counts as position 0, which gives the first-place medal and the number
            // "1".
            if (holder != null) {
                // read holder.position
                position = holder.getPosition();
            } else {
                position = 0;
            }
            boolean outsideTopThree = position >= 3;
            firstPlace = position == 0;
            if ((dirtyFlags & 0x62) != 0) {
                if (outsideTopThree) {
                    dirtyFlags |= 0x100;
                    dirtyFlags |= 0x4000;
                } else {
                    dirtyFlags |= 0x80;
                    dirtyFlags |= 0x2000;
                }
            }
            if ((dirtyFlags & 0x62) != 0) {
                if (firstPlace) {
                    dirtyFlags |= 0x1000;
                } else {
                    dirtyFlags |= 0x800;
                }
            }
            // positions past the top three show a number instead of a medal icon
            rankTextVisibility = outsideTopThree ? View.VISIBLE : View.GONE;
            rankIconVisibility = outsideTopThree ? View.GONE : View.VISIBLE;
            // Position is zero-based, so the shown number is one higher: position 4 gives "5".
            rankNumber = java.lang.String.valueOf(position + 1);
        } else {
            position = 0;
            firstPlace = false;
            rankNumber = null;
            rankIconVisibility = 0;
            rankTextVisibility = 0;
        }
        Drawable rankDrawable;
        // 0x800 is set above when the holder is not in first place
        if ((dirtyFlags & 0x800) != 0) {
            // This block is reached for every position except 0. Position 1 picks the second
            // medal, and any other position, 2 or 3 and above, picks the third. For 3 and above
            // the icon is GONE anyway.
            boolean secondPlace = position == 1;
            if ((dirtyFlags & 0x800) != 0) {
                if (secondPlace) {
                    dirtyFlags |= 0x400;
                } else {
                    dirtyFlags |= 0x200;
                }
            }
            rankDrawable = secondPlace ? getDrawableFromResource(rankIcon, R.drawable.support_rank2) : getDrawableFromResource(rankIcon, R.drawable.support_rank3);
        } else {
            rankDrawable = null;
        }
        // The first-place medal is applied here. Position 0 skips the 0x800 block, so the drawable
        // is still null and is set to the first medal. Position 2 keeps the third medal chosen
        // above.
        if ((dirtyFlags & 0x62) != 0) {
            if (firstPlace) {
                rankDrawable = getDrawableFromResource(rankIcon, R.drawable.support_rank1);
            }
        } else {
            rankDrawable = null;
        }
        // The number text, both visibilities and the medal placeholder are written together, and
        // only when a holder bit or 0x40 is set; rank-only changes leave them as they were.
        if ((dirtyFlags & 0x62) != 0) {
            TextBindingAdapter.setText(this.rankText, rankNumber);
            this.rankText.setVisibility(rankTextVisibility);
            this.rankIcon.setVisibility(rankIconVisibility);
            ViewBindings.setPlaceholder(this.rankIcon, rankDrawable);
        }
        if ((dirtyFlags & 0x45) != 0) {
            ViewBindings.setSrc50(this.avatar, portrait);
        }
        if ((dirtyFlags & 0x51) != 0) {
            TextBindingAdapter.setText(this.payAmountText, stringFormatRankPayAmountPayAmount);
        }
        if ((dirtyFlags & 0x49) != 0) {
            TextBindingAdapter.setText(this.nicknameText, javaLangStringNickName);
        }
    }

    public static SupportUserRankBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static SupportUserRankBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (SupportUserRankBinding) DataBindingUtil.inflate(inflater, R.layout.holder_support_crowdfunding_user_rank, root, attachToRoot, bindingComponent);
    }

    public static SupportUserRankBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static SupportUserRankBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.holder_support_crowdfunding_user_rank, null, false), bindingComponent);
    }

    public static SupportUserRankBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Only a root whose tag equals this exact layout string is accepted; any other view throws
     * before a binding is built.
     */
    public static SupportUserRankBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/holder_support_crowdfunding_user_rank_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SupportUserRankBinding(bindingComponent, view);
    }
}
