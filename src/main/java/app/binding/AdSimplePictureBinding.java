/*
 * Binds one ad model to a holder layout: the ad's image URL is loaded into a picture view, and a
 * label is shown only when the ad's isAd() is true. Setters and change callbacks only OR bits into
 * a shared dirty mask under the instance lock and then request a rebind. executeBindings later
 * takes and clears that mask and updates just the views whose masks it hits. The static inflate
 * and bind helpers create instances for the holder_ad_simplepicture layout.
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
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.bean.Ad;

public class AdSimplePictureBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final ConstraintLayout rootLayout;
    private final SimpleDraweeView picture;
    private final TextView adLabel;
    // variables
    private Ad ad;

    // bit set of the bindings that still have to be evaluated
    private long dirtyFlags = -1;


    public AdSimplePictureBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // mapBindings walks the root and fills a 3-slot array: slot 0 is the root, 1 the picture
        // and 2 the label. Each tag is cleared once its view has been found.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.picture = (SimpleDraweeView) bindings[1];
        this.picture.setTag(null);
        this.adLabel = (TextView) bindings[2];
        this.adLabel.setTag(null);
        setRootTag(root);
        // invalidateAll must come after every view field is assigned, because the rebind it
        // schedules reads those fields.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x8 is the invalidate-all bit. It lies in both read masks 0xd and 0xb, so the next
            // pass refreshes the picture and the label.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // This reports true from construction until executeBindings zeroes the mask, and again
        // after any setter or field change until the next pass.
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 1 is handled, and setAd notifies with that same id. Any other id
        // changes nothing and returns false.
        boolean variableSet = true;
        switch(variableId) {
            case 1 :
                setAd((Ad) variable);
                break;
            default :
                variableSet = false;
        }
        return variableSet;
    }

    public void setAd(Ad ad) {
        // Registering the ad in listener slot 0 routes its property changes back through
        // onFieldChange with localFieldId 0. Bit 0x1 then marks both the image read and the label
        // read dirty.
        updateRegistration(0, ad);
        this.ad = ad;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public Ad getAd() {
        return ad;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeAd((Ad) object, fieldId);
        }
        return false;
    }
    // fieldId values are the generated property ids of the observed ad
    private boolean onChangeAd(Ad ad, int fieldId) {
        // Each known property id sets one bit. For example, id 29 sets 0x2, which falls only in
        // mask 0xb, so only the picture is rebound. Id 1 sets 0x4, which is only in 0xd, so only
        // the label is rebound. Id 0 sets 0x1 and refreshes both. Unknown ids queue nothing and
        // return false.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x1L;
                }
                return true;
            }
            case 29: {
                synchronized(this) {
                        dirtyFlags |= 0x2L;
                }
                return true;
            }
            case 1: {
                synchronized(this) {
                        dirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The mask is copied and zeroed under the lock, so a change that arrives while views are
        // being updated sets fresh bits and schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String adImgUrl = null;
        int adIsAdViewVISIBLEViewGONE = 0;
        boolean adIsAd = false;
        Ad ad = this.ad;

        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd is 0x1 | 0x4 | 0x8. With a null ad, adIsAd stays false and the label is set to
            // GONE.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (ad != null) {
                        // read ad.isAd()
                        adIsAd = ad.isAd();
                    }
                if((dirtyFlags & 0xdL) != 0) {
                    if(adIsAd) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }


                // read ad.isAd() ? View.VISIBLE : View.GONE
                adIsAdViewVISIBLEViewGONE = ((adIsAd) ? (View.VISIBLE) : (View.GONE));
            }
            // 0xb is 0x1 | 0x2 | 0x8. With a null ad, a null URL is passed to setSrc.
            if ((dirtyFlags & 0xbL) != 0) {

                    if (ad != null) {
                        // read ad.imgUrl
                        adImgUrl = ad.getImgUrl();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0xbL) != 0) {

            ViewBindings.setSrc(this.picture, adImgUrl);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            this.adLabel.setVisibility(adIsAdViewVISIBLEViewGONE);
        }
    }
    public static AdSimplePictureBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static AdSimplePictureBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (AdSimplePictureBinding)DataBindingUtil.inflate(inflater, R.layout.holder_ad_simplepicture, root, attachToRoot, bindingComponent);
    }
    public static AdSimplePictureBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflating without a parent goes through bind, so the layout tag is still checked.
     */
    public static AdSimplePictureBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.holder_ad_simplepicture, null, false), bindingComponent);
    }
    public static AdSimplePictureBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static AdSimplePictureBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry exactly this layout's tag. Any other tag, or a null tag, throws
        // RuntimeException instead of casting the wrong views.
        if (!"layout/holder_ad_simplepicture_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AdSimplePictureBinding(bindingComponent, view);
    }
}
