/*
 * Shows a ranked row of three SupportUser models, writing each user's portrait, name and pay
 * amount into that user's own image and two text views. setFirstUser, setSecondUser and
 * setThirdUser, or setVariable with ids 91, 90 and 89, register the user as observed local field
 * 0, 1 or 2, set a flag and request a rebind. Property changes on an observed user come back
 * through onFieldChange, whose per-user handlers set one flag per property. executeBindings copies
 * the flags, recomputes only the values whose flags are set, and writes them to the views. Missing
 * names fall back to a waiting text, and the amount is hidden when it is not positive.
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.SupportUser;

import adapter.TextBindingAdapter;
import app.config.ViewBindings;

public class SupportTopBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 10 to 15 hold views found by ID that no expression writes to. Slots 1 to 9 are the
        // bound views, found by their binding tags, and slot 0 is the root, hence an array of 16.
        sViewsWithIds.put(R.id.area_top, 10);
        sViewsWithIds.put(R.id.txt_more, 11);
        sViewsWithIds.put(R.id.area_top3, 12);
        sViewsWithIds.put(R.id.v_user1_flash, 13);
        sViewsWithIds.put(R.id.v_user2_flash, 14);
        sViewsWithIds.put(R.id.v_user3_flash, 15);
    }
    public final View areaTop;
    public final View areaTop3;
    private final ConstraintLayout rootLayout;
    public final TextView moneyText3;
    public final TextView moneyText2;
    public final TextView moneyText1;
    public final SimpleDraweeView portrait3Image;
    public final SimpleDraweeView portrait2Image;
    public final SimpleDraweeView portrait1Image;
    public final TextView txtMore;
    public final TextView nameText3;
    public final TextView nameText2;
    public final TextView nameText1;
    public final View userFlash1;
    public final View userFlash2;
    public final View userFlash3;
    /**
     * These are the three users given to the setters, and each may be null. A null user's views
     * get the waiting text, a hidden amount and a null portrait.
     */
    private com.cytabex.yaya.support.app.model.SupportUser mSecondUser;
    private com.cytabex.yaya.support.app.model.SupportUser mThirdUser;
    private com.cytabex.yaya.support.app.model.SupportUser mFirstUser;

    // status bit map
    private long dirtyFlags = 0xffffffffffffffffL;

    public SupportTopBinding(DataBindingComponent bindingComponent, View root) {
        // There are 3 local fields: firstUser is observed as 0, SecondUser as 1 and ThirdUser as
        // 2. These match the first argument of each updateRegistration call and the cases in
        // onFieldChange.
        super(bindingComponent, root, 3);
        final Object[] bindings = mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);
        this.areaTop = (View) bindings[10];
        this.areaTop3 = (View) bindings[12];
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // The bound views are found by tag, so each tag is cleared once its view is captured.
        // Slots 9, 8 and 7 hold the first, second and third money texts, slots 6, 5 and 4 the
        // names, and slots 3, 2 and 1 the portraits.
        this.moneyText3 = (TextView) bindings[7];
        this.moneyText3.setTag(null);
        this.moneyText2 = (TextView) bindings[8];
        this.moneyText2.setTag(null);
        this.moneyText1 = (TextView) bindings[9];
        this.moneyText1.setTag(null);
        this.portrait3Image = (SimpleDraweeView) bindings[1];
        this.portrait3Image.setTag(null);
        this.portrait2Image = (SimpleDraweeView) bindings[2];
        this.portrait2Image.setTag(null);
        this.portrait1Image = (SimpleDraweeView) bindings[3];
        this.portrait1Image.setTag(null);
        this.txtMore = (TextView) bindings[11];
        this.nameText3 = (TextView) bindings[4];
        this.nameText3.setTag(null);
        this.nameText2 = (TextView) bindings[5];
        this.nameText2.setTag(null);
        this.nameText1 = (TextView) bindings[6];
        this.nameText1.setTag(null);
        // The flash views and the two area views are exposed only for callers to use;
        // executeBindings never touches them.
        this.userFlash1 = (View) bindings[13];
        this.userFlash2 = (View) bindings[14];
        this.userFlash3 = (View) bindings[15];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1000 is flag 12, and every mask in executeBindings includes it. This one bit
                // therefore recomputes and applies all portrait, name and money updates.
                dirtyFlags = 0x1000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Ids 89, 90 and 91 map to the third, second and first user, the same ids each setter
        // passes to notifyPropertyChanged. Any other id returns false, and a value that is not a
        // SupportUser throws ClassCastException.
        if (89 == variableId) {
            setThirdUser((com.cytabex.yaya.support.app.model.SupportUser) variable);
        }
        else if (90 == variableId) {
            setSecondUser((com.cytabex.yaya.support.app.model.SupportUser) variable);
        }
        else if (91 == variableId) {
            setFirstUser((com.cytabex.yaya.support.app.model.SupportUser) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setSecondUser(com.cytabex.yaya.support.app.model.SupportUser SecondUser) {
        // Moves the listener to the new second user under local field 1 and stops observing the
        // previous one. A null user leaves that slot unobserved.
        updateRegistration(1, SecondUser);
        this.mSecondUser = SecondUser;
        synchronized(this) {
            // Flag 0x2 is in every second-user mask (0x11c2, 0x1082, 0x1102 and 0x1042). A new
            // SecondUser therefore refreshes its portrait, name and amount together.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(90);
        super.requestRebind();
    }
    public com.cytabex.yaya.support.app.model.SupportUser getSecondUser() {
        return mSecondUser;
    }
    public void setThirdUser(com.cytabex.yaya.support.app.model.SupportUser ThirdUser) {
        // ThirdUser uses local field 2 and flag 0x4, which appears in every third-user mask:
        // 0x1e04, 0x1404, 0x1204 and 0x1804.
        updateRegistration(2, ThirdUser);
        this.mThirdUser = ThirdUser;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(89);
        super.requestRebind();
    }
    public com.cytabex.yaya.support.app.model.SupportUser getThirdUser() {
        return mThirdUser;
    }
    public void setFirstUser(com.cytabex.yaya.support.app.model.SupportUser FirstUser) {
        // FirstUser uses local field 0 and flag 0x1, which is present in masks 0x1039, 0x1009,
        // 0x1011 and 0x1021.
        updateRegistration(0, FirstUser);
        this.mFirstUser = FirstUser;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(91);
        super.requestRebind();
    }
    public com.cytabex.yaya.support.app.model.SupportUser getFirstUser() {
        return mFirstUser;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the index passed to updateRegistration, so it identifies which user
        // changed. An unknown index returns false and schedules nothing.
        switch (localFieldId) {
            case 0 :
                return onFirstUserChanged((com.cytabex.yaya.support.app.model.SupportUser) object, fieldId);
            case 1 :
                return onSecondUserChanged((com.cytabex.yaya.support.app.model.SupportUser) object, fieldId);
            case 2 :
                return onThirdUserChanged((com.cytabex.yaya.support.app.model.SupportUser) object, fieldId);
        }
        return false;
    }
    private boolean onFirstUserChanged(com.cytabex.yaya.support.app.model.SupportUser FirstUser, int fieldId) {
        switch (fieldId) {
            // Field id 0 signals that the whole object changed, so it marks the same flag as
            // replacing the user.
            case 0 : {
                synchronized(this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
            // Each property gets its own bit so that only its view is refreshed. For the first
            // user these are 0x8 for portrait, 0x10 for nickName and 0x20 for payAmount. Any other
            // property id returns false and causes no rebind.
            case 57 : { // portrait
                synchronized(this) {
                    dirtyFlags |= 0x8L;
                }
                return true;
            }
            case 44 : { // nickName
                synchronized(this) {
                    dirtyFlags |= 0x10L;
                }
                return true;
            }
            case 49 : { // payAmount
                synchronized(this) {
                    dirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onSecondUserChanged(com.cytabex.yaya.support.app.model.SupportUser SecondUser, int fieldId) {
        switch (fieldId) {
            case 0 : {
                synchronized(this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
            // The second user's properties use bits 0x40, 0x80 and 0x100, matching the masks that
            // guard portrait2Image, nameText2 and moneyText2.
            case 57 : { // portrait
                synchronized(this) {
                    dirtyFlags |= 0x40L;
                }
                return true;
            }
            case 44 : { // nickName
                synchronized(this) {
                    dirtyFlags |= 0x80L;
                }
                return true;
            }
            case 49 : { // payAmount
                synchronized(this) {
                    dirtyFlags |= 0x100L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onThirdUserChanged(com.cytabex.yaya.support.app.model.SupportUser ThirdUser, int fieldId) {
        switch (fieldId) {
            case 0 : {
                synchronized(this) {
                    dirtyFlags |= 0x4L;
                }
                return true;
            }
            // The third user's properties use bits 0x200, 0x400 and 0x800, which guard
            // portrait3Image, nameText3 and moneyText3.
            case 57 : { // portrait
                synchronized(this) {
                    dirtyFlags |= 0x200L;
                }
                return true;
            }
            case 44 : { // nickName
                synchronized(this) {
                    dirtyFlags |= 0x400L;
                }
                return true;
            }
            case 49 : { // payAmount
                synchronized(this) {
                    dirtyFlags |= 0x800L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock. Changes raised while the views are
            // being updated set new bits and trigger a further pass instead of being wiped out.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String firstUserPortrait = null;
        // The users are read once into locals so that every expression in this pass works on the
        // same objects. A user replaced later is picked up on the next pass, because its setter
        // sets a new flag and requests a rebind.
        com.cytabex.yaya.support.app.model.SupportUser firstUser = mFirstUser;
        java.lang.String firstUserNickName = null;
        boolean firstUserNickNameIsNull = false;
        java.lang.String secondUserNickName = null;
        boolean secondUserNickNameIsNull = false;
        java.lang.String secondUserPortrait = null;
        java.lang.String valueSupportMoneyFormatSecondUserPayAmount = null;
        java.lang.String thirdUserPortrait = null;
        com.cytabex.yaya.support.app.model.SupportUser SecondUser = mSecondUser;
        com.cytabex.yaya.support.app.model.SupportUser ThirdUser = mThirdUser;
        java.lang.String firstUserNameText = null;
        float firstUserPayAmount = 0;
        float thirdUserPayAmount = 0;
        float secondUserPayAmount = 0;
        java.lang.String valueSupportMoneyFormatFirstUserPayAmount = null;
        java.lang.String thirdUserNickName = null;
        java.lang.String secondUserNameText = null;
        java.lang.String valueSupportMoneyFormatThirdUserPayAmount = null;
        boolean thirdUserHasPayAmount = false;
        int firstUserMoneyVisibility = 0;
        boolean secondUserHasPayAmount = false;
        int thirdUserMoneyVisibility = 0;
        boolean firstUserHasPayAmount = false;
        java.lang.String thirdUserNameText = null;
        boolean thirdUserNickNameIsEmpty = false;
        int secondUserMoneyVisibility = 0;

        // 0x1039 combines the full-rebind bit, firstUser and its three property bits. This block
        // is skipped when only the other users changed.
        if ((dirtyFlags & 0x1039L) != 0) {


                // Example: a portrait change on the first user gives a copy of 0x8. 0x8 & 0x1009
                // is nonzero, while 0x8 & 0x1011 and 0x8 & 0x1021 are both zero. So only the
                // portrait is read, and only portrait1Image is updated.
                if ((dirtyFlags & 0x1009L) != 0) {

                        if (firstUser != null) {
                            // read firstUser.portrait
                            firstUserPortrait = firstUser.getPortrait();
                        }
                }
                if ((dirtyFlags & 0x1011L) != 0) {

                        // A null firstUser leaves the nickname null, which selects the waiting
                        // text further down.
                        if (firstUser != null) {
                            // read firstUser.nickName
                            firstUserNickName = firstUser.getNickName();
                        }

                        // For the first user only null selects the fallback; an empty nickname is
                        // shown as an empty text.
                        firstUserNickNameIsNull = firstUserNickName == null;
                    if((dirtyFlags & 0x1011L) != 0) {
                        if(firstUserNickNameIsNull) {
                                dirtyFlags |= 0x40000L;
                        }                        else {
                                dirtyFlags |= 0x20000L;
                        }
                    }
                }
                // Example: a payAmount of 12.5 gives true and VISIBLE. A payAmount of 0, a
                // negative value or a null user gives false and GONE, which also takes the text
                // out of the layout.
                if ((dirtyFlags & 0x1021L) != 0) {

                        if (firstUser != null) {
                            // read firstUser.payAmount
                            firstUserPayAmount = firstUser.getPayAmount();
                        }


                        // read firstUser.payAmount > 0
                        firstUserHasPayAmount = (firstUserPayAmount) > (0);
                        // The amount is formatted through support_money_format with the float as
                        // its argument even when the view will be hidden, so the text is always
                        // set.
                        valueSupportMoneyFormatFirstUserPayAmount = moneyText1.getResources().getString(com.cytabex.yaya.support.R.string.support_money_format, firstUserPayAmount);
                    if((dirtyFlags & 0x1021L) != 0) {
                        if(firstUserHasPayAmount) {
                                dirtyFlags |= 0x1000000L;
                        }                        else {
                                dirtyFlags |= 0x800000L;
                        }
                    }
                    // read firstUser.payAmount > 0 ? View.VISIBLE : View.GONE
                    firstUserMoneyVisibility = ((firstUserHasPayAmount) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
        }
        // 0x11c2 covers the full-rebind bit, SecondUser and its three property bits.
        if ((dirtyFlags & 0x11c2L) != 0) {


                if ((dirtyFlags & 0x1082L) != 0) {

                        if (SecondUser != null) {
                            // read SecondUser.nickName
                            secondUserNickName = SecondUser.getNickName();
                        }

                        // As with the first user, only a null nickname falls back to the waiting
                        // text.
                        secondUserNickNameIsNull = secondUserNickName == null;
                    if((dirtyFlags & 0x1082L) != 0) {
                        if(secondUserNickNameIsNull) {
                                dirtyFlags |= 0x400000L;
                        }                        else {
                                dirtyFlags |= 0x200000L;
                        }
                    }
                }
                if ((dirtyFlags & 0x1102L) != 0) {

                        if (SecondUser != null) {
                            // read SecondUser.payAmount
                            secondUserPayAmount = SecondUser.getPayAmount();
                        }


                        // Formatted from secondUserPayAmount before the visibility test. The value
                        // is 0 when SecondUser is null.
                        valueSupportMoneyFormatSecondUserPayAmount = moneyText2.getResources().getString(com.cytabex.yaya.support.R.string.support_money_format, secondUserPayAmount);
                        // read SecondUser.payAmount > 0
                        secondUserHasPayAmount = (secondUserPayAmount) > (0);
                    if((dirtyFlags & 0x1102L) != 0) {
                        if(secondUserHasPayAmount) {
                                dirtyFlags |= 0x4000L;
                        }                        else {
                                dirtyFlags |= 0x2000L;
                        }
                    }
                    // read SecondUser.payAmount > 0 ? View.VISIBLE : View.GONE
                    secondUserMoneyVisibility = ((secondUserHasPayAmount) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
                // A null SecondUser leaves the portrait null, and that null is passed to setSrc60
                // below.
                if ((dirtyFlags & 0x1042L) != 0) {

                        if (SecondUser != null) {
                            // read SecondUser.portrait
                            secondUserPortrait = SecondUser.getPortrait();
                        }
                }
        }
        // 0x1e04 covers the full-rebind bit, ThirdUser and its three property bits.
        if ((dirtyFlags & 0x1e04L) != 0) {


                if ((dirtyFlags & 0x1404L) != 0) {


                            if (ThirdUser != null) {
                                // read ThirdUser.nickName
                                thirdUserNickName = ThirdUser.getNickName();
                            }


                        // Unlike the other two users, the third user's name falls back when the
                        // nickname is either null or empty.
                        thirdUserNickNameIsEmpty = TextUtils.isEmpty(thirdUserNickName);
                    if((dirtyFlags & 0x1404L) != 0) {
                        if(thirdUserNickNameIsEmpty) {
                                dirtyFlags |= 0x100000L;
                        }                        else {
                                dirtyFlags |= 0x80000L;
                        }
                    }
                }
                if ((dirtyFlags & 0x1204L) != 0) {

                        if (ThirdUser != null) {
                            // read ThirdUser.portrait
                            thirdUserPortrait = ThirdUser.getPortrait();
                        }
                }
                // Example: a ThirdUser with payAmount 3 shows the formatted amount as VISIBLE.
                // Replacing that user with null gives an amount of 0, so moneyText3 becomes GONE
                // even though its text is still set.
                if ((dirtyFlags & 0x1804L) != 0) {

                        if (ThirdUser != null) {
                            // read ThirdUser.payAmount
                            thirdUserPayAmount = ThirdUser.getPayAmount();
                        }


                        // read ThirdUser.payAmount > 0
                        thirdUserHasPayAmount = (thirdUserPayAmount) > (0);
                        valueSupportMoneyFormatThirdUserPayAmount = moneyText3.getResources().getString(com.cytabex.yaya.support.R.string.support_money_format, thirdUserPayAmount);
                    if((dirtyFlags & 0x1804L) != 0) {
                        if(thirdUserHasPayAmount) {
                                dirtyFlags |= 0x10000L;
                        }                        else {
                                dirtyFlags |= 0x8000L;
                        }
                    }
                    // read ThirdUser.payAmount > 0 ? View.VISIBLE : View.GONE
                    thirdUserMoneyVisibility = ((thirdUserHasPayAmount) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
        }
        // Name texts are chosen after all the reads, because they depend on the null or empty
        // tests made in the blocks above. support_wait is resolved through the name view's
        // resources only when the fallback applies.
        if ((dirtyFlags & 0x1011L) != 0) {

            // Example: a first user with a null nickname, or no first user at all, shows
            // support_wait. An empty nickname is shown as it is.
            firstUserNameText = ((firstUserNickNameIsNull) ? (nameText1.getResources().getString(R.string.support_wait)) : (firstUserNickName));
        }
        if ((dirtyFlags & 0x1404L) != 0) {

            // Example: for the third user, a null or empty nickname both show support_wait.
            thirdUserNameText = ((thirdUserNickNameIsEmpty) ? (nameText3.getResources().getString(R.string.support_wait)) : (thirdUserNickName));
        }
        if ((dirtyFlags & 0x1082L) != 0) {

            secondUserNameText = ((secondUserNickNameIsNull) ? (nameText2.getResources().getString(R.string.support_wait)) : (secondUserNickName));
        }
        // Each view is written only when its own mask matches the copied flags, so a change to one
        // property leaves the other views untouched. Text is written through
        // TextBindingAdapter.setText.
        if ((dirtyFlags & 0x1804L) != 0) {

            TextBindingAdapter.setText(this.moneyText3, valueSupportMoneyFormatThirdUserPayAmount);
            // Visibility is set right after the text under the same mask, so both always reflect
            // the same amount.
            this.moneyText3.setVisibility(thirdUserMoneyVisibility);
        }
        if ((dirtyFlags & 0x1102L) != 0) {

            TextBindingAdapter.setText(this.moneyText2, valueSupportMoneyFormatSecondUserPayAmount);
            this.moneyText2.setVisibility(secondUserMoneyVisibility);
        }
        if ((dirtyFlags & 0x1021L) != 0) {

            TextBindingAdapter.setText(this.moneyText1, valueSupportMoneyFormatFirstUserPayAmount);
            this.moneyText1.setVisibility(firstUserMoneyVisibility);
        }
        if ((dirtyFlags & 0x1204L) != 0) {

            // The third portrait is loaded through setSrc80, while the first and second use
            // setSrc60. The portrait string is passed exactly as read, including null.
            ViewBindings.setSrc80(this.portrait3Image, thirdUserPortrait);
        }
        if ((dirtyFlags & 0x1042L) != 0) {

            ViewBindings.setSrc60(this.portrait2Image, secondUserPortrait);
        }
        if ((dirtyFlags & 0x1009L) != 0) {

            ViewBindings.setSrc60(this.portrait1Image, firstUserPortrait);
        }
        if ((dirtyFlags & 0x1404L) != 0) {

            TextBindingAdapter.setText(this.nameText3, thirdUserNameText);
        }
        if ((dirtyFlags & 0x1082L) != 0) {

            TextBindingAdapter.setText(this.nameText2, secondUserNameText);
        }
        if ((dirtyFlags & 0x1011L) != 0) {

            TextBindingAdapter.setText(this.nameText1, firstUserNameText);
        }
    }
    public static SupportTopBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static SupportTopBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (SupportTopBinding)DataBindingUtil.inflate(inflater, R.layout.holder_support_top, root, attachToRoot, bindingComponent);
    }
    public static SupportTopBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static SupportTopBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then checks the tag through bind.
        return bind(inflater.inflate(R.layout.holder_support_top, null, false), bindingComponent);
    }
    public static SupportTopBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static SupportTopBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only the root of an inflated holder_support_top layout carries this tag. Any other view
        // throws a RuntimeException that names the tag it found.
        if (!"layout/holder_support_top_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SupportTopBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): firstUser
        flag 1 (0x2L): SecondUser
        flag 2 (0x4L): ThirdUser
        flag 3 (0x8L): firstUser.portrait
        flag 4 (0x10L): firstUser.nickName
        flag 5 (0x20L): firstUser.payAmount
        flag 6 (0x40L): SecondUser.portrait
        flag 7 (0x80L): SecondUser.nickName
        flag 8 (0x100L): SecondUser.payAmount
        flag 9 (0x200L): ThirdUser.portrait
        flag 10 (0x400L): ThirdUser.nickName
        flag 11 (0x800L): ThirdUser.payAmount
        flag 12 (0x1000L): null
        flag 13 (0x2000L): SecondUser.payAmount > 0 is false
        flag 14 (0x4000L): SecondUser.payAmount > 0 is true
        flag 15 (0x8000L): ThirdUser.payAmount > 0 is false
        flag 16 (0x10000L): ThirdUser.payAmount > 0 is true
        flag 17 (0x20000L): firstUser.nickName == null is false
        flag 18 (0x40000L): firstUser.nickName == null is true
        flag 19 (0x80000L): ThirdUser.nickName is not empty
        flag 20 (0x100000L): ThirdUser.nickName is empty
        flag 21 (0x200000L): SecondUser.nickName == null is false
        flag 22 (0x400000L): SecondUser.nickName == null is true
        flag 23 (0x800000L): firstUser.payAmount > 0 is false
        flag 24 (0x1000000L): firstUser.payAmount > 0 is true
    flag mapping end*/
}
