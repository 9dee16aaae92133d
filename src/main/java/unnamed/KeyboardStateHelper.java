package unnamed;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * Tells a page when the soft keyboard comes up (with its height) and goes down, from the height
 * that the window's content loses to it.
 */
public final class KeyboardStateHelper {
    public interface KeyboardStateListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

    private KeyboardStateHelper() {
    }

    public static void setListener(Activity activity, KeyboardStateListener listener) {
        if (activity == null || listener == null) {
            return;
        }
        final View root = activity.getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(new android.view.ViewTreeObserver.OnGlobalLayoutListener() {
            private int lastHeight;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                root.getWindowVisibleDisplayFrame(visible);
                int keyboardHeight = root.getHeight() - visible.bottom;
                // less than a fifth of the window is a navigation bar, not a keyboard
                if (keyboardHeight < root.getHeight() / 5) {
                    keyboardHeight = 0;
                }
                if (keyboardHeight == lastHeight) {
                    return;
                }
                lastHeight = keyboardHeight;
                if (keyboardHeight > 0) {
                    listener.keyBoardShow(keyboardHeight);
                } else {
                    listener.keyBoardHide(0);
                }
            }
        });
    }
}
