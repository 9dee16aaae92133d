/*
 * Callback contract for an install: install takes the parameters and extra text, the on methods
 * report start, progress counts, result codes, cancel and finish, and getMarketInfo must not
 * return null.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.appgallery.marketinstallerservice.api.InstallParamSpec;
import com.huawei.appgallery.marketinstallerservice.api.MarketInfo;

public interface InstallCallback4 {

    void install(InstallParamSpec installParamSpec, String extra);

    void onStart();

    void onProgress(int result, int progress, int total);

    void onResult(int result, int installState, int failReason, int alreadyInstalledVersionCode);

    void onCancel();

    void onFinish();

    @NonNull
    MarketInfo getMarketInfo();
}
