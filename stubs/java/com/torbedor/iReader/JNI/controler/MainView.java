/*
 * Stand-in for the native typesetting engine's view (com.torbedor.iReader.JNI.controler.MainView):
 * the view that the engine creates for the reader, showing the page that the engine draws.
 */
package com.torbedor.iReader.JNI.controler;

import android.content.Context;
import android.graphics.Canvas;

import com.torbedor.iReader.JNI.core;

public class MainView extends PageView {
    public MainView(Context context, core engine) {
        super(context, engine);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            engine.onSurfaceChange(w, h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        engine.drawPage(canvas);
    }
}
