// Stand-in for the PPS ads SDK interface INonwifiActionListener: asked before an ad downloads or plays on mobile data.
package com.huawei.openalliance.ad.inter.listeners;

import com.huawei.openalliance.ad.inter.data.AppInfo;

public interface INonwifiActionListener {
    boolean onAppDownload(AppInfo appInfo, long size);

    boolean onVideoPlay(long size);
}
