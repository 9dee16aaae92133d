/*
 * Checks permissions before the listen SDK starts. checkPermission runs the real check only on API
 * levels up to LOLLIPOP_MR1 and throws ListenSDKException with code "-2" when that check fails.
 * Otherwise it logs the outcome and sets the app start status to 1. clearCountDownTask posts a
 * stop of the shared PlayerCountDownTimer to the main thread.
 */
package unnamed;

import android.os.Build;

import com.huawei.reader.common.listen.ListenSDKException;
import com.huawei.reader.utils.app.AppStartStatusManager;

/**
 * ListenSdk逻辑帮助类
 *
 */
public final class ListenSdkHelper implements Migratable {
    public static PermissionUtils2 helper = new PermissionUtils2();


    /**
     * SDK权限判断，6.0及以上无需检查，6.0以下直接检查权限
     *
     * @throws ListenSDKException 无权限时抛出
     */
    public static void checkPermission() throws ListenSDKException {
        String msg;
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            // 6.0以下直接检查权限
            if (!checkPermissionBase()) {
                throw new ListenSDKException("-2", "permission check error!");
            }
            msg = "permission check success";
        } else {
            msg = "no need permission check";
        }

        AppLog.i("ListenSDK_ListenSDKHelper", msg);
        // This is reached only when no exception was thrown, so the start status is set only after
        // a check has passed or been skipped.
        AppStartStatusManager.getInstance().setAppStartStatus(1);
    }

    /**
     * 权限判断
     *
     * @return 判断结果
     */
    private static boolean checkPermissionBase() {
        // An empty loading-permission list passes. The check fails if the static helper has been
        // set to null, or if PermissionUtils2.checkPermissions returns false for the list.
        String[] loadPms = PermissionUtils2.getLoadingPermission();
        boolean permissionCheckResult = true;

        if (helper == null) {
            AppLog.w("ListenSDK_ListenSDKHelper", "permission check error");
            permissionCheckResult = false;
        } else if (loadPms.length > 0
                && !PermissionUtils2.checkPermissions(loadPms)) {
            AppLog.w("ListenSDK_ListenSDKHelper", "permission check error");
            permissionCheckResult = false;
        }

        return permissionCheckResult;
    }

    /**
     * 清除倒计时TimerTask
     */
    public static void clearCountDownTask() {
        AppLog.i("ListenSDK_ListenSDKHelper", "clearCountDownTask");
        // The timer is stopped on the main thread, whatever thread calls this method.
        ThreadPoolUtil.postToMain(new Runnable() {
            @Override
            public void run() {
                PlayerCountDownTimer.getInstance().stopTimer();
            }
        });
    }
}
