/*
 * Default answers for an exposure-tracking config: exposure callbacks do nothing, tracking is
 * always enabled, and the legacy event, valid ratio and valid duration are all null.
 */
package unnamed;

import androidx.annotation.Nullable;

public final class EventConfigDefaults {

    /**
     * 曝光回调，默认不处理
     */
    public static void onExposure(ExposureUtil.ExposureSupport config, ExposureUtil.ExposureRecord record) {
    }

    /**
     * 默认启用
     */
    public static boolean isEnabled(ExposureUtil.ExposureSupport config) {
        return true;
    }

    /**
     * 默认返回 null
     * @deprecated 已废弃
     */
    @Nullable
    @Deprecated
    public static Object onGetV020Event(ExposureUtil.ExposureSupport config) {
        return null;
    }

    /**
     * 默认不设置有效曝光比例
     */
    public static Float getValidRatio(ExposureUtil.ExposureSupport config) {
        // Returning null rather than a number means no ratio is set.
        return null;
    }

    /**
     * 默认不设置有效曝光时长
     */
    public static Long getValidDurationInMillis(ExposureUtil.ExposureSupport config) {
        return null;
    }
}
