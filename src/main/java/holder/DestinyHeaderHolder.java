/*
 * Displays a Star as a list header: it binds the star through data binding and fills a horizontal
 * strip with one image per entry in the star's image list. Tapping the strip or the row opens the
 * star page.
 */
package holder;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.Model;
import com.cytabex.yaya.support.app.model.Star;
import com.cytabex.yaya.support.core.base.BaseViewHolder;

import app.binding.DestinyHeaderBinding;
import app.config.ViewBindings;
import app.page.PageFactory;

public class DestinyHeaderHolder extends BaseViewHolder {

    public DestinyHeaderHolder(Context context, ViewGroup parent) {
        super(context, R.layout.holder_destiny_header, parent);
    }

    @Override
    public void bindItem(int position, Object t) {
        bindStar(position, (Model) t);
    }

    public void bindStar(int position, Model m) {
        // Any other Model type is ignored, so the row keeps whatever it showed when it was last
        // bound.
        if (m instanceof Star) {
            final Star star = (Star) m;
            ((DestinyHeaderBinding) binding).setStar((Star) m);
            ((DestinyHeaderBinding) binding).executePendingBindings();
            ((DestinyHeaderBinding) binding).linearLayout.removeAllViews();
            // The strip was just emptied, so with a null or empty image list the scroll view is
            // hidden rather than left showing an empty area.
            if (star.getImagesList() == null || star.getImagesList().isEmpty()) {
                ((DestinyHeaderBinding) binding).scrollView.setVisibility(View.GONE);
            } else {
                ((DestinyHeaderBinding) binding).scrollView.setVisibility(View.VISIBLE);
                // Each image gets a new child view. Calling removeAllViews first matters because
                // holders are reused, and without it the images from earlier binds would pile up
                // in the strip.
                for(Star.StarImage si : star.getImagesList()) {
                    // The child is inflated against the strip with attachToRoot false, so it takes
                    // the strip's layout params but is added explicitly on the next lines.
                    View child = LayoutInflater.from(mContext).inflate(R.layout.item_destiny_star_img, ((DestinyHeaderBinding) binding).linearLayout, false);
                    SimpleDraweeView cir = (SimpleDraweeView)child.findViewById(R.id.img);
                    ViewBindings.setSrc90(cir, si.getImageUrl());
                    ((DestinyHeaderBinding) binding).linearLayout.addView(child);
                }

            }
            ((DestinyHeaderBinding) binding).linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openStarDetail(star);
                }
            });
            // Both the strip and the whole row use the same handler, so a tap on either opens the
            // same page.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openStarDetail(star);
                }
            });
        }
    }

    /**
     * The star page is started only from an Activity context, and it opens at tab position 1. With
     * any other context a tap does nothing.
     */
    private void openStarDetail(Star star) {
        if(mContext instanceof Activity) {
            PageFactory.newStarPage().with((Activity) mContext).id(star.getStarId()).name(star.getStarName()).portrait(star.getPortrait()).setTabInitPos(1).start();
        }
    }

}
