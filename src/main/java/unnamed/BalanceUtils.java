/*
 * Reads the balance amount from a balance response; returns 0 and logs an error if the response or
 * its BalanceInfo is null.
 */
package unnamed;

import com.huawei.reader.http.bean.BalanceInfo;
import com.huawei.reader.http.response.GetBalanceResp;

public class BalanceUtils {
    public static long getBalance(GetBalanceResp resp) {
        String errorMsg = "getBalance ";
        String str;
        if (resp == null) {
            str = "Purchase_GetBalanceRespUtil";
            errorMsg = errorMsg + "GetBalanceResp is null";
        } else {
            BalanceInfo info = resp.getBalanceInfo();
            if (info != null) {
                return info.getAmount();
            }
            str = "Purchase_GetBalanceRespUtil";
            errorMsg = errorMsg + "BalanceInfo is null";
        }
        // Only the two null cases reach here; a real zero balance returns earlier, unlogged.
        AppLog2.e(str, errorMsg);
        return 0;
    }
}
