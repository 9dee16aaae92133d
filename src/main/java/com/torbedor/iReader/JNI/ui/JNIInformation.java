package com.torbedor.iReader.JNI.ui;

/**
 * What the info bars show for the current page.
 */
public class JNIInformation {
    public String mBookName;
    public String mChapName;
    public String mIdeaCount;
    public int mPageColor;
    public int mPageIndex;
    public int mPageCount;
    public float mReadPercent;
}
