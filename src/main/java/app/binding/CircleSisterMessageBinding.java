/*
 * Binds a Message to a row that shows its picture, its title and its creation time, formatted by
 * DateUtils.formatDateMinute. setMessage and the message's own property callbacks OR bits into a
 * dirty mask under the instance lock and request a rebind. executeBindings later snapshots and
 * clears the mask, then refreshes only the views whose masks intersect it. The content container
 * and the detail text are looked up by id only and are exposed as public fields with no bound
 * values. The static helpers inflate or bind the holder_circle_sister_message layout after
 * checking the root tag.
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

import adapter.TextBindingAdapter;
import app.config.ViewBindings;
import app.datetime.DateUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.Message;

public class CircleSisterMessageBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * These entries place two views that have no binding expression into slots 4 and 5, so
     * mapBindings still returns them. Their tags are not cleared below.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.view_content, 4);
        sViewsWithIds.put(R.id.txt_detail, 5);
    }
    // views
    private final ConstraintLayout rootLayout;
    public final SimpleDraweeView pictureView;
    public final TextView detailText;
    public final TextView timeText;
    public final TextView titleText;
    public final View contentView;
    // variables
    private Message message;

    // bit set of the bindings that still have to be evaluated
    private long dirtyFlags = -1;


    public CircleSisterMessageBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // The array has 6 slots: 0 is the root, 1 the time, 2 the title, 3 the picture, and 4 and
        // 5 are the id-only views.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.pictureView = (SimpleDraweeView) bindings[3];
        this.pictureView.setTag(null);
        this.detailText = (TextView) bindings[5];
        this.timeText = (TextView) bindings[1];
        this.timeText.setTag(null);
        this.titleText = (TextView) bindings[2];
        this.titleText.setTag(null);
        this.contentView = (View) bindings[4];
        setRootTag(root);
        // invalidateAll runs last because the rebind it schedules reads the view fields assigned
        // above.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x10 is the invalidate-all bit. It lies in all three read masks (0x15, 0x19 and
            // 0x13), so the next pass fills the title, picture and time.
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
        // Variable id 40 is the only one handled, and setMessage notifies with the same id. Other
        // ids return false without touching state.
        boolean variableSet = true;
        switch(variableId) {
            case 40 :
                setMessage((Message) variable);
                break;
            default :
                variableSet = false;
        }
        return variableSet;
    }

    public void setMessage(Message message) {
        // Slot 0 routes the new message's property changes to onFieldChange. Bit 0x1 lies in every
        // read mask, so all three values are read again.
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
        // There is only one observed slot. Changes reported for any other slot are ignored and
        // return false.
        switch (localFieldId) {
            case 0 :
                return onChangeMessage((Message) object, fieldId);
        }
        return false;
    }
    // fieldId values are the generated property ids of the observed message
    private boolean onChangeMessage(Message message, int fieldId) {
        // Property ids map to bits as follows: 8 to 0x2 (time only, mask 0x13), 85 to 0x4 (title
        // only, mask 0x15), 54 to 0x8 (picture only, mask 0x19) and 0 to 0x1 (all three). For
        // example, id 54 gives 0x8 & 0x15 = 0 and 0x8 & 0x13 = 0, so only the picture is
        // refreshed. Unknown ids set nothing.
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
            case 54: {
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
        // The mask is taken and reset under the lock, so bits set by a change arriving during this
        // pass survive and schedule the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String messageTitle = null;
        java.lang.String messagePicUrl = null;
        long messageCreateTime = 0;
        java.lang.String dateUtilsFormatDateMinuteMessageCreateTime = null;
        Message message = this.message;

        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x15 is 0x1 | 0x4 | 0x10. A null message leaves the title null, and that null is
            // passed to setText.
            if ((dirtyFlags & 0x15L) != 0) {

                    if (message != null) {
                        // read message.title
                        messageTitle = message.getTitle();
                    }
            }
            if ((dirtyFlags & 0x19L) != 0) {

                    if (message != null) {
                        // read message.picUrl
                        messagePicUrl = message.getPicUrl();
                    }
            }
            // createTime stays 0 when the message is null, and formatDateMinute is still called
            // with that 0. The time text is therefore set from that call's result rather than
            // skipped.
            if ((dirtyFlags & 0x13L) != 0) {

                    if (message != null) {
                        // read message.createTime
                        messageCreateTime = message.getCreateTime();
                    }

                // read DateUtils.formatDateMinute(message.createTime)
                dateUtilsFormatDateMinuteMessageCreateTime = DateUtils.formatDateMinute(messageCreateTime);
            }
        }
        // batch finished
        if ((dirtyFlags & 0x19L) != 0) {

            // 0x19 is 0x1 | 0x8 | 0x10. A null message passes a null URL to setSrc.
            ViewBindings.setSrc(this.pictureView, messagePicUrl);
        }
        if ((dirtyFlags & 0x13L) != 0) {

            TextBindingAdapter.setText(this.timeText, dateUtilsFormatDateMinuteMessageCreateTime);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            TextBindingAdapter.setText(this.titleText, messageTitle);
        }
    }
    public static CircleSisterMessageBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static CircleSisterMessageBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (CircleSisterMessageBinding)DataBindingUtil.inflate(inflater, R.layout.holder_circle_sister_message, root, attachToRoot, bindingComponent);
    }
    public static CircleSisterMessageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static CircleSisterMessageBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.holder_circle_sister_message, null, false), bindingComponent);
    }
    public static CircleSisterMessageBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static CircleSisterMessageBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root whose tag is not this layout's tag is rejected with RuntimeException before any
        // cast is made.
        if (!"layout/holder_circle_sister_message_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CircleSisterMessageBinding(bindingComponent, view);
    }
}
