package com.torbedor.iReader.read.Search;

/**
 * The in-book search of the reader: searches forward or back from the page, keeps the hits in
 * its SearchResultData and pages through them.
 */
public interface ISearcher {
    /** 1 when the search runs forward, else backward. */
    int getSearchFlag();

    boolean isSearching();

    void exit();

    boolean gotoNextPage();

    boolean gotoPrevPage();

    void searchFromCurrentPosition(String key, boolean forward);

    void searchMore(String key, boolean forward);

    void reset();

    SearchResultData getSearchResultData();

    void setSelectPosition(int position);
}
