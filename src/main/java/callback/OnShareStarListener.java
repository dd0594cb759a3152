package callback;

import com.caltetia.yaya.common.bean.Star;

/**
 * Told when the share button of a star row is tapped.
 */
public interface OnShareStarListener {
    void onShareStar(Star star, int position);
}
