/*
 * Helps check and request Android runtime permissions. Static methods answer questions without
 * keeping state: whether permissions or notifications are allowed, which of a list are still
 * denied, which permissions to ask for at load time, and how to open this app's settings page. An
 * instance carries one request at a time: requestPermissions stores the listener and request code,
 * and onRequestPermissionsResult matches the code and calls the listener. Event bus messages are
 * posted when a request is sent and when any result arrives. The same instance also owns the tips
 * dialog that sends the user to settings.
 */
package unnamed;

import android.Manifest;
import android.os.Build;

import androidx.core.content.ContextCompat;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.provider.Settings;
import androidx.core.content.PermissionChecker;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.huawei.reader.hrcommon.R;
import com.huawei.reader.hrwidget.dialog.CustomHintDialog;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.hvi.ability.util.AppContext;
import com.huawei.hvi.ability.util.ActivityUtils;
import com.huawei.hvi.ability.component.eventbus.EventMessage;
import com.huawei.hvi.ability.component.eventbus.GlobalEventBus;
import com.huawei.hvi.ability.util.ReflectionUtils;

//管理权限检查申请的工具类

public class PermissionUtils2 {

    //版本是否支持运行时权限
    public static boolean supportsRuntimePermissions() {
        // Runtime permissions exist from API 23 (Android 6.0); earlier versions grant them at
        // install time.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static String[] getStoragePermissions() {
        return new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE };
    }


    //检查一些权限是否通过
    public static boolean checkPermissions(String... permissions) {
        // Below API 23 the loop is skipped and the result is true; an empty argument list also
        // yields true.
        boolean supported = supportsRuntimePermissions();
        boolean granted = true;
        if (supported) {
            int count = permissions.length;
            for (int j = 0; j < count; j++) {
                String perm = permissions[j];
                // The first denial ends the loop, so permissions after it are neither checked nor
                // logged.
                if (ContextCompat.checkSelfPermission(AppContext2.getContext(), perm) == PackageManager.PERMISSION_DENIED) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("checkPermissions denied ");
                    stringBuilder.append(perm);
                    AppLog2.d("PenSdk_PermissionUtils", stringBuilder.toString());
                    granted = false;
                    break;
                }
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("checkPermissions grant ");
                stringBuilder.append(perm);
                AppLog2.d("PenSdk_PermissionUtils", stringBuilder.toString());
            }
        }
        return granted;
    }
    public static final String TAG = "HRWidget_PermissionUtils";

    public static final int PERMISSION_REQUEST_CODE = 1;

    /**
     * Held weakly so the pending request does not keep its listener alive; if the listener has
     * been collected when the result arrives, only a warning is logged.
     */
    public WeakReference<OnPermissionListener> listenerRef;

    /**
     * Set by requestPermissions; results carrying any other code skip the listener.
     */
    public int requestCode;

    /**
     * Created on the first showTipsDialog call and reused; while it is showing, requestPermissions
     * refuses new requests.
     */
    public CustomHintDialog tipsDialog;

    public static void jumpToAppSettings(Context context) {
        openAppDetailsSettings(context);
    }

    private void postPermissionRequestEvent(String[] permissions) {
        // Carries the full requested list, not just the denied subset actually sent to the system.
        EventMessage eventMessage = new EventMessage("common_permission_request_action");
        eventMessage.putExtra("common_permission_request_key", permissions);
        GlobalEventBus.getInstance().getPublisher().post(eventMessage);
    }

    private boolean isDialogShow() {
        CustomHintDialog dialog = tipsDialog;
        return dialog != null && dialog.isShow();
    }

    /**
     * A null context, or a notification service of another type, gives false. From API 24 the
     * system's answer is used directly; older versions fall back to the reflective app-op query.
     */
    public static boolean checkNotifyPermission(Context context) {
        if (context == null) {
            Logger.e(TAG, "context is null");
            return false;
        }
        Context applicationContext = context.getApplicationContext();
        Object service = applicationContext.getSystemService("notification");
        if (!(service instanceof NotificationManager)) {
            Logger.e(TAG, "service is not NotificationManager");
            return false;
        }
        NotificationManager notificationManager = (NotificationManager) service;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return notificationManager.areNotificationsEnabled();
            }
            // 低版本通过反射调用AppOpsManager.checkOpNoThrow查询通知权限
            AppOpsManager appOpsManager = (AppOpsManager) applicationContext.getSystemService("appops");
            int uid = applicationContext.getApplicationInfo().uid;
            Class<?> appOpsClass = ReflectionUtils.getClass("android.app.AppOpsManager");
            Class<?>[] paramTypes = new Class<?>[]{int.class, int.class, String.class};
            int op = ReflectionUtils.getFieldValue(appOpsClass, "OP_POST_NOTIFICATION", appOpsManager, Integer.class);
            // AppOpsManager.MODE_ALLOWED is 0, so any other mode, such as ignored or errored,
            // means notifications are blocked.
            if (((Integer) ReflectionUtils.invoke(ReflectionUtils.getMethod(appOpsClass, "checkOpNoThrow", paramTypes),
                    appOpsManager, Integer.valueOf(op), Integer.valueOf(uid), PackageUtils3.getPackageName())).intValue()
                    != 0) {
                return false;
            }
        } catch (Throwable e) {
            // 查询失败时按已开启处理
        }
        return true;
    }

    public static void openAppDetailsSettings(Context context) {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.parse("package:" + PackageUtils3.getPackageName()));
        // The new-task flag lets a non-activity context, such as the application context, start
        // the settings screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityUtils.safeStartActivity(context, intent);
    }

    public static boolean isAndroidMOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Keeps the input order; a permission listed twice and denied appears twice. Only a result of
     * PERMISSION_DENIED counts as denied.
     */
    public static List<String> getDeniedPermissions(Context context, String... permissions) {
        List<String> deniedList = new ArrayList<>();
        for (String permission : permissions) {
            // PermissionChecker can also return PERMISSION_DENIED_APP_OP; such permissions are
            // left out of the list and so are not requested again.
            if (PermissionChecker.checkSelfPermission(context, permission) == PermissionChecker.PERMISSION_DENIED) {
                deniedList.add(permission);
            }
        }
        return deniedList;
    }

    /**
     * Basic service mode always returns no permissions. Otherwise phone-state access is asked for
     * only when the UDID is empty, the country is not China and the device runs API 28 or lower;
     * every other case returns an empty array.
     */
    public static String[] getLoadingPermission() {
        if (ServiceModeManager.getInstance().isBasicServiceMode()) {
            Logger.i(TAG, "getLoadingPermission isBasicServiceMode true");
            return loadingNullList();
        }
        if (!StringUtils.isNotEmpty(DeviceInfo3.getUdid()) && !CountryManager.getInstance().isChina()
                && Build.VERSION.SDK_INT <= 28) {
            return loadingPhoneList();
        }
        return loadingNullList();
    }

    /**
     * The secure setting holds either NO_RESTRICTED or a semicolon-separated list of package
     * names. Example: "pkgA;pkgB" gives true only when this app's package is exactly pkgA or pkgB;
     * a missing setting gives false.
     */
    public static boolean isSupportRequestPermissionReason() {
        String policy = Settings.Secure.getString(AppContext.getContext().getContentResolver(),
                "permission_reason_policy");
        if (policy != null
                && ("NO_RESTRICTED".equals(policy)
                || Arrays.asList(policy.split(";")).contains(PackageUtils3.getPackageName()))) {
            Logger.i(TAG, "isSupportRequestPermissionReason is true");
            return true;
        }
        Logger.i(TAG, "isSupportRequestPermissionReason is false");
        return false;
    }

    public static String[] loadingPhoneList() {
        return new String[]{"android.permission.READ_PHONE_STATE"};
    }

    public static String[] loadingWriteList() {
        return new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
    }

    /**
     * An empty result array counts as denied, as when the request is interrupted. Every entry must
     * be PERMISSION_GRANTED for true.
     */
    public static boolean verifyPermissions(int[] grantResults) {
        if (grantResults.length <= 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Null or empty arrays give false; the first equal entry ends the scan.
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

    public void onRequestPermissionsResult(int code, String[] permissions, int[] grantResults) {
        // Only a result for the stored code reaches the listener, and exactly one of its two
        // methods runs: granted when every entry in grantResults is granted, denied otherwise,
        // including for an empty array.
        if (code == requestCode) {
            WeakReference<OnPermissionListener> reference = listenerRef;
            if (reference != null) {
                OnPermissionListener listener = reference.get();
                if (listener != null) {
                    if (verifyPermissions(grantResults)) {
                        listener.onPermissionGranted();
                    } else {
                        listener.onPermissionDenied();
                    }
                } else {
                    Logger.w(TAG, "OnPermissionListener is null");
                }
            }
        }
        // Posted for every result, whatever its code and whether or not a listener was reached.
        GlobalEventBus.getInstance().getPublisher().post(new EventMessage("common_permission_result_action"));
    }

    @TargetApi(23)
    public void requestPermissions(Object object, int code, String[] permissions, OnPermissionListener listener) {
        // Both early returns leave the previous listener and request code untouched.
        if (object == null) {
            Logger.e(TAG, "requestPermissions object is null, return");
            return;
        }
        if (isDialogShow()) {
            Logger.e(TAG, "requestPermissions isDialogShow, return");
            return;
        }
        // Overwrites any earlier pending request; a result for the older code will no longer reach
        // its listener.
        listenerRef = new WeakReference<>(listener);
        requestCode = code;
        if (object instanceof Activity) {
            List<String> deniedPermissions = getDeniedPermissions((Activity) object, permissions);
            // When nothing is denied, no request is made, no event is posted and the listener is
            // never called. An object that is neither an Activity nor a Fragment also requests
            // nothing.
            if (deniedPermissions.size() > 0) {
                ((FragmentActivity) object).requestPermissions(deniedPermissions.toArray(new String[0]), code);
                postPermissionRequestEvent(permissions);
            }
        } else if (object instanceof Fragment) {
            Fragment fragment = (Fragment) object;
            List<String> deniedPermissions = getDeniedPermissions(fragment.getContext(), permissions);
            if (deniedPermissions.size() > 0) {
                fragment.requestPermissions(deniedPermissions.toArray(new String[0]), code);
                postPermissionRequestEvent(permissions);
            }
        }
    }

    /**
     * Returns at once if the dialog is already up, so repeated calls do not stack dialogs. Confirm
     * opens this app's settings and finishes the activity; cancel forwards to cancelListener if
     * one was given.
     */
    public void showTipsDialog(FragmentActivity activity, OnCancelClickListener cancelListener) {
        Resources resources = activity.getResources();
        if (tipsDialog == null) {
            tipsDialog = new CustomHintDialog(activity);
        }
        if (tipsDialog.isShow()) {
            return;
        }
        // For a Dutch default locale the dialog's break strategy is switched on; nothing switches
        // it back off on this reused dialog.
        if (StringUtils.isEqualIgnoreCase("nl", Locale.getDefault().getLanguage())) {
            tipsDialog.setBreakStrategy(true);
        }
        tipsDialog.setDesc(activity.getString(R.string.hrwidget_permission_tips_complete));
        tipsDialog.setTitle(resources.getString(R.string.hrwidget_permission_title));
        tipsDialog.setCancelTxt(resources.getString(R.string.hrwidget_permission_cancel));
        tipsDialog.setConfirmTxt(resources.getString(R.string.hrwidget_permission_goto_grant));
        tipsDialog.setCheckListener(new TipsDialogCheckListener(activity, cancelListener));
        tipsDialog.show(activity);
    }

    /**
     * Returns empty arrays rather than null, so callers can iterate over or pass on the result
     * without a null check.
     */
    public static String[] getPresetPermissions() {
        return new String[0];
    }

    public static String[] loadingNullList() {
        return new String[0];
    }

    public void explainPresetPermissions(Context context, String[] permissions) {
    }

    /**
     * 权限提示弹窗按钮监听
     */
    public static class TipsDialogCheckListener implements CustomDialogBusiness.CheckListener {
        /**
         * Strong reference to the activity for the dialog's lifetime; confirm finishes it.
         */
        public Activity activity;

        public OnCancelClickListener cancelListener;

        public TipsDialogCheckListener(Activity activity, OnCancelClickListener cancelListener) {
            this.activity = activity;
            this.cancelListener = cancelListener;
        }

        @Override
        public void clickCancel() {
            OnCancelClickListener listener = cancelListener;
            if (listener != null) {
                listener.onClickCancel();
            }
        }

        @Override
        public void clickConfirm(Object object, boolean isChecked) {
            Activity currentActivity = activity;
            if (currentActivity != null) {
                PermissionUtils2.jumpToAppSettings(currentActivity);
                activity.finish();
            }
        }
    }

    /**
     * Exactly one method runs per matching result; neither runs when requestPermissions found
     * nothing denied.
     */
    public interface OnPermissionListener {
        void onPermissionDenied();

        void onPermissionGranted();
    }

    public interface OnCancelClickListener {
        void onClickCancel();
    }
}
