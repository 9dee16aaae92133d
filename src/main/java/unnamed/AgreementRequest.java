/*
 * Requests agreement data by handing a GetAgreementEvent to the inherited send, with the converter
 * returned by createHttpTask doing the HTTP mapping. The callback given at construction is passed
 * to the base class.
 */
package unnamed;

import com.huawei.reader.http.event.GetAgreementEvent;
import com.huawei.reader.http.response.GetAgreementResp;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * 获取各种协议的请求
 */
public class AgreementRequest extends BaseRequest2<GetAgreementEvent, GetAgreementResp> {
    public static final String TAG = "Request_GetAgreementReq";

    public AgreementRequest(RequestCallback<GetAgreementEvent, GetAgreementResp> requestCallback) {
        super(requestCallback);
    }

    public void getAgreement(GetAgreementEvent event) {
        if (event == null) {
            Logger.w(TAG, "getAgreement is null");
            return;
        }
        // The request goes out only when the common request config holds a non-empty sid;
        // otherwise the event is dropped without a log.
        if (StringUtils.isNotEmpty(HrRequestSdk.getCommonRequestConfig().getSid())) {
            send(event);
        }
    }

    @Override
    public EventRespConverter<GetAgreementEvent, GetAgreementResp, HttpRequest2, String> createHttpTask() {
        return new GetAgreementConverter();
    }

    @Override
    public String getLogTag() {
        return TAG;
    }
}
