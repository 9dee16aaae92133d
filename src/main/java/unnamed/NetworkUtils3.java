/*
 * Network helpers: isNetworkConnected asks the system ConnectivityManager about the active
 * network, and isNetworkErrorCode checks whether an error code, given as a string or an int, is
 * one of a fixed set of values.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils3 {
    private static final int HETNWORK_HW_CLOSED = 900000;

    private static final int HETNWORK_HW_DISABLED = 900001;

    private static final int HETNWORK_HW_DSNULL = 900002;

    private static final int HETNWORK_HW_UNCONN = 900004;

    private static final int HETNWORK_HW_NON_CELL = 900003;

    /**
     * 判断网络是否可用
     *
     * @return 网络状态
     */
    public static boolean isNetworkConnected() {
        // Returns false when there is no ConnectivityManager or no active network; otherwise the
        // result is isAvailable of the active network.
        ConnectivityManager manager = (ConnectivityManager) AppContext2.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null != manager) {
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            if (null != networkInfo) {
                return networkInfo.isAvailable();
            }
        }
        return false;
    }

    /**
     * 根据error code判断错误类型
     *
     * @param errCode 错误码
     * @return true网络问题，false非网络问题
     */
    public static boolean isNetworkErrorCode(String errCode) {
        // The string is parsed with FloatUtils.parseInt, with 0 as the second argument; 0 is not
        // an accepted code, so "0" gives false and "900002" gives true.
        return isNetworkErrorCode(FloatUtils.parseInt(errCode, 0));
    }

    /**
     * 是否为网络错误码
     *
     * @param code 错误码
     * @return true网络问题，false非网络问题
     */
    public static boolean isNetworkErrorCode(int code) {
        // Seven codes match: -2, -4, and the five constants that cover 900000 to 900004.
        return (-2 == code || -4 == code
                || HETNWORK_HW_CLOSED == code || HETNWORK_HW_DISABLED == code
                || HETNWORK_HW_DSNULL == code || HETNWORK_HW_UNCONN == code
                || HETNWORK_HW_NON_CELL == code);
    }
}
