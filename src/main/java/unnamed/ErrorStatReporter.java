/*
 * Builds network-failure statistics records and hands them to the StatReporter singleton. A static
 * SparseArray maps four numeric codes to English messages, and getErrorMassage reads from it.
 * reportNetworkError reports only the no-network code, using that table's message.
 * reportResponseError instead copies the result code and message from the response. Both methods
 * fill a RequestInfo tagged "OM108" with the current local time string in its path field and with
 * the request event.
 */
package unnamed;

import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.huawei.reader.pen.impl.http.base.BaseEvent;

/**
 * 网络错误统计上报
 *
 */
public class ErrorStatReporter {
    private static final int STATUS_CODE_NO_NETWORK = -4;

    private static final int STATUS_CODE_OTHER = -2;

    private static final int ERROR_CODE_SOCIKET = 900000;

    private static final int ERROR_CODE_CONNECT = 900004;

    /**
     * The static block below fills this once; because it is public and not final, entries put
     * elsewhere also change what getErrorMassage returns.
     */
    public static SparseArray<String> errorMassages;

    static {
        errorMassages = new SparseArray<>();
        errorMassages.put(STATUS_CODE_OTHER, "Other unknown exceptions");
        errorMassages.put(STATUS_CODE_NO_NETWORK, "no network error");
        errorMassages.put(ERROR_CODE_SOCIKET, "Network socket exception");
        errorMassages.put(ERROR_CODE_CONNECT, "Network connection timeout");
    }

    /**
     * report network error
     * 
     *
     * @param baseEvent Event request event
     * @param errorCode error code
     */
    public static void reportNetworkError(@NonNull BaseEvent baseEvent, int errorCode) {
        // Any code other than -4 is dropped without a report, so this method never sends -2,
        // 900000 or 900004.
        if (errorCode == STATUS_CODE_NO_NETWORK) {
            RequestInfo info = new RequestInfo("OM108");
            info.setPath(TimeUtils5.getLocalSystemCurrentTimeStr());
            info.setEvent(baseEvent);
            info.setUrl(getErrorMassage(errorCode));
            info.setName(String.valueOf(errorCode));
            StatReporter.getInstance().report(info);
        }
    }

    /**
     * The response error code needs to be reported
     * 
     *
     * @param baseEvent Event request event
     * @param baseResponse Response returns the response
     */
    public static void reportResponseError(@NonNull BaseEvent baseEvent, @NonNull HttpResponse3 baseResponse) {
        RequestInfo info = new RequestInfo("OM108");
        info.setPath(TimeUtils5.getLocalSystemCurrentTimeStr());
        info.setEvent(baseEvent);
        // The response result code is written to both the md5 field and the name field.
        info.setMd5(baseResponse.getResponseResultCode());
        info.setUrl(baseResponse.getResponseResultMsg());
        info.setName(baseResponse.getResponseResultCode());
        StatReporter.getInstance().report(info);
    }

    public static String getErrorMassage(int errorCode) {
        // A code missing from the table, e.g. 404, gives null.
        return errorMassages.get(errorCode);
    }
}
