/*
 * Binds the holder_load layout to an observable RefreshLoadLayout.LoadStatus and shows a progress
 * bar and a status text. setLoadState registers the status object as local field 0, so its
 * property changes arrive through onFieldChange and onChangeLoadState as dirty bits.
 * executeBindings reads the status number, asks LoadStatus whether that number counts as loading
 * and which text goes with it, then sets the progress bar visible or gone and sets the text. Any
 * of the three bits updates both views together.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.module.common.view.RefreshLoadLayout;

import adapter.TextBindingAdapter;

public class LoadBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts =
            null;
    /**
     * No view is found by id; the root and both children are located by their tags, which gives
     * three slots.
     */
    private static final SparseIntArray viewIdMap = null;

    public final ProgressBar progressBar;
    public final TextView statusText;
    private final ConstraintLayout rootLayout;
    private RefreshLoadLayout.LoadStatus loadState;
    /**
     * Bits: 1 new loadState, 2 status field, 4 full invalidation.
     */
    private long mDirtyFlags = -1L;

    public LoadBinding(DataBindingComponent bindingComponent, View root) {
        // One observed local field: the loadState registered in setLoadState.
        super(bindingComponent, root, 1);

        final Object[] bindings = mapBindings(bindingComponent, root, 3, includedLayouts, viewIdMap);
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.progressBar = (android.widget.ProgressBar) bindings[2];
        this.progressBar.setTag(null);
        this.statusText = (android.widget.TextView) bindings[1];
        this.statusText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static LoadBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static LoadBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.holder_load, null, false), bindingComponent);
    }

    public static LoadBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static LoadBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<LoadBinding>inflate(inflater, R.layout.holder_load, root, attachToRoot, bindingComponent);
    }

    public static LoadBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static LoadBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/holder_load_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LoadBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 4L;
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
            // Id 36 is the loadState variable; a value of another type fails the cast.
            case 36:
                setLoadState((RefreshLoadLayout.LoadStatus) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setLoadState(RefreshLoadLayout.LoadStatus loadState) {
        // Moves the change listener from any previous LoadStatus to this one, or just drops it
        // when null is passed.
        updateRegistration(0, loadState);
        this.loadState = loadState;
        synchronized (this) {
            // Bit 1 falls inside mask 0x7, so a new object refreshes both views.
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }

    public RefreshLoadLayout.LoadStatus getLoadState() {
        return loadState;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeLoadState((RefreshLoadLayout.LoadStatus) object, fieldId);
        }
        return false;
    }

    private boolean onChangeLoadState(RefreshLoadLayout.LoadStatus loadState, int fieldId) {
        switch (fieldId) {
            // Field 0 means the whole object changed.
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 1L;
                }
                return true;
            }
            // status
            case 79: {
                synchronized (this) {
                    mDirtyFlags |= 2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taken and cleared under the lock, so a change during the pass sets bits for the next
        // one.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean loadStateIsLoading = false;
        int loadStateStatus = 0;
        java.lang.String loadStateStatusText = null;
        int progressBarVisibilityValue = 0;
        RefreshLoadLayout.LoadStatus loadState = this.loadState;

        // 0x7 covers all three bits, so whenever one view updates, both do.
        if ((dirtyFlags & 0x7L) != 0) {



            // A null loadState leaves status at 0, and that 0 is still passed to isLoadingStatus
            // and getStatusText.
            if (loadState != null) {
                // read loadState.status
                loadStateStatus = loadState.getStatus();
            }
                // read LoadStatus.isLoadingStatus(loadState.status)
                loadStateIsLoading = RefreshLoadLayout.LoadStatus.isLoadingStatus(loadStateStatus);
                // read LoadStatus.getStatusText(loadState.status)
                loadStateStatusText = RefreshLoadLayout.LoadStatus.getStatusText(loadStateStatus);
            // These bits go into the local copy only; mDirtyFlags already holds 0 and is not
            // touched.
            if((dirtyFlags & 0x7L) != 0) {
                if(loadStateIsLoading) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read isLoading ? View.VISIBLE : View.GONE
                progressBarVisibilityValue = ((loadStateIsLoading) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Example: a status change sets bit 2, and 2 & 0x7 is nonzero, so the status is read again
        // and both the visibility and the text are reapplied.
        if ((dirtyFlags & 0x7L) != 0) {

            // The bar is VISIBLE only when isLoadingStatus returned true and GONE otherwise, in
            // which case it takes no layout space.
            this.progressBar.setVisibility(progressBarVisibilityValue);
            TextBindingAdapter.setText(this.statusText, loadStateStatusText);
        }
    }
}
