package unnamed;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.torbedor.iReader.tools.LOG;

/**
 * One small floating view over all windows (a debug switch of the shelf): shown through the
 * WindowManager as an overlay, dragged with the finger, a tap calls the ClickListener. Showing
 * needs the "draw over other apps" permission; without it nothing is shown. A second
 * showFloatView replaces the first view.
 */
public final class FloatViewManager {
    public static final String TAG = "FloatViewManager";

    public interface ClickListener {
        void onClick(View view);
    }

    private static View sView;
    private static WindowManager sWindowManager;
    private static ClickListener sListener;

    private FloatViewManager() {
    }

    public static void setOnClickListener(ClickListener listener) {
        sListener = listener;
    }

    public static void showFloatView(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context)) {
            LOG.E(TAG, "showFloatView: no overlay permission");
            return;
        }
        hideFloatView();
        final WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return;
        }
        final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        lp.format = PixelFormat.RGBA_8888;
        lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        lp.gravity = Gravity.START | Gravity.TOP;
        float density = context.getResources().getDisplayMetrics().density;
        lp.width = (int) (120 * density);
        lp.height = (int) (48 * density);
        lp.x = 0;
        lp.y = (int) (200 * density);
        final int touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        view.setOnTouchListener(new View.OnTouchListener() {
            private float downRawX;
            private float downRawY;
            private int startX;
            private int startY;
            private boolean dragging;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        downRawX = event.getRawX();
                        downRawY = event.getRawY();
                        startX = lp.x;
                        startY = lp.y;
                        dragging = false;
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        float dx = event.getRawX() - downRawX;
                        float dy = event.getRawY() - downRawY;
                        if (!dragging && (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop)) {
                            dragging = true;
                        }
                        if (dragging) {
                            lp.x = startX + (int) dx;
                            lp.y = startY + (int) dy;
                            wm.updateViewLayout(v, lp);
                        }
                        return true;
                    case MotionEvent.ACTION_UP:
                        if (!dragging && sListener != null) {
                            sListener.onClick(v);
                        }
                        return true;
                    default:
                        return true;
                }
            }
        });
        try {
            wm.addView(view, lp);
            sView = view;
            sWindowManager = wm;
        } catch (RuntimeException e) {
            LOG.E(TAG, "showFloatView failed", e);
        }
    }

    /** Removes the shown view, if any (called before a new one is shown). */
    private static void hideFloatView() {
        if (sView != null && sWindowManager != null) {
            try {
                sWindowManager.removeView(sView);
            } catch (RuntimeException e) {
                LOG.E(TAG, "hideFloatView failed", e);
            }
        }
        sView = null;
        sWindowManager = null;
    }
}
