/*
 * Process-wide singleton that fills a Properties table from a config file when the advert manager
 * enables the test URL, and answers key lookups from that table. The file is read from the app's
 * external files directory if it exists there, otherwise from the bundled assets. The app
 * signature variant picks which of two file names is used. Until a load has run, every lookup
 * returns null or the given default.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ParameterConfig {

    private static final ParameterConfig INSTANCE = new ParameterConfig();

    private Properties properties = new Properties();

    public static ParameterConfig getInstance() {
        return INSTANCE;
    }

    public void load() {
        if (AdvertManager.getInstance().enableTestUrl()) {
            loadConfigFile();
        } else {
            AppLog2.info3("Request_ParameterConfig", "enter init, no need load config file.");
        }
    }

    private void loadConfigFile() {
        AppLog2.debug3("Request_ParameterConfig", "load hwread.properties file begin");
        InputStream inputStream = null;
        FileInputStream fileInputStream = null;
        try {
            Context context = AppContext2.getContext();
            File externalFilesDir = context.getExternalFilesDir("");
            boolean isAliVersion = AppSignatureChecker.isAliVersion() || AppSignatureChecker.isListenSDK();

            File file = new File(externalFilesDir,
                isAliVersion ? "haread.properties" : "hwread.properties");
            // The copy in the external files directory takes precedence over the asset with the
            // same name.
            if (!file.exists()) {
                inputStream = context.getAssets().open(isAliVersion ? "haread.properties" : "hwread.properties");
                this.properties.load(inputStream);
                AppLog2.info3("Request_ParameterConfig", "load config file from original");
            } else {
                fileInputStream = new FileInputStream(file);
                this.properties.load(fileInputStream);
                AppLog2.info3("Request_ParameterConfig", "load config file from ExternalFilesDir");
            }
        } catch (IOException e) {
            AppLog2.warn3("Request_ParameterConfig", "loadConfigFile failed.");
        } finally {
            CloseUtils.close(fileInputStream);
            CloseUtils.close(inputStream);
        }
        AppLog2.debug3("Request_ParameterConfig", "load hwread.properties file end.");
    }

    public String getProperty(String key) {
        return this.properties.getProperty(key);
    }

    public String getProperty(String key, String defaultVal) {
        String value = getProperty(key);
        // A missing key and an empty value both yield defaultVal.
        if (StringUtils4.isNotEmpty(value)) {
            return value;
        }
        return defaultVal;
    }

    public String getTestUrl() {
        return getProperty("request_config_debug_env_server_url");
    }
}
