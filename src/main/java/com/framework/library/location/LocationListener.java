package com.framework.library.location;

/**
 * 位置变化监听
 */
public interface LocationListener {
    /**
     * @param location the new location, null when none could be found
     */
    void onLocationChanged(LocationBean location);
}
