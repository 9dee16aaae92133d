package com.torbedor.iReader.module.idriver.ad;

import android.graphics.Bitmap;

/**
 * A video ad drawn into a reader page: the frame and play button bitmaps, the rectangle
 * (left/top, right/bottom) and the corner radii where it goes, and whether the default rectangle
 * is drawn under it.
 */
public class VideoDrawingCacheEntity {
    private final Bitmap mVideoBitmap;
    private final Bitmap mPlayBtnBitmap;
    private final float mLeftX;
    private final float mLeftY;
    private final float mRightX;
    private final float mRightY;
    private final float mLeftTopCorner;
    private final float mRightTopCorner;
    private final float mRightBottomCorner;
    private final float mLeftBottomCorner;
    private final boolean mDrawDefaultRect;

    public VideoDrawingCacheEntity(Bitmap videoBitmap, Bitmap playBtnBitmap, float leftX, float leftY,
                                   float rightX, float rightY, float leftTopCorner, float rightTopCorner,
                                   float rightBottomCorner, float leftBottomCorner, boolean drawDefaultRect) {
        mVideoBitmap = videoBitmap;
        mPlayBtnBitmap = playBtnBitmap;
        mLeftX = leftX;
        mLeftY = leftY;
        mRightX = rightX;
        mRightY = rightY;
        mLeftTopCorner = leftTopCorner;
        mRightTopCorner = rightTopCorner;
        mRightBottomCorner = rightBottomCorner;
        mLeftBottomCorner = leftBottomCorner;
        mDrawDefaultRect = drawDefaultRect;
    }

    public Bitmap getVideoBitmap() {
        return mVideoBitmap;
    }

    public Bitmap getPlayBtnBitmap() {
        return mPlayBtnBitmap;
    }

    public float getLeftX() {
        return mLeftX;
    }

    public float getLeftY() {
        return mLeftY;
    }

    public float getRightX() {
        return mRightX;
    }

    public float getRightY() {
        return mRightY;
    }

    public float getLeftTopCorner() {
        return mLeftTopCorner;
    }

    public float getRightTopCorner() {
        return mRightTopCorner;
    }

    public float getRightBottomCorner() {
        return mRightBottomCorner;
    }

    public float getLeftBottomCorner() {
        return mLeftBottomCorner;
    }

    public boolean isDrawDefaultRect() {
        return mDrawDefaultRect;
    }
}
