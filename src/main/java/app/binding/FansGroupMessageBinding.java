/*
 * Binds the holder_fansgroup_message layout to one observable Message and fills a time text view,
 * a picture, a title and a content text view. setMessage registers the message as local field 0,
 * so its property changes come back through onFieldChange and onChangeMessage, and each sets one
 * bit in mDirtyFlags. executeBindings takes and clears the bits, reads only the fields whose mask
 * is hit, formats createTime with DateUtils.formatDateMinute and pushes the values into the
 * matching views. Bit 32 from invalidateAll and bit 1 from a new message reach all four views.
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.Message;

import adapter.TextBindingAdapter;
import app.config.ViewBindings;
import app.datetime.DateUtils;

public class FansGroupMessageBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts =
            null;
    /**
     * Only view_content is found by id, in slot 5. The four bound views in slots 1 to 4 are found
     * by their tags.
     */
    private static final android.util.SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(R.id.view_content, 5);
    }

    public final TextView content;
    public final SimpleDraweeView picture;
    public final TextView time;
    public final TextView title;
    public final View contentView;
    private final ConstraintLayout rootLayout;
    private Message message;
    /**
     * Bit meanings: 1 whole message, 2 createTime, 4 picUrl, 8 title, 16 content, 32 full
     * invalidation.
     */
    private long mDirtyFlags = -1L;

    public FansGroupMessageBinding(DataBindingComponent bindingComponent, View root) {
        // One observed local field: the message registered in setMessage.
        super(bindingComponent, root, 1);

        final Object[] bindings = mapBindings(bindingComponent, root, 6, includedLayouts, viewIdMap);
        this.contentView = (android.view.View) bindings[5];
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.picture = (com.facebook.drawee.view.SimpleDraweeView) bindings[2];
        this.picture.setTag(null);
        this.content = (android.widget.TextView) bindings[4];
        this.content.setTag(null);
        this.time = (android.widget.TextView) bindings[1];
        this.time.setTag(null);
        this.title = (android.widget.TextView) bindings[3];
        this.title.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static FansGroupMessageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static FansGroupMessageBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.holder_fansgroup_message, null, false), bindingComponent);
    }

    public static FansGroupMessageBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FansGroupMessageBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FansGroupMessageBinding>inflate(inflater, R.layout.holder_fansgroup_message, root, attachToRoot, bindingComponent);
    }

    public static FansGroupMessageBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FansGroupMessageBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/holder_fansgroup_message_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FansGroupMessageBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Every update mask includes 32, so this single bit refreshes all views.
            mDirtyFlags = 32L;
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
            // Id 40 is the message variable. Other ids return false, and a value that is not a
            // Message fails the cast.
            case 40:
                setMessage((Message) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setMessage(Message message) {
        // Moves the change listener from any previous message to this one before the field is
        // stored.
        updateRegistration(0, message);
        this.message = message;
        synchronized (this) {
            // Bit 1 belongs to every view mask, so a new message, or null, refreshes all four
            // views.
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    public Message getMessage() {
        return message;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeMessage((Message) object, fieldId);
        }
        return false;
    }

    private boolean onChangeMessage(Message message, int fieldId) {
        // The bits do not follow the order of the cases: picUrl uses 4 and title uses 8, which
        // matches the masks in executeBindings.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 1L;
                }
                return true;
            }
            // createTime
            case 8: {
                synchronized (this) {
                    mDirtyFlags |= 2L;
                }
                return true;
            }
            // title
            case 85: {
                synchronized (this) {
                    mDirtyFlags |= 8L;
                }
                return true;
            }
            // picUrl
            case 54: {
                synchronized (this) {
                    mDirtyFlags |= 4L;
                }
                return true;
            }
            // content
            case 7: {
                synchronized (this) {
                    mDirtyFlags |= 16L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Clearing under the lock lets a change that arrives mid-pass queue a new rebind with
            // fresh bits.
            mDirtyFlags = 0;
        }
        java.lang.String messageTitle = null;
        java.lang.String messagePicUrl = null;
        java.lang.String timeJavaLangStringVMessageCreateTime = null;
        // Every read below uses this single copy of the field.
        com.cytabex.yaya.support.app.model.Message message = this.message;
        java.lang.String messageContent = null;
        // Stays 0 when message is null or when createTime is not dirty.
        long messageCreateTime = 0;

        if ((dirtyFlags & 0x3fL) != 0) {


            // 0x23 combines 32, 2 and 1. The null check sits in the same condition, so a null
            // message skips the read.
            if ((dirtyFlags & 0x23L) != 0 && message != null) {
                // read message.createTime
                messageCreateTime = message.getCreateTime();
            }
            if ((dirtyFlags & 0x29L) != 0 && message != null) {

                    // read message.title
                    messageTitle = message.getTitle();
            }
            if ((dirtyFlags & 0x31L) != 0 && message != null) {

                    // read message.content
                    messageContent = message.getContent();
            }
            // 0x25 combines 32, 4 and 1, where 4 is the picUrl bit.
            if ((dirtyFlags & 0x25L) != 0 && message != null) {

                    // read message.picUrl
                    messagePicUrl = message.getPicUrl();
            }
        }
        // Runs even when message is null, so the time view receives whatever formatDateMinute
        // returns for 0 instead of being left unchanged.
        if ((dirtyFlags & 0x23L) != 0) {

                // format message.createTime
                timeJavaLangStringVMessageCreateTime = DateUtils.formatDateMinute(messageCreateTime);
        }
        // Example: a picUrl change sets bit 4. 4 & 0x25 is nonzero while 0x23, 0x31 and 0x29 each
        // give 0, so only the picture is reloaded.
        if ((dirtyFlags & 0x25L) != 0) {

            // setSrc50 receives null when there is no message.
            ViewBindings.setSrc50(this.picture, messagePicUrl);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            TextBindingAdapter.setText(this.content, messageContent);
        }
        if ((dirtyFlags & 0x23L) != 0) {

            TextBindingAdapter.setText(this.time, timeJavaLangStringVMessageCreateTime);
        }
        if ((dirtyFlags & 0x29L) != 0) {

            TextBindingAdapter.setText(this.title, messageTitle);
        }
    }
}
