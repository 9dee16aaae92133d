package com.torbedor.iReader.JNI.ui;

/**
 * Where the info bars are drawn: the page area, the heights of the top and bottom bar and which
 * bars show (bit flags).
 */
public class JNIInformationbarArea {
    public int mLeft;
    public int mTop;
    public int mRight;
    public int mBottom;
    public int mWidth;
    public int mBarHeightT;
    public int mBarHeightB;
    public int mShowBarFlag;
}
