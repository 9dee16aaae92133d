/*
 * Tracks whether the current activity is in split-screen and which part of the screen it occupies.
 * DecorViewLayoutListener watches for decor view size changes and, on each change, runs the
 * setMultiWindowStatus chain. The one-argument form asks customIsInMultiWindow, and the
 * two-argument form adds the bottom-half check. The three-argument form writes the flags here and
 * on APP, and notifies the callback only when something changed and the caller is the current
 * activity. getActivityPositionInScreen and isScreenPortraitLayout derive position and orientation
 * from the real display size, and getStatusBarHeight caches the system status bar dimension.
 */
package com.torbedor.iReader.tools;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;

public class MultiWindowUtil {
    public final static String TAG = "MultiWindowUtil";

    public static final int MINIMUM_API_LEVEL = 24;
    public static boolean isInMultiWindowMode = false;      //比较稳定标志位
    public static boolean isInMultiWindowBottom = false;
    /**
     * Cached in pixels; 0 means not read yet or unavailable.
     */
    public static int statusBarHeight = 0;
    public static boolean IS_STATUS_BAR_FORCE_SHOW = true;
    public enum ActivityPosition {
        NOIN_MULITIMODE, TOP, BOTTOM, LEFT, RIGHT
    }

    public interface IMultiWindowCallback  {
        // activity被拓展/缩小时调用回调接口
        void onCustomMultiWindowChanged(boolean isStatusBarForceShow);
    }

    /**
     * Calls back only when the decor view's size differs from the last size seen; both start at 0,
     * so the first nonzero layout always triggers. The callback must be an Activity, since it is
     * cast without a check.
     */
    public static class DecorViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        public int mLastWidth;
        public int mLastHeight;
        public final IMultiWindowCallback mActivity;

        public DecorViewLayoutListener(@NonNull IMultiWindowCallback activity) {
            super();
            this.mActivity = activity;
        }

        @Override
        public void onGlobalLayout() {
            int currWidth = ((Activity) mActivity).getWindow().getDecorView().getWidth();
            int currHeight = ((Activity) mActivity).getWindow().getDecorView().getHeight();
            if (mLastWidth != currWidth || mLastHeight != currHeight) {
                LOG.I(TAG, "onCustomGlobalLayout");
                setMultiWindowStatus(this.mActivity);
                mLastWidth = currWidth;
                mLastHeight = currHeight;
            }
        }
    }

    public static boolean customIsInMultiWindow(@NonNull Activity act) {
        boolean result = false;
        // MINIMUM_API_LEVEL is 24, so API 24 and above ask the platform and anything older returns
        // false.
        if (Build.VERSION.SDK_INT >= MINIMUM_API_LEVEL) {
            LOG.I(TAG, "greater than API 24");
            //如果系统提供该方法，则直接获取
            result = act.isInMultiWindowMode();

        } else if (Build.VERSION.SDK_INT >= 24 && Build.VERSION.SDK_INT < MINIMUM_API_LEVEL) {
            // 通过比对当前尺寸和设备尺寸，判断是否在屏幕缩放
            LOG.I(TAG, "24 <= SDK_INT < 24");

            //当前activity尺寸
            int curWidth = act.getWindow().getDecorView().getWidth();
            int curHeight = act.getWindow().getDecorView().getHeight();
            //设备屏幕尺寸
            int expWidth = DeviceInfor.DisplayHeight();

            int offset = getStatusBarHeight() * 2;
            result = Math.max(curWidth, curHeight) < expWidth - offset;
        } else {
            // API:24以下固定不在分屏
            LOG.I(TAG, "SDK_INT < 24");
        }
        return result;
    }

    public static int getStatusBarHeight() {
        // Resolved from the platform dimen once; if the lookup fails, the value stays 0 and is
        // retried on the next call.
        if (statusBarHeight == 0) {
            int statusBarHeightRes = APP.getAppContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (statusBarHeightRes > 0) {
                try {
                    statusBarHeight = APP.getAppContext().getResources().getDimensionPixelSize(statusBarHeightRes);
                } catch (Resources.NotFoundException e) {
                    LOG.E(TAG, "getStatusBarHeight error:" + statusBarHeightRes);
                }
            }
        }
        return statusBarHeight;
    }

 	public static boolean isInMultiWindowBottom(@NonNull Activity activity, boolean isInMultiWindow) {
        if (!isInMultiWindow) {
            return false;
        }
        int[] out = new int[2];
        activity.getWindow().getDecorView().getLocationOnScreen(out);
        // A window whose top sits below the status bar counts as the bottom half. Example: with a
        // 72 px status bar, a decor view at y=1100 gives true and one at y=0 gives false.
        return out[1] > getStatusBarHeight() ? true : false;
    }

    public static boolean isScreenPortraitLayout() {
        boolean result = true;

        WindowManager wm = (WindowManager) APP.getAppContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point realSize = new Point();
        display.getRealSize(realSize);
        // Uses the full physical size, so a square display reads as landscape.
        result = realSize.y > realSize.x;

        return result;
    }

    public static ActivityPosition getActivityPositionInScreen(Activity act) {
        // Margin for the status and navigation bars plus 2 px. Example: bars of 72 and 126 px give
        // 200.
        final int SPACE_SB_NB = DeviceInfor.getNavigationBarHeight(act) + getStatusBarHeight() + 2;
        if (act != null) {
            WindowManager wm = (WindowManager) APP.getAppContext().getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point realSize = new Point();
            display.getRealSize(realSize);
            // screen height & width actually.
            final int SCREEN_HEIGHT = realSize.y;
            final int SCREEN_WIDTH = realSize.x;

            final int[] LOCATION = new int[2];
            View action_bar = act.getWindow().getDecorView().findViewById(android.R.id.content);
            if (action_bar == null) {
                return ActivityPosition.NOIN_MULITIMODE;
            }
            action_bar.getLocationOnScreen(LOCATION);
            final int X = LOCATION[0];
            final int Y = LOCATION[1];
            int activityHeight = action_bar.getHeight();
            // Example: on a portrait 1080x2340 screen with a 200 px margin, content 1000 px tall
            // is under 2140, so it counts as a split; Y=80 is under 200, giving TOP. A missing
            // content view, or a size near full screen, gives NOIN_MULITIMODE.
            int activityWidth = action_bar.getWidth();
            // Test the Activity position in full screen or split screen mode
            if (isScreenPortraitLayout()
                    && activityHeight < (SCREEN_HEIGHT - SPACE_SB_NB)) {
                // Top screen
                if (Y < SPACE_SB_NB) {
                    return ActivityPosition.TOP;
                } else {
                    // Bottom screen
                    return ActivityPosition.BOTTOM;
                }
            } else if (!isScreenPortraitLayout()
                    && activityWidth < SCREEN_WIDTH - SPACE_SB_NB) {
                // Left screen
                if (X < SPACE_SB_NB) {
                    return ActivityPosition.LEFT;
                } else {
                    // Right screen
                    return ActivityPosition.RIGHT;
                }
            } else {
                // Full screen
                return ActivityPosition.NOIN_MULITIMODE;
            }
        }
        return ActivityPosition.NOIN_MULITIMODE;
    }

    public static void setMultiWindowStatus(@NonNull IMultiWindowCallback context) {
        boolean isInMultiWindow;
        // Throws IllegalArgumentException for a callback that is not an Activity.
        if (context instanceof Activity) {
            isInMultiWindow = MultiWindowUtil.customIsInMultiWindow((Activity) context);
            MultiWindowUtil.setMultiWindowStatus(context, isInMultiWindow);
        } else {
            //判断传入的对象
            throw new IllegalArgumentException("Input param is not an Activity!");
        }
    }

    public static void setMultiWindowStatus(@NonNull IMultiWindowCallback context, boolean multiWindowStatus) {
        boolean isInMultiWindowBottom;
        if (context instanceof Activity) {
            isInMultiWindowBottom = MultiWindowUtil.isInMultiWindowBottom((Activity) context, multiWindowStatus);
            setMultiWindowStatus(context, multiWindowStatus, isInMultiWindowBottom);
        } else {
            //判断传入的对象
            throw new IllegalArgumentException("Input param is not an Activity!");
        }
    }

    public static void setMultiWindowStatus(@NonNull IMultiWindowCallback activity, boolean multiWindowStatus, boolean multiWindowBottom) {
        // Activities other than the current one are ignored even when their state differs, so only
        // the current activity changes the shared flags.
        if ((isInMultiWindowMode != multiWindowStatus || isInMultiWindowBottom != multiWindowBottom)
                && activity == APP.getCurrActivity()) {
            isInMultiWindowMode = multiWindowStatus;
            APP.isInMultiWindowMode = multiWindowStatus;
            isInMultiWindowBottom = multiWindowBottom;
            APP.isInMultiWindowBottom = multiWindowBottom;
            activity.onCustomMultiWindowChanged(multiWindowStatus);
        }
    }

}
