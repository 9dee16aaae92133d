/*
 * Picks a device ID by asking three providers in order and taking the first non-empty one, paired
 * with FALSE. If all three are empty, the fallback provider's pair is returned as is. The static
 * field holds the last provider value read, which is empty or null when the fallback answered.
 */
package com.huawei.openalliance.ad.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

public class DeviceIdUtil {
    public static String deviceId;

    public static Pair<String, Boolean> getDeviceId(Context context) {
        deviceId = PreferredIdProvider.getId(context);
        if (!TextUtils.isEmpty(deviceId)) {
            return new Pair<>(deviceId, Boolean.FALSE);
        }
        deviceId = SecondaryIdProvider.getId(context);
        if (!TextUtils.isEmpty(deviceId)) {
            return new Pair<>(deviceId, Boolean.FALSE);
        }
        deviceId = EntryChecker.getId(context);
        if (!TextUtils.isEmpty(deviceId)) {
            return new Pair<>(deviceId, Boolean.FALSE);
        }
        return IdFallbackProvider.getId(context, true);
    }
}
