/*
 * Response bean holding one MarketInfo field, annotated with InstallerNetTransmission and null by
 * default, exposed through a plain getter and setter.
 */
package unnamed;

import com.huawei.appgallery.marketinstallerservice.api.MarketInfo;
import com.huawei.appgallery.marketinstallerservice.internal.framework.storekit.bean.InstallerNetTransmission;
import com.huawei.appgallery.marketinstallerservice.internal.framework.storekit.bean.ResponseBean;

public class HiAppInfoResponse extends ResponseBean {

    @InstallerNetTransmission
    public MarketInfo hiAppInfo = null;

    public MarketInfo getHiAppInfo() {
        return hiAppInfo;
    }

    public void setHiAppInfo(MarketInfo hiAppInfo) {
        this.hiAppInfo = hiAppInfo;
    }
}
