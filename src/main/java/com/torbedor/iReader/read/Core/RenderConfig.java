package com.torbedor.iReader.read.Core;

/**
 * The page look that the reading engine lays out with (ConfigChanger / Config_Read.buildRenderConfig):
 * font sizes and colours in pixels, background colour or image, line / paragraph spacing and indent,
 * info bars, paddings and margins, and the real-book page effect.
 */
public class RenderConfig {
    private int mFontSize;
    private int mDefFontSize;
    private int mInfobarFontSize;
    private int mFontColor;
    private int mBgColor;
    private String mBgImgPath;
    private String mFontFamily;
    private String mFontEnFamily;
    private float mLineSpace;
    private float mSectSpace;
    private float mIndentWidth;
    private boolean mShowLastLine;
    private boolean mEnableIndent;
    private boolean mEnableShowTopInfoBar;
    private boolean mEnableShowBottomInfoBar;
    private int mInfoBarHeight;
    private int mPaddingLeft;
    private int mPaddingRight;
    private int mPaddingTop;
    private int mPaddingBottom;
    private int mMarginLeft;
    private int mMarginRight;
    private int mMarginTop;
    private int mMarginBottom;
    private boolean mUseBgImgPath;
    private boolean mRealBookMode;

    public void setFontSize(int value) {
        mFontSize = value;
    }

    public int getFontSize() {
        return mFontSize;
    }

    public void setDefFontSize(int value) {
        mDefFontSize = value;
    }

    public int getDefFontSize() {
        return mDefFontSize;
    }

    public void setInfobarFontSize(int value) {
        mInfobarFontSize = value;
    }

    public int getInfobarFontSize() {
        return mInfobarFontSize;
    }

    public void setFontColor(int value) {
        mFontColor = value;
    }

    public int getFontColor() {
        return mFontColor;
    }

    public void setBgColor(int value) {
        mBgColor = value;
    }

    public int getBgColor() {
        return mBgColor;
    }

    public void setBgImgPath(String value) {
        mBgImgPath = value;
    }

    public String getBgImgPath() {
        return mBgImgPath;
    }

    public void setFontFamily(String value) {
        mFontFamily = value;
    }

    public String getFontFamily() {
        return mFontFamily;
    }

    public void setFontEnFamily(String value) {
        mFontEnFamily = value;
    }

    public String getFontEnFamily() {
        return mFontEnFamily;
    }

    public void setLineSpace(float value) {
        mLineSpace = value;
    }

    public float getLineSpace() {
        return mLineSpace;
    }

    public void setSectSapce(float value) {
        mSectSpace = value;
    }

    public float getSectSpace() {
        return mSectSpace;
    }

    public void setIndentWidth(float value) {
        mIndentWidth = value;
    }

    public float getIndentWidth() {
        return mIndentWidth;
    }

    public void setIsShowLastLine(boolean value) {
        mShowLastLine = value;
    }

    public boolean isShowLastLine() {
        return mShowLastLine;
    }

    public void setEnableIndent(boolean value) {
        mEnableIndent = value;
    }

    public boolean isEnableIndent() {
        return mEnableIndent;
    }

    public void setEnableShowTopInfoBar(boolean value) {
        mEnableShowTopInfoBar = value;
    }

    public boolean isEnableShowTopInfoBar() {
        return mEnableShowTopInfoBar;
    }

    public void setEnableShowBottomInfoBar(boolean value) {
        mEnableShowBottomInfoBar = value;
    }

    public boolean isEnableShowBottomInfoBar() {
        return mEnableShowBottomInfoBar;
    }

    public void setInfoBarHeight(int value) {
        mInfoBarHeight = value;
    }

    public int getInfoBarHeight() {
        return mInfoBarHeight;
    }

    public void setPaddingLeft(int value) {
        mPaddingLeft = value;
    }

    public int getPaddingLeft() {
        return mPaddingLeft;
    }

    public void setPaddingRight(int value) {
        mPaddingRight = value;
    }

    public int getPaddingRight() {
        return mPaddingRight;
    }

    public void setPaddingTop(int value) {
        mPaddingTop = value;
    }

    public int getPaddingTop() {
        return mPaddingTop;
    }

    public void setPaddingBottom(int value) {
        mPaddingBottom = value;
    }

    public int getPaddingBottom() {
        return mPaddingBottom;
    }

    public void setMarginLeft(int value) {
        mMarginLeft = value;
    }

    public int getMarginLeft() {
        return mMarginLeft;
    }

    public void setMarginRight(int value) {
        mMarginRight = value;
    }

    public int getMarginRight() {
        return mMarginRight;
    }

    public void setMarginTop(int value) {
        mMarginTop = value;
    }

    public int getMarginTop() {
        return mMarginTop;
    }

    public void setMarginBottom(int value) {
        mMarginBottom = value;
    }

    public int getMarginBottom() {
        return mMarginBottom;
    }

    /** Whether the background image (getBgImgPath) is drawn instead of the colour. */
    public void isUseBgImgPath(boolean use) {
        mUseBgImgPath = use;
    }

    public boolean isUseBgImgPath() {
        return mUseBgImgPath;
    }

    /** The background image for views drawn without the engine: only when there is one to show. */
    public boolean isUseBgImgPathForUnEngine() {
        return mUseBgImgPath && mBgImgPath != null && mBgImgPath.length() > 0;
    }

    /** The real-book (page curl) effect. */
    public void IsRealBookMode(boolean on) {
        mRealBookMode = on;
    }

    public boolean IsRealBookMode() {
        return mRealBookMode;
    }
}
