/*
 * Copies the old traffic-tip switch, isTrafficTipOpen in huawei.sp_info, into
 * key_mobile_data_usage_setting in user_sp, unless the migrate_qtsdk_mobile_traffic_tips flag in
 * user_sp is already true.
 */
package unnamed;

import com.huawei.hvi.ability.component.log.Logger;

public class MigrateTrafficTipsTask implements Migratable, Runnable {
    private static final String TAG = "ListenSDK_MigrateV1MobileTrafficTips";

    @Override
    public void run() {
        String message;
        if (SpUtils.getBoolean("user_sp", "migrate_qtsdk_mobile_traffic_tips")) {
            message = "already migrated QTSdk mobile traffic tips.";
        } else {
            Logger.i(TAG, "start MigrateV1MobileTrafficTips...");
            boolean success = true;
            try {
                // An absent old value defaults to true.
                boolean tipOpen = SpUtils.getBoolean("huawei.sp_info", "isTrafficTipOpen", true);
                SpUtils.put("user_sp", "key_mobile_data_usage_setting", tipOpen);
            } catch (Exception e) {
                Logger.e(TAG, "migrate QTSdk mobile traffic tips failed.");
                success = false;
            }
            // Also reached after a failure, with success false, so the outcome is recorded either
            // way.
            MigrateHelper.markMigrated(MigrateHelper.MigrationType.TRAFFIC_TIPS, success, null);
            message = "end MigrateV1MobileTrafficTips...";
        }
        Logger.i(TAG, message);
    }
}
