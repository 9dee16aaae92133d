// Stand-in for the AppGallery distribution interface ResultCallback: the Status of a call with its response.
package com.huawei.appgallery.agd.api;

import com.huawei.appmarket.framework.coreservice.Status;

public interface ResultCallback<R> {
    void onResult(Status<R> result);
}
