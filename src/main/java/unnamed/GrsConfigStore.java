/*
 * Keeps the GRS app name and country code as fields. It fills them from h.a and writes changes
 * through h.b under the keys grs_app_name and hc. A save is skipped when the value already matches
 * the field.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.hms.framework.network.grs.GrsApp;

/**
 * GRS缓存存储
 *
 */
public class GrsConfigStore {

    public static GrsConfigStore instance;

    public static final Object LOCK = new Object();

    public String countryCode = "";

    public String appName = "";

    /**
     * The single instance is created lazily, and every call takes LOCK, so two threads cannot
     * build two instances.
     */
    public static GrsConfigStore getInstance() {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new GrsConfigStore();
            }
            return instance;
        }
    }

    public String loadAppName(Context context) {
        appName = new com.huawei.appgallery.coreservice.h(context).a("grs_app_name", "");
        return appName;
    }

    public void saveAppName(@NonNull Context context, String appName) {
        // Null is treated as empty, and a value equal to the current field skips the write; for
        // example, saving null while the field is empty does nothing.
        if (appName == null) {
            appName = "";
        }
        if (this.appName.equals(appName)) {
            return;
        }
        this.appName = appName;
        new com.huawei.appgallery.coreservice.h(context).b("grs_app_name", appName);
    }

    public String loadCountryCode(Context context) {
        countryCode = new com.huawei.appgallery.coreservice.h(context).a("hc", "");
        // An empty code from h.a falls back to the issue country code from GrsApp; that fallback
        // is kept in the field but not written under hc.
        if (TextUtils.isEmpty(countryCode)) {
            countryCode = GrsApp.getInstance().getIssueCountryCode(context);
        }
        return countryCode;
    }


    public void saveCountryCode(@NonNull Context context, String countryCode) {
        if (countryCode == null) {
            countryCode = "";
        }
        if (this.countryCode.equals(countryCode)) {
            return;
        }
        this.countryCode = countryCode;
        new com.huawei.appgallery.coreservice.h(context).b("hc", countryCode);
    }
}
