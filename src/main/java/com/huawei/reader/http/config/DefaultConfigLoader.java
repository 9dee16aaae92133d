/*
 * Loads default settings from hwread_default_config.json into a static DefaultConfig shared by the
 * whole process. load and loadDefaultConfig do the same thing. After either runs, getDefaultConfig
 * returns a non-null object, which is an empty DefaultConfig if parsing gave nothing; before that
 * it returns null.
 */
package com.huawei.reader.http.config;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.AppContext;
import unnamed.FileUtils2;
import com.huawei.reader.http.bean.DefaultConfig;

public class DefaultConfigLoader {
    public static final String TAG = "Request_DefaultConfigLoader";

    public static final String DEFAULT_CONFIG_FILE = "hwread_default_config.json";
    public static volatile DefaultConfig defaultConfig;

    public static DefaultConfig getDefaultConfig() {
        return defaultConfig;
    }

    public static void load() {
        loadDefaultConfig();
    }

    public static void loadDefaultConfig() {
        try {
            // Only JSONException is caught; on a parse failure the assignment is skipped and
            // defaultConfig keeps its earlier value.
            defaultConfig = JSON.parseObject(FileUtils2.getJsonFromFile(AppContext.getContext(), DEFAULT_CONFIG_FILE), DefaultConfig.class);
        } catch (JSONException e) {
            Logger.e(TAG, "loadDefaultConfig failed", e);
        }
        // A null result, such as from empty file content, is replaced by an empty DefaultConfig,
        // so callers get a non-null object after loading.
        if (defaultConfig == null) {
            Logger.e(TAG, "DefaultConfig json content is empty!");
            defaultConfig = new DefaultConfig();
        }
    }
}
