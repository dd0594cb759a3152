/*
 * Binds a notification Message to a row that shows its title, content and formatted creation time,
 * plus a link area that is hidden when the message has no link URL. Setters and per-property
 * callbacks OR bits into a shared dirty mask under the instance lock and request a rebind.
 * executeBindings swaps the mask out, reads only the properties whose masks it hits, and then
 * updates the matching views. The link label and the link container always receive the same
 * computed visibility. The content container and the tip text are id-only views exposed as public
 * fields with no bound values.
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
import app.datetime.DateUtils;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.Message;

public class CircleSisterNotifyMessageBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * These ids put two views that have no binding expression into slots 6 and 7. Their tags are
     * left in place by the constructor.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.view_content, 6);
        sViewsWithIds.put(R.id.txt_tip, 7);
    }
    // views
    private final ConstraintLayout rootLayout;
    public final TextView contentText;
    public final TextView linkLabel;
    public final TextView timeText;
    public final TextView tipText;
    public final TextView titleText;
    public final View contentView;
    public final View linkContainer;
    // variables
    private Message message;

    // bit set of the bindings that still have to be evaluated
    private long dirtyFlags = -1;


    public CircleSisterNotifyMessageBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // The array has 8 slots: 0 is the root, 1 the time, 2 the title, 3 the content, 4 the link
        // container, 5 the link label, and 6 and 7 are the id-only views.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentText = (TextView) bindings[3];
        this.contentText.setTag(null);
        this.linkLabel = (TextView) bindings[5];
        this.linkLabel.setTag(null);
        this.timeText = (TextView) bindings[1];
        this.timeText.setTag(null);
        this.tipText = (TextView) bindings[7];
        this.titleText = (TextView) bindings[2];
        this.titleText.setTag(null);
        this.contentView = (View) bindings[6];
        this.linkContainer = (View) bindings[4];
        this.linkContainer.setTag(null);
        setRootTag(root);
        // This must follow every view assignment, because the rebind it requests reads those
        // fields.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x10 is the invalidate-all bit. It falls in all four read masks (0x15, 0x11, 0x13
            // and 0x19), so every view is refreshed on the next pass.
            dirtyFlags = 0x10L;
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
        switch(variableId) {
            // Only variable id 40 is handled, and setMessage notifies with that same id.
            case 40 :
                setMessage((Message) variable);
                break;
            default :
                variableSet = false;
        }
        return variableSet;
    }

    public void setMessage(Message message) {
        // Slot 0 registration routes the new message's property changes to onFieldChange. Bit 0x1
        // lies in every read mask.
        updateRegistration(0, message);
        this.message = message;
        synchronized(this) {
            dirtyFlags |= 0x1L;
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
            case 0 :
                return onChangeMessage((Message) object, fieldId);
        }
        return false;
    }
    // fieldId values are the generated property ids of the observed message
    private boolean onChangeMessage(Message message, int fieldId) {
        // Property ids map to bits as follows: 8 to 0x2 (time, mask 0x13), 85 to 0x4 (title, mask
        // 0x15), 7 to 0x8 (content, mask 0x19) and 0 to 0x1 (everything). For example, id 7 gives
        // 0x8 & 0x19 = 8, while the other masks give 0, so only the content text changes. No
        // property id sets a bit in mask 0x11, so link visibility is recomputed only on
        // setMessage, id 0 or invalidateAll.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x1L;
                }
                return true;
            }
            case 8: {
                synchronized(this) {
                        dirtyFlags |= 0x2L;
                }
                return true;
            }
            case 85: {
                synchronized(this) {
                        dirtyFlags |= 0x4L;
                }
                return true;
            }
            case 7: {
                synchronized(this) {
                        dirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The mask is snapshotted and cleared under the lock, so changes made while views update
        // set new bits and cause another pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String messageTitle = null;
        java.lang.String messageContent = null;
        int messageLinkUrlEmptyViewGONEViewVISIBLE = 0;
        boolean messageLinkUrlEmpty = false;
        long messageCreateTime = 0;
        java.lang.String dateUtilsFormatDateMinuteMessageCreateTime = null;
        Message message = this.message;

        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x15 is 0x1 | 0x4 | 0x10. A null message leaves the title null.
            if ((dirtyFlags & 0x15L) != 0) {

                    if (message != null) {
                        // read message.title
                        messageTitle = message.getTitle();
                    }
            }
            // TextUtils.isEmpty is true for a null or zero-length value. A null message or a
            // missing URL therefore yields GONE, and any non-empty URL yields VISIBLE.
            if ((dirtyFlags & 0x11L) != 0) {

                // read TextUtils.isEmpty(message.linkUrl)
                messageLinkUrlEmpty = TextUtils.isEmpty(message != null ? message.getLinkUrl() : null);
            if((dirtyFlags & 0x11L) != 0) {
                if(messageLinkUrlEmpty) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }


                // read TextUtils.isEmpty(message.linkUrl) ? View.GONE : View.VISIBLE
                messageLinkUrlEmptyViewGONEViewVISIBLE = ((messageLinkUrlEmpty) ? (View.GONE) : (View.VISIBLE));
            }
            // createTime defaults to 0 for a null message, and formatDateMinute is still called
            // with that value.
            if ((dirtyFlags & 0x13L) != 0) {

                    if (message != null) {
                        // read message.createTime
                        messageCreateTime = message.getCreateTime();
                    }

                // read DateUtils.formatDateMinute(message.createTime)
                dateUtilsFormatDateMinuteMessageCreateTime = DateUtils.formatDateMinute(messageCreateTime);
            }
            // 0x19 is 0x1 | 0x8 | 0x10. A null message passes a null content string to setText.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (message != null) {
                        // read message.content
                        messageContent = message.getContent();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x19L) != 0) {

            TextBindingAdapter.setText(this.contentText, messageContent);
        }
        // One computed value drives both link views, so the label and its container are always
        // shown or hidden together.
        if ((dirtyFlags & 0x11L) != 0) {

            this.linkLabel.setVisibility(messageLinkUrlEmptyViewGONEViewVISIBLE);
            this.linkContainer.setVisibility(messageLinkUrlEmptyViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x13L) != 0) {

            TextBindingAdapter.setText(this.timeText, dateUtilsFormatDateMinuteMessageCreateTime);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            TextBindingAdapter.setText(this.titleText, messageTitle);
        }
    }
    public static CircleSisterNotifyMessageBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static CircleSisterNotifyMessageBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (CircleSisterNotifyMessageBinding)DataBindingUtil.inflate(inflater, R.layout.holder_circle_sister_notify_message, root, attachToRoot, bindingComponent);
    }
    public static CircleSisterNotifyMessageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static CircleSisterNotifyMessageBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.holder_circle_sister_notify_message, null, false), bindingComponent);
    }
    public static CircleSisterNotifyMessageBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static CircleSisterNotifyMessageBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged for this layout is accepted. Anything else throws RuntimeException.
        if (!"layout/holder_circle_sister_notify_message_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CircleSisterNotifyMessageBinding(bindingComponent, view);
    }
}
