/*
 * Web view subclass that takes no touch input.
 */
package com.torbedor.iReader.online.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomWebViewWithoutTouch extends CustomWebView {
    public CustomWebViewWithoutTouch(Context context) {
        super(context);
    }

    public CustomWebViewWithoutTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Returning false without calling super drops every touch event before it reaches the view
        // or its listeners.
        return false;
    }
}
