/*
 * Sends the recharge-log request through BaseRequest. getRechargeLogReqAsync logs a warning and
 * returns on a null event, otherwise it calls send. The class reports REQUEST_NAME as its log tag
 * and returns a new RechargeLogParser from each createHttpTask call as its response parser.
 */
package unnamed;

import com.huawei.reader.http.base.BaseRequest;

import com.huawei.reader.http.event.GetRechargeLogEvent;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * 充值记录接口
 *
 */
public class RechargeLogRequest extends BaseRequest {
    public static final String REQUEST_NAME = "Request_GetRechargeLogReq";

    public RechargeLogRequest(RequestCallback callback) {
        super(callback);
    }

    public void getRechargeLogReqAsync(GetRechargeLogEvent getRechargeLogEvent) {
        if(getRechargeLogEvent == null) {
            Logger.w(REQUEST_NAME, "getRechargeLogEvent is null.");
            return;
        }
        send(getRechargeLogEvent);
    }

    @Override
    public String getLogTag() {
        return REQUEST_NAME;
    }

    @Override
    public ResponseParser createHttpTask() {
        RechargeLogParser rechargeLogParser = new RechargeLogParser();
        return rechargeLogParser;
    }
}
