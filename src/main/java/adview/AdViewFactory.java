package adview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.caltetia.yaya.common.bean.Ad;

import ad.AdBannerHolder;
import ad.AdImageHolder;
import video.VideoAdHolder;

/**
 * Creates the holder of a single ad shown in a page's ad slot, from the ad's view type
 * (Ad.getAdViewType): the style-5 ads (layout 5, plain or download) are video ads, the other
 * types are picture ads, "other" ads (type 3) in banner size. Returns null for a view type that is
 * not an ad's.
 */
public class AdViewFactory {

    /**
     * @param listener not used by the ad holders; they open their ad themselves when tapped
     */
    public static RecyclerView.ViewHolder createViewHolder(int viewType, Context context, LayoutInflater inflater,
                                                           ViewGroup parent, Object listener) {
        switch (viewType) {
            case Ad.ViewType2.TYPE_TYPE1_LAYOUT5:
            case Ad.ViewType2.TYPE_TYPE2_LAYOUT5:
                return new VideoAdHolder(context);
            case Ad.ViewType2.TYPE_TYPE3:
                return new AdBannerHolder(context, inflater, parent);
            case Ad.ViewType2.TYPE_DEFAULT:
            case Ad.ViewType2.TYPE_TYPE2:
                return new AdImageHolder(context, inflater, parent);
            default:
                return null;
        }
    }
}
