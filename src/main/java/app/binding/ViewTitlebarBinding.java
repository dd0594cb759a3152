/*
 * Wraps a title bar view and binds one observable model to a message badge text view, while
 * exposing the status view, the title, and the left and right icon and text slots as plain fields.
 * setTitleModel registers the model as observed field 0 and sets dirty bit 0x1; a change
 * notification for the model's property 43 sets 0x2, one with field id 0 sets 0x1, and
 * invalidateAll sets 0x4. executeBindings takes and clears those bits under the lock and, when any
 * of the three is set, reads the message count and pushes background, text, visibility, height and
 * width to the badge. The badge view sits in slot 1, which the id table leaves unassigned.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.module.common.view.TitleBar;

public class ViewTitlebarBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;

    /**
     * Ids start at slot 2 because slot 0 is the root and slot 1 is the badge text, which the
     * constructor reads without an id entry.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.view_status, 2);
        sViewsWithIds.put(R.id.txt_title, 3);
        sViewsWithIds.put(R.id.title_img, 4);
        sViewsWithIds.put(R.id.layout_left, 5);
        sViewsWithIds.put(R.id.img_left, 6);
        sViewsWithIds.put(R.id.txt_left, 7);
        sViewsWithIds.put(R.id.layout_right, 8);
        sViewsWithIds.put(R.id.img_right, 9);
        sViewsWithIds.put(R.id.txt_right, 10);
    }

    // views
            public final ImageView imgLeft;
    public final ImageView imgRight;
    public final FrameLayout layoutLeft;
    public final FrameLayout layoutRight;
    private final ConstraintLayout rootLayout;
    /**
     * The badge view; within this class it is written only by executeBindings.
     */
    private final TextView msgTxt;
    /**
     * The current model, null until setTitleModel is called, and read once per pass in
     * executeBindings.
     */
    private TitleBar.TitleModel titleModel;
    /**
     * Bits: 0x1 for a replaced or fully changed model, 0x2 for a change to property 43, 0x4 for
     * full invalidation; -1 at the start sets them all.
     */
    private long mDirtyFlags = -1;
    public final ImageView titleImg;
    public final TextView txtLeft;
    public final TextView txtRight;
    public final TextView txtTitle;
    public final View viewStatus;

    public ViewTitlebarBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 tells the base class there is one observable slot, which updateRegistration(0,
        // ...) in setTitleModel uses.
        super(bindingComponent, root, 1);
        // Eleven slots: the root at 0, the badge at 1, and the nine id entries 2 to 10.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.imgLeft = (ImageView) bindings[6];
        this.imgRight = (ImageView) bindings[9];
        this.layoutLeft = (FrameLayout) bindings[5];
        this.layoutRight = (FrameLayout) bindings[8];
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.msgTxt = (TextView) bindings[1];
        this.msgTxt.setTag(null);
        this.titleImg = (ImageView) bindings[4];
        this.txtLeft = (TextView) bindings[7];
        this.txtRight = (TextView) bindings[10];
        this.txtTitle = (TextView) bindings[3];
        this.viewStatus = (View) bindings[2];
        setRootTag(root);
        // Sets bit 0x4 and requests the first pass, so the badge is computed even before any model
        // is set, as for a count of zero.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the invalidate-all bit; it falls inside the mask 7 that executeBindings
                // tests.
                mDirtyFlags = 0x4L;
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
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 41 is accepted, and the value is cast to the model type, so a value of
        // another type passed with that id throws a ClassCastException.
        switch(variableId) {
            case 41 :
                setTitleModel((TitleBar.TitleModel) variable);
                return true;
        }
        return false;
    }

    public void setTitleModel(@Nullable TitleBar.TitleModel titleModel) {
        // Registering first moves the listener to this model, so later changes on it reach
        // onFieldChange with local id 0.
        updateRegistration(0, titleModel);
        this.titleModel = titleModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding that variable 41 changed, then schedules a rebind
        // through the superclass.
        notifyPropertyChanged(41);
        super.requestRebind();
    }
    @Nullable
    public TitleBar.TitleModel getTitleModel() {
        return titleModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the only registered slot, so every other id is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeTitleModel((TitleBar.TitleModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTitleModel(TitleBar.TitleModel TitleModel, int fieldId) {
        // Field id 43 sets bit 0x2 and id 0 sets 0x1; both fall inside mask 7, so either one
        // rebuilds the whole badge, while any other property change returns false and leaves the
        // flags untouched.
        switch (fieldId) {
            case 43: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int titleModelMsgCount = 0;
        int msgViewHeightInt = 0;
        // Copied to a local so every read in this pass uses the same model reference.
        TitleBar.TitleModel titleModel = this.titleModel;
        java.lang.String msgBgCountStr = null;
        int msgViewBox2Int = 0;
        int msgBgCount = 0;
        boolean msgVisb = false;
        int msgBgHeight = 0;
        android.graphics.drawable.Drawable msgBg = null;

        // Mask 7 covers bits 0x1, 0x2 and 0x4, so any model swap, property change or full
        // invalidation recomputes all badge values.
        if ((dirtyFlags & 7) != 0) {


                // A null model leaves the count at 0, giving the same result as a model reporting
                // zero messages.
                if (titleModel != null) {
                    // read titleModel.msgCount
                    titleModelMsgCount = titleModel.getMsgCount();
                }


                // read Message.getMsgBg(titleModel.msgCount)
                msgBg = com.cytabex.yaya.support.app.model.Message.getMsgBg(titleModelMsgCount);
                // read Message.getWidth(titleModel.msgCount, 20, 26, 28)
                msgBgCount = com.cytabex.yaya.support.app.model.Message.getWidth(titleModelMsgCount, 20, 26, 28);
                // read titleModel.msgCount > 0
                msgVisb = (titleModelMsgCount) > (0);
            // read Message.getMsgCountStr(titleModel.msgCount)
            msgBgCountStr = com.cytabex.yaya.support.app.model.Message.getMsgCountStr(titleModelMsgCount);
            // read Message.getHeight(titleModel.msgCount, 20, 20, 20)
            msgBgHeight = com.cytabex.yaya.support.app.model.Message.getHeight(titleModelMsgCount, 20, 20, 20);
        }
        // The branch bits 0x10 and 0x8 are set only on the local copy, never on mDirtyFlags, so
        // they do not keep the binding pending.
        if ((dirtyFlags & 7) != 0) {
                // mark which visibility branch was taken
                if (msgVisb) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
        }

        // For example, a count of 3 gives msgVisb true and VISIBLE, while a count of 0 or a null
        // model gives GONE, so the badge takes no space.
        if ((dirtyFlags & 7) != 0) {

                // read msgVisb ? View.VISIBLE : View.GONE
                msgViewHeightInt = ((msgVisb) ? (View.VISIBLE) : (View.GONE));
                // read Message.getHeight(titleModel.msgCount, 20, 20, 20)
                msgViewBox2Int = msgBgHeight;
        }
        // Writes all five badge properties together; the height reuses the Message.getHeight
        // result computed above.
        if ((dirtyFlags & 7) != 0) {

            adapter.BackgroundBindingAdapter.setBackground(this.msgTxt, msgBg);
            adapter.TextBindingAdapter.setText(this.msgTxt, msgBgCountStr);
            this.msgTxt.setVisibility(msgViewHeightInt);
            app.config.ViewBindings.setViewHeight(this.msgTxt, msgViewBox2Int);
            app.config.ViewBindings.setViewWidth(this.msgTxt, msgBgCount);
        }
    }

    @NonNull
    public static ViewTitlebarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewTitlebarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates the title bar layout through the library, optionally into the given parent.
        return (ViewTitlebarBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, com.cytabex.yaya.support.R.layout.view_titlebar, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ViewTitlebarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewTitlebarBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // With no parent, the caller attaches the returned root; bind() then checks the marker
        // tag.
        return bind(inflater.inflate(com.cytabex.yaya.support.R.layout.view_titlebar, null, false), bindingComponent);
    }
    @NonNull
    public static ViewTitlebarBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewTitlebarBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A tag other than the exact marker string, including null, throws before any mapping.
        if (!"layout/view_titlebar_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewTitlebarBinding(bindingComponent, view);
    }
}
