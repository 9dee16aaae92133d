// Stand-in for the CloudJS interface WebviewDownloadListenner: the host's handler of a CloudJS page's downloads.
package com.huawei.hwcloudjs.api;

import android.content.Context;
import android.webkit.DownloadListener;

public interface WebviewDownloadListenner extends DownloadListener {
    void setContext(Context context);
}
