/*
 * Decides whether failures of the four gateway paths in GATEWAY_PATHS should turn the gateway
 * switch off, and closeGwSwitch writes null under the four stored switch keys. isNeedCloseGwSwitch
 * checks three things in order: the path, then a 5xx HTTP code, then the error code. Timeout
 * errors need a second timeout inside a three-minute window. The window start lives in
 * firstTimeoutTime on the shared INSTANCE, so its result depends on earlier calls.
 */
package unnamed;

import com.huawei.hvi.ability.component.http.accessor.InnerEvent;

import java.util.Arrays;
import java.util.List;

/**
 * 网关开关管理类
 **/
public class BackupGatewaySwitchManager {

    public static final String TAG = "GwControlManage";
    /**
     * Three minutes in milliseconds: a second 900004 error closes the switch only if it comes less
     * than this long after the recorded first one.
     */
    public static final long TIME_WINDOW_MS = 180000;
    /**
     * Both bounds are exclusive, so only codes 500 through 599 count as server errors.
     */
    public static final int HTTP_ERROR_START = 499;
    public static final int HTTP_ERROR_END = 600;
    public static final String FAVORITES_KEY = "tv_gwGetVodFavorites";
    public static final String PLAY_RECORDS_KEY = "tv_gwGetPlayRecords";
    public static final String CATALOG_INFO_KEY = "tv_gwGetCatalogInfo";
    public static final String CATALOG_LIST_KEY = "tv_gwGetCatalogList";

    public static final List<String> GATEWAY_PATHS = Arrays.asList("/himovietv/gwGetCatalogList",
            "/himovietv/gwGetCatalogInfo",
            "/himovietv/gwGetPlayRecords",
            "/himovietv/gwGetVodFavorites");
    /**
     * Any 900004 goes through the timeout window check in isNeedCloseGwSwitch; the other two codes
     * close the switch at once.
     */
    public static final List<Integer> CLOSE_ERROR_CODES = Arrays.asList(110201, 110101, 900004);

    public static BackupGatewaySwitchManager INSTANCE = new BackupGatewaySwitchManager();

    /**
     * Zero means no timeout has been recorded yet. Returning true does not clear it, so a third
     * timeout inside the same window also returns true.
     */
    public long firstTimeoutTime = 0;

    public static BackupGatewaySwitchManager getInstance() {
        return INSTANCE;
    }

    public void closeGwSwitch() {
        SpUtils.put(CATALOG_LIST_KEY, null);
        SpUtils.put(CATALOG_INFO_KEY, null);
        SpUtils.put(PLAY_RECORDS_KEY, null);
        SpUtils.put(FAVORITES_KEY, null);
    }

    public boolean isGwRequestEvent(InnerEvent event) {
        if (event == null) {
            return false;
        }
        if (GATEWAY_PATHS.contains(event.getInterfaceName())) {
            return true;
        }

        return false;
    }


    public boolean isNeedCloseGwSwitch(InnerEvent event, int errCode) {

        if (event == null) {
            AppLog.w(TAG, "not need close gw switch, event is null");
            return false;
        }

        // 400 is the fallback given to parseInt; it lies outside 500–599, so a missing code moves
        // on to the error-code checks.
        int httpCode = NumberUtils.parseInt(event.getHttpCode(), 400);
        AppLog.d(TAG, "httpCode = " + httpCode + "; errCode = " + errCode);
        // 不是tv目录数据勾子和收藏记录的勾子，不做处理
        if (!GATEWAY_PATHS.contains(event.getInterfaceName())) {
            AppLog.w(TAG, "not need close gw switch, not gw request");
            return false;
        }

        // 判断是否是5xx打头的httpCode错误 HTTP_ERROR_START = 499; HTTP_ERROR_END = 600;
        if (HTTP_ERROR_START < httpCode && httpCode < HTTP_ERROR_END) {
            AppLog.w(TAG, "need close gw switch, httpCode is start with 5, httpCode = " + httpCode);
            return true;
        }

        // 判断是否是不在收集名单中的errCode
        if (!CLOSE_ERROR_CODES.contains(errCode)) {
            AppLog.w(TAG, "not need close gw switch, error code is not close gw switch error code");
            return false;
        }

        // timeout errorCode，需要判断是否是3分钟内的两次time_out
        if (900004 == errCode) {
            // The first timeout only starts the window and never closes the switch by itself.
            if (firstTimeoutTime == 0) {
                firstTimeoutTime = System.currentTimeMillis();
                AppLog.w(TAG, "not need close gw switch, first time_out");
                return false;
            }

            long now = System.currentTimeMillis();
            // 如果当前时间与first_time的时间间隔小于3分钟，则说明两次出现time_out、且时间间隔小于3分钟
            if (now - firstTimeoutTime < TIME_WINDOW_MS) {
                AppLog.w(TAG, "get gw request failed two times in 3 mins, close gw switch");
                return true;
            } else {
                // 如果大于3分钟则将超时时间更新到当前时间
                AppLog.w(TAG, "not need close gw switch, second time_out over 3 mins, reset first time_out");
                firstTimeoutTime = now;
                return false;
            }
        }

        // Only 110201 or 110101 reach this line, and either one closes the switch at once.
        AppLog.w(TAG, "close gw switch, errorCode is :" + errCode);
        return true;
    }
}
