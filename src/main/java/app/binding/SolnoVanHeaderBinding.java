/*
 * Binds a header layout that shows a Star's portrait in the avatar view and its name in the name
 * view, with a fixed placeholder string when the name is null. Setting the star, or a change of
 * its observed properties, sets bits in mDirtyFlags and requests a rebind. executeBindings then
 * snapshots and clears the bits and updates only the views whose mask matches. The tab layout and
 * the two dividers are only captured for callers; no binding writes to them.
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

import app.config.ViewBindings;
import adapter.TextBindingAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.framework.common.view.tablayout.CommonTabLayout;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.Star;

/**
 * Dirty bits: 0x1 Star set or wholly changed, 0x2 field 57, 0x4 field 77, 0x8 full invalidation;
 * 0x10 and 0x20 only record the empty-name branch in the local copy.
 */
public class SolnoVanHeaderBinding extends ViewDataBinding    {
    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps v1, v2 and tabs to slots 3, 4 and 5 so mapBindings captures these views by id even
     * though they carry no binding expressions.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.v1, 3);
        sViewsWithIds.put(R.id.v2, 4);
        sViewsWithIds.put(R.id.tabs, 5);
    }
    // views
    private final ConstraintLayout layoutRoot;
    public final SimpleDraweeView avatarView;
    public final CommonTabLayout tabLayout;
    public final android.view.View firstDivider;
    public final TextView nameView;
    public final android.view.View secondDivider;
    // variables
    private Star mStar;

    public SolnoVanHeaderBinding(DataBindingComponent bindingComponent, View root) {
        // One observable slot, the Star; the views found by id keep their tags, and only the root,
        // avatar and name have their binding tags cleared.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.layoutRoot = (ConstraintLayout) bindings[0];
        this.layoutRoot.setTag(null);
        this.avatarView = (SimpleDraweeView) bindings[1];
        this.avatarView.setTag(null);
        this.tabLayout = (CommonTabLayout) bindings[5];
        this.nameView = (TextView) bindings[2];
        this.nameView.setTag(null);
        this.firstDivider = (android.view.View) bindings[3];
        this.secondDivider = (android.view.View) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            switch(variableId) {
                // Id 75 is the star variable; any other id returns false.
                case 75 :
                    setStar((Star) variable);
                    break;
                default :
                    variableSet = false;
            }
        return variableSet;
    }

    public void setStar(Star Star) {
        // Moves the observer in slot 0 from the previous Star to this one before storing it.
        updateRegistration(0, Star);
        this.mStar = Star;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(75);
        super.requestRebind();
    }
    public Star getStar() {
        return mStar;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        case 0 :
            return onChangeStar((Star) object, fieldId);
        }
        return false;
    }
    private boolean onChangeStar(Star Star, int fieldId) {
        // Field 57 sets 0x2, which only the portrait mask 0xb contains; field 77 sets 0x4, which
        // only the name mask 0xd contains.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 57: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case 77: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Clearing under the lock means bits set during the pass trigger a fresh rebind instead of
        // being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.cytabex.yaya.support.app.model.Star star = mStar;
        java.lang.String starStarName = null;
        boolean starIsEmpty = false;
        java.lang.String starPortrait;

        if ((dirtyFlags & 0xfL) != 0) {
                if ((dirtyFlags & 0xdL) != 0) {
                    if (star != null) {
                        starStarName = star.getStarName();
                    }
                    // Only null counts as empty: an empty string is shown as is, while a null name
                    // or a null star leads to the placeholder.
                    starIsEmpty = (starStarName) == (null);
                    if((dirtyFlags & 0xdL) != 0) {
                        if(starIsEmpty) {
                                dirtyFlags |= 0x20L;
                        }
                        else {
                                dirtyFlags |= 0x10L;
                        }
                    }
                }
                if ((dirtyFlags & 0xbL) != 0 && star != null) {
                    starPortrait = star.getPortrait();
                } else {
                    starPortrait = null;
                }
        } else {
            starStarName = null;
            starPortrait = null;
            starIsEmpty = false;
        }
        // The placeholder is applied after the flag block, so it replaces the null name only when
        // the name view is about to be written.
        if ((dirtyFlags & 0xdL) != 0) {
            if (starIsEmpty) {
                starStarName = "\u660e\u661f\u540d\u5b57";
            }
        } else {
            starStarName = null;
        }
        if ((dirtyFlags & 0xbL) != 0) {
                // A null star passes a null portrait here.
                ViewBindings.setSrc(this.avatarView, starPortrait);
        }
        if ((dirtyFlags & 0xdL) != 0) {
                TextBindingAdapter.setText(this.nameView, starStarName);
        }
    }

    public static SolnoVanHeaderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static SolnoVanHeaderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (SolnoVanHeaderBinding) DataBindingUtil.inflate(inflater, R.layout.holder_solnovan_header, root, attachToRoot, bindingComponent);
    }

    public static SolnoVanHeaderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static SolnoVanHeaderBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.holder_solnovan_header, null, false), bindingComponent);
    }

    public static SolnoVanHeaderBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static SolnoVanHeaderBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws unless the root carries the holder_solnovan_header tag, so views of other layouts
        // are rejected.
        if (!"layout/holder_solnovan_header_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SolnoVanHeaderBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
