/*
 * Empty default implementations of two bridge operations; the bridge argument is ignored and
 * getHomeTab always returns null.
 */
package unnamed;

import android.content.Context;

import com.huawei.reader.hrcontent.base.IHrContentBridgeService;

/**
 * Default implementations of IHrContentBridgeService methods (no-op).
 */
public final class HrContentBridgeDefaults {
    public static void openMyVipActivity(IHrContentBridgeService bridge, Context context) {
    }

    public static String getHomeTab(IHrContentBridgeService bridge) {
        return null;
    }
}
