/*
 * Binds a MyRank and a User to a row layout that holds an avatar image, a rank number and a
 * contribution amount. Setters and observable-field callbacks only set bits in dirtyFlags and
 * request a rebind; executeBindings later reads and clears those bits and pushes just the affected
 * values into the views. Bits 0x1 and 0x2 mean a whole new myRank or user, 0x4, 0x8 and 0x10 mean
 * payAmount, userRanking or headUrl changed, and 0x20 forces everything. Instances come from the
 * static inflate and bind methods, which all end in the constructor that maps the views and
 * schedules a first full bind.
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
import com.cytabex.yaya.support.app.model.MyRank;
import com.cytabex.yaya.support.app.model.User;
import adapter.TextBindingAdapter;
import app.config.ViewBindings;

public class MyRankBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Views that have ids but receive no bound values, placed at slots 4 and 5 of the bindings
     * array so the constructor can still expose them.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.txt_my_contribution, 4);
        sViewsWithIds.put(R.id.txt_my_rank, 5);
    }

    // views

    public final SimpleDraweeView avatar;

    public final TextView contributionAmount;

    public final TextView contributionLabel;

    public final TextView rankLabel;

    public final TextView rankText;

    private final ConstraintLayout rootView;

    // variables

    private MyRank myRank;

    private User user;

    /**
     * Pending-change bits, read and written only inside synchronized(this); the constructor's
     * invalidateAll replaces this all-ones start value with 0x20 before any bind runs.
     */
    private long dirtyFlags = -1L;


    /**
     * Looks up the six views, clears the tags on the views that receive values, stores this
     * binding on the root and queues a full rebind. The 2 passed to super is the number of
     * observable slots, matching updateRegistration slots 0 (myRank) and 1 (user).
     */
    public MyRankBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 2);

        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);

        rootView = (ConstraintLayout) bindings[0];
        rootView.setTag(null);

        avatar = (SimpleDraweeView) bindings[1];
        avatar.setTag(null);

        contributionAmount = (TextView) bindings[2];
        contributionAmount.setTag(null);

        // Slots 4 and 5 come from sViewsWithIds; their tags are left untouched because nothing is
        // bound to them.
        contributionLabel = (TextView) bindings[4];

        rankLabel = (TextView) bindings[5];

        rankText = (TextView) bindings[3];
        rankText.setTag(null);

        setRootTag(root);

        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // No setter or callback sets 0x20, but it is part of every mask tested in
            // executeBindings (0x2d, 0x29, 0x25, 0x32), so it refreshes rank text, amount and
            // avatar together.
            dirtyFlags = 0x20L;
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
        // Returns false for ids other than 60 and 88 so callers can tell the variable does not
        // belong to this layout; a value of the wrong type for a known id fails the cast with
        // ClassCastException.
        boolean variableSet = true;
        switch (variableId) {
            case 60: // myRank
                setMyRank((MyRank) variable);
                break;
            case 88: // user
                setUser((User) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setMyRank(@Nullable MyRank myRank) {
        // Moves slot 0's change listening to the new object, then sets the whole-object bit 0x1,
        // which sits in both the rank mask and the amount mask.
        updateRegistration(0, myRank);
        this.myRank = myRank;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(60);
        super.requestRebind();
    }

    public MyRank getMyRank() {
        return myRank;
    }

    public void setUser(@Nullable User user) {
        // Same pattern in slot 1; bit 0x2 only reaches the avatar mask 0x32, so a new user never
        // re-renders the rank or the amount.
        updateRegistration(1, user);
        this.user = user;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(88);
        super.requestRebind();
    }

    public User getUser() {
        return user;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration; returning true tells the base
        // class a rebind is needed, while false means the change is ignored.
        switch (localFieldId) {
            case 0 :
                return onMyRankChanged((MyRank) object, fieldId);
            case 1 :
                return onUserChanged((User) object, fieldId);
        }
        return false;
    }

    /**
     * Maps a property id from the observed MyRank to a narrower bit so executeBindings can skip
     * unaffected views; unknown ids return false and trigger nothing.
     */
    private boolean onMyRankChanged(MyRank myRank, int fieldId) {
        switch (fieldId) {
            case 0: { // whole object
                synchronized(this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
            case 49: { // payAmount
                synchronized(this) {
                    dirtyFlags |= 0x4L;
                }
                return true;
            }
            case 92: { // userRanking
                synchronized(this) {
                    dirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onUserChanged(User user, int fieldId) {
        switch (fieldId) {
            case 0: { // whole object
                synchronized(this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
            case 24: { // headUrl
                synchronized(this) {
                    dirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshots and clears the flags under the lock, so a change that arrives while views are
        // being updated sets fresh bits and is picked up by the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        String contributionAmountResourcesGetStringRMoneyFormatLFloat0F = null;
        String userRankingText = null;
        MyRank myRank = this.myRank;
        String headUrl = null;
        int userRanking = 0;
        User user = this.user;
        float payAmount = 0f;
        // Example: only payAmount changed, so dirtyFlags is 0x4; 0x4 & 0x2d is nonzero, 0x4 & 0x29
        // is zero so the rank text keeps its old value, 0x4 & 0x25 is nonzero so the amount is
        // formatted, and 0x4 & 0x32 is zero so the avatar is untouched.
        if ((dirtyFlags & 0x2dL) != 0) {

            if ((dirtyFlags & 0x29L) != 0) {

                if (myRank != null) {

                    // read myRank.userRanking
                    userRanking = myRank.getUserRanking();
                }
                // With a null myRank the ranking stays 0, so the rank text shows "0" rather than
                // being cleared.
                userRankingText = String.valueOf(userRanking);
            }
            if ((dirtyFlags & 0x25L) != 0) {

                if (myRank != null) {

                    // read myRank.payAmount
                    payAmount = myRank.getPayAmount();
                }

                // The amount is formatted with the money_format string resource taken from the
                // view's own Resources; a null myRank leaves payAmount at 0f, so a zero amount is
                // shown.
                contributionAmountResourcesGetStringRMoneyFormatLFloat0F = contributionAmount.getResources().getString(R.string.money_format, Float.valueOf(payAmount));
            }
        }
        // Bits 0x2, 0x10 and 0x20 cover a new user, a headUrl change and a full refresh; with no
        // user, headUrl stays null and is still passed on to the avatar.
        if ((dirtyFlags & 0x32L) != 0) {

                // read user != null
                boolean userJavaLangObjectNull = (user) != (null);


                if (userJavaLangObjectNull) {


                    // read user.headUrl
                    headUrl = user.getHeadUrl();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x32L) != 0) {

            // View updates run only after every value is computed, each guarded by the same mask
            // that computed its value, so an untouched view keeps its previous content.
            ViewBindings.setSrc60(this.avatar, headUrl);
        }
        if ((dirtyFlags & 0x25L) != 0) {

            TextBindingAdapter.setText(this.contributionAmount, contributionAmountResourcesGetStringRMoneyFormatLFloat0F);
        }
        if ((dirtyFlags & 0x29L) != 0) {

            TextBindingAdapter.setText(this.rankText, userRankingText);
        }
    }

    @NonNull
    public static MyRankBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MyRankBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable DataBindingComponent bindingComponent) {
        // Lets DataBindingUtil inflate holder_support_myrank into the optional root and build this
        // binding from the result.
        return (MyRankBinding)DataBindingUtil.<MyRankBinding>inflate(
                inflater, R.layout.holder_support_myrank, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static MyRankBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MyRankBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and routes through bind, so the root tag check also applies
        // here.
        return bind(inflater.inflate(R.layout.holder_support_myrank, null, false), bindingComponent);
    }

    @NonNull
    public static MyRankBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MyRankBinding bind(@NonNull View view,
            @Nullable DataBindingComponent bindingComponent) {
        // The root must carry the holder_support_myrank layout tag; any other tag, or none at all,
        // throws, so views from another layout are never cast to these types.
        if (!"layout/holder_support_myrank_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MyRankBinding(bindingComponent, view);
    }
}
