package com.caltetia.yaya.module.search;

/**
 * Implemented by the search activity: the result and hot-word fragments read the current
 * keyword and search type from their host through it.
 */
public interface ISearchListener {

    /** Keyword of the current search. */
    String getKeyword();

    /** Type of the current search (0 is the general search). */
    int getSearchType();
}
