/*
 * Static helpers for sending SMS. openSystem opens the system composer through an ACTION_SENDTO
 * intent with an smsto: address. sendSMS stores a single static callback and its data, then asks
 * for SEND_SMS permission through PermissionUtils. onSmsSuccess, onSmsTimeout and smsCancelResult
 * each clear that stored callback, and the first two report to it beforehand. As a result, only
 * the latest sendSMS caller is notified, and at most once. The action run when permission is
 * granted has an empty body, and prepareSend and resetState are empty as well.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.Uri;

import com.huawei.hwireader.R;
import com.torbedor.iReader.Permission.PermissionUtils;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.APP;

import java.util.HashMap;

/**
 * 发送短信息的工具类
 *
 */
@Deprecated
public class SmsSender {

    private static BroadcastReceiver receiver = null;

    public static final int TIMEOUT_MILLIS = 5 * 1000;

    /**
     * 短信发送成功
     */
    public static final int RESULT_SUCCESS = 1;

    /**
     * 短信发送失败
     */
    public static final int RESULT_FAILED = 0;
    /**
     * A single static slot: a second sendSMS replaces the first caller's callback before it is
     * reported.
     */
    private static SmsResultCallback callback;
    private static Object callbackData;

    /**
     * 短信发送结果回调
     */
    public interface SmsResultCallback {
        void onResult(int type, Object data);
    }

    /**
     * 调用系统短信发送
     * @param address
     *         号码
     * @param text
     *         短信内容
     */
    public static void openSystem(String address, String text) {
        // The address is appended directly after the smsto: scheme, and the text goes in the
        // sms_body extra.
        Uri uri = Uri.parse("smsto:" + address);
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra("sms_body", text);
        APP.startActivity(intent);
    }

    /**
     * 发送短信
     * @param address
     *         接收短信的号码
     * @param text
     *         短信内容
     * @param callback
     *         发送成功或失败
     * @param data
     *         自定义数据
     * @param cancelAction
     *         拒绝权限时需要执行的操作
     */
    @Deprecated
    public static void sendSMS(String address, String text, SmsResultCallback callback, Object data, Runnable cancelAction) {
        SmsSender.callback = callback;
        callbackData = data;
        prepareSend();

        // Any throwable from the permission request is swallowed, and the stored callback stays
        // set until a result method runs.
        try {
            requestSmsPermission(address, text, cancelAction);
        } catch (Throwable ignored) {

        }
    }

    /**
     * 申请发送短信权限
     * @param address
     *         号码
     * @param text
     *         短信内容
     * @param cancelAction
     *         拒绝权限时需要执行的操作
     */
    public static void requestSmsPermission(String address, String text, Runnable cancelAction) {
        Runnable allowAction = createEmptyAction(address, text);
        Runnable settingClickAction = createSettingsClickAction();
        Runnable onDismissClickAction = createDismissClickAction();

        String name = "android.permission.SEND_SMS";
        // The caller's cancelAction runs on denial. The settings and dismiss actions record the
        // user's choice in the permission prompt.
        PermissionUtils.checkPermissionIfNotRequest("", name, APP.getString(R.string.zz_tip_msg_permission_request_sendsms), allowAction, cancelAction, settingClickAction, onDismissClickAction);
    }

    public static Runnable createEmptyAction(final String address, final String text) {
        return new Runnable() {
            @Override
            public void run() {
            }
        };
    }

    /**
     * 短信发送超时
     */
    @Deprecated
    public static void onSmsTimeout() {
        resetState();
        // A null callback means it was already reported or cleared, so the method stops and
        // nothing is reported twice.
        if (callback == null) {
            return;
        }
        // A timeout is reported as RESULT_FAILED with the data stored at send time.
        callback.onResult(RESULT_FAILED, callbackData);
        callback = null;
        callbackData = null;
    }

    /**
     * 短信发送成功
     */
    @Deprecated
    public static void onSmsSuccess() {
        resetState();
        if (callback == null) {
            return;
        }

        // Success is reported with RESULT_SUCCESS, and then the slot is cleared.
        callback.onResult(RESULT_SUCCESS, callbackData);
        callback = null;
        callbackData = null;
    }

    /**
     * 空实现
     */
    public static void prepareSend() {
    }

    /**
     * 空实现
     */
    public static void resetState() {
    }

    @Deprecated
    public static void smsCancelResult() {
        resetState();
        // Clears the stored callback without reporting anything to it.
        callback = null;
        callbackData = null;
    }

    /**
     * 获得缺少短信权限提示框的点击事件
     */
    public static Runnable createSettingsClickAction() {
        return new Runnable() {
            @Override
            public void run() {
                // Opens this app's details screen in system settings, then logs the click. The log
                // call differs from the dismiss action only in tg being "1" rather than "0".
                PermissionUtils.showInstalledAppDetails(APP.getCurrActivity(), APP.getPackageName());

                HashMap<String, String> properties = new HashMap<>();
                properties.put("tg", "1");
                properties.put("pos", "2");
                BEvent.event("usPe_popup_click", properties);
            }
        };
    }

    /**
     * 获得缺少短信权限提示框的取消事件
     */
    public static Runnable createDismissClickAction() {
        return new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> properties = new HashMap<>();
                properties.put("tg", "0");
                properties.put("pos", "2");
                BEvent.event("usPe_popup_click", properties);
            }
        };
    }
}
