// Stand-in for the ByteDance crash SDK's (npth) crash report upload (its name is cut to the unnamed package where
// DartCrashReporter uses it): the crash report server is an outside reporting service that is not reached here,
// so a report is not sent and every upload answers false.
package unnamed;

import org.json.JSONObject;

public class CrashUploader {
    private static final CrashUploader INSTANCE = new CrashUploader();

    public static CrashUploader getInstance() {
        return INSTANCE;
    }

    public boolean upload(long crashTime, JSONObject report) {
        return false;
    }
}
