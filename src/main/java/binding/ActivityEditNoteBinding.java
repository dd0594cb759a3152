/*
 * Binds the views of the activity_edit_note layout to typed fields and keeps one variable, a
 * type-set holder, tracked by a dirty-flag word. The constructor looks the views up once through
 * mapBindings and the id-to-slot table; every static inflate and bind path ends in that
 * constructor, directly or through DataBindingUtil. Setting the holder or invalidating marks flags
 * and asks for a rebind, and executeBindings takes and clears the flags without writing to any
 * view.
 */
package binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brinoria.xrichtext.RichTextEditor;
import com.caltetia.yaya.common.view.ProgressLayout;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.module.common.view.TitleBar;
import holder.TypeSetHolder;

/**
 * Holds the views of activity_edit_note: the editor and its image, align and record buttons. The
 * type-set holder is kept as a variable.
 */
public class ActivityEditNoteBinding extends ViewDataBinding {

    /**
     * With no included layouts, mapBindings gets null here and only looks up the ids registered
     * below.
     */
    @Nullable
    private static final IncludedLayouts sIncludes = null;

    /**
     * Maps each view id to its slot in the array that mapBindings returns. Slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 1 to 6 must match the indexes cast in the constructor and stay below the size 7
        // passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.loading_view, 2);
        sViewsWithIds.put(R.id.editor, 3);
        sViewsWithIds.put(R.id.image_button, 4);
        sViewsWithIds.put(R.id.align_button, 5);
        sViewsWithIds.put(R.id.record_button, 6);
    }

    // views
    public final TitleBar titleBar;
    public final ProgressLayout loadingView;
    public final RichTextEditor editor;
    public final ImageView imageButton;
    public final ImageView alignButton;
    public final ImageView recordButton;
    private final LinearLayout mRoot;
    // variables
    @Nullable
    private TypeSetHolder mTypeSetHolder;

    /**
     * One bit per variable, in declaration order, and 0x2L for a full refresh.
     */
    private long mDirtyFlags = -1;

    public ActivityEditNoteBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 7 is the array size: the root in slot 0 plus the six id slots from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        // Throws a ClassCastException if the layout's root view is not a LinearLayout.
        this.mRoot = (LinearLayout) bindings[0];
        // Clears the layout marker tag once mapBindings has read it.
        this.mRoot.setTag(null);
        this.titleBar = (TitleBar) bindings[1];
        this.loadingView = (ProgressLayout) bindings[2];
        this.editor = (RichTextEditor) bindings[3];
        this.imageButton = (ImageView) bindings[4];
        this.alignButton = (ImageView) bindings[5];
        this.recordButton = (ImageView) bindings[6];
        // Stores this binding on the root view so it can be found from that view later.
        setRootTag(root);
        // Replaces the initial -1 (all bits set) with the full-refresh flag and schedules the
        // first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Every read and write of mDirtyFlags locks this, so a flag set by a setter is not lost
        // while executeBindings takes and clears the word.
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True from construction until executeBindings clears the word, and again after
        // setTypeSetHolder or invalidateAll.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Takes no variable id, so the holder can only be set through setTypeSetHolder.
        return false;
    }

    /**
     * Sets bit 0x1 and requests a rebind; no property change is announced for the holder.
     */
    public void setTypeSetHolder(@Nullable TypeSetHolder typeSetHolder) {
        this.mTypeSetHolder = typeSetHolder;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Nullable
    public TypeSetHolder getTypeSetHolder() {
        return mTypeSetHolder;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshot and reset under the lock; afterwards hasPendingBindings is false until
        // something marks a flag again.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ActivityEditNoteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityEditNoteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout, into root when one is given, and builds the binding
        // through its own lookup.
        return DataBindingUtil.<ActivityEditNoteBinding>inflate(inflater, R.layout.activity_edit_note, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityEditNoteBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityEditNoteBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated without a parent, then handed to bind, which checks the layout tag before
        // constructing.
        return bind(inflater.inflate(R.layout.activity_edit_note, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityEditNoteBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityEditNoteBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view inflated from activity_edit_note carries this tag; a null tag also fails.
        if (!"layout/activity_edit_note_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityEditNoteBinding(bindingComponent, view);
    }
}
