// Stand-in for the PPS ads SDK enum AppStatus: the download state of an ad's app.
package com.huawei.openalliance.ad.download.app;

public enum AppStatus {
    DOWNLOAD, WAITING, DOWNLOADING, PAUSE, RESUME, DOWNLOADED, DOWNLOADFAILED, INSTALLING, INSTALL, INSTALLED
}
