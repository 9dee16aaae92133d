package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;
import java.net.URISyntaxException;

/**
 * Intent helpers that do not let a malformed or hostile intent crash the caller: parsing, reading a
 * serializable extra, starting an activity, and detecting an "intent bomb" (extras that cannot be read back).
 */
public class IntentUtils extends com.huawei.secure.android.common.intent.IntentUtils {

    /**
     * Intent.parseUri for a null-safe caller: a null uri gives null; a syntax error is passed on as the
     * URISyntaxException the callers catch; any other failure while parsing gives null.
     */
    public static Intent safeParseUri(String uri, int flags) throws URISyntaxException {
        if (uri == null) {
            return null;
        }
        try {
            return Intent.parseUri(uri, flags);
        } catch (URISyntaxException e) {
            throw e;
        } catch (RuntimeException e) {
            AppLog2.e("IntentUtils", "safeParseUri failed: " + e.getClass().getSimpleName());
            return null;
        }
    }

    /**
     * The serializable extra under the key, or null when the intent is null, the key is absent or the
     * extras cannot be unparcelled.
     */
    public static Serializable safeGetSerializableExtra(Intent intent, String key) {
        if (intent == null || key == null) {
            return null;
        }
        try {
            return intent.getSerializableExtra(key);
        } catch (Throwable t) {
            AppLog2.e("IntentUtils", "safeGetSerializableExtra failed: " + t.getClass().getSimpleName());
            return null;
        }
    }

    /**
     * Starts the activity; false when the context or intent is null or nothing can handle the intent.
     */
    public static boolean safeStartActivity(Context context, Intent intent) {
        if (context == null || intent == null) {
            AppLog2.w("IntentUtils", "safeStartActivity: context or intent is null");
            return false;
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            AppLog2.e("IntentUtils", "safeStartActivity failed: " + e.getClass().getSimpleName());
            return false;
        }
    }

    /**
     * True when the intent's extras cannot be read back (unparcelling throws, e.g. a class that is not
     * on this app's class path): such an intent must not be used further.
     */
    public static boolean hasIntentBomb(Intent intent) {
        if (intent == null) {
            return false;
        }
        try {
            // Read through a plain copy: a SafeIntent's own readers swallow the failure this looks for.
            new Intent(intent).getStringExtra("ANYTHING");
            return false;
        } catch (Throwable t) {
            AppLog2.e("IntentUtils", "intent bomb: " + t.getClass().getSimpleName());
            return true;
        }
    }
}
