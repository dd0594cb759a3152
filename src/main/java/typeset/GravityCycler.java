package typeset;

import android.view.Gravity;

/**
 * Steps the diary text alignment on each tap: left, centre, right, then left again.
 */
public class GravityCycler {

    /**
     * Only the horizontal part of gravity is read; any value other than centre or right counts
     * as left.
     */
    public static int nextGravity(int gravity) {
        int horizontal = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        if (horizontal == Gravity.CENTER_HORIZONTAL) {
            return Gravity.RIGHT;
        } else if (horizontal == Gravity.RIGHT) {
            return Gravity.LEFT;
        }
        return Gravity.CENTER_HORIZONTAL;
    }
}
