/*
 * Asks the user whether to upload an error report and uploads it once they agree. send posts the
 * dialog to the app handler after 1000 ms, then blocks on lock until the dialog listener stores
 * the answer in uploadConfirmed and calls notifyAll. The notificationManager set by the listener
 * is shared with uploadFail and uploadSuccess, which remove the upload notification.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;

public class ErrorReportSender extends LogUploader implements LogUploader.UploadListener {

    /**
     * The same id is used by notify and by both cancel calls, so all three address one
     * notification.
     */
    public static final int NOTIFICATION_ID = 777;

    public Object lock = new Object();
    public boolean uploadConfirmed;
    public NotificationManager notificationManager;
    public static final String DEFAULT_TIP = APP.getString(R.string.report_error_default_tip);

    @Override
    public void send(final ReportCollector freeMessage) {
        // Registers this object as the upload listener, so the upload's outcome arrives in
        // uploadFail or uploadSuccess.
        setUploadListener(this);
        APP.getCurrHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                APP.showDialog(APP.getString(R.string.upload_file), freeMessage.getShowUserMessage() + DEFAULT_TIP, R.array.upload_error_btn, new IDefaultFooterListener() {
                    @Override
                    @SuppressLint("InlinedApi")
                    public void onEvent(int which, Object obj) {
                        // Only the button reporting 11 counts as consent; any other choice takes
                        // the else branch and clears uploadConfirmed.
                        boolean isYes = which == 11;
                        if (isYes) {
                            // A net type of -1 leads to the no-network toast, and uploadConfirmed
                            // is left as it was.
                            if (Device.getNetType() != -1) {
                                uploadConfirmed = true;
                                try {
                                    notificationManager = (NotificationManager) APP.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
                                    NotificationCompat.Builder builder = new NotificationCompat.Builder(APP.getAppContext());
                                    // Shows an indeterminate progress bar at minimum priority;
                                    // auto-cancel lets a tap dismiss it.
                                    builder.setContentTitle(APP.getString(R.string.report_error_upload_tip)).setSmallIcon(R.drawable.upload_to_cloud).setPriority
                                            (NotificationCompat.PRIORITY_MIN)
                                            .setProgress(0, 0, true).setChannelId(NotificationChannelHelper.getChannelId(3)).setAutoCancel(true)
                                            .setTicker(APP.getString(R.string.report_error_upload_tick));
                                    notificationManager.notify(NOTIFICATION_ID, builder.build());
                                } catch (Exception e) {
                                    LOG.e(e);
                                }


                            } else {
                                APP.showToast(APP.getString(R.string.report_upload_no_net));
                            }
                        } else {
                            uploadConfirmed = false;
                        }
                        // Runs after each answer and releases the thread waiting in send below.
                        synchronized (lock) {
                            lock.notifyAll();
                        }
                    }
                }, Boolean.FALSE);
            }
        }, 1000);
        //等待是否可以上传
        synchronized (lock) {
            try {
                // Blocks the caller until onEvent calls notifyAll; an interrupt is only logged and
                // falls through to the uploadConfirmed check.
                lock.wait();
            } catch (InterruptedException e) {
                LOG.e(e);
            }
        }
        if (uploadConfirmed) {
            upload(freeMessage);
        }
    }

    @Override
    public void uploadFail() {
        // Stays null unless a confirmed upload reached the notification setup, so there may be
        // nothing to cancel.
        if (notificationManager != null) {
            notificationManager.cancel(NOTIFICATION_ID);
        }
    }

    @Override
    public void uploadSuccess() {
        if (notificationManager != null) {
            notificationManager.cancel(NOTIFICATION_ID);
        }
    }

}
