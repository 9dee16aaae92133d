package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

import fm.qingting.customize.huaweireader.ui.fragment.BookDetailConsumeFragment;

/**
 * Gestures on the QingTing detail page's introduction outside its scrolling text: a vertical fling scrolls
 * the introduction on.
 */
public class ChannelGestureListener extends GestureDetector.SimpleOnGestureListener {
    private final BookDetailConsumeFragment fragment;

    public ChannelGestureListener(BookDetailConsumeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        NestedScrollView scrollView = BookDetailConsumeFragment.getNestedScrollView(fragment);
        if (scrollView == null || Math.abs(velocityY) <= Math.abs(velocityX)) {
            return false;
        }
        scrollView.fling((int) -velocityY);
        return true;
    }
}
