package unnamed;

import android.content.Context;

import com.huawei.appmarket.service.externalservice.distribution.bireport.request.BiReportRequest;

/**
 * Hands a BI report of the AGD download button to AppGallery, over the same IPC channel as its
 * download requests (DownloadActions.openApp sends its report the same way).
 */
public final class BiReportHelper {
    private BiReportHelper() {
    }

    public static void report(Context context, BiReportRequest request) {
        if (context == null || request == null) {
            return;
        }
        DownloadRequestSender.sendRequest(context, request, true);
    }
}
