package unnamed;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.reader.common.account.LoginManager;
import com.huawei.reader.common.account.dispatch.ILoginCallback;
import com.huawei.reader.common.account.model.LoginRequest;
import com.huawei.reader.common.account.model.LoginResponse;
import com.huawei.reader.common.analysis.AnalysisUtil;
import com.huawei.reader.common.analysis.maintenance.MaintenanceAPI;
import com.huawei.reader.common.analysis.maintenance.om108.OM108Event;
import com.huawei.reader.http.base.BaseInnerEvent;
import com.huawei.reader.utils.base.ListUtils;

/**
 * The response interceptor of the listen SDK's requests (BaseRequest2), as the reader's
 * ResponseInterceptor does for its own requests: a response with result code 301101 (invalid
 * session) refreshes the account and sends the request again with the new access token; OM108
 * reports go to the maintenance statistics.
 */
public class ReaderResponseInterceptor implements EventInterceptor {
    public static final String TAG = "Request_ResponseInterceptor";

    @Override
    public boolean isIntercept(HttpResponse3 httpResponse, BaseInnerEvent event) {
        boolean invalidSession = httpResponse != null
                && String.valueOf(301101).equals(httpResponse.getResponseResultCode());
        if (invalidSession && event != null) {
            Logger.e(TAG, "session invalid: " + event.getInterfaceName());
        }
        return invalidSession;
    }

    @Override
    public void onIntercept(BaseRequest2 request, BaseInnerEvent event) {
        LoginRequest loginRequest = new LoginRequest.Builder().build();
        loginRequest.setTag(ResponseInterceptHelper.TAG);
        LoginManager.getInstance().updateAccountData(loginRequest, new ResendCallback(request, event));
    }

    @Override
    public void onHAIntercept(ReportEventInfo info) {
        if (info == null || info.getEvent() == null || !StringUtils.isEqual(info.getOmEventType(), "OM108")) {
            return;
        }
        OM108Event event = new OM108Event(AnalysisUtil.getHAModel(), info.getEvent().getIfType(),
                info.getEvent().getStartTs(), AnalysisUtil.convertClientCode(info.getClientCode()));
        event.setEndTs(info.getEndTs());
        event.setErrorCode(info.getErrorCode());
        event.setDescription(info.getDescription());
        event.setHttpCode(info.getHttpCode());
        event.setNetType(AnalysisUtil.getNetTypeForOper());
        MaintenanceAPI.onReportOM108ServiceData(event);
    }

    @Override
    public void release() {
        // Holds nothing between responses.
    }

    /**
     * Sends the intercepted request again once the account refresh it asked for has completed.
     */
    public static class ResendCallback implements ILoginCallback {
        private final BaseRequest2 request;

        private final BaseInnerEvent event;

        public ResendCallback(BaseRequest2 request, BaseInnerEvent event) {
            this.request = request;
            this.event = event;
        }

        @Override
        public void loginComplete(LoginResponse response) {
            if (request != null && event != null
                    && ListUtils.contains(response.getTags(), ResponseInterceptHelper.TAG)) {
                event.setAccessToken(LoginManager.getInstance().getAccountInfo().getAccessToken());
                request.send(event);
                Logger.i(TAG, "reSend: " + event.getInterfaceName());
            }
        }
    }
}
