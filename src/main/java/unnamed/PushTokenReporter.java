/*
 * Builds a push token analytics event from the token, the agree flag and the local action time. It
 * adds the aaid from ConsentManager when no account is logged in and hands the event to
 * AnalysisReporter; a blank token or flag is logged and nothing is reported.
 */
package unnamed;

import com.huawei.reader.common.analysis.operation.v025.V025Event;

/**
 * 推送token相关的工具类
 */
public class PushTokenReporter {

    /**
     * 推送token上报数据埋点
     *
     * @param token:推送token
     * @param agree:是否同意
     */
    public static void reportPushToken(String token, String agree) {
        if (StringUtils4.isBlank(token) || StringUtils4.isBlank(agree)) {
            AppLog2.warn3("ReaderCommon_V025Utils", "reportPushToken, token or agree is blank!");
            return;
        }

        V025Event v025Event = new V025Event();
        v025Event.setPushToken(token);
        v025Event.setAgree(agree);
        v025Event.setActionTime(TimeUtils5.getLocalSystemCurrentTimeStr());

        //未登录状态上报为aaid
        if (!LoginManager3.getInstance().checkAccountState()) {
            v025Event.setAaid(ConsentManager.getInstance().getAaidValue());
        }

        AnalysisReporter.onReportV025PushToken(v025Event);
    }
}
