/*
 * Measures a folder-style book cover whose content height is four thirds of its content width, and
 * supplies its own top padding and book bounds to the base class. A measure pass with a non-zero
 * width computes the image top, bottom, height, centre and bookBound2, and copies each into a
 * static default shared by all instances. A pass with zero width reuses those defaults, so such a
 * view takes the geometry of the last view measured with a width. Both paths call updateBounds
 * after the fields are set and report imageBottom as the measured height.
 */
package com.torbedor.iReader.bookshelf.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

public class BookImageFolderView extends BookImageView {

    /**
     * Static, so one view's measure pass sets the values every other instance falls back to; each
     * stays -1 until the first measure with a width.
     */
    public static int defaultImageHeight  = -1;
    public static int defaultImageCenterY = -1;
    public static int imagePaddingTop2    = -1;
    public static int defaultImageBottom  = -1;
    public static int defaultImageTop     = -1;

    public Rect bookBound2 = null;
    public int imageBottom = -1;
    public int imageTop = -1;
    public int imageHeight = -1;
    public int imageCenterY = -1;

    public BookImageFolderView(Context context) {
        super(context);
    }

    public BookImageFolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public float getImagePaddingTop() {
        return imagePaddingTop2;
    }

    @Override
    public Rect getSingleBookBounds() {
        return bookBound2;
    }

    @Override
    public boolean isShowingBottomShader() {
        return true;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width  = MeasureSpec.getSize(widthMeasureSpec);
        if (width > 0) {
            imagePaddingTop2 = topMargin;
            contentWidth = width - getTotalLeftPadding() - rightPadding;
            // Example: width 300 with total left padding 20 and right padding 20 gives
            // contentWidth 260 and contentHeight 346, since integer division drops the remainder;
            // imageTop then adds 173.
            contentHeight = contentWidth * 4 / 3;

            imageTop = topMargin + topPadding + (contentHeight >> 1);
            defaultImageTop = imageTop;

            imageBottom = topMargin + topPadding + bottomPadding + contentHeight;
            defaultImageBottom = imageBottom;

            foldCoverWidth = smallCoverWidth;
            foldCoverHeight = smallCoverHeight;

            coverWidth = contentWidth;
            coverHeight = contentHeight;

            imageHeight = imageBottom - imageTop;
            defaultImageHeight = imageHeight;

            imageCenterY = topPadding + coverYOffset + topMargin + (smallCoverHeight >> 1);
            defaultImageCenterY = imageCenterY;

            bookBound2 = new Rect(getTotalLeftPadding(), topMargin + topPadding, measuredWidth - rightPadding,
                    imageBottom - bottomPadding);
        } else {
            imageTop = defaultImageTop;
            imageBottom = defaultImageBottom;
            imageHeight = defaultImageHeight;
            imageCenterY = defaultImageCenterY;
            // The rectangle is created only if this instance has none yet; otherwise it is updated
            // in place.
            if (bookBound2 == null) {
                bookBound2 = new Rect(getTotalLeftPadding(), topMargin + topPadding, measuredWidth - rightPadding,
                        imageBottom - bottomPadding);
            } else {
                bookBound2.set(getTotalLeftPadding(), topMargin + topPadding, measuredWidth - rightPadding,
                        imageBottom - bottomPadding);
            }

        }
        updateBounds();

        setMeasuredDimension(width, imageBottom);

    }
}
