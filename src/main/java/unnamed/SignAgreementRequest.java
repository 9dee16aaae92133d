/*
 * Sends a user-agreement signing event through BaseRequest2, using SignAgreementRequest2 as the
 * HTTP task. Replies reach the constructor's listener.
 */
package unnamed;

import com.huawei.reader.http.event.SignAgreementEvent;
import com.huawei.reader.http.response.SignAgreementResp;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * 同意签署
 */
public class SignAgreementRequest extends BaseRequest2<SignAgreementEvent, SignAgreementResp> {
    public static final String TAG = "Request_SignAgreementReq";

    /**
     * 构造方法
     *
     * @param listener 回调接口
     */
    public SignAgreementRequest(InnerEventListener<SignAgreementEvent, SignAgreementResp> listener) {
        super(listener);
    }

    @Override
    public EventRespConverter createHttpTask() {
        return new SignAgreementRequest2();
    }

    /**
     * 用户同意签署用户协议
     *
     * @param event 请求值
     */
    public void signAgreement(SignAgreementEvent event) {
        if (event == null) {
            Logger.w(TAG, "SignAgreementEvent is null");
            return;
        }

        // The event is sent only when the common request config has a non-empty sid. Otherwise it
        // is dropped with no log and no callback.
        if (StringUtils4.isNotEmpty(HrRequestSdk.getCommonRequestConfig().getSid())) {
            send(event);
        }
    }

    @Override
    public String getLogTag() {
        return TAG;
    }
}
