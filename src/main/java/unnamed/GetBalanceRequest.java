/*
 * Balance request that sends a given event through the base request, with a GetBalanceConverter as
 * its HTTP task and its TAG as the log tag; a null event is logged as a warning and nothing is
 * sent.
 */
package unnamed;

import com.huawei.reader.http.base.BaseInnerEvent;

/**
 * 获取余额 - request
 *
 */
public class GetBalanceRequest extends BaseRequest2 {
    public static final String TAG = "Request_GetBalanceReq";

    public GetBalanceRequest(RequestCallback requestCallback) {
        super(requestCallback);
    }

    /**
     * 请求获取余额数
     *
     * @param getBalanceReq 获取余额数入参
     */
    public void getBalance(BaseInnerEvent getBalanceReq) {
        if (getBalanceReq == null) {
            AppLog2.warn3(TAG, "BaseInnerEvent is null.");
        } else {
            send(getBalanceReq);
        }
    }

    @Override
    public EventRespConverter createHttpTask() {
        return new GetBalanceConverter();
    }

    @Override
    public String getLogTag() {
        return TAG;
    }
}
