/*
 * Keeps the views of the holder_destiny_star layout in step with two observables: a Star and a
 * DestinyStarHolder.StarSelectionState. Each setter, or a property change on either object, sets
 * bits in mDirtyFlags and asks for a rebind. executeBindings later clears the bits and updates
 * only the views whose masks match. The name, portrait and text colour depend on the Star alone,
 * while the checked icon depends on both objects and is shown only when the Star's starId equals
 * the state's selectedId. Static inflate and bind create instances after checking the root tag.
 */
package app.binding;

import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.Star;

import holder.DestinyStarHolder;

public class DestinyStarBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Only head_layout is found by id; the other four views are found by their binding tags.
        sViewsWithIds.put(R.id.head_layout, 4);
    }
    // views
    public final com.facebook.drawee.view.SimpleDraweeView checkedIcon;
    public final com.facebook.drawee.view.SimpleDraweeView portrait;
    public final android.widget.RelativeLayout headLayout;
    private final android.support.constraint.ConstraintLayout rootView;
    public final android.widget.TextView starName;
    // variables
    private Star star;
    /**
     * Registered under local field id 1, so its property changes arrive through onFieldChange case
     * 1.
     */
    private DestinyStarHolder.StarSelectionState state;
    // dirty flags: 0x1 star, 0x2 state, 0x4 star.portrait, 0x8 star.starId, 0x10 star.starName,
    // 0x20 star.selected, 0x40 state.selectedId, 0x80 invalidate all
    private long mDirtyFlags = -1L;

    public DestinyStarBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        // Two observable slots: 0 for the Star and 1 for the selection state.
        super(bindingComponent, root, 2);
        // Five slots: 0 root, 1 portrait, 2 checkedIcon, 3 starName, and 4 head_layout from
        // sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.checkedIcon = (com.facebook.drawee.view.SimpleDraweeView) bindings[2];
        this.checkedIcon.setTag(null);
        this.portrait = (com.facebook.drawee.view.SimpleDraweeView) bindings[1];
        this.portrait.setTag(null);
        this.headLayout = (android.widget.RelativeLayout) bindings[4];
        this.rootView = (android.support.constraint.ConstraintLayout) bindings[0];
        this.rootView.setTag(null);
        this.starName = (android.widget.TextView) bindings[3];
        this.starName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80 is part of every mask in executeBindings (0x91, 0x85, 0xa1 and 0xcb), so
                // this single bit forces all four view updates.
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch(variableId) {
            case 30 : // state
                setState((DestinyStarHolder.StarSelectionState) variable);
                break;
            case 75 : // star
                setStar((Star) variable);
                break;
            default:
                // Only the state and star ids are accepted; any other id returns false.
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setStar(Star star) {
        // Moves the listener from the previous Star to this one, so starName, selected, portrait
        // and starId changes are heard only on the current Star.
        updateRegistration(0, star);
        this.star = star;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(75);
        super.requestRebind();
    }
    public Star getStar() {
        return this.star;
    }
    public void setState(DestinyStarHolder.StarSelectionState state) {
        // Moves the listener to the new state object, so selectedId changes on it reach
        // onChangeState.
        updateRegistration(1, state);
        this.state = state;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }
    public DestinyStarHolder.StarSelectionState getState() {
        return this.state;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeStar((Star) object, fieldId);
            case 1 :
                return onChangeState((DestinyStarHolder.StarSelectionState) object, fieldId);
        }
        return false;
    }
    private boolean onChangeStar(Star star, int fieldId) {
        // A whole-object change of the Star sets 0x1, which every mask includes, so everything
        // derived from the Star is recomputed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 77) { // starName
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 68) { // selected
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 57) { // portrait
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 76) { // starId
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeState(DestinyStarHolder.StarSelectionState state, int fieldId) {
        // A whole-object change of the state is treated like a new state and reruns only the
        // checked-icon comparison, since 0x2 appears only in mask 0xcb.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 69) { // selectedId
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking and clearing in one locked step lets changes made during this pass set fresh
            // bits for the next pass instead of being lost.
            mDirtyFlags = 0;
        }
        com.cytabex.yaya.support.app.model.Star star = this.star;
        int starSelectedViewColorAndroidColorMainColorViewColor = 0;
        java.lang.String starStarName = null;
        java.lang.String starPortrait = null;
        boolean starSelected = false;
        long starStarId = 0;
        int checkedVmSelectedIdLongStVISIBLEVISIBLEGONE = 0;
        // Local snapshot of the selection state; like star, it may be null.
        DestinyStarHolder.StarSelectionState vm = this.state;
        long vmSelectedIdLong = 0;
        boolean checkedVmSelectedIdLong = false;

        if ((dirtyFlags & 0xffL) != 0) {
            // 0x91 is star, starName and invalidate-all.
            if ((dirtyFlags & 0x91L) != 0) {

                    if (star != null) {
                        // read star.starName
                        starStarName = star.getStarName();
                    }
            }
            // 0x85 is star, portrait and invalidate-all.
            if ((dirtyFlags & 0x85L) != 0) {

                    if (star != null) {
                        // read star.portrait
                        starPortrait = star.getPortrait();
                    }
            }
            // 0xa1 is star, selected and invalidate-all. A null Star leaves starSelected false, so
            // the name gets text_color; true gives main_color, read through starName's context.
            if ((dirtyFlags & 0xa1L) != 0) {

                    if (star != null) {
                        // read star.selected
                        starSelected = star.isSelected();
                    }
                if((dirtyFlags & 0xa1L) != 0) {
                    if(starSelected) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }


                        // read star.selected ? @color/main_color : @color/text_color
                        starSelectedViewColorAndroidColorMainColorViewColor = starSelected ? getColorFromResource(starName, R.color.main_color) : getColorFromResource(starName, R.color.text_color);
            }
            // 0xcb is star, state, starId, selectedId and invalidate-all, so a change on either
            // object recomputes the comparison.
            if ((dirtyFlags & 0xcbL) != 0) {

                    if (star != null) {
                        // read star.starId
                        starStarId = star.getStarId();
                    }
            }
        }
        // The state is read under the same 0xcb mask; a null state, or a null Star, leaves that
        // side of the comparison at 0.
        if ((dirtyFlags & 0xcbL) != 0) {

            if (vm != null) {
                // read vm.selectedId
                vmSelectedIdLong = vm.getSelectedId();
            }


                // read star.starId == vm.selectedId
                checkedVmSelectedIdLong = (starStarId) == (vmSelectedIdLong);
            // Example: starId 12 against selectedId 12 gives VISIBLE, and against 7 gives GONE.
            // When both sides stay 0, as with no Star and no state, the result is VISIBLE.
            if((dirtyFlags & 0xcbL) != 0) {
                if(checkedVmSelectedIdLong) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }


                // read star.starId == vm.selectedId ? View.VISIBLE : View.GONE
                checkedVmSelectedIdLongStVISIBLEVISIBLEGONE = (checkedVmSelectedIdLong) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
        }
        // Each write below runs only when its mask matches, so a lone selectedId change (0x40)
        // touches only checkedIcon and leaves the name, colour and portrait alone.
        if ((dirtyFlags & 0xcbL) != 0) {

            this.checkedIcon.setVisibility(checkedVmSelectedIdLongStVISIBLEVISIBLEGONE);
        }
        if ((dirtyFlags & 0x85L) != 0) {

            // The portrait value goes to ViewBindings.setSrc60; with a null Star it is null.
            app.config.ViewBindings.setSrc60(this.portrait, starPortrait);
        }
        if ((dirtyFlags & 0x91L) != 0) {

            adapter.TextBindingAdapter.setText(this.starName, starStarName);
        }
        if ((dirtyFlags & 0xa1L) != 0) {

            // The colour was resolved above from the selected flag, so it changes only on star,
            // selected or invalidate-all bits.
            this.starName.setTextColor(starSelectedViewColorAndroidColorMainColorViewColor);
        }
    }
    public static DestinyStarBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static DestinyStarBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (DestinyStarBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.holder_destiny_star, root, attachToRoot, bindingComponent);
    }
    public static DestinyStarBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static DestinyStarBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then uses bind so the tag check still
        // applies.
        return bind(inflater.inflate(R.layout.holder_destiny_star, null, false), bindingComponent);
    }
    public static DestinyStarBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static DestinyStarBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only the untouched root of holder_destiny_star carries this tag; a root already bound
        // once has had its tag reset and also fails here.
        if (!"layout/holder_destiny_star_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
                return new DestinyStarBinding(bindingComponent, view);
    }
}
