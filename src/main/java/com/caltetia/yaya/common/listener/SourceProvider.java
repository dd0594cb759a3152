package com.caltetia.yaya.common.listener;

/**
 * Gives the source type reported for actions started from the named page.
 */
public interface SourceProvider {

    public String getSourceType(String page);
}
