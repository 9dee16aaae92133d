/*
 * Hooks into HTTP request handling. It reports OM108 analytics events built from request data. It
 * treats responses with the session-invalid code as handled. On sendEvent it refreshes the account
 * and resends the event with the new access token. reset does nothing.
 */
package unnamed;

import com.huawei.hms.framework.common.Logger;
import com.huawei.reader.pen.impl.account.ILoginCallback;
import com.huawei.reader.pen.impl.analysis.maintenance.om108.OM108Event;
import com.huawei.reader.pen.impl.http.base.BaseEvent;

/**
 * 请求返回拦截
 */
public class ResponseInterceptor2 implements EventSender {
    private static final String TAG = "PenSdk_ResponseInterceptor";

    private static final String SESSION_INVALID = "301101";

    @Override
    public void setConfig(RequestInfo requestInfo) {
        // Requests with any other id are not reported.
        if (!StringUtils4.isEqual(requestInfo.getId(), "OM108")) {
            return;
        }
        OM108Event om108Info = new OM108Event(PenSdkAnalysisUtil.getModel(), requestInfo.getEvent().getIfType(),
            requestInfo.getEvent().getStartTs(), PenSdkAnalysisUtil.getErrorCode(requestInfo.getName()));
        // RequestInfo getters feed setters of different meaning: path gives the end time, md5 the
        // error code, url the description and tag the HTTP code.
        om108Info.setEndTs(requestInfo.getPath());
        om108Info.setErrorCode(requestInfo.getMd5());
        om108Info.setDescription(requestInfo.getUrl());
        om108Info.setHttpCode(requestInfo.getTag());
        om108Info.setNetType(PenSdkAnalysisUtil.getNetworkSimpleType());
        PenAnalysisReporter.reportOM108ServiceData(om108Info);
    }

    @Override
    public boolean tryHandleEvent(HttpResponse3 response, BaseEvent event) {
        // Only the session-invalid code counts as handled; event may be null and is only used for
        // logging.
        if (SESSION_INVALID.equals(response.getResponseResultCode())) {
            if (event != null) {
                Logger.e(TAG, "session invalid: " + event.getInterfaceName());
            }
            return true;
        }
        return false;
    }

    @Override
    public void reset() {
    }

    @Override
    public void sendEvent(AsyncHttpRequest sender, BaseEvent event) {
        // The source id tags this refresh so that ReloginCallback can pick out its own login
        // results.
        RequestData requestData = new RequestData.ConfigBuilder().build();
        requestData.setSourceId("RESPONSE_INTERCEPT_LOGIN_TAG");
        LoginManager2.getInstance().updateAccountData(requestData, new ReloginCallback(sender, event));
    }

    public static class ReloginCallback implements ILoginCallback {
        public AsyncHttpRequest sender;
        public BaseEvent event;

        public ReloginCallback(AsyncHttpRequest sender, BaseEvent event) {
            this.sender = sender;
            this.event = event;
        }

        @Override
        public void loginComplete(PenAccountRequest request) {
            // Resends only when the completed request's scopes include the tag, so other login
            // completions are ignored.
            if (ListUtil.containsItem(request.getScopes(), "RESPONSE_INTERCEPT_LOGIN_TAG")) {
                event.setAccessToken(PenAccountManager.getInstance().getAccount().getAccessToken());
                sender.sendDefaultRequest(event);
                Logger.i(TAG, "reSend: " + event.getInterfaceName());
            }
        }
    }
}
