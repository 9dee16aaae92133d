package unnamed;

import com.huawei.appgallery.marketinstallerservice.internal.framework.storekit.bean.RequestBean;
import com.huawei.appgallery.marketinstallerservice.internal.framework.storekit.bean.ResponseBean;

/**
 * Told the answer of a store request that ApiDispatcher ran in the background.
 */
public interface StoreRequestCallback {
    void onResult(RequestBean request, ResponseBean response);
}
