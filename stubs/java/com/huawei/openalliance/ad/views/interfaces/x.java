// Stand-in for the PPS ads SDK interface x: told before and after a download button handles a click.
package com.huawei.openalliance.ad.views.interfaces;

import com.huawei.openalliance.ad.views.AppDownloadButton;

public interface x {
    void a(AppDownloadButton button);

    void b(AppDownloadButton button);
}
