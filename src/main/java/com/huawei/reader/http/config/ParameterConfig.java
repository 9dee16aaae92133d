/*
 * Holds key/value settings read from a properties file and hands out the test server URL kept
 * there. Nothing is read until load() runs, and load() reads the file only when the build type
 * enables test URLs. It prefers a copy in the app's external files directory and otherwise opens
 * the same name from the bundled assets. Every lookup then goes through the single shared
 * Properties object reached via INSTANCE.
 */
package com.huawei.reader.http.config;

import android.content.Context;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.AppContext;
import unnamed.CloseUtils;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.reader.utils.system.BuildTypeConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ParameterConfig {

    public static final String CONFIG_TEST_URL = "request_config_debug_env_server_url";

    public static final ParameterConfig INSTANCE = new ParameterConfig();

    public static final String TAG = "Request_ParameterConfig";

    public static final String HWREAD_PROPERTIES = "hwread.properties";

    /**
     * Shared by all callers through INSTANCE. Properties.load adds to it, so a second load()
     * overwrites keys already present and keeps the rest.
     */
    public Properties configs = new Properties();

    public static ParameterConfig getInstance() {
        return INSTANCE;
    }

    private void loadConfigFile() {
        Logger.d(TAG, "load himovie.properties file begin");
        InputStream inputStream = null;
        FileInputStream fis = null;
        try {
            Context context = AppContext.getContext();
            File file = new File(context.getExternalFilesDir(""), HWREAD_PROPERTIES);
            // The external copy takes precedence, so the asset is opened only when that file is
            // absent.
            if (file.exists()) {
                fis = new FileInputStream(file);
                configs.load(fis);
                Logger.i(TAG, "load config file from ExternalFilesDir");
            } else {
                inputStream = context.getAssets().open(HWREAD_PROPERTIES);
                configs.load(inputStream);
                Logger.i(TAG, "load config file from original");
            }
        } catch (IOException e) {
            Logger.w(TAG, "loadConfigFile failed.");
        } finally {
            CloseUtils.close(fis);
            CloseUtils.close(inputStream);
        }
        Logger.d(TAG, "load hwread.properties file end.");
    }

    public String getProperty(String key) {
        return configs.getProperty(key);
    }

    public String getProperty(String key, String defaultValue) {
        String value = getProperty(key);
        // Null and empty both fall back; a key stored as an empty string returns defaultValue.
        if (StringUtils.isNotEmpty(value)) {
            return value;
        }
        return defaultValue;
    }

    public String getTestUrl() {
        return getProperty(CONFIG_TEST_URL);
    }

    public void load() {
        // When test URLs are disabled, nothing is read. getTestUrl and the one-argument
        // getProperty then return null, and the two-argument form returns its default.
        if (BuildTypeConfig.getInstance().enableTestUrl()) {
            loadConfigFile();
        } else {
            Logger.i(TAG, "enter init, no need load config file.");
        }
    }
}
