/*
 * Keeps the views of the holder_destiny_header layout in step with one observable Star. Calling
 * setStar, or a property change on that Star, sets bits in mDirtyFlags and asks for a rebind.
 * executeBindings later takes and clears those bits under the object lock and pushes only the
 * affected values into the views. The portrait value goes through ViewBindings.setSrc50 and the
 * name through TextBindingAdapter.setText. Instances come from the static inflate and bind
 * methods, which check the root tag before calling the constructor.
 */
package app.binding;

import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.Star;

public class DestinyHeaderBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that have an id but no binding expression, each mapped to its slot in the array that
     * mapBindings returns: slots 3 to 5 here, after the bound views in slots 0 to 2.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.destiny_logo, 3);
        sViewsWithIds.put(R.id.scrollview, 4);
        sViewsWithIds.put(R.id.linear_layout, 5);
    }
    // views
    public final android.widget.ImageView destinyLogo;
    public final com.facebook.drawee.view.SimpleDraweeView portrait;
    public final android.widget.LinearLayout linearLayout;
    private final android.support.constraint.ConstraintLayout rootView;
    public final android.widget.TextView starName;
    public final android.widget.HorizontalScrollView scrollView;
    // variables
    private Star star;
    // dirty flags: 0x1 star, 0x2 star.portrait, 0x4 star.starName, 0x8 invalidate all
    private long mDirtyFlags = -1L;

    public DestinyHeaderBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        // The last argument reserves one observable slot, local field id 0, under which setStar
        // registers the Star.
        super(bindingComponent, root, 1);
        // Six slots: 0 is the root, 1 the portrait and 2 the name, all found by their binding
        // tags; 3 to 5 come from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.destinyLogo = (android.widget.ImageView) bindings[3];
        this.portrait = (com.facebook.drawee.view.SimpleDraweeView) bindings[1];
        // The bound views' tags are reset after lookup, and so is the root's below. A second call
        // to bind on the same root therefore fails the tag check.
        this.portrait.setTag(null);
        this.linearLayout = (android.widget.LinearLayout) bindings[5];
        this.rootView = (android.support.constraint.ConstraintLayout) bindings[0];
        this.rootView.setTag(null);
        this.starName = (android.widget.TextView) bindings[2];
        this.starName.setTag(null);
        this.scrollView = (android.widget.HorizontalScrollView) bindings[4];
        setRootTag(root);
        // Marks everything dirty, so the first executeBindings writes both views even if no Star
        // is ever set; with no Star they are handed null.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing, because 0x8 alone already passes both masks in
                // executeBindings (0xd and 0xb each include it).
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first executeBindings, and again after any setStar
            // or Star property change until the next pass.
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
            case 75 : // star
                setStar((Star) variable);
                break;
            default:
                // Unknown ids return false, so the caller can tell that the variable does not
                // belong to this layout.
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setStar(Star star) {
        // Moves the property listener from the previous Star to this one, so only the current
        // Star's changes reach onFieldChange.
        updateRegistration(0, star);
        this.star = star;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners on the binding itself; the rebind request that follows joins any
        // rebind already pending.
        notifyPropertyChanged(75);
        super.requestRebind();
    }
    public Star getStar() {
        return this.star;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeStar((Star) object, fieldId);
        }
        return false;
    }
    private boolean onChangeStar(Star star, int fieldId) {
        // Field id 0 is the whole-object change, so it is treated like a new Star and refreshes
        // both views.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 77) { // starName
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 57) { // portrait
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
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
            // Reading and clearing in one locked step means a change that arrives during the rest
            // of this method sets fresh bits for a later pass instead of being lost.
            mDirtyFlags = 0;
        }
        java.lang.String starStarName = null;
        // The Star is read once into a local, so both values come from the same object even if
        // setStar runs meanwhile.
        com.cytabex.yaya.support.app.model.Star star = this.star;
        java.lang.String starPortrait = null;

        if ((dirtyFlags & 0xfL) != 0) {
            // 0xd is star, starName and invalidate-all. A change of only starName (0x4) passes
            // here but fails 0xb, so the portrait is not reloaded.
            if ((dirtyFlags & 0xdL) != 0) {

                if (star != null) {
                    // read star.starName
                    starStarName = star.getStarName();
                }
            }
            if ((dirtyFlags & 0xbL) != 0) {

                // 0xb is star, portrait and invalidate-all; with a null Star the value stays null
                // and is still passed on below.
                if (star != null) {
                    // read star.portrait
                    starPortrait = star.getPortrait();
                }
            }
        }
        if ((dirtyFlags & 0xbL) != 0) {

            app.config.ViewBindings.setSrc50(this.portrait, starPortrait);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            adapter.TextBindingAdapter.setText(this.starName, starStarName);
        }
    }
    public static DestinyHeaderBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static DestinyHeaderBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (DestinyHeaderBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.holder_destiny_header, root, attachToRoot, bindingComponent);
    }
    public static DestinyHeaderBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static DestinyHeaderBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then goes through bind so the tag check
        // still applies.
        return bind(inflater.inflate(R.layout.holder_destiny_header, null, false), bindingComponent);
    }
    public static DestinyHeaderBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static DestinyHeaderBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root of holder_destiny_header carries this tag. Any other view, or a root whose tag
        // was already reset by an earlier binding, makes this throw.
        if (!"layout/holder_destiny_header_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
                return new DestinyHeaderBinding(bindingComponent, view);
    }
}
