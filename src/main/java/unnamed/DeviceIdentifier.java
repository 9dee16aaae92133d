/*
 * Produces a stable device id string backed by a static UUID that is persisted through
 * DeviceIdStorage. The constructor fills that UUID once per process. A stored id is used first.
 * Otherwise the UUID is derived by name from ANDROID_ID, or made random when ANDROID_ID is
 * unavailable, and then saved. getDeviceId creates an instance on demand and caches the UUID's
 * string form.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class DeviceIdentifier {

    public static String mDeviceId = "";

    public static volatile UUID mUUID;//本机唯一标识

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public DeviceIdentifier(Context context) {
        // Double-checked locking on a volatile field, so only the first thread through the lock
        // reads or creates the id.
        if (mUUID == null) {
            synchronized (DeviceIdentifier.class) {
                if (mUUID == null) {
                    final String idPref = DeviceIdStorage.getInstance().readDeviceId(null);
                    if (idPref != null) {
                        // A malformed stored string makes UUID.fromString throw
                        // IllegalArgumentException, which is not caught here.
                        mUUID = UUID.fromString(idPref);
                    } else {
                        String androidId = null;
                        try {
                            ContentResolver cr = context.getContentResolver();
                            androidId = Settings.Secure.getString(cr, Settings.Secure.ANDROID_ID);
                        } catch (Throwable e) {
                            // ignore
                        }

                        if (androidId != null) {
                            // Use Java generated UUID using the unique ANDROID_ID
                            try {
                                // nameUUIDFromBytes is deterministic, so the same ANDROID_ID
                                // always gives the same UUID. If this throws, mUUID stays null,
                                // the save below fails inside its own catch, and getUuid returns
                                // null.
                                mUUID = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
                            } catch (Throwable e) {
                                // ignore
                            }
                        } else {
                            mUUID = UUID.randomUUID();
                        }
                        try {
                            DeviceIdStorage.getInstance().saveDeviceId(mUUID.toString());
                        } catch (Throwable e) {
                            // ignore
                        }
                    }
                }
            }
        }
    }

    public UUID getUuid() {
        return mUUID;
    }

    public static synchronized String getDeviceId(Context context) {
        // When no UUID could be made, mDeviceId stays empty, so the next call tries again.
        if (TextUtils.isEmpty(mDeviceId)) {
            DeviceIdentifier identifier = new DeviceIdentifier(context);
            UUID uuid = identifier.getUuid();
            if (uuid != null) {
                mDeviceId = uuid.toString();
            }
        }
        return mDeviceId;
    }
}
