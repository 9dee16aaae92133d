/*
 * Sends download control and app-open requests for a package through DownloadRequestSender.
 * Cancel, start, pause and resume each build an IPC request with the package and media package,
 * then hand the send to runOrRegisterCallback. That method runs it at once when AppStatusManager
 * already holds a callback for that media package and package; otherwise it lets registerAndRun
 * register a callback and run the send. openApp skips this step: it opens the app locally and then
 * sends a report request directly.
 */
package unnamed;

import android.content.Context;

import com.huawei.appgallery.agd.internal.support.log.AgdLog;
import com.huawei.appmarket.service.externalservice.distribution.bireport.request.BiReportRequest;
import com.huawei.appmarket.service.externalservice.distribution.download.request.CancelTaskIPCRequest;
import com.huawei.appmarket.service.externalservice.distribution.download.request.PauseTaskIPCRequest;
import com.huawei.appmarket.service.externalservice.distribution.download.request.ResumeTaskIPCRequest;
import com.huawei.appmarket.service.externalservice.distribution.download.request.StartDownloadV2IPCRequest;

public class DownloadActions {
    public static void cancelDownload(Context context, String pkgName, String mediaPkg) {
        AgdLog.LOG.i("AgdDownloadUtils", "run method(cancelDownload), pkgName = " + pkgName);
        CancelTaskIPCRequest request = new CancelTaskIPCRequest();
        request.setPackageName(pkgName);
        request.setMediaPkg(mediaPkg);
        request.setClickAreaType(1);
        runOrRegisterCallback(context, request.getPackageName(), mediaPkg, () -> {
            DownloadRequestSender.sendRequest(context, request, true);
        });
    }

    /**
     * request must not be null, because its package name is read for logging before anything else.
     * The media package also comes from the request.
     */
    public static void startDownload(Context context, StartDownloadV2IPCRequest request) {
        AgdLog.LOG.i("AgdDownloadUtils", "run method(startDownload), pkgName=  " + request.getPackageName());
        runOrRegisterCallback(context, request.getPackageName(), request.getMediaPkg(), () -> {
            DownloadRequestSender.sendRequest(context, request, true);
        });
    }

    /**
     * Starts (again) the download of a package that AppGallery already knows, by package and media
     * package only.
     */
    public static void startDownload(Context context, String pkgName, String mediaPkg) {
        // Builds a request with only the package and media package set, then uses the request form
        // above.
        StartDownloadV2IPCRequest request = new StartDownloadV2IPCRequest();
        request.setPackageName(pkgName);
        request.setMediaPkg(mediaPkg);
        startDownload(context, request);
    }

    public static void openApp(Context context, String pkgName, String mediaPkg) {
        AgdLog.LOG.i("AgdDownloadUtils", "run method(openApp), pkgName = " + pkgName);

        // Only openApp checks the context; the other actions pass it on as given.
        if (context == null) {
            AgdLog.LOG.i("AgdDownloadUtils", "context is null!!!");
            return;
        }

        // The app is opened first, and the report is then sent without the callback check that the
        // download actions use.
        PackageUtils2.openApp(context, pkgName);
        BiReportRequest request = new BiReportRequest();
        request.setmPackageName(pkgName);
        request.setMediaPkg(mediaPkg);
        request.setmCallType("AGDSDK");
        request.setmRequestType(5);
        DownloadRequestSender.sendRequest(context, request, true);
    }

    public static void pauseDownload(Context context, String pkgName, String mediaPkg) {
        AgdLog.LOG.i("AgdDownloadUtils", "run method(pauseDownload), pkgName = " + pkgName);
        PauseTaskIPCRequest request = new PauseTaskIPCRequest();
        request.setPackageName(pkgName);
        request.setMediaPkg(mediaPkg);
        request.setClickAreaType(1);
        runOrRegisterCallback(context, request.getPackageName(), mediaPkg, () -> {
            DownloadRequestSender.sendRequest(context, request, true);
        });
    }

    public static void resumeDownload(Context context, String pkgName, String mediaPkg) {
        AgdLog.LOG.i("AgdDownloadUtils", "run method(resumeDownload), pkgName = " + pkgName);
        ResumeTaskIPCRequest request = new ResumeTaskIPCRequest();
        request.setPackageName(pkgName);
        request.setMediaPkg(mediaPkg);
        request.setClickAreaType(1);
        runOrRegisterCallback(context, request.getPackageName(), mediaPkg,() -> {
            DownloadRequestSender.sendRequest(context, request, true);
        });
    }

    /**
     * Note the argument order: hasCallback takes mediaPkg first, while registerAndRun takes
     * pkgName first. When a callback exists, the runnable runs on the caller's thread.
     */
    public static void runOrRegisterCallback(Context context, String pkgName, String mediaPkg, Runnable runnable) {
        if (AppStatusManager.getInstance().hasCallback(mediaPkg, pkgName)) {
            runnable.run();
        } else {
            AgdLog.LOG.i("AgdDownloadUtils", "need to register callback when click");
            AppStatusManager.getInstance().registerAndRun(context, pkgName, mediaPkg, runnable);
        }
    }
}
