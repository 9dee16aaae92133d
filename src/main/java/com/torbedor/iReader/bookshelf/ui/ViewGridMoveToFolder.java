/*
 * A grid bookshelf view built on AbsViewGridBookShelf. Every constructor turns off clipping to
 * padding, so children can draw into the padding area. The view resets the shared
 * BookImageFolderView.defaultImageBottom to -1 before each size change reaches the superclass,
 * reports imagePaddingTop2 as its image top padding and returns 0 from getFingureCount.
 */
package com.torbedor.iReader.bookshelf.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ViewGridMoveToFolder extends AbsViewGridBookShelf {

    public ViewGridMoveToFolder(Context context) {
        super(context);
        disableClipToPadding();
    }

    public ViewGridMoveToFolder(Context context, AttributeSet attrs) {
        super(context, attrs);
        disableClipToPadding();
    }

    public ViewGridMoveToFolder(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        disableClipToPadding();
    }

    private void disableClipToPadding() {
        setClipToPadding(false);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // This is a static field, so resetting it here affects every BookImageFolderView, and it
        // happens before the superclass handles the new size.
        BookImageFolderView.defaultImageBottom = -1;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public int getImagePaddingTop() {
        return BookImageFolderView.imagePaddingTop2;
    }

    @Override
    public int getFingureCount() {
        return 0;
    }



    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        }

        return super.dispatchTouchEvent(event);
    }

}
