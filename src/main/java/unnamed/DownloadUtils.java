/*
 * Helpers for download tasks: a null-tolerant copy of parameter maps, the number of segments a
 * file is split into, and step logging keyed on a LoadParameter. isDivideDownload is built on
 * getDivideCount and treats more than one segment as a split download.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * 下载工具类
 */
public class DownloadUtils {

    /**
     * 克隆参数
     *
     * @param extParams 待克隆参数
     * @return 克隆后的参数
     */
    public static Map<String, String> cloneMaps(Map<String, String> extParams) {
        // Shallow copy into a new HashMap; null input yields an empty map, never null.
        Map<String, String> retMaps = new HashMap<String, String>();
        if (extParams != null) {
            retMaps.putAll(extParams);
        }
        return retMaps;
    }

    /**
     * 获取分段下载的段数
     *
     * @param isDivideSupport 当前业务是否支持分段下载
     * @param fileLength      文件长度
     * @return 分段下载的段数
     */
    public static int getDivideCount(boolean isDivideSupport, long fileLength) {
        int divideCount = DownloadConstants2.SplitStrategy.DIVIDE_STRATEGY_ONE.getNum();
        // Without split support, or with a zero or negative length, the count stays at
        // DIVIDE_STRATEGY_ONE's.
        if (isDivideSupport && fileLength > 0) {
            // Strategies are tried in declaration order and the first whose size exceeds
            // fileLength decides, so they must be declared by rising size; a file at or above
            // every size falls through to DIVIDE_STRATEGY_FOUR.
            for (DownloadConstants2.SplitStrategy splitEnum : DownloadConstants2.SplitStrategy.values()) {
                if (fileLength < splitEnum.getSize()) {
                    return splitEnum.getNum();
                }
            }
            divideCount = DownloadConstants2.SplitStrategy.DIVIDE_STRATEGY_FOUR.getNum();
        }
        return divideCount;
    }

    /**
     * 判断是否支持分断下载
     *
     * @param config     下载配置
     * @param fileLength 文件长度
     * @return 返回是否支持分断下载
     */
    public static boolean isDivideDownload(DownloadConfig config, long fileLength) {
        return getDivideCount(config == null ? false : config.isDivideEnable(), fileLength) > 1;
    }

    /**
     * 打印log
     *
     * @param parameter 参数
     * @param flag      标志，用来区分不同的log
     */
    public static void printLog(LoadParameter parameter, String flag) {
        if (parameter == null) {
            AppLog2.w("ReaderCommon_download_DownloadUtils", "printLog: parameter is null");
            return;
        }
        // Mutates parameter: the flag is appended to its execute path before the whole path is
        // logged.
        parameter.appendExecutePath(flag);
        AppLog2.i("ReaderCommon_download_DownloadUtils",
                "downloadChain: " + parameter.getTaskId() + " parentTask : " + parameter.getParentTaskId()
                        + parameter.getExecutePath());
    }

    /**
     * 打印下载结束时间log
     *
     * @param parameter 参数
     * @param flag      标志，用来区分不同的log
     */
    public static void printLogEnd(LoadParameter parameter, String flag) {
        if (parameter == null || StringUtils4.isEmpty(flag)) {
            AppLog2.w("ReaderCommon_download_DownloadUtils", "printLogEnd: parameter is error");
            return;
        }
        // Elapsed time since the start recorded on parameter under this same flag.
        long spendTime = System.currentTimeMillis() - parameter.getLogStart(flag);
        AppLog2.i("ReaderCommon_download_DownloadUtils",
                "TaskId : " + parameter.getTaskId() + " fileSize:" + parameter.getFileLength() + " Download step: " + flag
                        + " useTime: " + spendTime);
    }
}
