/*
 * Shows a reusable two-button retain dialog and records the user's refusal in shared preferences
 * under content_sp / active_retain_page. The single instance keeps one CustomHintDialog and
 * re-applies its description, button texts and listeners on every showUserRetainDialog call.
 * Confirm and Back only dismiss the dialog. Cancel dismisses it, then either saves the retain
 * record and shows the app badge or clears the record and the retain red dot, depending on a
 * configuration flag. After that it cancels the terms flow.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentActivity;

import com.huawei.reader.hrcommon.R;
import com.huawei.reader.hrwidget.dialog.CustomHintDialog;
import com.huawei.hvi.ability.util.AppContext;

public class OverseasRetainHelper {
    public CustomHintDialog hintDialog;

    public static class InstanceHolder {
        /**
         * The holder class is initialized on the first getInstance call, and class initialization
         * runs once, so every caller shares this instance and its dialog.
         */
        public static final OverseasRetainHelper INSTANCE = new OverseasRetainHelper();
    }

    public static OverseasRetainHelper getInstance() {
        AppLog2.i("Launch_OverseasRetainHelper", "OverseasRetainHelper getInstance");
        return InstanceHolder.INSTANCE;
    }

    public OverseasRetainHelper() {
    }

    /**
     * showUserRetainDialog：弹出用户留存弹窗
     */
    public void showUserRetainDialog(FragmentActivity fragmentActivity) {
        AppLog2.i("Launch_OverseasRetainHelper", "showUserRetainDialog");
        if (fragmentActivity == null) {
            AppLog2.e("Launch_OverseasRetainHelper", "showUserRetainDialog  fragmentActivity is null");
            return;
        }
        // Created with the first activity passed in and reused afterwards, even for a different
        // activity; show always receives the current one.
        if (hintDialog == null) {
            hintDialog = new CustomHintDialog(fragmentActivity);
        }
        hintDialog.setDesc(ReaderCustomConfig.getInstance().getPopupDesc(), true);
        hintDialog.setConfirmTxt(ResUtils.getString(AppContext.getContext(), R.string.overseas_reader_common_continue));
        hintDialog.setCancelTxt(ResUtils.getString(AppContext.getContext(), R.string.overseas_reader_common_reject));
        // Returns true for every key, so the dialog consumes all keys; only Back dismisses it.
        hintDialog.setSystemKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                AppLog2.i("Launch_OverseasRetainHelper", "system back click");
                if (hintDialog != null && keyCode == KeyEvent.KEYCODE_BACK) {
                    hintDialog.dismiss();
                }
                return true;
            }
        });

        hintDialog.setCheckListener(new CustomDialogBusiness.CheckListener() {
            @Override
            public void clickCancel() {
                AppLog2.i("Launch_OverseasRetainHelper", "clickCancel cancel retain");
                if (hintDialog != null) {
                    hintDialog.dismissAllowingStateLoss();
                }
                // 判断并记录用户拒绝使用的操作
                handleRetainDecision();
            }

            @Override
            public void clickConfirm(Object object, boolean isChecked) {
                AppLog2.i("Launch_OverseasRetainHelper", "clickConfirm agree retain");
                if (hintDialog != null) {
                    hintDialog.dismissAllowingStateLoss();
                }
            }
        });
        hintDialog.show(fragmentActivity);
    }

    /**
     * Whether the record is saved or cleared follows the badge configuration flag, not the dialog
     * itself; the terms flow is canceled in both cases.
     */
    private void handleRetainDecision() {
        if (isShowAppBadge()) {
            // 保存用户留存记录
            saveRetainRecord();
        } else {
            // 清除用户留存记录
            clearRetainRecord();
        }
        // 终止协议签署流程
        TermsManager.getInstance().cancelTerms();
    }

    /**
     * showAppBadge：是否显示应用角标
     */
    public boolean isShowAppBadge() {
        AppLog2.i("Launch_OverseasRetainHelper", "isShowAppBadge performed");
        // Only a configured value of exactly 1 enables it; 0 or any other value disables it.
        return 1 == ReaderCustomConfig.getInstance().getUnActivateTipsIsEffective();
    }

    /**
     * showRetainPop：是否显示留存弹窗
     */
    public boolean isShowRetainPop() {
        AppLog2.i("Launch_OverseasRetainHelper", "isShowRetainPop performed");
        return 1 == ReaderCustomConfig.getInstance().getRetainPopIsEffective();
    }

    /**
     * 是否用户已选择留存/召回
     */
    public boolean isUserRetained() {
        AppLog2.i("Launch_OverseasRetainHelper", "isUserRetained performed");
        // Reads false until saveRetainRecord writes true; clearRetainRecord writes it back to
        // false.
        return SpUtils.getBoolean("content_sp", "active_retain_page", false);
    }

    /**
     * 保存用户已选择留存
     */
    public void saveRetainRecord() {
        AppLog2.i("Launch_OverseasRetainHelper", "saveRetainRecord performed");
        SpUtils.put("content_sp", "active_retain_page", true);
        AppBadgeUtils.getInstance().showAppBadge();
    }

    /**
     * 清除用户留存记录
     */
    public void clearRetainRecord() {
        AppLog2.i("Launch_OverseasRetainHelper", "clearRetainRecord performed");
        SpUtils.put("content_sp", "active_retain_page", false);
        AppBadgeUtils.getInstance().clearDesktopRedDotNum(PushType.RETAIN);
    }

}
