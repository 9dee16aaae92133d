/*
 * Reports login results as OM100 analytics events. One shared instance holds a session id that
 * refreshSessionId sets from the current time text. sendOM100Event puts that id in each report, so
 * it stays null until refreshSessionId has run at least once.
 */
package unnamed;

import com.huawei.reader.pen.impl.analysis.maintenance.om100.OM100Event;

/**
 * 登录DAU日志上报帮助类
 *
 */
public class LoginLogHelper {
    private static final String TAG = "PenSdk_LoginLogHelper";

    public String sessionId;

    /**
     * Each constant carries the IF label that is sent in the report.
     */
    public enum IfType {
        IF_TYPE_IF1("IF1"),
        IF_TYPE_IF2("IF2");

        public String mValue;

        IfType(String tag) {
            mValue = tag;
        }

        public String value() {
            return mValue;
        }
    }

    public LoginLogHelper() {
    }

    public static LoginLogHelper getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * The instance is created when the holder class is first used, which happens on the first
     * getInstance call.
     */
    public static class InstanceHolder {
        public static final LoginLogHelper INSTANCE = new LoginLogHelper();

        public static LoginLogHelper getInstance() {
            return INSTANCE;
        }
    }

    /**
     * 刷新sessionId
     */
    public void refreshSessionId() {
        sessionId = TimeUtils6.currentTimeText();
    }

    /**
     * 上报登录日志
     *
     * @param resultCode 结果码（PenLoginResult中resultCode）
     * @param ifType     IF类型
     */
    public void sendOM100Event(String resultCode, IfType ifType) {
        AppLog.i(TAG, "enter in sendOM100Event");
        // A result code equal to the SUCCEED code is sent as "0"; every other code is sent
        // unchanged.
        if (StringUtils3.isEqual(PenLoginConstants.PenLoginResult.SUCCEED.getResultCode(), resultCode)) {
            resultCode = "0";
        }
        // The event fields are device model, IF label, session id, current time, account id and
        // result code, in that order; ifType must not be null.
        PenAnalysisReporter.reportOM100LoginInfo(new OM100Event(
            PenSdkAnalysisUtil.getModel(),
            ifType.value(),
            sessionId,
            TimeUtils6.currentTimeText(),
            PenSdkAnalysisUtil.getAccountId(),
            resultCode
        ));
    }
}
