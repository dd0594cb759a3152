/*
 * Binds one message row of the holder_message layout. It takes an UnreadMessage, and through it
 * the nested Message, and writes the title, the unread-count badge, the avatar placeholder, the
 * time and the content text into the row's views. Setting the variable, or any observed property
 * change, ORs a bit into mDirtyFlags under the object lock and requests a rebind. executeBindings
 * later snapshots and clears those bits and refreshes only the views whose mask is hit. The nested
 * Message is registered again as observable slot 0 on each pass that reads it, so its changes come
 * back through onFieldChange just as the UnreadMessage's do through slot 1.
 */
package app.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import adapter.BackgroundBindingAdapter;
import adapter.TextBindingAdapter;
import app.config.ViewBindings;
import app.datetime.DateUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.Message;
import com.cytabex.yaya.support.app.model.UnreadMessage;

/**
 * Dirty bits: 0x1 whole Message, 0x2 the UnreadMessage variable, 0x4/0x8/0x10 Message fields 8, 85
 * and 7, 0x20/0x40 UnreadMessage fields 85 and 87, 0x80 full invalidation; bits from 0x100 upward
 * are only ever set in the local copy inside executeBindings to record which side of a condition
 * was taken.
 */
public class MessageHolderBinding extends ViewDataBinding    {
    private static final IncludedLayouts sIncludes = null;
    /**
     * Null because every captured view is found through its binding tag, so no view has to be
     * picked up by plain id.
     */
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final ConstraintLayout layoutRoot;
    public final SimpleDraweeView avatarView;
    public final TextView contentView;
    public final TextView timeView;
    public final TextView titleView;
    private final TextView unreadBadge;
    // variables
    private UnreadMessage unreadMessage;

    /**
     * The 2 passed to super is the number of observable slots (0 for the nested Message, 1 for the
     * UnreadMessage); mapBindings fills six slots by binding tag, and each tag is cleared once its
     * view is captured, so calling invalidateAll last makes the first pass fill every view.
     */
    public MessageHolderBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.layoutRoot = (ConstraintLayout) bindings[0];
        this.layoutRoot.setTag(null);
        this.unreadBadge = (TextView) bindings[5];
        this.unreadBadge.setTag(null);
        this.avatarView = (SimpleDraweeView) bindings[1];
        this.avatarView.setTag(null);
        this.contentView = (TextView) bindings[4];
        this.contentView.setTag(null);
        this.timeView = (TextView) bindings[3];
        this.timeView.setTag(null);
        this.titleView = (TextView) bindings[2];
        this.titleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Only 0x80 is set, but every mask tested in executeBindings includes 0x80, so this single
        // bit refreshes all views.
        synchronized(this) {
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Id 40 is the unreadMessage variable; any other id returns false so the caller can tell
        // the variable does not belong to this layout.
        boolean variableSet = true;
            switch(variableId) {
                case 40 :
                    setUnreadMessage((UnreadMessage) variable);
                    break;
                default :
                    variableSet = false;
            }
        return variableSet;
    }

    public void setUnreadMessage(UnreadMessage UnreadMessage) {
        // Registering in slot 1 before storing moves the observer from the previous UnreadMessage
        // to the new one; a null value is handled in executeBindings as count 0, no message, no
        // title and type 0.
        updateRegistration(1, UnreadMessage);
        this.unreadMessage = UnreadMessage;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Notifies listeners of this binding about the new variable, then schedules
        // executeBindings rather than binding at once.
        notifyPropertyChanged(40);
        super.requestRebind();
    }
    public UnreadMessage getUnreadMessage() {
        return this.unreadMessage;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        case 0 :
            return onChangeMessage((Message) object, fieldId);
        case 1 :
            return onChangeUnreadMessage((UnreadMessage) object, fieldId);
        }
        return false;
    }
    /**
     * Field 0 means the whole object changed; every other known field sets its own bit so only
     * dependent views refresh, e.g. field 8 sets 0x4, which only the time mask 0x87 contains, so
     * just the time view is updated.
     */
    private boolean onChangeMessage(Message Message, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 7: {
                synchronized(this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
            case 8: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case 85: {
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Field 85 sets 0x20, found only in the title mask 0xa2, and field 87 sets 0x40, found only in
     * the badge mask 0xc2.
     */
    private boolean onChangeUnreadMessage(UnreadMessage UnreadMessage, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case 85: {
                synchronized(this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            }
            case 87: {
                synchronized(this) {
                    mDirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshot and clear under the lock: a change that arrives while views are being written
        // sets fresh bits and schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int unreadMessageUnReadCount = 0;
        com.cytabex.yaya.support.app.model.UnreadMessage unreadMessage = this.unreadMessage;
        java.lang.String unreadCountText = null;
        java.lang.String unreadMessageMessageTitle;
        int badgeWidth;
        java.lang.String unreadMessageTitle;
        com.cytabex.yaya.support.app.model.Message unreadMessageMessage;
        int badgeHeight;
        java.lang.String createTimeText;
        android.graphics.drawable.Drawable avatarDrawable;
        int timeVisibility;
        android.graphics.drawable.Drawable badgeBackground;
        int badgeVisibility;
        boolean messageTitleIsEmpty;

        // 0xff covers all eight stored bits; if none is set every local keeps its default and no
        // view block below runs.
        if ((dirtyFlags & 0xffL) != 0) {
                if ((dirtyFlags & 0xa2L) != 0 && unreadMessage != null) {
                    unreadMessageTitle = unreadMessage.getTitle();
                } else {
                    unreadMessageTitle = null;
                }
                // Badge inputs all derive from the count, which stays 0 when unreadMessage is
                // null; width and height come from Message helpers given the count and three size
                // arguments each.
                if((dirtyFlags & 0xc2L) != 0) {
                    if(unreadMessage != null) {
                        unreadMessageUnReadCount = unreadMessage.getUnReadCount();
                    }
                    badgeWidth = Message.getWidth(unreadMessageUnReadCount, 20, 26, 28);
                    boolean hasUnread = unreadMessageUnReadCount > 0;
                    badgeBackground = Message.getMsgBg(unreadMessageUnReadCount);
                    unreadCountText = Message.getMsgCountStr(unreadMessageUnReadCount);
                    badgeHeight = Message.getHeight(unreadMessageUnReadCount, 20, 20, 20);
                    if((dirtyFlags & 0xc2L) != 0) {
                        if(hasUnread) {
                                dirtyFlags |= 0x800L;
                        }
                        else {
                                dirtyFlags |= 0x400L;
                        }
                    }
                    // Example: count 3 gives VISIBLE, count 0 or a null unreadMessage gives GONE.
                    badgeVisibility = hasUnread ? android.view.View.VISIBLE : android.view.View.GONE;
                } else {
                    badgeVisibility = 0;
                    badgeWidth = 0;
                    badgeHeight = 0;
                    badgeBackground = null;
                    unreadCountText = null;
                }
                // Whenever any message-related bit is set the nested Message is fetched again and
                // registered in slot 0, so swapping the message inside the same UnreadMessage
                // moves the observer to the new object and drops the old one.
                if((dirtyFlags & 0x9fL) != 0) {
                    if(unreadMessage != null) {
                        unreadMessageMessage = unreadMessage.getMessage();
                    } else {
                        unreadMessageMessage = null;
                    }
                    updateRegistration(0, unreadMessageMessage);
                    if((dirtyFlags & 0x87L) != 0) {
                        long createTime;
                        if (unreadMessageMessage != null) {
                            createTime = unreadMessageMessage.getCreateTime();
                        } else {
                            createTime = 0L;
                        }
                        createTimeText = DateUtils.formatSmartTime(createTime);
                        // Example: a null message gives createTime 0, so noCreateTime is true and
                        // the time view is set to GONE, although formatSmartTime(0) is still
                        // called and its text applied.
                        boolean noCreateTime = createTime <= 0L;
                        if((dirtyFlags & 0x87L) != 0) {
                            if(noCreateTime) {
                                    dirtyFlags |= 0x200L;
                            }
                            else {
                                    dirtyFlags |= 0x100L;
                            }
                        }
                        timeVisibility = noCreateTime ? android.view.View.GONE : android.view.View.VISIBLE;
                    } else {
                        timeVisibility = 0;
                        createTimeText = null;
                    }
                    if((dirtyFlags & 0x9bL) != 0) {
                        if (unreadMessageMessage != null) {
                            unreadMessageMessageTitle = unreadMessageMessage.getTitle();
                        } else {
                            unreadMessageMessageTitle = null;
                        }
                        messageTitleIsEmpty = TextUtils.isEmpty(unreadMessageMessageTitle);
                        if((dirtyFlags & 0x9bL) != 0) {
                            if(messageTitleIsEmpty) {
                                    // 0x8000 is read just after this block to decide whether the
                                    // message body is fetched as content.
                                    dirtyFlags |= 0x8000L;
                            }
                            else {
                                    dirtyFlags |= 0x4000L;
                            }
                        }
                    } else {
                        unreadMessageMessageTitle = null;
                        messageTitleIsEmpty = false;
                    }
                } else {
                    unreadMessageMessageTitle = null;
                    unreadMessageMessage = null;
                    createTimeText = null;
                    messageTitleIsEmpty = false;
                    timeVisibility = 0;
                }
                if((dirtyFlags & 0x82L) != 0) {
                    // A null unreadMessage passes type 0; the result picks which of the two
                    // drawables becomes the avatar placeholder.
                    boolean circleSister = Message.isCircleSister(unreadMessage != null ? unreadMessage.getType() : 0);
                    if((dirtyFlags & 0x82L) != 0) {
                        if(circleSister) {
                                dirtyFlags |= 0x2000L;
                        }
                        else {
                                dirtyFlags |= 0x1000L;
                        }
                    }
                    avatarDrawable = circleSister ? getDrawableFromResource(this.avatarView, R.drawable.icon_circle_gril_msg) : getDrawableFromResource(this.avatarView, R.drawable.icon_fans_message);
                } else {
                    avatarDrawable = null;
                }
        } else {
            avatarDrawable = null;
            badgeVisibility = 0;
            badgeBackground = null;
            unreadMessageMessage = null;
            badgeHeight = 0;
            createTimeText = null;
            unreadMessageTitle = null;
            badgeWidth = 0;
            unreadMessageMessageTitle = null;
            messageTitleIsEmpty = false;
            timeVisibility = 0;
        }
        // the content falls back to the message body when its title is empty
        java.lang.String contentText = (dirtyFlags & 0x8000L) != 0 && unreadMessageMessage != null ? unreadMessageMessage.getContent() : null;
        // Example: title "Hi" replaces whatever was fetched, so the content view shows "Hi"; a
        // null or empty title leaves the body from getContent. When the mask is missed contentText
        // is nulled, but the content view is then not written either.
        if ((dirtyFlags & 0x9bL) != 0) {
            if (!messageTitleIsEmpty) {
                contentText = unreadMessageMessageTitle;
            }
        } else {
            contentText = null;
        }
            // Each view block runs only when its mask intersects the snapshot, e.g. a change of
            // UnreadMessage field 87 (0x40) runs only the badge block.
            if(((dirtyFlags & 0xc2L) != 0)) {
                BackgroundBindingAdapter.setBackground(this.unreadBadge, badgeBackground);
                TextBindingAdapter.setText(this.unreadBadge, unreadCountText);
                this.unreadBadge.setVisibility(badgeVisibility);
                ViewBindings.setViewHeight(this.unreadBadge, badgeHeight);
                ViewBindings.setViewWidth(this.unreadBadge, badgeWidth);
            }
            if(((dirtyFlags & 0x82L) != 0)) {
                ViewBindings.setPlaceholder(this.avatarView, avatarDrawable);
            }
            if(((dirtyFlags & 0x9bL) != 0)) {
                TextBindingAdapter.setText(this.contentView, contentText);
            }
            if(((dirtyFlags & 0x87L) != 0)) {
                TextBindingAdapter.setText(this.timeView, createTimeText);
                this.timeView.setVisibility(timeVisibility);
            }
            if(((dirtyFlags & 0xa2L) != 0)) {
                TextBindingAdapter.setText(this.titleView, unreadMessageTitle);
            }
    }

    /**
     * Overloads taking a parent go through DataBindingUtil.inflate for holder_message; the ones
     * without a parent inflate the layout detached and go through bind.
     */
    public static MessageHolderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static MessageHolderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (MessageHolderBinding) DataBindingUtil.inflate(inflater, R.layout.holder_message, root, attachToRoot, bindingComponent);
    }

    public static MessageHolderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static MessageHolderBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.holder_message, null, false), bindingComponent);
    }

    public static MessageHolderBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static MessageHolderBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws unless the root carries the holder_message tag, so a view from another layout
        // cannot be bound to this class.
        if (!"layout/holder_message_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MessageHolderBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
