/*
 * Fills one supporter row from a user model: the avatar, nickname, a formatted time, a formatted
 * paid amount, and a note that is shown with its divider only when the pay content is non-empty.
 * setUser, called directly or through setVariable with id 88, registers the model as observed.
 * Later property changes then arrive through onFieldChange and onChangeUser, which turn each field
 * id into one bit of mDirtyFlags. executeBindings takes and clears those bits and updates only the
 * views whose mask contains one of them. Bit 0x40 from invalidateAll and bit 0x1 from a new or
 * wholly changed user lie in every mask, so they refresh all views.
 */
package app.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import adapter.TextBindingAdapter;
import app.config.ViewBindings;
import com.facebook.drawee.view.SimpleDraweeView;
import app.datetime.DateUtils;
import com.cytabex.yaya.support.R;

public class SupportUserBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;

    /**
     * Maps two layout ids to binding slots 7 and 8, after the seven tagged slots 0–6 that the
     * constructor reads; no binding step writes to these two views.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.area_user, 7);
        sViewsWithIds.put(R.id.txt_contribution, 8);
    }

    public final View area;

    private final ConstraintLayout rootLayout;

    private final TextView noteText;

    public final SimpleDraweeView avatar;

    public final TextView contributionText;

    public final TextView nicknameText;

    public final TextView payAmountText;

    public final View noteDivider;

    public final TextView timeText;

    /**
     * Holds one bit per pending change: 0x1 means the user was replaced, 0x2 to 0x20 mean single
     * user fields changed, and 0x40 means a full invalidation. Starting at -1 sets every bit, so a
     * binding is reported as pending before the first pass.
     */
    private long mDirtyFlags = -1;

    public SupportUserBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 is the number of observable slots; setUser registers the user in slot 0, which is
        // the only case onFieldChange handles.
        super(bindingComponent, root, 1);
        // Nine slots in all: the root and six data views at 0–6, plus the two views found through
        // the id table at 7 and 8.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.area = (View) bindings[7];

        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);

        this.noteText = (TextView) bindings[6];
        this.noteText.setTag(null);

        this.avatar = (SimpleDraweeView) bindings[1];
        this.avatar.setTag(null);

        // Like area, this view comes from the id table, so its tag is left in place.
        this.contributionText = (TextView) bindings[8];

        this.payAmountText = (TextView) bindings[4];
        this.payAmountText.setTag(null);

        this.nicknameText = (TextView) bindings[2];
        this.nicknameText.setTag(null);

        this.noteDivider = (View) bindings[5];
        this.noteDivider.setTag(null);

        this.timeText = (TextView) bindings[3];
        this.timeText.setTag(null);

        setRootTag(root);
        // Without this call the row would stay blank until a user is set. Bit 0x40 makes the first
        // pass run every block, formatting a zero amount and time while the user is still null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the bits rather than ORing them in, because 0x40 alone already matches
            // every mask in executeBindings (0x51, 0x43, 0x49, 0x45, 0x61).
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
        // Returns false for any id other than 88, so the caller can tell that this layout has no
        // such variable. A wrong object type for id 88 fails at the cast with a
        // ClassCastException.
        boolean variableSet = true;
        switch (variableId) {
            case 88:
                setUser((com.cytabex.yaya.support.app.model.SupportUser) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    private com.cytabex.yaya.support.app.model.SupportUser user;

    public void setUser(com.cytabex.yaya.support.app.model.SupportUser user) {
        // Ties observable slot 0 to this user, so its property changes reach onFieldChange with
        // localFieldId 0.
        updateRegistration(0, user);
        this.user = user;
        synchronized (this) {
            // Bit 0x1 is in every mask, so replacing the user refreshes all five groups of views,
            // even when the new user is null.
            mDirtyFlags |= 0x1;
        }
        notifyPropertyChanged(88);
        super.requestRebind();
    }

    public com.cytabex.yaya.support.app.model.SupportUser getUser() {
        return this.user;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeUser((com.cytabex.yaya.support.app.model.SupportUser) object, fieldId);
        }
        return false;
    }

    private boolean onChangeUser(com.cytabex.yaya.support.app.model.SupportUser user, int fieldId) {
        // Each known field sets the one bit whose mask covers its views: 57 sets 0x2 (avatar, mask
        // 0x43), 44 sets 0x4 (nickname, 0x45), 8 sets 0x8 (time, 0x49), 49 sets 0x10 (amount,
        // 0x51) and 50 sets 0x20 (note and divider, 0x61). Unknown ids return false and schedule
        // nothing.
        switch (fieldId) {
            case 57: {
                synchronized (this) {
                    mDirtyFlags |= 0x2;
                }
                return true;
            }
            case 44: {
                synchronized (this) {
                    mDirtyFlags |= 0x4;
                }
                return true;
            }
            case 8: {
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
            // Field id 0 is handled like a new user: bit 0x1 refreshes every view.
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1;
                }
                return true;
            }
            case 50: {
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
        // Copying and zeroing the flags under the lock means a change that lands during this pass
        // leaves fresh bits for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String stringFormatUserPayContentUserPayContent = null;
        java.lang.String javaLangStringPayAmount = null;
        int visibleViewGONE = 0;
        java.lang.String javaLangStringPortrait = null;
        java.lang.String javaLangStringNickName = null;
        java.lang.String rootresourcesGetStringRProgramInenuRnoteFormatUserPayContent = null;
        boolean userPayContentIsEmpty = false;
        com.cytabex.yaya.support.app.model.SupportUser user = this.user;
        java.lang.String timeFormatUserCreateTimetimeZoom = null;
        float payAmount = 0f;
        long createTime = 0L;
        // Example: if only field 49 changed, dirtyFlags is 0x10. ANDed with 0x51 it is nonzero,
        // while 0x43, 0x49, 0x45 and 0x61 all give zero, so only the amount text is recomputed and
        // set.
        if ((dirtyFlags & 0x51) != 0) {
            if (user != null) {
                // read user.payAmount
                payAmount = user.getPayAmount();
            }
            // With a null user payAmount stays 0f, so the money resource is still formatted, with
            // zero.
            javaLangStringPayAmount = payAmountText.getResources().getString(R.string.money_format, Float.valueOf(payAmount));
        }
        if ((dirtyFlags & 0x43) != 0) {
            if (user != null) {
                // read user.portrait
                javaLangStringPortrait = user.getPortrait();
            }
        }
        if ((dirtyFlags & 0x49) != 0) {
            if (user != null) {
                // read user.createTime
                createTime = user.getCreateTime();
            }
            timeFormatUserCreateTimetimeZoom = DateUtils.formatSmartTime(createTime);
        }
        if ((dirtyFlags & 0x45) != 0) {
            if (user != null) {
                // read user.nickName
                javaLangStringNickName = user.getNickName();
            }
        }
        if ((dirtyFlags & 0x61) != 0) {
            if (user != null) {
                // read user.payContent
                stringFormatUserPayContentUserPayContent = user.getPayContent();
            }
            // A null user leaves the content null, which TextUtils.isEmpty treats as empty, so the
            // note and its divider become GONE.
            userPayContentIsEmpty = TextUtils.isEmpty(stringFormatUserPayContentUserPayContent);
            rootresourcesGetStringRProgramInenuRnoteFormatUserPayContent = noteText.getResources().getString(R.string.note_format, stringFormatUserPayContentUserPayContent);
            if ((dirtyFlags & 0x61) != 0) {
                if (userPayContentIsEmpty) {
                    dirtyFlags |= 0x100;
                } else {
                    dirtyFlags |= 0x80;
                }
            }
            // the note and its divider are hidden when there is no pay content
            visibleViewGONE = userPayContentIsEmpty ? View.GONE : View.VISIBLE;
        }
        if ((dirtyFlags & 0x61) != 0) {
            TextBindingAdapter.setText(this.noteText, rootresourcesGetStringRProgramInenuRnoteFormatUserPayContent);
            this.noteText.setVisibility(visibleViewGONE);
            this.noteDivider.setVisibility(visibleViewGONE);
        }
        if ((dirtyFlags & 0x43) != 0) {
            ViewBindings.setSrc50(this.avatar, javaLangStringPortrait);
        }
        if ((dirtyFlags & 0x51) != 0) {
            TextBindingAdapter.setText(this.payAmountText, javaLangStringPayAmount);
        }
        if ((dirtyFlags & 0x45) != 0) {
            TextBindingAdapter.setText(this.nicknameText, javaLangStringNickName);
        }
        if ((dirtyFlags & 0x49) != 0) {
            TextBindingAdapter.setText(this.timeText, timeFormatUserCreateTimetimeZoom);
        }
    }

    /**
     * This overload lets DataBindingUtil inflate the layout under the given parent and build the
     * binding. The parentless overloads below inflate directly and pass the view to bind, which
     * checks its tag.
     */
    public static SupportUserBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static SupportUserBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (SupportUserBinding) DataBindingUtil.inflate(inflater, R.layout.holder_support_crowdfunding_user_support, root, attachToRoot, bindingComponent);
    }

    public static SupportUserBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static SupportUserBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.holder_support_crowdfunding_user_support, null, false), bindingComponent);
    }

    public static SupportUserBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static SupportUserBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root whose tag equals this exact layout string is accepted; any other view,
        // including one with no tag, throws before a binding is built.
        if (!"layout/holder_support_crowdfunding_user_support_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SupportUserBinding(bindingComponent, view);
    }
}
