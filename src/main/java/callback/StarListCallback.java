package callback;

import com.caltetia.yaya.common.bean.Star;
import java.util.List;

/**
 * Results of loading the star list, from the cache first and then from the server.
 */
public interface StarListCallback {
    void onStarsLoaded(List<Star> stars);

    void onFailed(int code, String msg);

    void onCacheLoaded(boolean cacheExist, List<Star> starList);
}
