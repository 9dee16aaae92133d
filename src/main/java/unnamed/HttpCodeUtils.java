/*
 * Reports success for the HMS network SUCCESS code or any HTTP 2xx status.
 */
package unnamed;

import com.huawei.hms.network.file.core.Constants;

public final class HttpCodeUtils {
    public static boolean isSuccessCode(int code) {
        return code == Constants.ErrorCode.SUCCESS.getErrorCode() || (code >= 200 && code < 300);
    }
}
