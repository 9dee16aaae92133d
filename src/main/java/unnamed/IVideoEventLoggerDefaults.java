/*
 * Static fallback bodies for two IVideoEventLogger methods: every int option reads as -1, and the
 * network speed update is ignored.
 */
package unnamed;

import com.ss.ttvideoengine.log.IVideoEventLogger;

/**
 * IVideoEventLogger 接口方法的默认实现
 */
public final class IVideoEventLoggerDefaults {

    /**
     * 任何选项的默认值均为 -1
     */
    public static int $default$getIntOption(IVideoEventLogger logger, int optionId) {
        return -1;
    }

    /**
     * 网络速度更新通知默认空实现
     */
    public static void $default$updateMultiNetworkSpeed(IVideoEventLogger logger, String fallbackAPI) {
    }
}
