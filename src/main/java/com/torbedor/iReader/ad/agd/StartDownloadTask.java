/*
 * First stage of download2: it holds the download arguments and, when run after checkNetDownload,
 * waits for a connected client before StartDownloadRunnable sends the request.
 */
package com.torbedor.iReader.ad.agd;

import com.torbedor.iReader.ad.agd.api.NetListener;

public class StartDownloadTask implements Runnable {

    public final String packageName;
    public final String downloadParams;
    public final String installType;
    public final String referrer;
    public final NetListener listener;
    public final AGDManager manager;

    public StartDownloadTask(AGDManager manager, String packageName, String downloadParams, String installType, String referrer, NetListener listener) {
        this.manager = manager;
        this.packageName = packageName;
        this.downloadParams = downloadParams;
        this.installType = installType;
        this.referrer = referrer;
        this.listener = listener;
    }

    @Override
    public void run() {
        // If the connection fails, the runnable is dropped and the listener is not called.
        manager.checkClientAndRun(new StartDownloadRunnable(this));
    }

}
