/*
 * Binds the reinforceDesc text of a SupportDetail into the single TextView that forms the
 * holder_support_readme layout. setSupportDetail and the detail's change callbacks set bits in
 * dirtyFlags and request a rebind, and executeBindings copies the text once per pass. Bit 0x1
 * marks a new detail, 0x2 a reinforceDesc change and 0x4 a full refresh; all three lead to the
 * same single text update.
 */
package app.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.SupportDetail;
import adapter.TextBindingAdapter;

public class ReadmeBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Null because the layout has no unbound views with ids; the root TextView is the only mapped
     * view.
     */
    private static final SparseIntArray sViewsWithIds = null;

    // views

    private final TextView reinforceDescText;

    // variables

    private SupportDetail supportDetail;

    private long dirtyFlags = -1L;


    public ReadmeBinding(DataBindingComponent bindingComponent, View root) {
        // One observable slot, slot 0, used for the SupportDetail; mapBindings returns a single
        // entry, the root itself, which is also the text view.
        super(bindingComponent, root, 1);

        Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);

        reinforceDescText = (TextView) bindings[0];
        reinforceDescText.setTag(null);

        setRootTag(root);

        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // No property callback sets 0x4; it is part of the 0x7 mask, so a full refresh
            // rewrites the text.
            dirtyFlags = 0x4L;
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
        // Only id 11 is accepted; other ids return false so the caller knows this layout has no
        // such variable.
        boolean variableSet = true;
        switch (variableId) {
            case 11: // supportDetail
                setSupportDetail((SupportDetail) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setSupportDetail(@Nullable SupportDetail supportDetail) {
        // Switching to a new detail moves the change listener to it and sets 0x1; the rebind is
        // scheduled rather than run here, so several changes in a row can share one pass.
        updateRegistration(0, supportDetail);
        this.supportDetail = supportDetail;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    public SupportDetail getSupportDetail() {
        return supportDetail;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onSupportDetailChanged((SupportDetail) object, fieldId);
        }
        return false;
    }

    /**
     * Property 62 maps to bit 0x2; any other property of the detail returns false and leaves the
     * text as it is.
     */
    private boolean onSupportDetailChanged(SupportDetail supportDetail, int fieldId) {
        switch (fieldId) {
            case 0: { // whole object
                synchronized(this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
            case 62: { // reinforceDesc
                synchronized(this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are swapped out under the lock, so updates arriving during the bind go to the next
        // pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        String reinforceDesc = null;
        SupportDetail supportDetail = this.supportDetail;

        // Any of the three bits leads to the same work since there is only one view; a null detail
        // leaves reinforceDesc null, which is handed to the text adapter as is.
        if ((dirtyFlags & 0x7L) != 0) {

                // read supportDetail != null
                boolean supportDetailJavaLangObjectNull = (supportDetail) != (null);


                if (supportDetailJavaLangObjectNull) {


                    // read supportDetail.reinforceDesc
                    reinforceDesc = supportDetail.getReinforceDesc();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {

            TextBindingAdapter.setText(this.reinforceDescText, reinforceDesc);
        }
    }

    @NonNull
    public static ReadmeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ReadmeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable DataBindingComponent bindingComponent) {
        return (ReadmeBinding)DataBindingUtil.<ReadmeBinding>inflate(
                inflater, R.layout.holder_support_readme, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ReadmeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ReadmeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable DataBindingComponent bindingComponent) {
        // Parentless inflate followed by bind, so the tag check runs here too.
        return bind(inflater.inflate(R.layout.holder_support_readme, null, false), bindingComponent);
    }

    @NonNull
    public static ReadmeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ReadmeBinding bind(@NonNull View view,
            @Nullable DataBindingComponent bindingComponent) {
        // Rejects a root whose tag is not the readme layout tag, a missing tag included, with a
        // RuntimeException naming the tag found.
        if (!"layout/holder_support_readme_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ReadmeBinding(bindingComponent, view);
    }
}
