/*
 * Builds alert dialogs for install failures and passes the user's choice back to a callback as
 * retry or cancel. One listener object serves a dialog as both its click and its dismiss listener.
 * It records whether a retry was already reported, so the dismiss that follows a retry click does
 * not also report cancel. Negative buttons have no listener, so cancel reaches the callback only
 * through dismiss.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.huawei.appgallery.marketinstallerservice.R;

public class MarketInstallDialog {
    /**
     * Builds the dialog for codes -4, -3 and -2 only; any other code gives a dialog with no
     * message and no buttons. errorInfo fills the placeholder in the -4 and -2 messages.
     */
    public static AlertDialog createDialog(Context context, int code, InstallDialogCallback installDialogCallback, String errorInfo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // A new listener is made for each dialog and holds its code, so state never crosses
        // between dialogs.
        InstallDialogListener installDialogListener = new InstallDialogListener(installDialogCallback, code);
        // Replaced so the message placeholder gets empty text rather than null.
        if (errorInfo == null) {
            errorInfo = "";
        }
        if (code == -4) {
            builder.setMessage(context.getResources().getString(R.string.market_install_can_not_get_market_info, errorInfo));
            // The OK button has no click listener; pressing it only dismisses, and onDismiss then
            // reports cancel.
            builder.setPositiveButton(R.string.market_install_alert_dialog_ok, null);
            builder.setOnDismissListener(installDialogListener);
        } else if (code == -3) {
            builder.setMessage(context.getResources().getString(R.string.market_install_download_failed));
            builder.setPositiveButton(R.string.market_install_retry, installDialogListener);
            builder.setNegativeButton(R.string.market_install_cancel, null);
            builder.setOnDismissListener(installDialogListener);
        } else if (code == -2) {
            builder.setMessage(context.getResources().getString(R.string.market_install_market_failed, errorInfo));
            builder.setPositiveButton(R.string.market_install_retry_download, installDialogListener);
            builder.setNegativeButton(R.string.market_install_cancel, null);
            builder.setOnDismissListener(installDialogListener);
        }
        return builder.create();
    }

    public static class InstallDialogListener implements DialogInterface.OnClickListener, DialogInterface.OnDismissListener {
        public InstallDialogCallback callback;
        public int code;
        /**
         * Starts true and is cleared only after onRetry. Every other way the dialog closes
         * (negative button, back, OK on -4) therefore reports cancel on dismiss.
         */
        public boolean callbackPending = true;

        public InstallDialogListener(InstallDialogCallback callback, int code) {
            this.callback = callback;
            this.code = code;
        }

        @Override // android.content.DialogInterface.OnClickListener
        public void onClick(DialogInterface dialogInterface, int which) {
            InstallDialogCallback installDialogCallback;
            // Only the retry dialogs (-3, -2) report onRetry; the -4 dialog never does.
            if (which == DialogInterface.BUTTON_POSITIVE && (installDialogCallback = this.callback) != null) {
                int code = this.code;
                if (code == -3 || code == -2) {
                    installDialogCallback.onRetry();
                    this.callbackPending = false;
                }
            }
        }

        @Override // android.content.DialogInterface.OnDismissListener
        public void onDismiss(DialogInterface dialogInterface) {
            InstallDialogCallback installDialogCallback = this.callback;
            if (installDialogCallback != null && this.callbackPending) {
                installDialogCallback.onCancel();
            }
        }
    }

    public interface InstallDialogCallback {
        void onCancel();

        void onRetry();
    }
}
