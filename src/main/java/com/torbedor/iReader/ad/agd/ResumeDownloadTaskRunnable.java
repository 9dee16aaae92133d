/*
 * First stage of a resume: checkNetDownload runs it after the network check, and it then waits for
 * a connected client before ResumeTaskRunnable sends the request.
 */
package com.torbedor.iReader.ad.agd;

import com.torbedor.iReader.ad.agd.api.NetListener;

public class ResumeDownloadTaskRunnable implements Runnable {
    public final AGDManager manager;
    public final String packageName;
    public final NetListener listener;

    public ResumeDownloadTaskRunnable(AGDManager manager, String packageName, NetListener listener) {
        this.manager = manager;
        this.packageName = packageName;
        this.listener = listener;
    }

    @Override
    public void run() {
        manager.checkClientAndRun(new ResumeTaskRunnable(this));
    }
}
