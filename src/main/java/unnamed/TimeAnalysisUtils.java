/*
 * Logs at debug level how many milliseconds have passed since a start time, for a non-empty event
 * name and scene.
 */
package unnamed;

import com.huawei.hvi.ability.component.log.Logger;

public class TimeAnalysisUtils {

    /**
     * 打印分段耗时
     */
    public static void logPartCostTime(String eventName, String scene, long startMs) {
        if (StringUtils.isEmpty(eventName)) {
            Logger.e("ReaderCommon_TimeAnalysisUtils", "logPartCostTime eventName is empty");
            return;
        }
        if (StringUtils.isEmpty(scene)) {
            Logger.e("ReaderCommon_TimeAnalysisUtils", "logPartCostTime scene is empty");
            return;
        }
        // startMs must come from System.currentTimeMillis; e.g. startMs 1000 and now 1250 logs
        // 250ms.
        long costTime = System.currentTimeMillis() - startMs;
        Logger.d("ReaderCommon_TimeAnalysisUtils", "logPartCostTime eventName:" + eventName + ",scene:" + scene
            + " costTime:" + costTime + "ms");
    }
}
