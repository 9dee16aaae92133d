/*
 * Adds two install entry points to MarketInstallerApi. One takes a Context with base parameters,
 * the other an Activity with install parameters, and both report through an InstallCallback.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.appgallery.marketinstallerservice.api.BaseParamSpec;
import com.huawei.appgallery.marketinstallerservice.api.InstallCallback;
import com.huawei.appgallery.marketinstallerservice.api.InstallParamSpec;

public interface MarketInstallDispatcher extends MarketInstallerApi {
    void install(@NonNull Context context, @NonNull BaseParamSpec baseParamSpec, InstallCallback installCallback);

    void install(@NonNull Activity activity, @NonNull InstallParamSpec installParamSpec, InstallCallback installCallback);
}
