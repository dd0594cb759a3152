/*
 * Binds the holder_fan_group_search_header layout, a ConstraintLayout root with an input text
 * view, a search icon and a clear image, and exposes those three as public fields. The views are
 * found through mapBindings using viewIdMap, and each inflate overload ends in bind, which checks
 * the layout tag before constructing. With no variables, the dirty-flag cycle only sets and clears
 * mDirtyFlags.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.cytabex.yaya.support.R;

public class FanGroupSearchHeaderBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts =
            null;
    /**
     * Slots 1 to 3 come from the ids input_txt, search_icon and clear_img, and slot 0 is the root,
     * so mapBindings is asked for four.
     */
    private static final android.util.SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(R.id.input_txt, 1);
        viewIdMap.put(R.id.search_icon, 2);
        viewIdMap.put(R.id.clear_img, 3);
    }

    public final ImageView clearImg;
    public final TextView inputTxt;
    public final ImageView searchIcon;
    private final ConstraintLayout rootLayout;
    /**
     * Initially all bits are set; the constructor's invalidateAll replaces that with 1.
     */
    private long mDirtyFlags = -1L;

    public FanGroupSearchHeaderBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observed local fields, because no observable is registered.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, includedLayouts, viewIdMap);
        this.clearImg = (android.widget.ImageView) bindings[3];
        this.inputTxt = (android.widget.TextView) bindings[1];
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        // Clears the layout tag on the root so that setRootTag can store this binding there.
        this.rootLayout.setTag(null);
        this.searchIcon = (android.widget.ImageView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public static FanGroupSearchHeaderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static FanGroupSearchHeaderBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and unattached, then passes the result through bind so that a
        // wrongly tagged root fails at once.
        return bind(inflater.inflate(R.layout.holder_fan_group_search_header, null, false), bindingComponent);
    }

    public static FanGroupSearchHeaderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FanGroupSearchHeaderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FanGroupSearchHeaderBinding>inflate(inflater, R.layout.holder_fan_group_search_header, root, attachToRoot, bindingComponent);
    }

    public static FanGroupSearchHeaderBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FanGroupSearchHeaderBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root that is not tagged with this layout's first variant, including one with a null
        // tag, throws a RuntimeException that names the tag it found.
        if (!"layout/holder_fan_group_search_header_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FanGroupSearchHeaderBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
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
        // There are no variables, so every id is refused with false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are swapped to 0 under the lock; nothing else is evaluated.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
