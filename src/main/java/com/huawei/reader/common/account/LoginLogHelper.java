/*
 * Measures a login and reports it as the OM101 maintenance event. startOM101Event stores a start
 * timestamp in the shared singleton. Later, sendOM101Event builds an OM100Event from that start
 * time, the current time, the model, the user ID and a result value, then passes it to
 * MaintenanceAPI. Calls must run start before send: if send runs first, the start time passed
 * along is still null.
 */
package com.huawei.reader.common.account;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.reader.common.account.model.LoginResponse;
import com.huawei.reader.common.analysis.AnalysisUtil;
import com.huawei.reader.common.analysis.maintenance.MaintenanceAPI;
import com.huawei.reader.common.analysis.maintenance.om100.OM100Event;
import com.huawei.reader.utils.base.HRTimeUtils;

public final class LoginLogHelper {

    /**
     * 启动时间
     */
    public String startTs;

    /**
     * OM100 if类型
     */
    public enum IfType {
        IF_TYPE_IF1("IF1"),
        IF_TYPE_IF2("IF2");
        /**
         * 类型值
         */
        public String mValue;

        IfType(String value) {
            this.mValue = value;
        }

        /**
         * type
         *
         * @return type
         */
        public String value() {
            return mValue;
        }

    }

    private LoginLogHelper() {
    }

    public static LoginLogHelper getInstance() {
        return LoginLogHelper.InstanceHolder.getInstance();
    }

    /**
     * OM101事件上报
     *
     * @param resultCode 结果码
     * @param type       type
     */
    public void sendOM101Event(String resultCode, IfType type) {
        Logger.i(LoginConfig.LOG_TAG + "LoginLogHelper", "enter in sendOM101Event");
        String analyValue = resultCode;
        // A success code is reported as "0", and any other result code passes through unchanged.
        // For example, the SUCCEED code becomes "0", while a failure code is sent exactly as
        // given.
        if (StringUtils.isEqual(LoginResponse.LoginResultCode.SUCCEED.getResultCode(), resultCode)) {
            analyValue = "0";
        }
        // type.value() yields "IF1" or "IF2". startTs is whatever the most recent startOM101Event
        // stored, and it is shared by every caller of this singleton.
        OM100Event event = new OM100Event(AnalysisUtil.getHAModel(), type.value(), startTs,
                HRTimeUtils.getLocalSystemCurrentTimeStr(), AnalysisUtil.getUserId(), analyValue);
        MaintenanceAPI.onReportOM100LoginInfo(event);
    }

    /**
     * 开始记录 OM101开始
     */
    public void startOM101Event() {
        // Overwrites any earlier start time, so overlapping logins report against the latest
        // start.
        startTs = HRTimeUtils.getLocalSystemCurrentTimeStr();
    }

    public static class InstanceHolder {
        public static final LoginLogHelper INSTANCE = new LoginLogHelper();

        public static LoginLogHelper getInstance() {
            return INSTANCE;
        }
    }
}
