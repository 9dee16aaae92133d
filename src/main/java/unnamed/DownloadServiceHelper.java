package unnamed;

import android.content.Context;
import android.content.Intent;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.fileDownload.ServiceDownloadNC;

/**
 * The default UI listener of FileDownloadManager: hands each download status to the plugin screens
 * (message {@link #MSG_DOWNLOAD_STATUS} with the property), to the H5 app download bridge, and
 * queues downloads that show their status in the notification of {@link ServiceDownloadNC}.
 */
public class DownloadServiceHelper implements UIEventListener {

    /** What of the message ActivityPluginBase handles as a download status, obj is the property. */
    public static final int MSG_DOWNLOAD_STATUS = 99999;

    /** The intent that starts or stops the download notification service. */
    public static Intent getServiceNC(Context context) {
        return new Intent(context, ServiceDownloadNC.class);
    }

    /** Posts the status of download to the screens listening on the app handler. */
    public static void sendMessage(DownloadProperty download) {
        if (download == null) {
            return;
        }
        APP.sendMessage(MSG_DOWNLOAD_STATUS, download);
    }

    @Override
    public void onUIEvent(DownloadProperty downloadProperty, int event) {
        // Event 1 is internal and needs no callback.
        if (downloadProperty == null || event == EVENT_1) {
            return;
        }
        if (event == EVENT_5 && downloadProperty.mShowStatus) {
            addToNotification(downloadProperty);
        }
        // Only APK downloads (type 6) with extension info reach the H5 page; the method checks.
        JsBridgeActions.downloadApkStatus(downloadProperty, event);
        sendMessage(downloadProperty);
    }

    private static void addToNotification(DownloadProperty downloadProperty) {
        Context context = APP.getAppContext();
        if (context == null || downloadProperty.mDownload_INFO == null) {
            return;
        }
        try {
            context.startService(getServiceNC(context));
        } catch (Exception e) {
            // Background start limits: the download goes on without the notification.
            return;
        }
        Intent intent = new Intent(ServiceDownloadNC.ACTION_ADD);
        intent.putExtra("filePath", downloadProperty.mDownload_INFO.filePathName);
        LocalBroadcastHelper.sendBroadcast(intent);
    }
}
