/*
 * Frame layout that reports its size changes to a single listener. The listener is called either
 * at once inside onSizeChanged or later through post, depending on a flag set from outside.
 */
package com.torbedor.iReader.read.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BookView extends FrameLayout {
    // 是否调用书籍打开成功事件
    public boolean callOnJNIEventBookOpenSuccess;
    /**
     * Only one listener is held; each call to addViewSizeChangedCallback replaces the previous
     * one.
     */
    public SizeChangeListener sizeChangeListener;

    public BookView(Context context) {
        super(context);
    }

    public BookView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addViewSizeChangedCallback(SizeChangeListener listener) {
        this.sizeChangeListener = listener;
    }

    @Override
    public void onSizeChanged(final int width, final int height, int oldw, int oldh) {
        super.onSizeChanged(width, height, oldw, oldh);
        // With no listener set, size changes are only handled by the superclass.
        if (sizeChangeListener != null) {
            // While the flag is false, the listener runs synchronously during the layout pass that
            // changed the size.
            if (!callOnJNIEventBookOpenSuccess) {
                sizeChangeListener.onSizeChange(width, height);
            } else {
                // When the flag is true, the call is queued on the view's message queue so it runs
                // after the current layout work finishes; the captured width and height are the
                // new size at the time of the change.
                post(() -> sizeChangeListener.onSizeChange(width, height));
            }
        }
    }

    /**
     * The flag only affects size changes that happen after it is set.
     */
    public void setCallOnJNIEventBookOpenSuccess(boolean callOnJNIEventBookOpenSuccess) {
        this.callOnJNIEventBookOpenSuccess = callOnJNIEventBookOpenSuccess;
    }

    public interface SizeChangeListener {
        void onSizeChange(int width, int height);
    }
}
