/*
 * Abstract ImageView base that is also a Runnable and keeps one public zoom listener, while
 * subclasses decide how a zoomed image is saved and where.
 */
package com.torbedor.iReader.read.ui;

import android.content.Context;
import android.graphics.Point;
import android.widget.ImageView;

import unnamed.OnZoomListener;

public abstract class AbsZoomView extends ImageView implements Runnable {
    public static final byte MODE_NORMAL = 0;
    public static final byte MODE_SAVE   = 2;

    /**
     * Public and set through setListener_Zoom; the latest call replaces the earlier listener.
     */
    public OnZoomListener zoomListener;

    public AbsZoomView(Context context) {
        super(context);
    }

    public void setListener_Zoom(OnZoomListener zoomListener) {
        this.zoomListener = zoomListener;
    }

    public static AbsZoomView createViewFromAbsPaintBlock(Context context, Point attr) {
        AbsZoomView zoomView = null;

        return zoomView;
    }

    /**
     * Subclasses write the image to the given path and report success as a boolean.
     */
    public abstract boolean save2Sdcard(String filePath);

    public abstract String zoomSavePath(String path);
}
