/*
 * Fills an HttpMonitor's data from a finished HttpURLConnection or from a thrown exception.
 * recordResponse copies the content length, status code and network type. It then sets status to
 * 1, with a stack trace and the code as errorCode, for codes of 400 or more, and sets status to 3
 * otherwise. recordError sets status 2 and stores the derived error code, the stack, the exception
 * class name and a "class:message" text.
 */
package unnamed;

import java.io.IOException;
import java.net.HttpURLConnection;

public class HttpResponseRecorder {

    /**
     * "Http返回结果"未给定值。
     */
    public static final int DEFAULT_STATUS = 0;

    private static final int HTTP_ERROR = 400;

    static {
        // Touches the shared logger so that its holder gets initialized.
        MonitorLogger logger = MonitorLoggerFactory.LOGGER;
    }

    public static void recordResponse(HttpMonitor recorder, HttpURLConnection urlConnection) {
        int length = urlConnection.getContentLength();
        // getContentLength returns -1 when the length is unknown, and in that case the recorder
        // keeps whatever length it already had.
        if (length >= 0) {
            recorder.setContentLength(length);
        }

        int responseCode;
        try {
            responseCode = urlConnection.getResponseCode();
        } catch (IOException | NullPointerException exception) {
            // A response code that cannot be read is recorded as 0. Since 0 is below 400, it takes
            // the status-3 branch.
            responseCode = DEFAULT_STATUS;
        }
        recorder.data.response.statusCode = responseCode;

        recorder.data.response.networkType = NetworkTypeUtils.getNetworkType(GlobalConfig.context);

        if (responseCode >= HTTP_ERROR) {
            recorder.data.status = 1;
            recorder.data.error.stackTrace = MonitorUtils.getStackTraceString(Thread.currentThread().getStackTrace());
            recorder.data.error.errorCode = responseCode;
        } else {
            recorder.data.status = 3;
        }
    }

    public static void recordError(HttpMonitor recorder, Exception exception) {
        try {
            int errCode = MonitorUtils.getErrorCode(exception);
            recorder.data.status = 2;
            recorder.data.error.errorCode = errCode;

            recorder.data.error.stackTrace = MonitorUtils.getStackTraceString(Thread.currentThread().getStackTrace());
            recorder.data.error.exceptionName = exception.getClass().getName();
            recorder.data.error.message = exception.getClass().getName() + ":" + exception.getMessage();
        } catch (Throwable throwable) {
            // ignored, recording must never break the request
        }
    }
}
