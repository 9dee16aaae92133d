package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.TextView;

/**
 * Confirmation dialogs of the audio pages: a title and message with a confirm and a cancel button
 * (an empty button text takes "确定" / "取消"), or a message with one button. Only the confirm
 * button calls the listener; cancel just closes the dialog. A null or finishing activity shows
 * nothing.
 */
public class ConfirmDialogHelper {

    public interface ConfirmListener {
        void onConfirm();
    }

    public static AlertDialog show(Activity activity, String title, String content, String confirmText,
                                   String cancelText, final ConfirmListener listener) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(content)) {
            builder.setMessage(content);
        }
        builder.setPositiveButton(TextUtils.isEmpty(confirmText) ? "确定" : confirmText, new ConfirmClick(listener));
        builder.setNegativeButton(TextUtils.isEmpty(cancelText) ? "取消" : cancelText, null);
        return builder.show();
    }

    /**
     * As above with the default cancel text.
     */
    public static AlertDialog show(Activity activity, String title, String content, String confirmText,
                                   ConfirmListener listener) {
        return show(activity, title, content, confirmText, "", listener);
    }

    public static AlertDialog showConfirmDialog(Activity activity, String title, String content, String confirmText,
                                                ConfirmListener listener) {
        return show(activity, title, content, confirmText, "", listener);
    }

    /**
     * A message with one button; messageGravity aligns the message text (android.view.Gravity).
     */
    public static AlertDialog show(Activity activity, String content, int messageGravity, String buttonText,
                                   ConfirmListener listener) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(content)
                .setPositiveButton(TextUtils.isEmpty(buttonText) ? "确定" : buttonText, new ConfirmClick(listener))
                .show();
        TextView messageView = dialog.findViewById(android.R.id.message);
        if (messageView != null) {
            messageView.setGravity(messageGravity);
        }
        return dialog;
    }

    static class ConfirmClick implements DialogInterface.OnClickListener {
        final ConfirmListener listener;

        ConfirmClick(ConfirmListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (listener != null) {
                listener.onConfirm();
            }
        }
    }
}
