package com.huawei.reader.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hvi.ability.component.log.Logger;
import unnamed.CloseUtils;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.hvi.ability.util.UrlUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class SchemeUtils {
    private static final String TAG = "ReaderCommon_SchemeUtils";

    public static boolean isHttpOrHwReadType(String url) {
        return isHttpType(url) || isHwReadType(url);
    }

    public static boolean isHttpType(String url) {
        if (TextUtils.isEmpty(url)) {
            Logger.w(TAG, "url is empty");
            return false;
        }
        return UrlUtils.isHttpUrl(url) || UrlUtils.isHttpsUrl(url);
    }

    public static boolean isHwReadType(String url) {
        if (TextUtils.isEmpty(url)) {
            Logger.w(TAG, "url is empty");
            return false;
        }
        return StringUtils.str2LowerCase(url).startsWith(StringUtils.str2LowerCase("hwread://"));
    }

    /**
     * Loads scheme.properties from assets on every call, looks up twelve fixed keys, and returns
     * true when the URL starts with any non-empty value found; the prefix test is case-sensitive.
     * Missing keys are skipped, a read failure is logged and returns false, and the stream is
     * closed in finally on every path.
     */
    public static boolean isWhiteScheme(String url, Context context) {
        if (!TextUtils.isEmpty(url)) {
            if (context == null) {
                return false;
            }
            Properties properties = new Properties();
            String[] schemeKeys = new String[]{"hwread", "hwmediacenter", "nativepage", "webpage", "hiapp", "hwlives", "vmall", "skytone", "higame", "hiapplink", "intent", "hwlistenbook"};
            InputStream inputStream = null;
            int i;
            try {
                inputStream = context.getAssets().open("scheme.properties");
                properties.load(inputStream);
                // Sized to match schemeKeys; both loops rely on the two arrays each having twelve
                // entries.
                String[] schemes = new String[12];
                for (i = 0; i < 12; i++) {
                    schemes[i] = properties.getProperty(schemeKeys[i]);
                }
                for (i = 0; i < 12; i++) {
                    String scheme = schemes[i];
                    if (!TextUtils.isEmpty(scheme) && url.startsWith(scheme)) {
                        return true;
                    }
                }
                return false;
            } catch (IOException e) {
                Logger.e(TAG, e);
                return false;
            } finally {
                CloseUtils.close(inputStream);
            }
        }
        return false;
    }
}
