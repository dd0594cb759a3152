package com.caltetia.yaya.library.recyclerexpand;

/**
 * An adapter that shows footer views after its items. Pull-to-refresh lists leave the footers
 * out when they count the visible items.
 */
public interface FooterAdapter {

    int getFootersCount();
}
