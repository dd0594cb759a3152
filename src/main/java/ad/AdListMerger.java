package ad;

import com.caltetia.yaya.common.bean.Ad;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the item list of a banner that shows the page's own banner items (support banners,
 * live or game items) and the ads of the ad service (Ad) together. The banner holder opens and
 * draws each kind itself, so the list holds both kinds as they are.
 */
public class AdListMerger {

    /**
     * One ad goes after each banner, in order; ads left over go at the end, banners left over stay
     * as they are. For example banners [a,b,c] with ads [x] give [a,x,b,c], and banners [a] with
     * ads [x,y,z] give [a,x,y,z]. A null list counts as empty; a new list is always returned.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static List merge(List<?> banners, List<? extends Ad> ads) {
        List items = new ArrayList();
        int adSize = ads == null ? 0 : ads.size();
        int adIndex = 0;
        if (banners != null) {
            for (Object banner : banners) {
                items.add(banner);
                if (adIndex < adSize) {
                    items.add(ads.get(adIndex));
                    adIndex++;
                }
            }
        }
        if (adIndex < adSize) {
            items.addAll(ads.subList(adIndex, adSize));
        }
        return items;
    }
}
