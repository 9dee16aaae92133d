/*
 * Builds the intent for binding to a core service in a given package, taking the action from the
 * connect config or falling back to a default.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;

import com.huawei.appgallery.coreservice.api.ConnectConfig;

/**
 * 绑定service时需要使用的intent
 *
 */
public class ServiceIntentHelper {

    /**
     * 创建service Intent
     *
     * @param clientPkg target service package name
     * @param config connect config
     * @return intent
     */
    public static Intent createServiceIntent(String clientPkg, ConnectConfig config) {
        Intent intent = new Intent(getServiceAction(config));
        // Setting the package limits the intent to the given client package.
        intent.setPackage(clientPkg);
        return intent;
    }

    public static String getServiceAction(ConnectConfig config) {
        String serviceAction;
        // A null config and an empty action both fall back to the fixed core-service action.
        if (config == null || TextUtils.isEmpty(config.getConnectServiceAction())) {
            serviceAction = "com.huawei.appmarket.service.intent.ACTION_CORE_SERVICE";
        } else {
            serviceAction = config.getConnectServiceAction();
        }
        return serviceAction;
    }

}
