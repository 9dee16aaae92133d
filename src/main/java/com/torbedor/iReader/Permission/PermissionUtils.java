/*
 * Checks and requests Android runtime permissions and shows the prompts that explain them or send
 * the user to system settings. Check helpers (checkSelfPermission, checkPermission) treat any
 * device below API 23 as fully granted. requestPermissionAsync records a listener in LISTENERS
 * under a fresh id, and onRequestPermissionsResult later looks that listener up and reports one
 * combined result. The alert methods share the single static mAlertDialog, so only one permission
 * dialog can be on screen at once. The checkPermissionIfNotRequest family chains these pieces:
 * check, request, and on refusal a settings dialog with analytics events.
 */
package com.torbedor.iReader.Permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

import com.huawei.Utils;
import com.huawei.hwireader.R;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.UiUtil;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.activity.PermissionActivity;
import com.torbedor.iReader.ui.view.widget.dialog.AlertDialogController;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;
import com.torbedor.iReader.ui.view.widget.dialog.IDismissListener;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.BasicServiceDialogManager;
import unnamed.PermissionRequester;
import unnamed.StringUtil;

/**
 * Android 6.0 权限处理
 */
@TargetApi(Build.VERSION_CODES.M)
public class PermissionUtils {
    /**
     * Log tag for this class; the methods here log through LOG.D or LOG.e, or not at all.
     */
    public static final String TAG = "PermissionUtils";
    public static final String PERMISSION_WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    public static final String PERMISSION_READ_EXTERNAL_STORAGE = "android.permission.READ_EXTERNAL_STORAGE";
    public static final String PERMISSION_CAMERA = "android.permission.CAMERA";
    public static final String PERMISSION_WRITE_CALENDAR = "android.permission.WRITE_CALENDAR";
    public static final String PERMISSION_READ_CALENDAR = "android.permission.READ_CALENDAR";
    public static final String PERMISSION_SEND_SMS = "android.permission.SEND_SMS";
    public static final String PERMISSION_READ_SMS = "android.permission.READ_SMS";
    /**
     * Storage permissions that mNessPermissonListener re-checks after a failed request.
     */
    public static final String[] NECESSARY_PERMISSIONS = new String[]{
            PERMISSION_READ_EXTERNAL_STORAGE,
            PERMISSION_WRITE_EXTERNAL_STORAGE
    };
    /**
     * Holds the same two storage permissions as NECESSARY_PERMISSIONS;
     * requestPermissionAsync(Context, Runnable) requests this array.
     */
    public static final String[] NECESSARY_PERMISSIONS_HAS_UDID = new String[]{
            PERMISSION_READ_EXTERNAL_STORAGE,
            PERMISSION_WRITE_EXTERNAL_STORAGE
    };
    /**
     * Shared zero-length result that the array-returning checks hand back when nothing needs
     * requesting.
     */
    public static final String[] EMPTY = new String[0];
    /**
     * The one dialog shared by every alert method; each dismiss listener sets it back to null so
     * the next alert builds a fresh controller.
     */
    public static AlertDialogController mAlertDialog;

    /**
     * On API 23 and above this asks the system whether the app may modify system settings; a null
     * context gives false there.
     */
    public static boolean canWrite(Context context) {
        if (!isMNC()) return true;

        return context == null ? false : android.provider.Settings.System.canWrite(context);
    }

    /**
     * True when the isAboveEmui80 check fails or the UDID is empty; only when both hold is no
     * check on start needed.
     */
    public static boolean isNeedCheckPermissionOnStart() {
        return !Utils.isAboveEmui80() || TextUtils.isEmpty(DeviceInfor.getUDID());
    }

    /**
     * API 23 is the level where runtime permissions begin, and every check below short-circuits to
     * "granted" when this is false.
     */
    public static boolean isMNC() {
        return Build.VERSION.SDK_INT >= 23;
    }

    /**
     * An array counts as empty unless at least one entry is non-null and non-blank; for example
     * {null, ""} gives true, while {"", "x"} gives false on reaching "x".
     */
    public static boolean isEmpty(String[] permissions) {
        if (permissions == null || permissions.length == 0)
            return true;

        for (String p : permissions) {
            if (p != null && !"".equals(p))
                return false;
        }

        return true;
    }

    /**
     * Only the write permission is checked here, not the read one.
     */
    public static boolean hasExternalStoragePermission() {
        return checkSelfPermission(APP.getAppContext(), PERMISSION_WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * A null or empty permission name counts as granted. For example "" returns true, so blank
     * entries never reach the denied list built by checkPermission(String[]).
     */
    public static boolean checkPermission(String permission) {
        if (!isMNC())
            return true;

        return !TextUtils.isEmpty(permission) && checkSelfPermission(APP.getAppContext(), permission) != PackageManager.PERMISSION_GRANTED ? false : true;
    }

    /**
     * Returns only the entries that are still not granted. For {READ, WRITE} with READ granted the
     * result is {WRITE}, and EMPTY is returned when nothing needs asking.
     */
    public static String[] checkPermission(String[] permissions) {
        if (!isMNC() || isEmpty(permissions)) {
            return EMPTY;
        }

        ArrayList<String> requestPermissions = new ArrayList<String>();
        for (String p : permissions) {
            if (!checkPermission(p))
                requestPermissions.add(p);
        }

        return requestPermissions.toArray(new String[requestPermissions.size()]);
    }

    /**
     * 目标版本低于 6.0 时通过 PermissionChecker 检查，6.0 以下系统视为已授权
     */
    public static int checkSelfPermission(Context context, String permission) {
        // On API 23+ an app that targets 23+ uses the context's own runtime check. An older target
        // goes through PermissionChecker, which also takes the app-op state into account.
        if (Build.VERSION.SDK_INT >= 23) {
            if (context.getApplicationInfo().targetSdkVersion >= 23) {
                return context.checkSelfPermission(permission);
            }
            return PermissionChecker.checkSelfPermission(context, permission);
        }
        // Below API 23 permissions are granted at install time, so granted is reported without
        // asking.
        return PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Next id handed out by requestPermissionAsync; it is read and incremented inside that
     * synchronized method, so two concurrent requests never get the same id.
     */
    public static int mRequestId;
    /**
     * Pending listeners keyed by request id; entries are added by requestPermissionAsync and
     * removed once onRequestPermissionsResult delivers their result.
     */
    public static final SparseArray<PermissonListener> LISTENERS = new SparseArray<PermissonListener>();

    /**
     * Null-safe dispatch so callers may pass a missing listener.
     */
    public static void callback(PermissonListener listener, boolean success) {
        if (listener != null)
            listener.onRequested(success);
    }

    /**
     * Uses the current activity as the dialog's host and the default reason text.
     */
    public static void alertStoragePermisson(Runnable runnable) {
        alertStoragePermisson(APP.getCurrActivity(), null, runnable);
    }

    public static void alertStoragePermisson(Context context, Runnable runnable) {
        alertStoragePermisson(context, null, runnable);
    }

    /**
     * Shows the storage explanation dialog. When runnable is null, the confirm path opens the
     * app's system details page and logs a click event instead. Returns at once if the shared
     * dialog is already showing.
     */
    public static void alertStoragePermisson(Context context, String content, final Runnable runnable) {
        if (mAlertDialog == null) {
            mAlertDialog = new AlertDialogController();
        }

        if (mAlertDialog.isShowing()) {
            return;
        }


        mAlertDialog.setListenerResult(new IDefaultFooterListener() {
            @Override
            public void onEvent(int which, Object msg) {
                // A which value of 11 takes the confirm path; any other value only dismisses.
                boolean isPositiveBtn = (which == 11);
                if (isPositiveBtn) {
                    if (runnable != null) {
                        runnable.run();
                    } else {
                        showInstalledAppDetails(APP.getCurrActivity(), APP.getPackageName());
                        //跳转埋点
                        HashMap<String, String> eventMapStartGo = new HashMap<>();
                        eventMapStartGo.put("tg", "1");//跳转
                        eventMapStartGo.put("pos", "1");//位置
                        BEvent.event("usPe_popup_click", eventMapStartGo);
                    }
                }
                // Clearing the field after dismiss lets the next alert call build a new controller
                // instead of reusing this one.
                mAlertDialog.dismiss();
                mAlertDialog = null;
            }
        });
        mAlertDialog.setDismissListener(new IDismissListener() {
            @Override
            public void onDismiss(DialogInterface alertDialog, Object MSG) {
                mAlertDialog = null;
            }
        });
        Util.isDarkMode(APP.getAppContext());
        final String tital = APP.getString(R.string.zz_dialog_permission_title);
        String okText = APP.getString(R.string.dialog_forward_start);
        String cancelText = APP.getString(R.string.cancel);
        // The body is built in code as a vertical list: a header line, a bold storage title, then
        // the reason text in a smaller, lighter style.
        LinearLayout root = new LinearLayout(APP.getAppContext());
        root.setOrientation(LinearLayout.VERTICAL);
        Util.applyAlertDialogCenterMargin(root);
        LinearLayout.LayoutParams lay = new LinearLayout.LayoutParams(-1, -2);
        TextView textView = new TextView(APP.getAppContext());
        textView.setText(APP.getString(R.string.zz_storage_msg_permission_text));

        // Both colors follow the dark-mode state so the text stays readable on either dialog
        // background.
        int mainTextColor = ContextCompat.getColor(IreaderApplication.getInstance(),
                Util.isDarkMode() ? R.color.hw_item_h1_text_color_night : R.color.hw_item_h1_text_color);
        int subTextColor = ContextCompat.getColor(IreaderApplication.getInstance(),
                Util.isDarkMode() ? R.color.hw_item_h2_text_color_night : R.color.hw_item_h2_text_color);

        textView.setTextColor(mainTextColor);
        textView.setTextSize(16);
        root.addView(textView, lay);
        TextView titleView = new TextView(APP.getAppContext());
        titleView.setText(APP.getString(R.string.zz_tip_msg_permission_sdcard));
        titleView.setTextColor(mainTextColor);
        titleView.setTextSize(16);
        UiUtil.setHwChineseMediumFonts(titleView);
        root.addView(titleView, lay);


        TextView messageView = new TextView(APP.getAppContext());
        // A null or empty content falls back to the generic storage reason string.
        if (StringUtil.isEmptyNull(content)) messageView.setText(APP.getString(R.string.permission_reason_storage));
        else messageView.setText(content);
        messageView.setTextColor(subTextColor);
        messageView.setTextSize(14);
        root.addView(messageView, lay);


        // The dialog opens with the cancel and confirm labels, and the button color is applied
        // only after showDialog has created the underlying dialog.
        mAlertDialog.showDialog(context, root, tital, cancelText, okText, false, false);
        AlertDialogController.buildButtonColor(mAlertDialog.getAlertDialog(),
                APP.getColor(R.color.color_common_text_accent_blue),
                APP.getColor(R.color.color_common_text_accent_blue));

        //曝光埋点
        HashMap<String, String> eventMap = new HashMap<>();
        // Exposure event with pos "1", matching the pos sent by the click event above.
        eventMap.put("pos", "1");//弹窗为什么要申请存储权限
        BEvent.event("usPe_popup", eventMap);

    }

    /**
     * Synchronized so the id counter and the LISTENERS map change together. A null listener is
     * replaced by mNessPermissonListener, which re-prompts for storage on failure. The listener
     * gets true right away when below API 23, when permissions is empty, or when all are granted;
     * only the denied subset goes to PermissionActivity.
     */
    public static synchronized void requestPermissionAsync(String[] permissions, int requestCode, PermissonListener listener) {

        if (listener == null) {
            listener = mNessPermissonListener;
        }

        if (!isMNC() || isEmpty(permissions)) {
            callback(listener, true);
            return;
        }

        String[] denyPermissions = checkPermission(permissions);
        if (isEmpty(denyPermissions)) {
            callback(listener, true);
            return;
        }

        // Post-increment: the first request uses id 0 and leaves the counter at 1.
        int id = mRequestId++;
        LISTENERS.put(id, listener);
        PermissionActivity.run(id, requestCode, denyPermissions);
    }

    /**
     * Default listener. On failure it works out which storage permissions are still missing and
     * shows the necessary-permission dialog for them; on success it does nothing.
     */
    public static PermissonListener mNessPermissonListener = new PermissonListener() {
        @Override
        public void onRequested(boolean success) {

            if (!success) {
                String[] permissions = PermissionUtils.checkPermission(PermissionUtils.NECESSARY_PERMISSIONS);
                alertNecessaryPermisson(APP.getCurrActivity(), permissions, null);
            }
        }
    };

    public static String[] getNecessaryPermissions() {
        return null;
    }

    /**
     * Same dialog structure as alertStoragePermisson, but with the installed-apps title and reason
     * text and no analytics events. A null runnable makes the confirm path open the app details
     * page.
     */
    public static void alertGetInstalledAppPermission(Context context, final Runnable runnable) {
        if (mAlertDialog == null) {
            mAlertDialog = new AlertDialogController();
        }

        if (mAlertDialog.isShowing()) {
            return;
        }

        mAlertDialog.setListenerResult(new IDefaultFooterListener() {
            @Override
            public void onEvent(int which, Object msg) {
                boolean isPositiveBtn = (which == 11);
                if (isPositiveBtn) {
                    if (runnable != null) {
                        runnable.run();
                    } else {
                        showInstalledAppDetails(APP.getCurrActivity(), APP.getPackageName());
                        LOG.D("ZY_TAG", "跳转应用详情页");
                    }
                }
                mAlertDialog.dismiss();
                mAlertDialog = null;
            }
        });
        mAlertDialog.setDismissListener(new IDismissListener() {
            @Override
            public void onDismiss(DialogInterface alertDialog, Object MSG) {
                mAlertDialog = null;
                LOG.D("ZY_TAG", "取消应用列表授权弹窗");
            }
        });
        final String tital = APP.getString(R.string.zz_dialog_permission_title);
        String okText = APP.getString(R.string.dialog_forward_start);
        String cancelText = APP.getString(R.string.cancel);
        LinearLayout root = new LinearLayout(APP.getAppContext());
        root.setOrientation(LinearLayout.VERTICAL);
        Util.applyAlertDialogCenterMargin(root);
        LinearLayout.LayoutParams lay = new LinearLayout.LayoutParams(-1, -2);
        TextView textView = new TextView(APP.getAppContext());
        textView.setText(APP.getString(R.string.zz_storage_msg_permission_text));

        int mainTextColor = ContextCompat.getColor(IreaderApplication.getInstance(),
                Util.isDarkMode() ? R.color.hw_item_h1_text_color_night : R.color.hw_item_h1_text_color);
        int subTextColor = ContextCompat.getColor(IreaderApplication.getInstance(),
                Util.isDarkMode() ? R.color.hw_item_h2_text_color_night : R.color.hw_item_h2_text_color);

        textView.setTextColor(mainTextColor);
        textView.setTextSize(16);
        root.addView(textView, lay);
        TextView titleView = new TextView(APP.getAppContext());
        titleView.setText(APP.getString(R.string.tip_msg_get_install_apps));
        titleView.setTextColor(mainTextColor);
        titleView.setTextSize(16);
        UiUtil.setHwChineseMediumFonts(titleView);
        root.addView(titleView, lay);


        TextView messageView = new TextView(APP.getAppContext());
        messageView.setText(APP.getString(R.string.permission_reason_get_installed_apps));
        messageView.setTextColor(subTextColor);
        messageView.setTextSize(14);
        root.addView(messageView, lay);


        mAlertDialog.showDialog(context, root, tital, cancelText, okText, false, false);
        AlertDialogController.buildButtonColor(mAlertDialog.getAlertDialog(),
                APP.getColor(R.color.color_common_text_accent_blue),
                APP.getColor(R.color.color_common_text_accent_blue));
    }

    /**
     * Returns without showing anything when permissions is null or empty or when there is no
     * current activity. The storage section is added at most once per dialog.
     */
    public static void alertNecessaryPermisson(Activity context, String[] permissions, final Runnable runnable) {

        if (permissions == null || permissions.length == 0 || APP.getCurrActivity() == null) {
            return;
        }
        if (mAlertDialog == null) {
            mAlertDialog = new AlertDialogController();
        }

        if (mAlertDialog.isShowing()) {
            return;
        }


        mAlertDialog.setListenerResult(new IDefaultFooterListener() {
            @Override
            public void onEvent(int which, Object msg) {
                boolean isPositiveBtn = (which == 11);
                if (isPositiveBtn) {
                    if (runnable != null) {
                        runnable.run();
                    } else {
                        showInstalledAppDetails(APP.getCurrActivity(), APP.getPackageName());
                        //跳转埋点
                        HashMap<String, String> eventMapStartGo = new HashMap<>();
                        eventMapStartGo.put("tg", "1");//跳转
                        eventMapStartGo.put("pos", "1");//位置
                        BEvent.event("usPe_popup_click", eventMapStartGo);
                    }
                }
            }
        });
        mAlertDialog.setDismissListener(new IDismissListener() {
            @Override
            public void onDismiss(DialogInterface alertDialog, Object MSG) {
                mAlertDialog = null;
            }
        });
        // Unlike the other alerts, this one uses fixed ARGB colors chosen by night mode rather
        // than theme color resources.
        boolean isNight = Util.isDarkMode(APP.getAppContext());
        final String tital = APP.getString(R.string.zz_dialog_permission_title);
        LinearLayout root = new LinearLayout(APP.getAppContext());
        root.setOrientation(LinearLayout.VERTICAL);
        Util.applyAlertDialogCenterMargin(root);
        LinearLayout.LayoutParams lay = new LinearLayout.LayoutParams(-1, -2);
        TextView textView = new TextView(APP.getAppContext());
        textView.setText(APP.getString(R.string.zz_tip_msg_permission_text));
        textView.setTextColor(isNight ? 0x80FFFFFF : 0xA6222222);
        textView.setTextSize(16);
        root.addView(textView, lay);
        boolean mSDCardPermission = false;


        // The mSDCardPermission flag makes READ and WRITE share one section. For {READ, WRITE} the
        // first entry adds the title and message, and the second is skipped.
        for (int i = 0; i < permissions.length; i++) {
            if (PERMISSION_READ_EXTERNAL_STORAGE.equals(permissions[i]) || PERMISSION_WRITE_EXTERNAL_STORAGE.equals(permissions[i])) {
                if (!mSDCardPermission) {
                    TextView titleView = new TextView(APP.getAppContext());
                    titleView.setText(APP.getString(R.string.zz_tip_msg_permission_sdcard));
                    titleView.setTextColor(isNight ? 0xA8FFFFFF : 0xFF101010);
                    titleView.setTextSize(16);
                    root.addView(titleView, lay);


                    TextView messageView = new TextView(APP.getAppContext());
                    messageView.setText(APP.getString(R.string.zz_tip_msg_permission_sdcard1));
                    messageView.setTextColor(isNight ? 0x80FFFFFF : 0xA6222222);
                    messageView.setTextSize(16);
                    root.addView(messageView, lay);
                    mSDCardPermission = true;
                }

            }

        }


        // A non-null runnable switches the confirm label to the acknowledge text; the cancel label
        // is passed as an empty string.
        boolean onlyConfirmBtn = runnable != null;
        String okString = APP.getString(onlyConfirmBtn ? R.string.dialog_i_know : R.string.dialog_forward_start);
        mAlertDialog.showDialog(context, root, tital, "", okString, false, false);
        //曝光埋点
        HashMap<String, String> eventMap = new HashMap<>();
        eventMap.put("pos", "1");//弹窗为什么要申请存储权限
        BEvent.event("usPe_popup", eventMap);
    }

    /**
     * Generic settings-style alert: the caller supplies title, content, a button resource and the
     * click listener. It does nothing when context is null or a permission dialog is already
     * showing.
     */
    public static void alertNormalPermisson(Context context, String title, String content, int btnRes,
                                            IDefaultFooterListener listener) {
        if (context == null) {
            return;
        }
        if (mAlertDialog == null) {
            mAlertDialog = new AlertDialogController();
        }

        if (mAlertDialog.isShowing()) {
            return;
        }
        mAlertDialog.setListenerResult(listener);
        mAlertDialog.setDismissListener(new IDismissListener() {
            @Override
            public void onDismiss(DialogInterface alertDialog, Object MSG) {
                mAlertDialog = null;
            }
        });
        // This showDialog overload takes the button resource id instead of explicit button labels.
        mAlertDialog.showDialog(context, content, title, btnRes);
    }

    /**
     * The first argument is used as the LISTENERS key, so it must be the id requestPermissionAsync
     * stored. The entry is removed before the callback runs, so a second result for the same id
     * reaches a null listener and is dropped.
     */
    public synchronized static void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        boolean success = verifyPermissions(grantResults);
        PermissonListener listener = LISTENERS.get(requestCode);
        LISTENERS.remove(requestCode);
        callback(listener, success);
    }

    /**
     * Null grants count as failure. An empty array has no failing entry and so counts as success;
     * a single denied entry makes the whole request fail.
     */
    public static boolean verifyPermissions(int[] grantResults) {
        if (grantResults == null)
            return false;

        for (int value : grantResults) {
            if (value != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }

    public static boolean tryCloseNormalDialog() {
        return true;
    }

    public interface PermissonListener {
        public void onRequested(boolean success);
    }

    /**
     * Add permission check call if the permission has been greanted, exec the runnable
     *
     * @param runnable
     */
    public static void requestPermissionAsync(Context context, final Runnable runnable) {
        // getNecessaryPermissions returns null, and checkPermission turns null into EMPTY. So on
        // this path deniedPMS is always empty and runnable, if present, runs at once.
        String[] deniedPMS = PermissionUtils.checkPermission(getNecessaryPermissions());
        if (deniedPMS != null && deniedPMS.length > 0) {
            // The listener runs the runnable on success. On failure it shows the storage dialog
            // with a null runnable, whose confirm opens app details.
            PermissionRequester.requestPermissionAsync(context, PermissionUtils.NECESSARY_PERMISSIONS_HAS_UDID, 0, new PermissionUtils.PermissonListener() {
                @Override
                public void onRequested(boolean success) {
                    if (success) {
                        if (runnable != null)
                            runnable.run();
                    } else {
                        PermissionUtils.alertStoragePermisson(context, null);
                    }
                }
            });
        } else if (runnable != null) {
            runnable.run();
        }
    }

    /**
     * Opens the system application-details screen for packageName in a new task. context is also
     * cast to Activity for the transition call, so callers pass an activity.
     */
    public static void showInstalledAppDetails(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri uri = Uri.fromParts("package", packageName, null);
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        Util.overridePendingTransition((Activity) context, R.anim.anim_none, R.anim.anim_none);
    }

    public static String[] getPhonePermission() {
        return null;
    }

    public static void explainIfNeed(Activity activity, String[] permissions, int explain) {
        if (explain == 0) {
            return;
        }
        for (String p : permissions) {
            if (activity.shouldShowRequestPermissionRationale(p)) {
                return;
            }
        }
    }

    /**
     * Keeps only permissions that are not granted and for which the system would show a rationale.
     * A permission refused with no rationale, or never asked, is left out. Returns EMPTY below API
     * 23, for an empty array or for a null activity.
     */
    public static String[] findDeniedPermissions(Activity activity, String[] permissions) {
        if (!isMNC() || isEmpty(permissions) || activity == null) {
            return EMPTY;
        }

        List<String> deniedPermissions = new ArrayList<>();
        for (String p : permissions) {
            if (checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED
                    && activity.shouldShowRequestPermissionRationale(p)) {
                deniedPermissions.add(p);
            }
        }
        return deniedPermissions.toArray(new String[deniedPermissions.size()]);
    }

    /**
     * Requests the whole array without filtering out granted entries. Returns true only when a
     * request was issued, which needs API 23+ and a non-empty array.
     */
    public static boolean requestPermissionIfNeed(Activity activity, String[] permissions, int requestCode, int explain) {
        if (activity == null) {
            return false;
        }
        boolean needRequest = isMNC() && !isEmpty(permissions);
        if (needRequest) {
            explainIfNeed(activity, permissions, explain);
            activity.requestPermissions(permissions, requestCode);
        }
        return needRequest;
    }

    /**
     * True as soon as any one permission needs a rationale; an empty argument list gives false.
     */
    public static boolean shouldShowRequestPermissionRationale(Activity activity, String... permissions) {
        for (String p : permissions) {
            if (activity.shouldShowRequestPermissionRationale(p)) {
                return true;
            }
        }
        return false;
    }

    /**
     * An empty pos makes the events fall back to getEventPos for the permission.
     */
    public static boolean checkPermissionIfNotRequest(final String permssion, final String content, Runnable okRunnable) {
        return checkPermissionIfNotRequest("", permssion, content, okRunnable);
    }

    public static boolean checkPermissionIfNotRequest(final String pos, final String permssion, final String content, Runnable okRunnable) {

        // okRunnable becomes the granted callback with no deny callback. The settings dialog's
        // confirm opens app details and logs tg "1", and its cancel logs tg "0".
        return checkPermissionIfNotRequest(pos, permssion, content, okRunnable, null, new Runnable() {
            @Override
            public void run() {
                PermissionUtils.showInstalledAppDetails(APP.getCurrActivity(), APP.getPackageName());

                //跳转埋点
                HashMap<String, String> eventMapStartGo = new HashMap<>();
                eventMapStartGo.put("tg", "1");//跳转
                eventMapStartGo.put("pos", TextUtils.isEmpty(pos) ? PermissionUtils.getEventPos(permssion) : pos);//位置
                BEvent.event("usPe_popup_click", eventMapStartGo);
            }
        }, new Runnable() {
            @Override
            public void run() {
                //取消跳转
                HashMap<String, String> eventMapStartGo = new HashMap<>();
                eventMapStartGo.put("tg", "0");
                eventMapStartGo.put("pos", TextUtils.isEmpty(pos) ? PermissionUtils.getEventPos(permssion) : pos);//位置
                BEvent.event("usPe_popup_click", eventMapStartGo);
            }
        });


    }

    /**
     * 检查权限 不能提供多个权限,多个权限分别调用时不能设置文案，否则文案不准确
     */
    public static boolean checkPermissionIfNotRequest(final String pos, final String permssion, final String content,
                                                      Runnable getPermissionRunnable, Runnable denyPermissionRunnable,
                                                      Runnable okRunnable, Runnable cancelRunnable) {
        // Delegates with the current activity and no cancel listener.
        return checkPermissionIfNotRequest(APP.getCurrActivity(), pos, permssion, content, getPermissionRunnable,
                denyPermissionRunnable, okRunnable, cancelRunnable, null);
    }

    /**
     * 检查权限 不能提供多个权限,多个权限分别调用时不能设置文案，否则文案不准确
     */
    public static boolean checkPermissionIfNotRequestWithCancleListener(
            final String pos,
            final String permssion,
            final String content,
            Runnable getPermissionRunnable,
            Runnable denyPermissionRunnable,
            Runnable okRunnable,
            Runnable cancelRunnable,
            BasicServiceDialogManager.CancelListener cancelListener
    ) {
        // Same as the overload above, but passes cancelListener through to the permission request.
        return checkPermissionIfNotRequest(APP.getCurrActivity(), pos, permssion, content, getPermissionRunnable,
                denyPermissionRunnable, okRunnable, cancelRunnable, cancelListener);
    }

    /**
     * 检查权限
     *
     * @param currentActivity
     * @param pos
     * @param permssion
     * @param content
     * @param getPermissionRunnable
     * @param denyPermissionRunnable
     * @param okRunnable
     * @param cancelRunnable
     * @param cancelListener
     * @return true 已经有这个权限了
     */
    public static boolean checkPermissionIfNotRequest(final Activity currentActivity,
                                                      final String pos,
                                                      final String permssion,
                                                      final String content,
                                                      final Runnable getPermissionRunnable,
                                                      final Runnable denyPermissionRunnable,
                                                      final Runnable okRunnable,
                                                      final Runnable cancelRunnable,
                                                      final BasicServiceDialogManager.CancelListener cancelListener) {
        //只有在大于6.0的手机才要申请
        if (checkPermission(permssion)) {
            if (getPermissionRunnable != null) {
                getPermissionRunnable.run();
            }
            return true;
        }

        // Otherwise the single permission is requested asynchronously and false is returned at
        // once; the callbacks run later from the listener.
        PermissionRequester.requestPermissionAsyncWithCancelListener(currentActivity, new String[]{permssion}, 0, new PermissonListener() {
            @Override
            public void onRequested(boolean success) {
                System.out.println("sueccess" + success + "getPermissionRunnable" + getPermissionRunnable + "okRunnable" + okRunnable + "cancelRunnable" + cancelRunnable + "denyPermissionRunnable" + denyPermissionRunnable);
                if (success) {
                    System.out.println("suceesee111");
                    if (getPermissionRunnable != null) {
                        getPermissionRunnable.run();
                    }
                } else {
                    // On refusal the settings dialog is shown. A which of 1 is ignored, 11 runs
                    // okRunnable, and any other value runs cancelRunnable.
                    alertNormalPermisson(currentActivity, APP.getString(R.string.permission_setting), content, R.array.alert_btn_setting_permission,
                            new IDefaultFooterListener() {
                                @Override
                                public void onEvent(int which, Object msg) {
                                    if (which == 1) return;
                                    boolean isOkBtn = which == 11;
                                    if (isOkBtn) {
                                        if (okRunnable != null) {
                                            System.out.println("okRunnable111");
                                            okRunnable.run();
                                        }
                                    } else {
                                        if (cancelRunnable != null) {
                                            System.out.println("cancelRunnable111");
                                            cancelRunnable.run();
                                        }
                                    }
                                }
                            });
                    // Runs right after the dialog is shown, without waiting for a button press.
                    if (denyPermissionRunnable != null) {
                        denyPermissionRunnable.run();
                    }
                    HashMap<String, String> eventMap = new HashMap<>();
                    // The caller's pos wins; otherwise it is derived from the permission, and can
                    // end up empty for unmapped permissions.
                    eventMap.put("pos", TextUtils.isEmpty(pos) ? getEventPos(permssion) : pos);//弹窗位置
                    BEvent.event("usPe_popup", eventMap);
                }
            }
        }, cancelListener);

        return false;
    }

    /**
     * Maps a permission to its analytics position: SEND_SMS gives "2", CAMERA gives "6", and
     * anything else gives "".
     */
    public static String getEventPos(String prm) {
        String pos = "";
        if (PERMISSION_SEND_SMS.equals(prm)) {
            pos = "2";
        } else if (PERMISSION_CAMERA.equals(prm)) {
            pos = "6";//相机权限
        }
        return pos;
    }

    /**
     * 申请阅读权限
     *
     * @param okRunnable
     * @return
     */
    public static boolean checkReadPermissionIfNotRequest(String pos, Runnable okRunnable) {
        // The read check asks for the write permission, the same as
        // checkWritePermissionIfNotRequest.
        String permission = PERMISSION_WRITE_EXTERNAL_STORAGE;

        String permissionDes = APP.getString(R.string.permission_reason_storage);

        return checkPermissionIfNotRequest(pos, permission, permissionDes, okRunnable);
    }

    /**
     * 申请写入权限
     *
     * @param okRunnable
     * @return
     */
    public static boolean checkWritePermissionIfNotRequest(String pos, Runnable okRunnable) {
        String permission = PERMISSION_WRITE_EXTERNAL_STORAGE;

        String permissionDes = APP.getString(R.string.permission_reason_storage);

        return checkPermissionIfNotRequest(pos, permission, permissionDes, okRunnable);
    }


    /**
     * 申请相机权限
     */
    public static boolean checkCameraPermissionIfNotRequest(String pos, Runnable okRunnable) {
        String permission = PERMISSION_CAMERA;

        String permissionDes = APP.getString(R.string.zz_tip_msg_permission_request_camera);

        return checkPermissionIfNotRequest(pos, permission, permissionDes, okRunnable);
    }

    /**
     * 申请发送短信权限权限
     */
    public static boolean checkSmsPermissionIfNotRequest(Runnable okRunnable) {
        String permission = PERMISSION_SEND_SMS;

        String permissionDes = APP.getString(R.string.zz_tip_msg_permission_request_sendsms);

        // Passes pos "3" explicitly, so SMS events report "3" rather than the "2" that getEventPos
        // would give.
        return checkPermissionIfNotRequest("3", permission, permissionDes, okRunnable);
    }

    public static boolean checkCameraPermissionIfNotRequest(Runnable okRunnable) {

        return checkCameraPermissionIfNotRequest("", okRunnable);
    }

    /**
     * 检查悬浮窗权限
     *
     * @param context
     * @param okRunnable
     * @param cancelRunnale
     */
    public static boolean checkPermissionOverLay(Context context, Runnable okRunnable, Runnable cancelRunnale) {
        // Returns true when overlays are already allowed. Otherwise it logs an exposure event with
        // pos "9", shows the settings dialog and returns false. A which of 1 runs only the cancel
        // callback. A which of 11 opens the overlay settings, logs a jump event and runs
        // okRunnable. Any other value logs a cancel event and runs the cancel callback.
        if (context == null) return false;

        boolean canDrawOverLays = canDrawOverLay();
        if (!canDrawOverLays) {
            HashMap<String, String> openMap = new HashMap<>();
            openMap.put("pos", "9");//弹窗位置
            BEvent.event("usPe_popup", openMap);
            PermissionUtils.alertNormalPermisson(context,
                    APP.getString(R.string.ask_tital),
                    APP.getString(R.string.zz_tip_msg_permission_request_overlay),
                    R.array.alert_btn_setting_permission,
                    new IDefaultFooterListener() {
                        @Override
                        public void onEvent(int which, Object msg) {
                            if (which == 1) {
                                if (cancelRunnale != null) {
                                    cancelRunnale.run();
                                }
                                return;
                            }

                            boolean injump = which == 11;
                            if (injump) {
                                // The settings screen is launched before okRunnable runs, so
                                // okRunnable cannot rely on the permission having been granted
                                // yet.
                                PermissionUtils.manageOverLay();

                                HashMap<String, String> closeMap = new HashMap<>();
                                closeMap.put("tg", "1");//跳转
                                closeMap.put("pos", "9");//悬浮窗独有
                                BEvent.event("usPe_popup_click", closeMap);

                                if (okRunnable != null) {
                                    okRunnable.run();
                                }
                            } else {
                                HashMap<String, String> closeMap = new HashMap<>();
                                closeMap.put("tg", "0");//取消
                                closeMap.put("pos", "9");//悬浮窗独有
                                BEvent.event("usPe_popup_click", closeMap);

                                if (cancelRunnale != null) {
                                    cancelRunnale.run();
                                }
                            }
                        }
                    }

            );
            return false;

        }
        return true;
    }

    /**
     * 悬浮窗权限：6.0以下默认打开，6.0及以上需要独立设置
     */
    public static boolean canDrawOverLay() {

        // On API 23+ the check needs the current activity and reports false when there is none.
        if (!isMNC()) {
            return true;
        }

        return APP.getCurrActivity() == null ?
                false : (Settings.canDrawOverlays(APP.getCurrActivity()));
    }

    /**
     * 手动开启悬浮窗权限
     */
    public static void manageOverLay() {
        // Launching the overlay settings screen can throw; the exception is logged and the call
        // returns quietly.
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            intent.setData(Uri.parse("package:" + APP.getPackageName()));
            APP.startActivity(intent);
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    /**
     * 手动开启系统权限
     */
    public static void manageWriteSetting() {
        // Opens the screen where the user can allow this package to modify system settings; the
        // state it changes is what canWrite reports.
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:" + APP.getPackageName()));
            APP.startActivity(intent);
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    public static boolean isDialogShowing() {
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            return true;
        }
        return false;
    }

    /**
     * Chooses between the Settings API on API 23+ and the app-ops reflection check on older
     * releases.
     */
    public static boolean checkOverlayPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return overlayPermissionCheckAboveM(context);
        } else {
            return overlayPermissionCheck(context);
        }
    }

    /**
     * 悬浮窗判定 3.x...6.0
     */
    public static boolean overlayPermissionCheck(Context logic) {
        // Starts from false, so a missing method or any reflective failure reports no overlay
        // permission.
        boolean result = false;
        AppOpsManager appOpsMgr = (AppOpsManager) logic.getSystemService(Context.APP_OPS_SERVICE);
        try {
            Method method = AppOpsManager.class.getDeclaredMethod("checkOp", int.class, int.class, String.class);
            //Android AppOps系统服务有个checkOp(int op, int uid,String packageName)方法可以查看权限的开放状态
            // op 24 为 OP_SYSTEM_ALERT_WINDOW
            if (method != null) {
                // The mode is read for the calling uid and this package; only MODE_ALLOWED counts
                // as permitted.
                Integer mode = (Integer) method.invoke(appOpsMgr, 24, Binder.getCallingUid(), logic.getPackageName());
                result = mode == AppOpsManager.MODE_ALLOWED;
            }
        } catch (Exception e) {
            Log.getStackTraceString(e);
        }

        return result;

    }

    /**
     * for api >= 6.0
     */
    @TargetApi(23)
    public static boolean overlayPermissionCheckAboveM(Context ctx) {
        // Starts from true, so if the reflective call throws, the overlay is reported as allowed.
        boolean result = true;
        if (Build.VERSION.SDK_INT >= 23) {
            try {
                //根据Settings的canDrawOverlays(Context context)接口判定
                Class clazz = Settings.class;
                // canDrawOverlays is static, which is why it is invoked with a null receiver.
                Method canDrawOverlays = clazz.getDeclaredMethod("canDrawOverlays", Context.class);
                result = (Boolean) canDrawOverlays.invoke(null, ctx);
            } catch (Exception e) {
                Log.getStackTraceString(e);
            }
        }
        return result;
    }


}
