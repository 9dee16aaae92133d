/*
 * Maps a few numeric error codes to English descriptions and reports one of them, the no-network
 * code -4, as an event to a response interceptor. Other codes passed to the report method are
 * ignored.
 */
package unnamed;

import android.util.SparseArray;

import com.huawei.reader.http.base.BaseInnerEvent;

public class ErrorCodeReporter {
    public static SparseArray<String> errorDescriptions = new SparseArray<>();
    
    static {
        errorDescriptions.put(-2,"Other unknown exceptions");
        errorDescriptions.put(-4,"no network error");
        errorDescriptions.put(900000,"Network socket exception");
        errorDescriptions.put(900004,"Network connection timeout");

    }

    /**
     * Returns null for any code not in the table, as SparseArray.get does for absent keys.
     */
    public static String getErrorDescription(int errorCode) {
        return errorDescriptions.get(errorCode);
    }

    public static void reportOM108Error(BaseInnerEvent event, int errorCode) {
        if (errorCode == -4) {
            // Fills the event with the current local time as end timestamp and the code as a
            // string, here "-4".
            ReportEventInfo info = new ReportEventInfo("OM108");
            info.setEndTs(TimeUtils5.getLocalSystemCurrentTimeStr());
            info.setEvent(event);
            info.setDescription(getErrorDescription(errorCode));
            info.setClientCode(String.valueOf(errorCode));
            ResponseInterceptHelper.getInstance().doHAInterceptResponse(info);
        }
    }
}
