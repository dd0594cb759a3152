package com.caltetia.yaya.module.recreation.adapter;

/**
 * Listeners the recreation list adapters report item actions to.
 */
public class AdapterListeners {

    /**
     * Subscribe button of a talent or media item.
     */
    public interface SubscribeListener {

        /**
         * @param id          id of the talent or media
         * @param isSubscribe true when the item is subscribed at the time of the click
         */
        void onSubscribeClick(long id, boolean isSubscribe);
    }
}
