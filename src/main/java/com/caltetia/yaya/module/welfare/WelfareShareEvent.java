package com.caltetia.yaya.module.welfare;

/**
 * Posted with WELFARE_DOING_SHARE_SUCCESS (the welfare id as the first value): the welfare's
 * collected amount and relay state after a share, for the lists showing it.
 */
public class WelfareShareEvent {

    public final float hasCollect;
    public final int relay;

    public WelfareShareEvent(float hasCollect, int relay) {
        this.hasCollect = hasCollect;
        this.relay = relay;
    }
}
