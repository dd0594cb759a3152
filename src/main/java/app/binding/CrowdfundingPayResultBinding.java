/*
 * Binds a SupportResult to a result row made of a title text and a picture, each hidden when its
 * string is empty. The picture's aspect ratio comes from the result's width and height through
 * SupportResult.getViewAspectRatio. setResult and the result's property callbacks mark bits in a
 * dirty mask under the instance lock and request a rebind. executeBindings takes and clears the
 * mask, evaluates only the expressions whose masks intersect it, and applies them to the two
 * views. Image source and visibility share one mask, and aspect ratio has its own, so a size
 * change leaves the source and visibility untouched.
 */
package app.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import adapter.ImageBindingAdapter;
import adapter.TextBindingAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.SupportResult;

public class CrowdfundingPayResultBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final ConstraintLayout rootLayout;
    public final SimpleDraweeView pictureView;
    public final TextView titleText;
    // variables
    private SupportResult result;

    // bit set of the bindings that still have to be evaluated
    private long dirtyFlags = -1;


    public CrowdfundingPayResultBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // The array has 3 slots: 0 is the root, 1 the title and 2 the picture. No id-only views
        // exist, which is why sViewsWithIds is null.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.pictureView = (SimpleDraweeView) bindings[2];
        this.pictureView.setTag(null);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        setRootTag(root);
        // invalidateAll is called after the view fields are set, because the rebind it requests
        // reads them.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x20 is the invalidate-all bit. It lies in all three read masks (0x39, 0x23 and
            // 0x25), so the next pass fills the text, the image and the ratio.
            dirtyFlags = 0x20L;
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
        // Variable id 63 is the only one handled, and setResult notifies with that same id. Other
        // ids return false.
        boolean variableSet = true;
        switch(variableId) {
            case 63 :
                setResult((SupportResult) variable);
                break;
            default :
                variableSet = false;
        }
        return variableSet;
    }

    public void setResult(SupportResult result) {
        // Slot 0 registration sends the new result's property changes to onFieldChange. Bit 0x1
        // lies in every read mask.
        updateRegistration(0, result);
        this.result = result;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(63);
        super.requestRebind();
    }
    public SupportResult getResult() {
        return result;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeResult((SupportResult) object, fieldId);
        }
        return false;
    }
    // fieldId values are the generated property ids of the observed result
    private boolean onChangeResult(SupportResult result, int fieldId) {
        // Property ids map to bits as follows: 83 to 0x2 (text, mask 0x23), 28 to 0x4 (image, mask
        // 0x25), 94 to 0x8 and 25 to 0x10 (both aspect ratio, mask 0x39), and 0 to 0x1 (all). For
        // example, id 25 gives 0x10 & 0x39 = 0x10, while 0x10 & 0x23 and 0x10 & 0x25 are both 0,
        // so only setAspectRatio runs.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x1L;
                }
                return true;
            }
            case 83: {
                synchronized(this) {
                        dirtyFlags |= 0x2L;
                }
                return true;
            }
            case 28: {
                synchronized(this) {
                        dirtyFlags |= 0x4L;
                }
                return true;
            }
            case 94: {
                synchronized(this) {
                        dirtyFlags |= 0x8L;
                }
                return true;
            }
            case 25: {
                synchronized(this) {
                        dirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The mask is copied and zeroed under the lock, so bits set by a change during this pass
        // are kept for the next one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String resultText = null;
        int resultHeight = 0;
        int resultWidth = 0;
        int resultImgEmptyViewGONEViewVISIBLE = 0;
        java.lang.String resultImg = null;
        SupportResult result = this.result;
        float resultViewAspectRatio = 0f;
        boolean resultImgEmpty = false;
        boolean resultTextEmpty = false;
        int resultTextEmptyViewGONEViewVISIBLE = 0;

        if ((dirtyFlags & 0x3fL) != 0) {


            // Width and height are read together because the ratio needs both. A null result
            // passes 0 and 0 to getViewAspectRatio.
            if ((dirtyFlags & 0x39L) != 0) {

                    if (result != null) {
                        // read result.height
                        resultHeight = result.getHeight();
                        // read result.width
                        resultWidth = result.getWidth();
                    }

                // read SupportResult.getViewAspectRatio(result.width, result.height)
                resultViewAspectRatio = SupportResult.getViewAspectRatio(resultWidth, resultHeight);
            }
            // The text is read once and serves both as the displayed string and for the empty
            // test. A null result gives null text, and therefore GONE.
            if ((dirtyFlags & 0x23L) != 0) {

                    if (result != null) {
                        // read result.text
                        resultText = result.getText();
                    }

                // read TextUtils.isEmpty(result.text)
                resultTextEmpty = TextUtils.isEmpty(resultText);
            if((dirtyFlags & 0x23L) != 0) {
                if(resultTextEmpty) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }


                // read TextUtils.isEmpty(result.text) ? View.GONE : View.VISIBLE
                resultTextEmptyViewGONEViewVISIBLE = ((resultTextEmpty) ? (View.GONE) : (View.VISIBLE));
            }
            // The image string is read once and drives both setSrc and the empty test. A null or
            // zero-length value still reaches setSrc while the picture is set to GONE.
            if ((dirtyFlags & 0x25L) != 0) {

                    if (result != null) {
                        // read result.img
                        resultImg = result.getImg();
                    }

                // read TextUtils.isEmpty(result.img)
                resultImgEmpty = TextUtils.isEmpty(resultImg);
            if((dirtyFlags & 0x25L) != 0) {
                if(resultImgEmpty) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }


                // read TextUtils.isEmpty(result.img) ? View.GONE : View.VISIBLE
                resultImgEmptyViewGONEViewVISIBLE = ((resultImgEmpty) ? (View.GONE) : (View.VISIBLE));
            }
        }
        // batch finished
        if ((dirtyFlags & 0x25L) != 0) {

            app.config.ViewBindings.setSrc(this.pictureView, resultImg);
            this.pictureView.setVisibility(resultImgEmptyViewGONEViewVISIBLE);
        }
        // The ratio is applied in its own block, so a width or height change does not re-run
        // setSrc or change visibility.
        if ((dirtyFlags & 0x39L) != 0) {

            this.pictureView.setAspectRatio(resultViewAspectRatio);
        }
        if ((dirtyFlags & 0x23L) != 0) {

            TextBindingAdapter.setText(this.titleText, resultText);
            this.titleText.setVisibility(resultTextEmptyViewGONEViewVISIBLE);
        }
    }
    public static CrowdfundingPayResultBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static CrowdfundingPayResultBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (CrowdfundingPayResultBinding)DataBindingUtil.inflate(inflater, R.layout.holder_crowdfunding_pay_result, root, attachToRoot, bindingComponent);
    }
    public static CrowdfundingPayResultBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static CrowdfundingPayResultBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.holder_crowdfunding_pay_result, null, false), bindingComponent);
    }
    public static CrowdfundingPayResultBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static CrowdfundingPayResultBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root without this layout's tag throws RuntimeException rather than being bound.
        if (!"layout/holder_crowdfunding_pay_result_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CrowdfundingPayResultBinding(bindingComponent, view);
    }
}
