/*
 * Decides, for a failed network event, whether the gw request switch should be turned off, and
 * closeGwSwitch clears the four stored gw keys. An event counts only if its interface name is in
 * the gw path list. For such an event, an HTTP code from 500 to 599, a listed non-timeout error
 * code, or a second timeout within three minutes gives true. The singleton keeps the time of the
 * last counted timeout as state that is shared across calls.
 */
package unnamed;

import com.huawei.hvi.ability.component.http.accessor.InnerEvent;

import java.util.Arrays;
import java.util.List;

/**
 * gw独立控制类
 *
 */
public class GwSwitchManager {
    public static final String TAG = "GwControlManage";
    /**
     * 接口分类
     */
    public static final List<String> GW_REQUEST_PATHS = Arrays.asList("/himovie/gwGetCatalogInfo",
            "/himovie/gwGetCatalogList", "/himovie/gwGetHomePage", "/himovie/gwGetPlayRecords", "/himovie/gwGetVodFavorites",
            "/himovie/gwTransSpVolumeId");
    /**
     * 错误码
     * 900004	timeout
     */
    public static final List<Integer> GW_ERROR_CODES = Arrays.asList(110201, 110101, 900004);
    /**
     * Both bounds are exclusive, so only codes 500 through 599 qualify.
     */
    public static final int HTTP_ERROR_START = 499;
    public static final int HTTP_ERROR_END = 600;
    public static final String GW_GET_HOME_PAGE = "gwGetHomePage";
    public static final String GW_TRANS_SP_VOLUME_ID = "gwTransSpVolumeId";
    public static final String GW_GET_PLAY_RECORDS = "gwGetPlayRecords";
    public static final String GW_GET_VOD_FAVORITES = "gwGetVodFavorites";
    public static GwSwitchManager INSTANCE = new GwSwitchManager();
    /**
     * Three minutes; two timeouts closer together than this lead to closing.
     */
    public static final long GW_TIMEOUT_WINDOW_MS = 180000L;

    /**
     * Zero means no timeout is recorded yet. The value is set on the first timeout and again
     * whenever a later timeout falls outside the window.
     */
    public long lastTimeoutMillis = 0L;

    public static GwSwitchManager getInstance() {
        return INSTANCE;
    }

    public void closeGwSwitch() {
        // Writes null under each of the four gw keys.
        SpUtils.put(GW_GET_HOME_PAGE, null);
        SpUtils.put(GW_TRANS_SP_VOLUME_ID, null);
        SpUtils.put(GW_GET_PLAY_RECORDS, null);
        SpUtils.put(GW_GET_VOD_FAVORITES, null);
    }

    public boolean isGwRequestEvent(InnerEvent event) {
        if (event == null) {
            return false;
        }
        return GW_REQUEST_PATHS.contains(event.getInterfaceName());
    }

    public boolean isNeedCloseGwSwitch(InnerEvent event, int errCode) {
        if (event == null) {
            AppLog2.warn3(TAG, "not need close gw switch, event is null");
            return false;
        }
        // 400 is passed as the fallback value; it lies below the 5xx range, so on its own it never
        // triggers closing.
        int httpCode = FloatUtils.parseInt(event.getHttpCode(), 400);
        AppLog2.debug3(TAG, "httpCode = " + httpCode + "; errCode = " + errCode);
        if (!GW_REQUEST_PATHS.contains(event.getInterfaceName())) {
            AppLog2.warn3(TAG, "not need close gw switch, not gw request");
            return false;
        }
        // A 5xx code closes the switch whatever errCode is, because this check runs before the
        // error-code list.
        if (HTTP_ERROR_START < httpCode && httpCode < HTTP_ERROR_END) {
            AppLog2.warn3(TAG, "need close gw switch, httpCode is start with 5, httpCode = " + httpCode);
            return true;
        }
        if (!GW_ERROR_CODES.contains(errCode)) {
            AppLog2.warn3(TAG, "not need close gw switch, error code is not close gw switch error code");
            return false;
        }
        // Timeout is the only listed code that needs a repeat. For example, a first timeout at
        // time t stores t and returns false. Another at t+120000 ms is under 180000 and returns
        // true, while one at t+200000 ms becomes the new first timeout.
        if (900004 == errCode) {
            if (lastTimeoutMillis == 0L) {
                //第一次出现timeout
                lastTimeoutMillis = System.currentTimeMillis();
                AppLog2.warn3(TAG, "not need close gw switch, first time_out");
                return false;
            }
            long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis - lastTimeoutMillis < GW_TIMEOUT_WINDOW_MS) {
                AppLog2.warn3(TAG, "get gw request failed two times in 3 mins, close gw switch");
                // lastTimeoutMillis is left unchanged here, so further timeouts inside the same
                // window keep returning true.
                return true;
            }
            AppLog2.warn3(TAG, "not need close gw switch, second time_out over 3 mins, reset first time_out");
            lastTimeoutMillis = currentTimeMillis;
        } else {
            AppLog2.warn3(TAG, "close gw switch, errorCode is :" + errCode);
            return true;
        }

        return false;
    }
}
