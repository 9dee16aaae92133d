/*
 * When run, fills in the common "device_id" parameter with the id from the encryption config for
 * the given instance key, but only if common params exist and that entry is still empty.
 */
package unnamed;

import android.text.TextUtils;

import com.bytedance.apm.insight.ApmInsight;

public class DeviceIdUpdater implements Runnable {
    public final String instanceKey;
    
    public DeviceIdUpdater(ApmInsight insight, String instanceKey) {
        this.instanceKey = instanceKey;
    }
    
    @Override
    public void run() {
        try {
            if (GlobalConfig.getCommonParams() != null) {
                // An id that is already present is left unchanged, so running this again does not
                // overwrite it.
                if (TextUtils.isEmpty(GlobalConfig.getCommonParams().optString("device_id"))) {
                    String deviceId = EncryptConfig.getInstance(instanceKey).getDid();
                    GlobalConfig.putCommonParam("device_id", deviceId);
                }
            }
        } catch (Throwable e) {
            // Any failure is caught and printed, so run never throws to its executor.
            e.printStackTrace();
        }
    }
}
