/*
 * Returns the device advertising ID and caches it in a static volatile field after the first
 * lookup. The lookup asks Google Play services first. If that gives nothing, it falls back to the
 * value last stored under "google_aid" in the config preferences. A fresh ID that differs from the
 * stored one is written back, so the fallback always holds the latest known ID.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * Helper for getting advertising ID
 *
 */
public class AdvertisingIdHelper {
    public static volatile String advertisingId;

    public static String getAdvertisingId(Context context, final ControlConfig controlConfig) {
        // The unlocked check skips the lock once a value is cached. The second check inside the
        // lock stops a thread that waited on the lock from repeating the lookup.
        if (TextUtils.isEmpty(advertisingId)) {
            synchronized (AdvertisingIdHelper.class) {
                if (!TextUtils.isEmpty(advertisingId)) {
                    return advertisingId;
                }

                String id = null;
                try {
                    AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                    if (adInfo != null) {
                        id = adInfo.getId();
                    }
                } catch (Throwable error) {
                    // Missing Play services classes end the lookup quietly. Any other failure is
                    // printed. Both cases fall through to the stored value.
                    if (!(error instanceof ClassNotFoundException) && !(error instanceof NoClassDefFoundError)) {
                        error.printStackTrace();
                    }
                }

                if (TextUtils.isEmpty(id)) {
                    id = controlConfig.preferences.getString("google_aid", null);
                } else {
                    String savedId = controlConfig.preferences.getString("google_aid", null);
                    if (!TextUtils.equals(savedId, id) && !TextUtils.isEmpty(id)) {
                        controlConfig.preferences.edit().putString("google_aid", id).apply();
                    }
                }

                // If both sources are empty this stores null, so the next call repeats the whole
                // lookup.
                advertisingId = id;
            }
        }

        return advertisingId;
    }
}
