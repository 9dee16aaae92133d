/*
 * Shows the dialogs for restoring cloud books to the shelf: a progress dialog that also starts the
 * download, a confirm dialog whose footer events reach an ActionListener through
 * RestoreFooterListener and ResultDispatchTask, and a mobile-network warning. Each method first
 * reads the current activity and returns silently when there is none. The progress and confirm
 * dialogs cast that activity to ActivityBase and reuse its AlertDialogController, so they replace
 * each other's listeners on that controller. Download callbacks are reposted through the current
 * handler before they touch views or the caller's callback.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.huawei.thirdasset.ThirdUserAssetHelper;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.view.widget.dialog.AlertDialogController;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;
import com.torbedor.iReader.ui.view.widget.dialog.IDismissListener;
import com.torbedor.iReader.widget.CloudBookDialogLayout;

import java.util.List;

public class CloudRestoreDialog {
    /**
     * These codes match what ResultDispatchTask reports. 1 is sent for footer events 12 and 1. Any
     * other event gives 2 when the checkbox is checked and 3 when it is not.
     */
    public static final int ACTION_CONFIRM = 1;
    public static final int ACTION_DELETE_SOURCE = 2;
    public static final int ACTION_KEEP_SOURCE = 3;

    /**
     * From the restore dialog this receives one of the ACTION_ codes. From showMobileNetworkDialog
     * it receives the raw footer event code.
     */
    public interface ActionListener {
        void onEvent(int action);
    }

    /**
     * The caller's callback is never handed to the downloader directly. It is wrapped so that each
     * event first updates or closes the dialog on the handler's thread and only then is forwarded.
     * A null callback is allowed.
     */
    public void downloadFileProgressDialog(final List<ShelfDataManager.ShelfBean> cloudBooks, final CloudBookDownloader.DownloadCallback callback) {
        final Activity activity = APP.getCurrActivity();
        if (activity == null) {
            return;
        }

        final ActivityBase context = (ActivityBase) activity;
        final AlertDialogController alertDialogController = context.getAlertDialogController();
        alertDialogController.setKeepOpen(true);

        final CloudBookDialogLayout layout = new CloudBookDialogLayout(context);
        layout.setTitle(APP.getString(R.string.bookshelf_sync_cloud_restore_sync_ing)).setButton
                (APP.getString(R.string.bookshelf_sync_cloud_restore_back_ground));
        layout.setOnCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialogController.dismiss();
                // 取消下载
                CloudBookDownloader.getInstance().cancelAllTask();
            }
        });

        // Backgrounding closes the dialog but leaves the download running. The notification gets
        // the layout's progress at the moment of the click.
        layout.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialogController.dismiss();
                DownloadNotifier.getInstance().showNotification(APP.getString(R.string
                                .bookshelf_sync_cloud_restore_sync_ing),
                        APP.getString(R.string.bookshelf_sync_cloud_restore_cancel), layout
                                .getProgress());
            }
        });
        alertDialogController.showDialogCustomLayout(context, layout);

        // The wrapper keeps working after the dialog is dismissed, so the caller still hears about
        // progress and completion.
        CloudBookDownloader.getInstance().startTask(cloudBooks, new CloudBookDownloader
                        .DownloadCallback() {
                    @Override
                    public void onCloudBookFinish(final int successCount, final int totalCount) {
                        APP.getCurrHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                // The dialog may already be closed by the cancel or back button.
                                // It is dismissed only if it is still showing, while the callback
                                // runs either way.
                                if (alertDialogController.isShowing()) {
                                    alertDialogController.dismiss();
                                }
                                if (callback != null) {
                                    callback.onCloudBookFinish(successCount, totalCount);
                                }
                            }
                        });
                    }

                    @Override
                    public void onCloudBookProgress(final int successCount) {
                        APP.getCurrHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (alertDialogController.isShowing()) {
                                    // Progress is drawn into the layout only while the dialog is
                                    // visible. After backgrounding, only the callback sees further
                                    // counts.
                                    layout.setProgress(successCount);
                                }
                                if (callback != null) {
                                    callback.onCloudBookProgress(successCount);
                                }
                            }
                        });
                    }
                },
                null, CloudBookDownloader.SourceType.CLOUD_DATA.ordinal());
    }

    /**
     * Posts the work to the UI thread through PluginRely, so this may be called from any thread.
     */
    public void show(final boolean isAllowPopJustSucess, final String phoneNum, final ActionListener actionListener,
                     final DialogInterface.OnDismissListener onDismissListener, final boolean showOnlyForeground) {
        PluginRely.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                invokeRestoreDialog(CloudRestoreDialog.this, isAllowPopJustSucess, phoneNum, actionListener, onDismissListener, showOnlyForeground);
            }
        });
    }

    /**
     * Static entry point that simply calls the instance's private showRestoreDialog.
     */
    public static void invokeRestoreDialog(CloudRestoreDialog dialog, boolean isAllowPopJustSucess, String phoneNum, ActionListener actionListener,
                                           DialogInterface.OnDismissListener onDismissListener, boolean showOnlyForeground) {
        dialog.showRestoreDialog(isAllowPopJustSucess, phoneNum, actionListener, onDismissListener, showOnlyForeground);
    }

    private void showRestoreDialog(final boolean isAllowPopJustSucess, final String phoneNum, final ActionListener actionListener,
                                   final DialogInterface.OnDismissListener onDismissListener, final boolean showOnlyForeground) {
        Activity activity = APP.getCurrActivity();
        // Nothing is shown when there is no current activity or when PluginRely.isBasicServiceOn()
        // is true.
        if (activity == null || PluginRely.isBasicServiceOn()) {
            return;
        }
        ActivityBase context = (ActivityBase) activity;
        final AlertDialogController alertDialogController = context.getAlertDialogController();
        // With showOnlyForeground set, the dialog is skipped if an alert or progress dialog is
        // already up. Otherwise it takes over the shared controller's listeners.
        if ((alertDialogController.isShowing() || context.isDialogProgressShown()) && showOnlyForeground) {
            return;
        }
        ViewGroup contentView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.dialog_alert_with_checkbox, null);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        final int topBottomMargin = APP.getResources().getDimensionPixelSize(R.dimen.alert_center_padding_bottom);
        final int leftRightMargin = APP.getResources().getDimensionPixelSize(R.dimen.alert_center_padding_left);
        // The bottom margin reuses the same dimension as the top margin.
        layoutParams.setMargins(leftRightMargin, topBottomMargin, leftRightMargin, APP.getResources().getDimensionPixelSize(R.dimen.alert_center_padding_bottom));
        contentView.setLayoutParams(layoutParams);
        TextView text = contentView.findViewById(R.id.prompt);
        text.setTextColor(Util.getColor(R.color.color_common_text_primary));
        String show_text;
        // Every literal "null" inside the text is replaced by the localized "other" string. For
        // example, "null" becomes that string alone. Null and empty input pass through unchanged.
        if(!TextUtils.isEmpty(phoneNum)){
            show_text = phoneNum.replace("null",APP.getString(R.string.other));
        } else {
            show_text = phoneNum;
        }
        // Every occurrence of the first spelling of "account" is rewritten to the second before
        // the text is shown.
        if ( show_text != null && show_text.contains("账号")) {
            show_text = show_text.replace("账号", "帐号");
        }
        text.setText(show_text);
        LinearLayout checkBoxContainer = contentView.findViewById(R.id.checkbox_container);
        CheckBox addToShelfCheckbox = contentView.findViewById(R.id.delete_source_checkbox);
        // The box is forced checked and its container hidden, so the user cannot change it.
        // ResultDispatchTask therefore reports ACTION_DELETE_SOURCE for every event except 12 and
        // 1.
        addToShelfCheckbox.setChecked(true);
        checkBoxContainer.setVisibility(View.GONE);
        alertDialogController.setListenerResult(new RestoreFooterListener(this, activity, actionListener, addToShelfCheckbox));
        // Adapts the controller's dismiss callback to the caller's listener. The cancelType is
        // dropped, and a null listener is skipped.
        alertDialogController.setDismissListener(new IDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog, Object cancelType) {
                if (onDismissListener != null) {
                    onDismissListener.onDismiss(dialog);
                }
            }
        });
        alertDialogController.showDialog(activity, contentView, APP.getString(R.string.bookshelf_sync_cloud_restore_title),
                APP.getString(R.string.btn_cancel), APP.getString(R.string.btn_sync), false, false);
    }

    /**
     * Event 12 returns without counting or notifying. Any other event increments the downloader's
     * mobile-network tip count and then forwards the raw event code to actionListener.
     */
    public void showMobileNetworkDialog(final ActionListener actionListener) {
        Activity activity = APP.getCurrActivity();
        if (activity == null) {
            return;
        }
        ThirdUserAssetHelper.showDialog(activity.getString(R.string.cloud_down_book_to_shelf_network_not_wifi), activity.getString(R.string.bookshelf_sync_cloud_restore_network_not_wifi_tops),
                activity.getString(R.string.btn_cancel), activity.getString(R.string.skin_list_resume), new IDefaultFooterListener() {
                    @Override
                    public void onEvent(int eventCode, Object bundle) {
                        if (eventCode == 12) {
                            return;
                        }
                        CloudBookDownloader.getInstance().addMobileNetworkTipsCount();
                        actionListener.onEvent(eventCode);
                    }
                });

    }

}
