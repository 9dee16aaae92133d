package com.torbedor.iReader.View.box;

/**
 * One item of a menu or a segmented control: its text, background, left / right icons, text
 * colour and size, and the value it stands for (mAliquotValue, e.g. a menu id or a step).
 */
public class Aliquot {
    public String mContent;
    public int mBackgroundId;
    public int mAliquotValue;
    public int mSrcLeftDrawableId;
    public int mSrcRightDrawableId;
    public int mTextColor;
    public int mTextSize;
    public int mAliquotColor;

    public Aliquot(String content, int backgroundId, int value) {
        mContent = content;
        mBackgroundId = backgroundId;
        mAliquotValue = value;
    }

    public Aliquot(String content, int backgroundId, int value, int textSize) {
        this(content, backgroundId, value);
        mTextSize = textSize;
    }

    public Aliquot(int srcLeftDrawableId, int backgroundId, int value) {
        this("", backgroundId, value);
        mSrcLeftDrawableId = srcLeftDrawableId;
    }

    public Aliquot(int backgroundId, String content, int value, int textColor) {
        this(content, backgroundId, value);
        mTextColor = textColor;
    }
}
