package com.torbedor.iReader.read.Search;

import java.util.ArrayList;
import java.util.List;

/**
 * The hits of an in-book search for the keywords, the selected hit, and whether the search reached
 * the book's end / start. Reads and writes of the list are guarded by getLock().
 */
public class SearchResultData {
    private final List<SearchItem> mItems = new ArrayList<SearchItem>();
    private final Object mLock = mItems;
    private String mKeywords;
    private int mPosition;
    private boolean mSearchEnd;
    private boolean mSearchFirst;
    private boolean mNeedSetSearchEnd;

    public Object getLock() {
        return mLock;
    }

    public void addItem(SearchItem item) {
        synchronized (mLock) {
            mItems.add(item);
        }
    }

    /** Adds a hit found before the others (backward search). */
    public void addItem(int index, SearchItem item) {
        synchronized (mLock) {
            mItems.add(index, item);
            if (mPosition >= index) {
                mPosition++;
            }
        }
    }

    public SearchItem getItem(int index) {
        synchronized (mLock) {
            return index >= 0 && index < mItems.size() ? mItems.get(index) : null;
        }
    }

    public int getSize() {
        synchronized (mLock) {
            return mItems.size();
        }
    }

    /** Index of the hit, or -1. */
    public int getPositionByItem(Object item) {
        synchronized (mLock) {
            return mItems.indexOf(item);
        }
    }

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    public String getKeywords() {
        return mKeywords;
    }

    public void setKeyWords(String keywords) {
        mKeywords = keywords;
    }

    public boolean isSearchEnd() {
        return mSearchEnd;
    }

    public void setSearchEnd(boolean searchEnd) {
        mSearchEnd = searchEnd;
    }

    public boolean isSearchFirst() {
        return mSearchFirst;
    }

    public void setSearchFirst(boolean searchFirst) {
        mSearchFirst = searchFirst;
    }

    public boolean isNeedSetSearchEnd() {
        return mNeedSetSearchEnd;
    }

    public void setNeedSetSearchEnd(boolean needSetSearchEnd) {
        mNeedSetSearchEnd = needSetSearchEnd;
    }

    /** Forgets the hits and flags (a new search). */
    public void reset() {
        synchronized (mLock) {
            mItems.clear();
            mPosition = 0;
            mSearchEnd = false;
            mSearchFirst = false;
            mNeedSetSearchEnd = false;
        }
    }
}
