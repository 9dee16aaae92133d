/*
 * Loads signature.properties from the app assets into one static Properties object. Loading
 * happens lazily on the first getInstance call, so getters used on INSTANCE before that see empty
 * properties. Each getter returns the value for its fixed key, or null when the key is missing or
 * the load failed.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import com.huawei.hvi.ability.util.AppContext;

public class SignatureConfig {
    private static final String TAG = "ReaderUtils_SignatureConfig";

    private static final String PROPERTIES_FILE = "signature.properties";

    public static final SignatureConfig INSTANCE = new SignatureConfig();

    /**
     * Set to true after the first attempt even when the context was null or loading failed, so
     * getInstance never retries.
     */
    public static boolean loaded = false;

    public static Properties properties = new Properties();

    public static SignatureConfig getInstance() {
        if (!loaded) {
            loadSignatureFile();
            loaded = true;
        }
        return INSTANCE;
    }

    /**
     * Loads into the same static Properties each time it is called, so a second call overwrites
     * keys that occur again. A null context returns early, and the finally block still runs with a
     * null stream. An IOException is logged, and the method goes on to its end log.
     */
    public static void loadSignatureFile() {
        AppLog.d(TAG, "load signature.properties file begin.");
        InputStream inputStream = null;
        try {
            Context context = AppContext.getContext();
            if (null != context) {
                inputStream = context.getAssets().open(PROPERTIES_FILE);
                properties.load(inputStream);
                AppLog.i(TAG, "load signature config file succeed.");
            } else {
                AppLog.w(TAG, "load signature config file failed."
                        + "context is null");
                return;
            }
        } catch (IOException ioException) {
            AppLog.w(TAG, "load signature config file failed.");
        } finally {
            CloseUtils.close(inputStream);
        }
        AppLog.d(TAG, "load signature.properties file end.");
    }

    /**
     * Like every getter below, this reads the shared static properties and returns null when the
     * key is absent.
     */
    public String getHareaderSignature() {
        return properties.getProperty("hareader_signature_sha256");
    }

    public String getHdreaderSignature() {
        return properties.getProperty("hdreader_signature_sha256");
    }

    public String getHimovieNewSignature() {
        return properties.getProperty("himovie_new_signature_sha256");
    }

    public String getHimovieOverseaSignature() {
        return properties.getProperty("himovie_oversea_signature_sha256");
    }

    public String getHimovieSignature() {
        return properties.getProperty("himovie_signature_sha256");
    }

    public String getHnreaderSignature() {
        return properties.getProperty("hnreader_signature_sha256");
    }

    public String getHwreaderSignature() {
        return properties.getProperty("hwireader_signature_sha256");
    }

    public String getHwvplayerSignature() {
        return properties.getProperty("hwvplayer_signature_sha256");
    }

    public String getNewHdreaderSignature() {
        return properties.getProperty("hdreader_signature_sha4096");
    }

    public String getNewHwreaderSignature() {
        return properties.getProperty("hwireader_signature_sha256_new");
    }

    public String getNewWearGuardSignature() {
        return properties.getProperty("wearguard_signature_sha256_new");
    }

    public String getWearGuardSignature() {
        return properties.getProperty("wearguard_signature_sha256");
    }
}
