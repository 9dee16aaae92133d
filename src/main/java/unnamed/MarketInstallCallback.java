/*
 * Receives the stages of a market installation: start, progress, status changes with a reason
 * code, market info, and finish.
 */
package unnamed;

import com.huawei.appgallery.marketinstallerservice.api.MarketInfo;

public interface MarketInstallCallback {
    void onStart();

    void onFinish();

    void onProgress(int progress);

    void onStatusChanged(int status, int reason);

    void onMarketInfo(MarketInfo info);
}
