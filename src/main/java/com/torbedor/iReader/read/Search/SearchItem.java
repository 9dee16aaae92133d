package com.torbedor.iReader.read.Search;

/**
 * One hit of the in-book search: start and end position in the book and the text around it.
 */
public class SearchItem {
    public String mSearchPositionS;
    public String mSearchPositionE;
    public String mSearchSummary;
}
