/*
 * Shows a no-network prompt until it is suppressed. A static flag set by confirm, by the settings
 * button or by dismissNoNetWorkDialog makes later show calls return at once; only
 * setSuppressed(false) clears it. show builds the dialog, and for a BaseActivity context it leaves
 * the actual display to a module observer. A weak reference to the newest dialog lets
 * dismissNoNetWorkDialog close it.
 */
package unnamed;

import android.content.Context;

import com.huawei.reader.hrcommon.R;
import com.huawei.reader.hrwidget.activity.BaseActivity;
import com.huawei.reader.hrwidget.dialog.NoNetWorkDialog;

import java.lang.ref.WeakReference;
import java.util.Collections;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.CustomDialogBusiness.CheckListener;

/**
 * 无网络dialog工具类
 *
 */
public class NoNetWorkDialogUtils {
    /**
     * Shared by every caller; while true, show does nothing.
     */
    public static boolean suppressed = false;

    /**
     * Tracks only the most recently built dialog, without keeping it reachable.
     */
    public static WeakReference<NoNetWorkDialog> dialogRef;

    /**
     * 设置对话框是否已被抑制
     *
     * @param flag 是否抑制
     * @return 设置的值
     */
    public static boolean setSuppressed(boolean flag) {
        NoNetWorkDialogUtils.suppressed = flag;
        return flag;
    }

    /**
     * 取消无网络对话框
     */
    public static void dismissNoNetWorkDialog() {
        if (dialogRef != null) {
            NoNetWorkDialog dialog = dialogRef.get();
            if (dialog != null) {
                // Closing the dialog from outside also blocks future prompts.
                setSuppressed(true);
                dialog.dismiss();
            }
        }
    }

    /**
     * 弹出无网络提示
     *
     * @param context 上下文环境
     */
    public synchronized static void show(Context context) {
        if (suppressed) {
            return;
        }
        if (context == null) {
            return;
        }
        final NoNetWorkDialog dialog = new NoNetWorkDialog(context);

        String confirm = ResUtils.getString(context, R.string.content_occupy_confirm);
        dialog.setConfirmTxt(confirm);

        String cancel = ResUtils.getString(context, R.string.network_settings);
        dialog.setCancelTxt(cancel);

        dialog.setCheckListener(new CheckListener() {
            @Override
            public void clickConfirm(Object object, boolean isChecked) {
                Logger.i("ReaderCommon_NoNetWorkDialogUtils", "NoNetWorkDialog clickConfirm");
                NoNetWorkDialogUtils.setSuppressed(true);
                dialog.dismiss();
            }

            @Override
            public void clickCancel() {
                Logger.i("ReaderCommon_NoNetWorkDialogUtils", "NoNetWorkDialog clickCancel");
                NoNetWorkDialogUtils.setSuppressed(true);
                // The settings button opens system settings but leaves the dialog showing.
                SystemServices.openWifiOrDataSettings(context);
            }
        });

        // With any other context the dialog is built and referenced but not shown here.
        if (context instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) context;
            baseActivity.appendModuleObserver(new ModuleInfoObserver(Collections.singletonList(baseActivity.getModuleInfo()),
                1, i -> dialog.show(baseActivity)));
        }
        // Stored even when the dialog was never shown.
        NoNetWorkDialogUtils.dialogRef = new WeakReference<NoNetWorkDialog>(dialog);
    }
}
