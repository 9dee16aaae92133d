/*
 * Shows and hides a permission explanation dialog in response to two EventBus2 actions. The eager
 * singleton subscribes to both actions in its constructor. A request action opens the dialog on
 * the top activity, with a description of the first requested permission. A result action
 * dismisses the dialog. Both showing and dismissing do nothing unless DeviceUtils.isThirdDevice()
 * returns true, and the dialog is held in one field that is rebuilt whenever the context changes.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import com.huawei.reader.common.permission.PermissionTipDialog;
import com.huawei.reader.hrcommon.R;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * 权限提示弹框控制管理类
 *
 */
public class PermissionTipManager implements EventMessageListener {
    private static final String TAG = "ReaderCommon_PermissionTipManager";

    /**
     * Class initialization runs the constructor, so the subscriber is registered before any caller
     * can use the instance.
     */
    public static final PermissionTipManager INSTANCE = new PermissionTipManager();

    /**
     * Shared by show and dismiss; it stays tied to the context it was built with until a different
     * context replaces it.
     */
    public PermissionTipDialog permissionTipDialog;

    public EventSubscriber subscriber;

    public PermissionTipManager() {
        subscriber = EventBus2.getInstance().getSubscriber(this);
        subscriber.addAction("common_permission_request_action");
        subscriber.addAction("common_permission_result_action");
        subscriber.register();
    }

    /**
     * PermissionTipManager管理类初始化方法
     */
    public void init() {
        // 在PermissionTipManager构造函数中完成订阅EventBus事件
    }

    /**
     * 注销订阅
     */
    public void unregister() {
        // After this, no request or result actions reach onEventMessageReceive; registration
        // happens only in the constructor.
        if (subscriber != null) {
            subscriber.unregister();
        }
    }

    /**
     * 关闭Dialog
     */
    public void dismissPermissionDialog() {
        if (!DeviceUtils.isThirdDevice()) {
            return;
        }
        Logger.i(TAG, "dismissPermissionDialog");
        if (permissionTipDialog != null && permissionTipDialog.isShowing()) {
            permissionTipDialog.dismiss();
        }
    }

    @Override
    public void onEventMessageReceive(EventMessage eventMessage) {
        if (eventMessage == null) {
            Logger.e(TAG, "onEventMessageReceive, eventMessage is null");
            return;
        }
        String mAction = eventMessage.getAction();
        // getAction must not return null here, since a switch on a null String throws
        // NullPointerException.
        switch (mAction) {
            case "common_permission_request_action":
                String[] permissions = eventMessage.getStringArrayExtra("common_permission_request_key");
                // The dialog goes to whatever activity is on top when the event arrives; a null
                // top activity makes showPermissionsDialog return without showing anything.
                Activity topActivity = TraversalManager3.getInstance().getTopActivity();
                PermissionTipManager.getInstance().showPermissionsDialog(topActivity, permissions);
                break;
            case "common_permission_result_action":
                PermissionTipManager.getInstance().dismissPermissionDialog();
                break;
            default:
                break;
        }
    }

    /**
     * 获取单例实例
     *
     * @return 返回PermissionTipManager实例
     */
    public static PermissionTipManager getInstance() {
        return INSTANCE;
    }

    /**
     * 打开Dialog
     *
     * @param permissions 权限列表
     */
    public void showPermissionsDialog(Context context, String[] permissions) {
        if (context == null || !DeviceUtils.isThirdDevice()) {
            return;
        }
        Logger.i(TAG, "showPermissionsDialog");
        // Contexts are compared by identity; a dialog made for another context is dismissed if
        // showing, then replaced by one for the new context.
        if (permissionTipDialog == null || permissionTipDialog.getCurContext() != context) {
            if (permissionTipDialog != null && permissionTipDialog.isShowing()) {
                permissionTipDialog.dismiss();
            }
            permissionTipDialog = new PermissionTipDialog(context);
        }
        // Title and tip are set after show, so a repeated request on the same context updates the
        // text of the visible dialog.
        if (!permissionTipDialog.isShowing()) {
            permissionTipDialog.show();
        }
        permissionTipDialog.setPermissionTitle(ResourceUtils.getString(context, R.string.device_permission_usage_description));
        // Only the first permission is described; with a null or empty array the tip keeps its
        // previous text.
        if (permissions != null && permissions.length > 0) {
            permissionTipDialog.setPermissionTip(getPermissionDescription(context, permissions[0]));
        }
    }

    private String getPermissionDescription(Context context, String permission) {
        // Returning early here keeps a null permission out of the String switch below, which would
        // throw on null.
        if (!StringUtils.isNotEmpty(permission)) {
            return "";
        }

        // Both storage permissions share one string; any other permission, e.g. CAMERA, yields an
        // empty string.
        switch (permission) {
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                return ResourceUtils.getString(context, R.string.overseas_reader_common_permission_storage_describe);

            case Manifest.permission.READ_PHONE_STATE:
                return ResourceUtils.getString(context, R.string.reader_common_permission_phone_intro);

            default:
                return "";
        }
    }
}
