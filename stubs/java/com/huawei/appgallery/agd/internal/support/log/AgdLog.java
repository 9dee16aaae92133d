// Stand-in for the AppGallery distribution class AgdLog: the AGD module's logger.
package com.huawei.appgallery.agd.internal.support.log;

import com.huawei.appgallery.log.LogAdaptor;

public final class AgdLog {
    public static final LogAdaptor LOG = new LogAdaptor("AGD", 1);

    private AgdLog() {
    }
}
