/*
 * Wraps Intent and Uri calls so that callers get a fallback instead of an exception. Null input or
 * a caught exception gives null, false, the given default, an empty collection or the unchanged
 * intent, and caught exceptions are logged. The split marker is the intent hw flag value 4, added
 * by addSplitFlag and tested by isSplitIntent.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.huawei.android.content.IntentExEx;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ReaderIntentUtils extends IntentUtils {
    public static Intent addSplitFlag(Intent intent) {
        if (intent == null) {
            AppLog2.error5("ReaderUtils_HRIntentUtils", "addSplitFlag, intent is null");
            return null;
        }
        return IntentExEx.addHwFlags(intent, 4);
    }

    /**
     * Wraps the intent in SafeIntent before the parent check, and logs an error when the check
     * returns true.
     */
    public static boolean checkIntentBomb(Intent intent) {
        boolean hasIntentBomb = IntentUtils.hasIntentBomb(new SafeIntent(intent));
        if (hasIntentBomb) {
            AppLog2.error5("ReaderUtils_HRIntentUtils", "checkIntentBomb: Serialization attack detected");
        }
        return hasIntentBomb;
    }

    public static boolean getBooleanQueryParameter(Uri uri, String key, boolean defaultValue) {
        if (uri == null || TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        try {
            return uri.getBooleanQueryParameter(key, defaultValue);
        } catch (Exception e) {
            AppLog2.error3("ReaderUtils_HRIntentUtils", "getBooleanQueryParameter: ", e);
            return defaultValue;
        }
    }

    @Nullable
    public static String getQueryParameter(Uri uri, String key) {
        // Uri.getQueryParameter throws for opaque URIs such as mailto:, so the log records
        // isOpaque and null is returned.
        if (uri == null || key == null) {
            return null;
        }
        try {
            return uri.getQueryParameter(key);
        } catch (Exception e) {
            AppLog2.error5("ReaderUtils_HRIntentUtils", "getQueryParameter error, uri isOpaque: " + uri.isOpaque());
            return null;
        }
    }

    /**
     * On success the set comes from the Uri itself; the new empty set is returned only for a null
     * uri or a failure.
     */
    public static Set<String> getQueryParameterNames(Uri uri) {
        LinkedHashSet linkedHashSet = new LinkedHashSet();
        if (uri == null) {
            return linkedHashSet;
        }
        try {
            return uri.getQueryParameterNames();
        } catch (Exception e) {
            AppLog2.error3("ReaderUtils_HRIntentUtils", "getQueryParameterNames: ", e);
            return linkedHashSet;
        }
    }

    public static List<String> getQueryParameters(Uri uri, String key) {
        ArrayList arrayList = new ArrayList();
        if (uri == null || TextUtils.isEmpty(key)) {
            return arrayList;
        }
        try {
            return uri.getQueryParameters(key);
        } catch (Exception e) {
            AppLog2.error3("ReaderUtils_HRIntentUtils", "getQueryParameters: ", e);
            return arrayList;
        }
    }

    /**
     * Compares the whole flag value with 4, so an intent that carries other hw flags as well
     * returns false.
     */
    public static boolean isSplitIntent(Intent intent) {
        if (intent == null) {
            AppLog2.error5("ReaderUtils_HRIntentUtils", "isSplitIntent, intent is null");
            return false;
        }
        return IntentExEx.getHwFlags(intent) == 4;
    }

    /**
     * Intent.setPackage throws IllegalArgumentException when a selector is already set, and the
     * intent is then returned without a package change.
     */
    public static Intent setPackage(Intent intent, @Nullable String packageName) {
        if (intent == null) {
            return null;
        }
        try {
            return intent.setPackage(packageName);
        } catch (IllegalArgumentException e) {
            AppLog2.error5("ReaderUtils_HRIntentUtils", "Can't set package name when selector is already set");
            return intent;
        }
    }
}
