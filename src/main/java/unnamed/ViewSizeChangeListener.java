package unnamed;

import android.view.View;

/**
 * A layout change listener that reports only real size changes of the view, with its new width
 * and height.
 */
public abstract class ViewSizeChangeListener implements View.OnLayoutChangeListener {
    public abstract void onSizeChanged(View v, int width, int height);

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
            int oldRight, int oldBottom) {
        int width = right - left;
        int height = bottom - top;
        if (width != oldRight - oldLeft || height != oldBottom - oldTop) {
            onSizeChanged(v, width, height);
        }
    }
}
