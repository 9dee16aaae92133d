/*
 * Checks and requests Android runtime permissions and notification access, and shows a dialog that
 * sends the user to this app's settings page. Static helpers answer one-off queries. An instance
 * tracks one pending request: requestPermissions stores the listener weakly with its request code
 * and asks the activity only for permissions that are still denied. onRequestPermissionsResult,
 * forwarded from the activity, then reports granted or denied when the code matches. The tips
 * dialog is shared state: while it shows, new requests are ignored, and confirming it opens app
 * settings and finishes the activity.
 */
package com.huawei.reader.common.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.AppContext;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.DeviceInfo3;
import unnamed.PackageUtils;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.reader.hrwidget.R;
import com.huawei.reader.hrwidget.dialog.CustomHintDialog;
import com.huawei.reader.hrwidget.dialog.base.CustomDialogBusiness;

import java.lang.reflect.Method;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionUtils {
    public static final String TAG = "HRWidget_PermissionUtils";

    public static final int CODE_LOGO_REQUEST = 1;

    /**
     * Held weakly so a pending request does not keep the listener alive; written by
     * requestPermissions and read by onRequestPermissionsResult.
     */
    public WeakReference<OnPermissionListener> callback;

    /**
     * Code of the most recent request; results that carry any other code are ignored.
     */
    public int requestCode;

    /**
     * Created on the first showTipsDialog call and reused after that; while it is showing,
     * requestPermissions does nothing.
     */
    public CustomHintDialog tipsDialog;

    public interface OnClickCancelListener {
        void onClickCancel();
    }

    public interface OnPermissionListener {
        void onPermissionDenied();

        void onPermissionGranted();
    }

    /**
     * Runtime permission checks apply only from API 23; below it, checkPermissions treats every
     * permission as granted.
     */
    public static boolean isAndroidMOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    private boolean isTipsDialogShowing() {
        return this.tipsDialog != null && this.tipsDialog.isShow();
    }

    /**
     * Opens the system details page for this app through a "package:" URI built from the caller's
     * package name.
     */
    public static void openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        intent.setFlags(268435456);
        context.startActivity(intent);
    }

    public static void goToAppSettings(Context context) {
        openAppSettings(context);
    }

    /**
     * Reports whether this app may post notifications. From API 24 the manager answers directly.
     * From 16 to 23, hidden AppOpsManager members are read by reflection and a result of 0 counts
     * as allowed. Below 16 the answer is false. Any exception during the check reports true, so a
     * failing check reads as enabled.
     */
    public static boolean checkNotifyPermission(Context context) {
        boolean notificationAllowed = false;
        if (context == null) {
            Logger.e(TAG, "context is null");
            return false;
        }
        context = context.getApplicationContext();
        Object service = context.getSystemService("notification");
        if (!(service instanceof NotificationManager)) {
            Logger.e(TAG, "service is not NotificationManager");
            return false;
        }
        NotificationManager notificationManager = (NotificationManager) service;
        boolean areNotificationsEnabled;
        try {
            if (Build.VERSION.SDK_INT >= 24) {
                areNotificationsEnabled = notificationManager.areNotificationsEnabled();
            } else {
                if (Build.VERSION.SDK_INT >= 16) {
                    // Before N the notification op can only be queried through hidden AppOpsManager members
                    AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService("appops");
                    ApplicationInfo applicationInfo = context.getApplicationInfo();
                    String packageName = context.getPackageName();
                    int uid = applicationInfo.uid;
                    Class cls = Class.forName("android.app.AppOpsManager");
                    Method declaredMethod = cls.getMethod("checkOpNoThrow", new Class[]{Integer.TYPE, Integer.TYPE, String.class});
                    Integer op = (Integer) cls.getDeclaredField("OP_POST_NOTIFICATION").get(Integer.class);
                    if (((Integer) declaredMethod.invoke(appOpsManager, new Object[]{op, Integer.valueOf(uid), packageName})).intValue() == 0) {
                        notificationAllowed = true;
                    }
                }
                areNotificationsEnabled = notificationAllowed;
            }
        } catch (Throwable e) {
            areNotificationsEnabled = true;
        }
        return areNotificationsEnabled;
    }

    /**
     * Checks against the application context and stops at the first denied permission; an empty
     * argument list returns true.
     */
    public static boolean checkPermissions(String... permissions) {
        if (!isAndroidMOrLater()) {
            return true;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(AppContext.getContext(), permission) == PackageManager.PERMISSION_DENIED) {
                Logger.d(TAG, "checkPermissions denied " + permission);
                return false;
            }
            Logger.d(TAG, "checkPermissions grant " + permission);
        }
        return true;
    }

    /**
     * Keeps the input order; if nothing is denied, or no permissions are given, the list is empty.
     */
    public static List<String> getDeniedPermissions(Context context, String... permissions) {
        List<String> deniedPermissions = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED) {
                deniedPermissions.add(permission);
            }
        }
        return deniedPermissions;
    }

    /**
     * A null or empty array, or a value not in it, gives false; items are compared with
     * StringUtils.isEqual.
     */
    public boolean isExistPermission(String[] permissions, String permission) {
        if (!CollectionUtils.isEmpty(permissions)) {
            for (String item : permissions) {
                if (StringUtils.isEqual(item, permission)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static String[] getLoadingPermission() {
        // Nothing is requested when DeviceInfo3.getUdid() is non-empty or on API levels above 28;
        // otherwise the phone state permission is needed.
        if (StringUtils.isNotEmpty(DeviceInfo3.getUdid()) || Build.VERSION.SDK_INT > 28) {
            return loadingNullList();
        }
        return loadingPhoneList();
    }

    /**
     * Reads the secure setting permission_reason_policy. The value NO_RESTRICTED turns it on for
     * any app; otherwise the value must be a ";"-separated list that contains this package name.
     * For example, "a.x;a.y" gives true only when the package is a.x or a.y. A missing setting
     * gives false.
     */
    public static boolean isSupportRequestPermissionReason() {
        String policy = Settings.Secure.getString(AppContext.getContext().getContentResolver(), "permission_reason_policy");
        if (policy != null && ("NO_RESTRICTED".equals(policy) || Arrays.asList(policy.split(";")).contains(PackageUtils.getPackageName()))) {
            Logger.i(TAG, "isSupportRequestPermissionReason is true");
            return true;
        }
        Logger.i(TAG, "isSupportRequestPermissionReason is false");
        return false;
    }

    public static String[] loadingNullList() {
        return new String[0];
    }

    public static String[] loadingPhoneList() {
        return new String[]{"android.permission.READ_PHONE_STATE"};
    }

    public static String[] loadingWriteList() {
        return new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
    }

    /**
     * An empty results array counts as denied, and one non-zero entry fails the whole request, so
     * {0, 0} is granted but {0, -1} is not.
     */
    public static boolean verifyPermissions(int[] grantResults) {
        if (grantResults.length <= 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Must be forwarded from the activity's own result callback. Results with another code, or
     * arriving before any request, are dropped; if the listener has already been collected, only a
     * warning is logged.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == this.requestCode && this.callback != null) {
            OnPermissionListener onPermissionListener = this.callback.get();
            if (onPermissionListener != null) {
                if (verifyPermissions(grantResults)) {
                    onPermissionListener.onPermissionGranted();
                } else {
                    onPermissionListener.onPermissionDenied();
                }
            } else {
                Logger.w(TAG, "OnPermissionListener is null");
            }
        }
    }

    /**
     * Does nothing while the tips dialog is showing, which leaves the earlier listener and code in
     * place. Otherwise it replaces the listener and code first, then requests only the permissions
     * still denied. If none are denied, no request is made and the listener is never called.
     */
    @TargetApi(23)
    public void requestPermissions(Activity activity, int requestCode, String[] permissions, OnPermissionListener onPermissionListener) {
        if (!isTipsDialogShowing()) {
            this.callback = new WeakReference<>(onPermissionListener);
            this.requestCode = requestCode;
            List deniedPermissions = getDeniedPermissions(activity, permissions);
            if (deniedPermissions.size() > 0) {
                activity.requestPermissions((String[]) deniedPermissions.toArray(new String[deniedPermissions.size()]), requestCode);
            }
        }
    }

    /**
     * The dialog text and listener are set on each show, but a dialog already on screen is left
     * untouched, so the cancel listener from the earlier call stays active.
     */
    public void showTipsDialog(FragmentActivity fragmentActivity, OnClickCancelListener onClickCancelListener) {
        Resources resources = fragmentActivity.getResources();
        if (this.tipsDialog == null) {
            this.tipsDialog = new CustomHintDialog(fragmentActivity);
        }
        if (!this.tipsDialog.isShow()) {
            this.tipsDialog.setDesc(resources.getString(R.string.hrwidget_app_inner_name) + fragmentActivity.getString(R.string.hrwidget_permission_tips));
            this.tipsDialog.setTitle(resources.getString(R.string.hrwidget_permission_title));
            this.tipsDialog.setCancelTxt(resources.getString(R.string.hrwidget_permission_cancel));
            this.tipsDialog.setConfirmTxt(resources.getString(R.string.hrwidget_permission_goto_grant));
            this.tipsDialog.setCheckListener(new PermissionOnCheckListener(fragmentActivity, onClickCancelListener));
            this.tipsDialog.show(fragmentActivity);
        }
    }

    /**
     * Confirm opens app settings and finishes the activity, ignoring the checked flag; cancel only
     * forwards to the optional listener.
     */
    public static class PermissionOnCheckListener implements unnamed.CustomDialogBusiness.CheckListener {
        public OnClickCancelListener cancelListener;

        public Activity mActivity;

        public PermissionOnCheckListener(Activity activity, OnClickCancelListener onClickCancelListener) {
            this.mActivity = activity;
            this.cancelListener = onClickCancelListener;
        }

        @Override
        public void clickCancel() {
            if (this.cancelListener != null) {
                this.cancelListener.onClickCancel();
            }
        }

        @Override
        public void clickConfirm(Object obj, boolean checked) {
            if (this.mActivity != null) {
                PermissionUtils.goToAppSettings(this.mActivity);
                this.mActivity.finish();
            }
        }
    }
}
