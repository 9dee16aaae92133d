/*
 * Stand-in for the native typesetting engine's page view (com.torbedor.iReader.JNI.controler.PageView):
 * a frame that shows a page of the engine and holds the views put on it (ads).
 */
package com.torbedor.iReader.JNI.controler;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.FrameLayout;

import com.torbedor.iReader.JNI.core;

public class PageView extends FrameLayout {

    /**
     * Draws a video frame over a page that shows a video ad.
     */
    public interface AdPageVideoBitmapCallback {
        boolean drawVideoBitmap(Canvas canvas, int pageIndex);

        boolean isNeedDrawVideoBitmap(int pageIndex);
    }

    protected final core engine;
    private AdPageVideoBitmapCallback adPageVideoBitmapCallback;

    public PageView(Context context, core engine) {
        super(context);
        this.engine = engine;
        setWillNotDraw(false);
    }

    public void setAdPageVideoBitmapCallback(AdPageVideoBitmapCallback callback) {
        adPageVideoBitmapCallback = callback;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        AdPageVideoBitmapCallback callback = adPageVideoBitmapCallback;
        if (callback != null && callback.isNeedDrawVideoBitmap(engine.getPageIndexCur())) {
            callback.drawVideoBitmap(canvas, engine.getPageIndexCur());
        }
    }
}
