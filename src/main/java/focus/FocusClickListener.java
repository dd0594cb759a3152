package focus;

import com.caltetia.yaya.common.bean.Star;

/**
 * Told when the focus (follow) button of a star in a list is tapped; position is the star's
 * position in the list, or where the tap came from.
 */
public interface FocusClickListener {
    void onFocusClick(Star star, int position);
}
