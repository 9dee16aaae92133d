/*
 * A privacy activity that uses the opendevice_web layout and otherwise relies on PrivacyActivity,
 * adding a log line when the URL is requested.
 */
package com.huawei.opendevice.open;

import android.os.Bundle;

import com.huawei.openalliance.ad.AdLogger;
import com.huawei.openalliance.ad.R;

import java.util.HashMap;

public class SimplePrivacyActivity extends PrivacyActivity {

    /**
     * A shared static map, filled once at class load, from lower-case language-script-region tags
     * to a shorter language-region code; for example, "zh-hant-hk" gives "zh-hk". Keys ending in
     * "-" cover a tag with no region.
     */
    public static HashMap<String, String> languageMap;

    static {
        languageMap = new HashMap<String, String>();
        languageMap.put("zh-hans-", "zh-cn");
        languageMap.put("zh-hant-", "zh-tw");
        languageMap.put("zh-hans-sg", "zh-cn");
        languageMap.put("zh-hans-mo", "zh-cn");
        languageMap.put("zh-hans-hk", "zh-cn");
        languageMap.put("zh-hans-cn", "zh-cn");
        languageMap.put("zh-hant-mo", "zh-hk");
        languageMap.put("zh-hant-hk", "zh-hk");
        languageMap.put("zh-hant-tw", "zh-tw");
        languageMap.put("zh-", "zh-cn");
        languageMap.put("zh-tw", "zh-tw");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.opendevice_web;
    }

    @Override
    public void getUrl(UrlCallback callback) {
        AdLogger.info("SimplePrivacyActivity", "getUrl");
        super.getUrl(callback);
    }
}
